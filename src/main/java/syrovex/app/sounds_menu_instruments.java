package syrovex.app;

/**
 * Menu of instrument sounds: the babies' menu with its own layout and tiles.
 */
public class sounds_menu_instruments extends sounds_menu_babies {

	public sounds_menu_instruments() {
		layout = R.layout.sounds_menu_instruments;
		tiles = new int[] { R.id.sounds_menu_instruments_pianoforte, R.id.sounds_menu_instruments_flauto, R.id.sounds_menu_instruments_campane_tibetane };
		nomi = new String[] { "suoni_instruments_pianoforte", "suoni_instruments_flauto", "suoni_instruments_campane_tibetane" };
	}
}
