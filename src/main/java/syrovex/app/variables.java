package syrovex.app;

/**
 * Values shared by the screens as static fields: the colour cycle of the alarms, the storage
 * folders, the audio server and the sound chosen on a sound menu for sounds_execute.
 */
public class variables {

	// Colour cycle, as "#RRGGBB" for Color.parseColor
	public static String rosso = "#FF0000";
	public static String arancione = "#FF8000";
	public static String giallo = "#FFFF00";
	public static String verde = "#00FF00";
	public static String blu = "#0000FF";
	public static String indaco = "#4B0082";
	public static String violetto = "#8F00FF";

	// Music folder on the card (starts and ends with "/") and the sounds folder beneath it
	public static String pathSDCard = "/syrovex/";
	public static String pathSoundSDCard = "sounds";

	// Audio server: music as <path>/<name>.mp3, sounds as <path>/sounds/<name>.ogg
	public static String urlServerAudioPath = "http://localhost:8000/audio";

	// The sound tile chosen last: its picture in assets, its source and its animation
	public static String soundsImage = "";
	public static int soundsMusicFromAsset = 0;
	public static String soundsMusicFromSDCard = "";
	public static boolean soundFromSDCard = false;
	public static String soundTipoAnimazione = "";
	public static int soundTipoAnimazioneArg1 = 0;
	public static int soundTipoAnimazioneArg2 = 0;
	public static int soundTipoAnimazioneArg3 = 0;
	public static int soundTipoAnimazioneArg4 = 0;
}
