/*
 * Robolectric tests for the download screens and the music player. Downloads run against servers
 * from Device: the audio server script for whole files, or a stalling server that sends 4096 bytes
 * and then stops, whose closing resets the connection. Each download is followed through its
 * progress dialog and the file on the card, whose size is compared with the served file. Player
 * tests write tracks with Device.music and register a one-minute duration for each with the
 * metadata reader, then drive playback with simulated looper time.
 */
package syrovex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.Closeable;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	/**
	 * Set only by tests that start the audio server; tearDown stops the process so it does not
	 * outlive the test.
	 */
	private Process server;

	@Before
	public void setUp() {
		Device.prepare();
		new File(Device.CARD, variables.pathSDCard).mkdirs();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.destroy();
		}
	}

	/**
	 * Relative to the working directory, matching the "sdcard" folder that Device.CARD resolves.
	 */
	private static File inMusicFolder(String name) {
		return new File("sdcard" + variables.pathSDCard + name);
	}

	/**
	 * A download must show a ProgressDialog at once; Device.waitFor then lets the download thread
	 * and the looper run for up to 10 s until the dialog is hidden.
	 */
	private static void download(View button) throws InterruptedException {
		button.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Device.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void addMusicDownloadsNamedTracksAndTypedAddressesAndTicksThem() throws Exception {
		// The two tabs hold the music and sound download screens as intent content, checked by
		// their class names.
		TabHost tabs = Robolectric.buildActivity(add_music_sound.class).setup().get().getTabHost();
		assertEquals(addmusic.class.getName(), shadowOf(shadowOf(tabs).getSpecByTag("Music")).getContentAsIntent().getComponent().getClassName());
		assertEquals(addsound.class.getName(), shadowOf(shadowOf(tabs).getSpecByTag("Sounds")).getContentAsIntent().getComponent().getClassName());

		// audioServer starts the script on a free port and points variables.urlServerAudioPath at
		// it before the screen opens.
		server = Device.audioServer();
		addmusic screen = Robolectric.buildActivity(addmusic.class).setup().get();
		// The row's tick is hidden before its track exists.
		assertEquals(View.GONE, screen.findViewById(R.id.Downloaded05).getVisibility());

		download(screen.findViewById(R.id.button_brano05));
		assertEquals(new File("stubs/audio/joy.mp3").length(), inMusicFolder("joy.mp3").length());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.Downloaded05).getVisibility());

		((EditText) screen.findViewById(R.id.editTextUrl)).setText(variables.urlServerAudioPath + "/waves.mp3");
		download(screen.findViewById(R.id.buttonAddMusic));
		assertEquals(new File("stubs/audio/waves.mp3").length(), inMusicFolder("waves.mp3").length());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.Downloaded22).getVisibility());
	}

	@Test
	public void addSoundDownloadsANamedSoundAndTicksIt() throws Exception {
		server = Device.audioServer();
		addsound screen = Robolectric.buildActivity(addsound.class).setup().get();

		download(screen.findViewById(R.id.button_suono08));
		assertEquals(new File("stubs/audio/sound-rain-01.mp3").length(), inMusicFolder("sound-rain-01.mp3").length());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.Downloaded08).getVisibility());
	}

	@Test
	public void withoutNetworkADownloadGivesTheToastAndNoDialog() {
		// With every network shown as disconnected, the click gives the toast, and no dialog has
		// been made in this test at all.
		Device.disconnect();
		addsound screen = Robolectric.buildActivity(addsound.class).setup().get();
		screen.findViewById(R.id.button_suono01).performClick();

		assertEquals(screen.getString(R.string.no_connection_download_sound), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void cancelDeletesThePartialTrackAndCloses() throws Exception {
		try (Closeable slow = Device.stallingServer()) {
			addmusic screen = Robolectric.buildActivity(addmusic.class).setup().get();
			screen.findViewById(R.id.button_brano00).performClick();
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			// Waiting for the first 4096 bytes proves the download has started and is held open by
			// the stalled server.
			Device.waitFor(() -> inMusicFolder("anemon.mp3").length() >= 4096);

			// The dialog's positive button cancels: the partial file must be gone and the screen
			// finishing.
			progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();

			assertFalse(inMusicFolder("anemon.mp3").exists());
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void aDroppedDownloadIsDeletedAndReported() throws Exception {
		addmusic screen;
		// Leaving the try block closes the server and resets the connection mid-read, so the
		// download fails rather than stalls.
		try (Closeable dropping = Device.stallingServer()) {
			screen = Robolectric.buildActivity(addmusic.class).setup().get();
			screen.findViewById(R.id.button_brano00).performClick();
			Device.waitFor(() -> inMusicFolder("anemon.mp3").length() >= 4096);
		}
		Device.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		assertFalse(inMusicFolder("anemon.mp3").exists());
		// A failed download removes the partial file and reports download_error.
		assertEquals(screen.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
	}

	/** Three tracks that the simulated player and metadata reader know, one minute each. */
	private static music_media_player_activity playerWithTracks() throws Exception {
		// The metadata duration matches the 60000 ms that the player's media info reports, so the
		// shown length and the seek bar agree.
		for (String name : new String[] { "alpha-one.mp3", "beta.mp3", "gamma.mp3" }) {
			Device.music(name);
			ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("sdcard" + variables.pathSDCard + name),
					MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
		}
		return Robolectric.buildActivity(music_media_player_activity.class).setup().get();
	}

	private static String title(music_media_player_activity player) {
		return ((TextView) player.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void playerPlaysTheFirstTrackPausesAndSeeks() throws Exception {
		music_media_player_activity player = playerWithTracks();

		assertEquals(3, player.trackNumber);
		// The title is the file name without .mp3, hyphens turned to spaces, upper-cased; the
		// first track is read from trackNames because the folder's listing order is not fixed.
		assertEquals(player.trackNames.get(0).replace(".mp3", "").replace("-", " ").toUpperCase(), title(player));
		// 60000 ms is shown as minutes and seconds, 01:00.
		assertEquals("01:00", ((TextView) player.findViewById(R.id.during)).getText().toString());
		assertTrue(((TextView) player.findViewById(R.id.dimension)).getText().toString().endsWith(" MB"));
		assertEquals(View.GONE, player.findViewById(R.id.btnDownload).getVisibility());
		assertTrue(player.track.isPlaying());

		player.findViewById(R.id.btnPlay).performClick();
		assertFalse(player.track.isPlaying());
		player.findViewById(R.id.btnPlay).performClick();
		assertTrue(player.track.isPlaying());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		SeekBar seekBar = player.findViewById(R.id.seekBarSong);
		assertEquals(60000, seekBar.getMax());
		// 4900 rather than 5000 leaves room for the seek bar updating at intervals.
		assertTrue(seekBar.getProgress() >= 4900);

		// Calling the listener with fromUser true, as a drag would, seeks the player to the new
		// position.
		player.onProgressChanged(seekBar, 30000, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.track.mediaPlayer.getCurrentPosition() >= 30000);
	}

	@Test
	public void previousAndNextWrapAround() throws Exception {
		music_media_player_activity player = playerWithTracks();

		// Previous from track 0 wraps to 2, the last of three.
		player.findViewById(R.id.btnPrevious).performClick();
		assertEquals(2, player.currentTrack);
		// Only the first four characters are compared, so the check does not depend on the rest of
		// the title.
		assertTrue(title(player).startsWith(player.trackNames.get(2).substring(0, 4).replace("-", " ").toUpperCase()));
		assertTrue(player.track.isPlaying());

		// Next from 2 wraps back to 0.
		player.findViewById(R.id.btnNext).performClick();
		assertEquals(0, player.currentTrack);
		assertTrue(player.track.isPlaying());
	}

	@Test
	public void atATracksEndPlayMovesOnRepeatsOrWrapsByTheRules() throws Exception {
		// Counting each media load shows how many tracks were prepared.
		AtomicInteger loads = new AtomicInteger();
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
			loads.incrementAndGet();
			return new ShadowMediaPlayer.MediaInfo(60000, 0);
		});
		music_media_player_activity player = playerWithTracks();

		// After the first minute the player has moved on to track 1 and is playing; two loads mean
		// one at opening and one at the move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(1, player.currentTrack);
		assertTrue(player.track.isPlaying());
		assertEquals(2, loads.get());

		// With looping on, the end of track 1 starts track 1 again.
		player.findViewById(R.id.btnLoopingOff).performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.btnLoopingOn).getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.btnLoopingOff).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(1, player.currentTrack);

		// With looping off again, the end of the last track wraps to 0 and keeps playing.
		player.findViewById(R.id.btnLoopingOn).performClick();
		player.findViewById(R.id.btnNext).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(0, player.currentTrack);
		assertTrue(player.track.isPlaying());
	}

	@Test
	public void shuffleNeverRepeatsTheCurrentTrackOnNext() throws Exception {
		music_media_player_activity player = playerWithTracks();

		player.findViewById(R.id.btnShuffleOff).performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.btnShuffleOn).getVisibility());
		// Twenty presses make a repeat of the current track likely if the shuffle allowed it.
		for (int i = 0; i < 20; i++) {
			int before = player.currentTrack;
			player.findViewById(R.id.btnNext).performClick();
			assertNotEquals(before, player.currentTrack);
		}
		player.findViewById(R.id.btnShuffleOn).performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.btnShuffleOff).getVisibility());
		// Turning shuffle off swaps the buttons back and clears the flag.
		assertFalse(player.shuffle);
	}

	@Test
	public void shuffleWithASingleTrackStaysOnIt() throws Exception {
		Device.music("solo.mp3");
		ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("sdcard" + variables.pathSDCard + "solo.mp3"),
				MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
		music_media_player_activity player = Robolectric.buildActivity(music_media_player_activity.class).setup().get();

		// With a single track, shuffled next must settle on that track and keep playing instead of
		// looking for another.
		player.findViewById(R.id.btnShuffleOff).performClick();
		player.findViewById(R.id.btnNext).performClick();
		assertEquals(0, player.currentTrack);
		assertTrue(player.track.isPlaying());
	}

	@Test
	public void withoutTracksThePlayerOffersTheDownloads() {
		// With no tracks the title reads "NO MUSIC !" and the download button leads to
		// add_music_sound.
		music_media_player_activity player = Robolectric.buildActivity(music_media_player_activity.class).setup().get();

		assertEquals("NO MUSIC !", title(player));
		assertEquals(View.VISIBLE, player.findViewById(R.id.btnDownload).getVisibility());
		player.findViewById(R.id.btnDownload).performClick();
		assertEquals(add_music_sound.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
	}
}
