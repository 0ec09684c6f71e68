/*
 * Sets the two string resources that guide_colori's onCreate shows.
 */
package syrovex.app;

/**
 * Guide page on breathing.
 */
public class guide_respirare extends guide_colori {

	public guide_respirare() {
		titolo = R.string.guide_respirare_titolo;
		testo = R.string.guide_respirare_testo;
	}
}
