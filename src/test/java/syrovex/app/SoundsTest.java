/*
 * Robolectric tests for the sound menus and the sounds_execute screen that a tile starts. A tile's
 * intent is carried into a new sounds_execute, either fully set up or only created. Sounds missing
 * from the card are fetched from the audio server with a progress dialog and then played from the
 * card; the stalling server from Device covers cancelled and dropped downloads. The timer and
 * headset tests drive sounds_execute through its dialogs, simulated looper time and broadcasts.
 */
package syrovex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.Closeable;
import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SoundsTest {

	/**
	 * Set only by the test that starts the audio server; tearDown stops it.
	 */
	private Process server;

	@Before
	public void setUp() {
		Device.prepare();
		// Makes the sounds folder under the music folder, where downloaded sounds are written.
		new File(Device.CARD, variables.pathSDCard + variables.pathSoundSDCard).mkdirs();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.destroy();
		}
	}

	/** Clicks a tile of a sound menu and returns the sounds_execute screen that it starts. */
	private static ActivityController<sounds_execute> tap(Class<? extends Activity> menu, int tile) {
		Activity screen = Robolectric.buildActivity(menu).setup().get();
		screen.findViewById(tile).performClick();
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(sounds_execute.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(sounds_execute.class, started);
	}

	/**
	 * Runs the screen through setup, so it plays or starts its download at once.
	 */
	private static sounds_execute play(Class<? extends Activity> menu, int tile) {
		return tap(menu, tile).setup().get();
	}

	/**
	 * The sounds folder and the file name are joined with "/", matching where downloads are
	 * written.
	 */
	private static File onCard(String sound) {
		return new File("sdcard" + variables.pathSDCard + variables.pathSoundSDCard + "/" + sound);
	}

	@Test
	public void eachCategoryOpensItsMenuAndEveryNewTileNamesItsPictureAndServerSound() throws Exception {
		sounds_menu categories = Robolectric.buildActivity(sounds_menu.class).setup().get();
		int[] panels = { R.id.sounds_menu_nature, R.id.sounds_menu_babies, R.id.sounds_menu_home, R.id.sounds_menu_instruments,
				R.id.sounds_menu_animals, R.id.sounds_menu_city, R.id.sounds_menu_others };
		Class<?>[] menus = { sounds_menu_nature.class, sounds_menu_babies.class, sounds_menu_home.class, sounds_menu_instruments.class,
				sounds_menu_animals.class, sounds_menu_city.class, sounds_menu_others.class };
		// panels and menus are matched by index.
		for (int i = 0; i < panels.length; i++) {
			categories.findViewById(panels[i]).performClick();
			assertEquals(menus[i].getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
		}

		for (Class<? extends Activity> menu : new Class[] { sounds_menu_babies.class, sounds_menu_home.class, sounds_menu_instruments.class }) {
			Activity screen = Robolectric.buildActivity(menu).setup().get();
			// The first two levels under the content frame hold the row of tiles that is clicked
			// below.
			ViewGroup tiles = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
			tiles = (ViewGroup) tiles.getChildAt(0);
			assertTrue(tiles.getChildCount() >= 2);
			for (int t = 0; t < tiles.getChildCount(); t++) {
				// Set to a non-empty value before each click, so the empty value asserted after it
				// proves the tile wrote it.
				variables.soundTipoAnimazione = "animazioneHighLevel";
				tiles.getChildAt(t).performClick();
				assertEquals(sounds_execute.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
				assertTrue(variables.soundFromSDCard);
				assertEquals("", variables.soundTipoAnimazione);
				// Each tile's picture must open from the assets and its sound must exist among the
				// server's files.
				screen.getAssets().open(variables.soundsImage).close();
				assertTrue(new File("stubs/audio/sounds/" + variables.soundsMusicFromSDCard).isFile());
			}
		}
	}

	@Test
	public void bundledTilePlaysLoopingWithItsPictureAndMovingElement() {
		// Only created: Robolectric's view animation runner would replay the bird's back-and-forth
		// without end once the looper runs.
		sounds_execute playing = tap(sounds_menu_nature.class, R.id.sounds_menu_nature_jungla).create().get();

		// A bundled tile plays looping at once, with a bitmap background, its animation layout
		// shown, and both a frame animation and a view animation on the moving element.
		assertTrue(playing.mp.isPlaying());
		assertTrue(playing.mp.isLooping());
		assertTrue(playing.findViewById(R.id.linearLayoutBackground).getBackground() instanceof BitmapDrawable);
		assertEquals(View.VISIBLE, playing.findViewById(R.id.RelativeLayoutAnimazione).getVisibility());
		assertTrue(playing.elemento.getDrawable() instanceof AnimationDrawable);
		assertNotNull(playing.elemento.getAnimation());
	}

	@Test
	public void missingSoundIsDownloadedFromTheServerWithProgressThenPlayedFromTheCard() throws Exception {
		server = Device.audioServer();
		sounds_execute playing = play(sounds_menu_others.class, R.id.sounds_menu_others_bigben);

		// The sound is missing from the card, so a progress dialog shows while it downloads.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// mp stays null until the download ends and playback starts, so it serves as the end
		// signal.
		Device.waitFor(() -> playing.mp != null);
		assertEquals(new File("stubs/audio/sounds/suoni_others_bigben.ogg").length(), onCard("suoni_others_bigben.ogg").length());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(playing.mp.isPlaying());
		assertTrue(playing.mp.isLooping());
		// Playback comes from the downloaded file on the card.
		assertEquals(DataSource.toDataSource(onCard("suoni_others_bigben.ogg").getPath()), shadowOf(playing.mp).getDataSource());
	}

	@Test
	public void aDroppedSoundDownloadIsDeletedReportedAndNotPlayed() throws Exception {
		sounds_execute playing;
		try (Closeable dropping = Device.stallingServer()) {
			playing = play(sounds_menu_animals.class, R.id.sounds_menu_animals_lupi);
			Device.waitFor(() -> onCard("suoni_animals_lupi.ogg").length() >= 4096);
		}
		Device.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		// After a dropped connection the partial file is removed, download_error is shown and
		// nothing plays.
		assertFalse(onCard("suoni_animals_lupi.ogg").exists());
		assertEquals(playing.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
		assertNull(playing.mp);
	}

	@Test
	public void soundOnTheCardPlaysWithoutDownloadingUntilTheScreenIsDestroyed() throws Exception {
		// Points the server address at a port where no server is started here, so the sound plays
		// only because it is already on the card; no dialog appears.
		variables.urlServerAudioPath = "http://localhost:1/audio";
		// An empty file is enough, since only its presence and the simulated player are involved.
		onCard("suoni_city_treno.ogg").createNewFile();
		ActivityController<sounds_execute> screen = tap(sounds_menu_city.class, R.id.sounds_menu_city_treno).setup();
		sounds_execute playing = screen.get();

		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(playing.mp.isPlaying());
		// Destroying the screen releases the sound and clears mp.
		screen.destroy();
		assertNull(playing.mp);
	}

	@Test
	public void withoutNetworkTheMissingSoundGivesTheToast() {
		Device.disconnect();
		// With no network the missing sound gives the toast; no dialog is made and nothing plays.
		sounds_execute playing = play(sounds_menu_city.class, R.id.sounds_menu_city_treno);

		assertEquals(playing.getString(R.string.no_connection_download_sound), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(playing.mp);
	}

	@Test
	public void cancelStopsTheDownloadAndDeletesThePartialFile() throws Exception {
		sounds_execute playing;
		try (Closeable slow = Device.stallingServer()) {
			playing = play(sounds_menu_animals.class, R.id.sounds_menu_animals_lupi);
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			Device.waitFor(() -> onCard("suoni_animals_lupi.ogg").length() >= 4096);

			// The positive button cancels the download: the partial file is deleted and the screen
			// finishes.
			progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();

			assertFalse(onCard("suoni_animals_lupi.ogg").exists());
			assertTrue(playing.isFinishing());
		}
		// A short real wait and an idle let the download thread end, so a late start of playback
		// would show up as mp set.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(playing.mp);
	}

	@Test
	public void timerCountsDownThenStopsTheSoundAndLeaves() {
		sounds_execute playing = play(sounds_menu_nature.class, R.id.sounds_menu_nature_bosco);
		playing.findViewById(R.id.ico_timer).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Picks 0 hours and 2 minutes, a 120-second timer.
		picker.updateTime(0, 2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The label right after setting is checked as the exact text the screen writes.
		assertEquals("00:02120", ((TextView) playing.findViewById(R.id.textTimer)).getText().toString());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		// 61 of 120 seconds have passed, leaving 59, and the sound is still playing.
		assertEquals("00:00:59", ((TextView) playing.findViewById(R.id.textTimer)).getText().toString());
		assertTrue(playing.mp.isPlaying());

		// 60 more seconds run past the end: the sound is released and the screen finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertNull(playing.mp);
		assertTrue(playing.isFinishing());
	}

	@Test
	public void secondPressCancelsTheTimer() {
		sounds_execute playing = play(sounds_menu_nature.class, R.id.sounds_menu_nature_bosco);
		playing.findViewById(R.id.ico_timer).performClick();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		playing.findViewById(R.id.ico_timer).performClick();

		// Two minutes later the screen is still open and playing, so no countdown remained.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertFalse(playing.isFinishing());
		assertTrue(playing.mp.isPlaying());
	}

	@Test
	public void headphoneIconFollowsTheHeadsetAndShowsTheHint() {
		sounds_execute playing = play(sounds_menu_nature.class, R.id.sounds_menu_nature_bosco);
		View icon = playing.findViewById(R.id.ico_headphone);

		// Broadcast delivery goes through the main looper, so each send is followed by an idle;
		// state 1 hides the icon and state 0 shows it.
		playing.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, icon.getVisibility());

		playing.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, icon.getVisibility());

		// Tapping the icon shows a dialog with the avviso_headphone message.
		icon.performClick();
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(playing.getString(R.string.avviso_headphone), shadowOf(hint).getMessage().toString());
	}
}
