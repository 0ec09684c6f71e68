package syrovex.app;

/**
 * Guide page on relaxing.
 */
public class guide_relax extends guide_colori {

	public guide_relax() {
		titolo = R.string.guide_relax_titolo;
		testo = R.string.guide_relax_testo;
	}
}
