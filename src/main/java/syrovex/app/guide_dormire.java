package syrovex.app;

/**
 * Guide page on sleeping.
 */
public class guide_dormire extends guide_colori {

	public guide_dormire() {
		titolo = R.string.guide_dormire_titolo;
		testo = R.string.guide_dormire_testo;
	}
}
