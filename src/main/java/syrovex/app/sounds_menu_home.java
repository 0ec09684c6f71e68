package syrovex.app;

/**
 * Menu of home sounds: the babies' menu with its own layout and tiles.
 */
public class sounds_menu_home extends sounds_menu_babies {

	public sounds_menu_home() {
		layout = R.layout.sounds_menu_home;
		tiles = new int[] { R.id.sounds_menu_home_lavatrice, R.id.sounds_menu_home_asciugacapelli, R.id.sounds_menu_home_aspirapolvere };
		nomi = new String[] { "suoni_home_lavatrice", "suoni_home_asciugacapelli", "suoni_home_aspirapolvere" };
	}
}
