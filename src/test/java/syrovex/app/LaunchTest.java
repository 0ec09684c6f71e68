/*
 * A Robolectric test of the launch screen: it shows the version, seeds the colour preference and
 * makes the app's folders on the card as soon as it opens. After a real two-second wait it has
 * started the home screen and finished itself.
 */
package syrovex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() {
		Device.prepare();
	}

	@Test
	public void launchShowsVersionSeedsColourMakesFoldersAndOpensHome() throws Exception {
		splashscreen splash = Robolectric.buildActivity(splashscreen.class).setup().get();

		assertEquals("1.0", ((TextView) splash.findViewById(R.id.release)).getText().toString());
		assertEquals(variables.rosso, functions.LoadPreferences(splash, "colore"));
		assertTrue(new File("sdcard" + variables.pathSDCard + variables.pathSoundSDCard).isDirectory());

		// The wait is in real time before the looper runs, so the hand-off to the home screen is
		// due by the time the queued work executes.
		Thread.sleep(2000);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals("syrovex.app.intro", next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
