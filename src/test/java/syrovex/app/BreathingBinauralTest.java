/*
 * Robolectric tests for the breathing screen (respirazione) and the binaural tone screen
 * (suoni_binaurali). Each test builds the activity, clicks its views and asserts on view text,
 * visibility, saved preferences and the shadowed MediaPlayer. Session timing is driven by idleFor
 * on the main looper, so minutes of a session pass in simulated time with no real waiting. setUp
 * resets the card before every test, so tracks only exist when a test writes them with
 * Device.music.
 */
package syrovex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BreathingBinauralTest {

	@Before
	public void setUp() {
		// Must come first: it deletes the whole card folder, mounts it as external storage and
		// makes the simulated player report one minute for any source, so a folder made before it
		// would be wiped.
		Device.prepare();
		// Leaves the music folder present but empty, which is the state the empty-folder test
		// relies on and the state the other tests add a track to.
		new File(Device.CARD, variables.pathSDCard).mkdirs();
	}

	/**
	 * Casting to TextView also covers the EditText phase fields, since EditText extends TextView.
	 */
	private static String text(respirazione screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Joins the fields in the order in, hold, out, hold empty, so the intermediate level reads
	 * "3/0/5/5".
	 */
	private static String phases(respirazione screen) {
		return text(screen, R.id.tbInspira) + "/" + text(screen, R.id.tbApnea) + "/" + text(screen, R.id.tbEspira) + "/" + text(screen, R.id.tbTrattieni);
	}

	/**
	 * Runs every message due on the main looper within that many simulated seconds; no real time
	 * passes.
	 */
	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void eachLevelFillsTheFourPhases() {
		respirazione screen = Robolectric.buildActivity(respirazione.class).setup().get();
		assertEquals("3/0/5/0", phases(screen));
		// Returning to beginner at the end gives back the zeros, so each level writes all four
		// fields rather than only adding its own.
		screen.findViewById(R.id.rbIntermedio).performClick();
		assertEquals("3/0/5/5", phases(screen));
		screen.findViewById(R.id.rbEsperto).performClick();
		assertEquals("3/5/5/5", phases(screen));
		screen.findViewById(R.id.rbPrincipiante).performClick();
		assertEquals("3/0/5/0", phases(screen));
	}

	@Test
	public void totalTimeStepsFrom5To60StopsAtTheEndsAndIsKept() {
		respirazione screen = Robolectric.buildActivity(respirazione.class).setup().get();
		// One minus press from the opening value gives 5, the low end, so the loop below starts
		// from a known value.
		screen.findViewById(R.id.buttonMeno).performClick();
		assertEquals("5", text(screen, R.id.tbTotalTime));
		String steps = "";
		// From 5 the steps go 10, 15, 20, then by tens to 60, which takes seven presses; the
		// eighth press shows 60 again, proving the top end holds.
		for (int i = 0; i < 8; i++) {
			screen.findViewById(R.id.buttonPiu).performClick();
			steps += text(screen, R.id.tbTotalTime) + " ";
		}
		assertEquals("10 15 20 30 40 50 60 60 ", steps);

		// A new screen in the same test opens at 60, so the last total is stored and read back
		// when the screen opens.
		respirazione again = Robolectric.buildActivity(respirazione.class).setup().get();
		assertEquals("60", text(again, R.id.tbTotalTime));
		again.findViewById(R.id.buttonMeno).performClick();
		assertEquals("50", text(again, R.id.tbTotalTime));
	}

	@Test
	public void startRunsThePhasesWithBothBarsPlaysTheTrackAndEndsByItself() throws Exception {
		Device.music("calm.mp3");
		respirazione screen = Robolectric.buildActivity(respirazione.class).setup().get();
		// The chooser lists the single track written above, so item 0 is calm.mp3.
		screen.findViewById(R.id.set_tipo_musica).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("calm.mp3", text(screen, R.id.var_tipo_musica));
		screen.findViewById(R.id.rbEsperto).performClick();

		screen.findViewById(R.id.btnStartTime).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btnStopTime).getVisibility());
		assertTrue(screen.mediaPlayer.isPlaying());
		assertTrue(screen.mediaPlayer.isLooping());
		// The source is the relative "sdcard" path, the same folder that Device.CARD is the
		// absolute form of.
		assertEquals(DataSource.toDataSource("sdcard" + variables.pathSDCard + "calm.mp3"), shadowOf(screen.mediaPlayer).getDataSource());

		// The first cycle keeps the length read when the screen opened (beginner, 8 s); the expert
		// cycle of 18 s runs from then on: in 8-11 s, hold 11-16, out 16-21, hold empty 21-26.
		int[] at = { 9, 4, 5, 5 };
		int[] phase = { R.string.respirazione_inspira, R.string.respirazione_apnea, R.string.respirazione_espira, R.string.respirazione_trattieni };
		// The waits add up to 9, 13, 18 and 23 s, each falling inside one phase of the cycle
		// described above, so the label must read in, hold, out and hold empty in turn.
		for (int i = 0; i < at.length; i++) {
			idle(at[i]);
			assertEquals(screen.getString(phase[i]), text(screen, R.id.azioni));
		}
		// Both bars are checked only by range at 23 s in: the partial bar low and the total bar
		// still above 90.
		int partial = ((ProgressBar) screen.findViewById(R.id.pbPartial)).getProgress();
		int total = ((ProgressBar) screen.findViewById(R.id.pbTotal)).getProgress();
		assertTrue(partial > 0 && partial < 30);
		assertTrue(total > 90 && total < 100);

		// Five more simulated minutes carry past the end of the session; the screen must go back
		// to its idle state by itself, hide the total bar and drop the player to null.
		idle(5 * 60);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btnStartTime).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.pbTotal).getVisibility());
		assertNull(screen.mediaPlayer);
	}

	@Test
	public void stopStopsAndTheLoopingChoiceIsKept() throws Exception {
		Device.music("calm.mp3");
		respirazione screen = Robolectric.buildActivity(respirazione.class).setup().get();
		// One click turns the toggle off and at once saves "false" under the screen's own looping
		// key.
		screen.findViewById(R.id.looping).performClick();
		assertEquals("false", functions.LoadPreferences(screen, "looping_musica_respirazione"));

		// A new screen reads that key back: the toggle starts unchecked and the player it starts
		// does not loop.
		respirazione again = Robolectric.buildActivity(respirazione.class).setup().get();
		assertFalse(((ToggleButton) again.findViewById(R.id.looping)).isChecked());
		again.findViewById(R.id.btnStartTime).performClick();
		assertFalse(again.mediaPlayer.isLooping());

		// Stop releases the player and returns the screen to its idle state with the phase label
		// hidden.
		again.findViewById(R.id.btnStopTime).performClick();
		assertNull(again.mediaPlayer);
		assertEquals(View.VISIBLE, again.findViewById(R.id.btnStartTime).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.azioni).getVisibility());
	}

	@Test
	public void aRunningSessionKeepsOnThroughARetypedFieldAndEndsWithItsScreen() throws Exception {
		Device.music("calm.mp3");
		respirazione screen = Robolectric.buildActivity(respirazione.class).setup().get();
		screen.findViewById(R.id.btnStartTime).performClick();
		((EditText) screen.findViewById(R.id.tbInspira)).setText("");
		idle(2);
		((EditText) screen.findViewById(R.id.tbInspira)).setText("4");
		idle(2);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btnStopTime).getVisibility());

		// Back finishes the screen and releases the player at once; the six simulated minutes
		// after it let any pending session ticks run against the finished screen without failing
		// the test.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		assertNull(screen.mediaPlayer);
		idle(6 * 60);

		// Same check through destroy: the player is null after it, and later ticks are run out.
		ActivityController<respirazione> destroyed = Robolectric.buildActivity(respirazione.class).setup();
		destroyed.get().findViewById(R.id.btnStartTime).performClick();
		destroyed.destroy();
		assertNull(destroyed.get().mediaPlayer);
		idle(6 * 60);
	}

	@Test
	public void withAnEmptyMusicFolderStartOffersTheDownloads() {
		respirazione screen = Robolectric.buildActivity(respirazione.class).setup().get();
		// Starting with no track in the folder shows the error_01 dialog instead of a session.
		screen.findViewById(R.id.btnStartTime).performClick();

		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.error_01), shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog button clicks are dispatched through a handler on the main looper, so idling
		// is needed before the started activity can be read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(add_music_sound.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachToneRowPlaysItsToneLoopingOneAtATime() {
		// Each row starts its own raw resource on the shared field mp, looping, and swaps its play
		// icon for a pause icon.
		suoni_binaurali screen = Robolectric.buildActivity(suoni_binaurali.class).setup().get();

		screen.findViewById(R.id.linearLayoutStartMeditazione30).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.pause30hz).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.play30hz).getVisibility());
		assertEquals(R.raw.sound30hz, shadowOf(screen.mp).getSourceResId());
		assertTrue(screen.mp.isPlaying());
		assertTrue(screen.mp.isLooping());

		// A second row takes over mp with its own tone and puts the first row back to its play
		// icon, so only one tone plays at a time.
		screen.findViewById(R.id.linearLayoutStartMeditazione3).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.pause3hz).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.pause30hz).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.play30hz).getVisibility());
		assertEquals(R.raw.sound3hz, shadowOf(screen.mp).getSourceResId());
		assertTrue(screen.mp.isPlaying());

		// Clicking the playing row again pauses it: mp stays set but no longer plays.
		screen.findViewById(R.id.linearLayoutStartMeditazione3).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.play3hz).getVisibility());
		assertFalse(screen.mp.isPlaying());
	}

	@Test
	public void aToneEndsWithItsScreen() {
		ActivityController<suoni_binaurali> screen = Robolectric.buildActivity(suoni_binaurali.class).setup();
		screen.get().findViewById(R.id.linearLayoutStartMeditazione10).performClick();
		screen.destroy();
		// The shadow reaches State.END only after release, so destroying the screen must release
		// the tone's player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(screen.get().mp).getState());
	}
}
