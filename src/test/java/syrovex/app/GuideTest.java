/*
 * One Robolectric test for the guide screen: it delivers window focus by hand and checks that the
 * background animation is then running. It then clicks each of the four sections and builds the
 * very activity that click starts, from its intent, to read the title and text it shows. The three
 * arrays are matched by index, section to title to text.
 */
package syrovex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	@Test
	public void guideAnimatesAndEachSectionOpensItsOwnPage() throws Exception {
		guide screen = Robolectric.buildActivity(guide.class).setup().get();
		// Focus is delivered by hand so the animation check below sees the animation started.
		screen.onWindowFocusChanged(true);
		AnimationDrawable background = (AnimationDrawable) screen.findViewById(R.id.imageAnimation).getBackground();
		assertTrue(background.isRunning());

		int[] sections = { R.id.linearLayoutGuideColori, R.id.linearLayoutGuideRelax, R.id.linearLayoutGuideDormire, R.id.linearLayoutGuideRespirare };
		int[] titles = { R.string.guide_colori_titolo, R.string.guide_relax_titolo, R.string.guide_dormire_titolo, R.string.guide_respirare_titolo };
		int[] texts = { R.string.guide_colori_testo, R.string.guide_relax_testo, R.string.guide_dormire_testo, R.string.guide_respirare_testo };
		for (int i = 0; i < sections.length; i++) {
			screen.findViewById(sections[i]).performClick();
			Intent opened = shadowOf(screen).getNextStartedActivity();
			// asSubclass makes the test fail if a section opens a screen that is not guide_colori
			// or one of its subclasses; passing the intent on lets the page see what the guide put
			// in it.
			Class<? extends guide_colori> page = Class.forName(opened.getComponent().getClassName()).asSubclass(guide_colori.class);
			guide_colori shown = Robolectric.buildActivity(page, opened).setup().get();
			assertEquals(screen.getString(titles[i]), ((TextView) shown.findViewById(R.id.guide_titolo)).getText().toString());
			assertEquals(screen.getString(texts[i]), ((TextView) shown.findViewById(R.id.guide_testo)).getText().toString());
		}
	}
}
