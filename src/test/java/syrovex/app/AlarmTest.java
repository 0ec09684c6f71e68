/*
 * Robolectric tests that drive the alarm forms through their views and check what ends up in
 * preferences, AlarmManager, notifications and the ringing screens. setUp calls Device.prepare and
 * Device.music("wake.mp3"), which leaves wake.mp3 as the first music file, and sets the stored
 * colour to red. fill completes a form for 00:00 and presses set, and fire delivers a scheduled
 * alarm and returns the screen its receiver started. Because 00:00 today has passed when a test
 * runs, the expected trigger is nextMidnight.
 */
package syrovex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	/**
	 * Fetched again in setUp for each test; the shadows of alarms and notifications are where
	 * scheduling and posted notifications are checked.
	 */
	private Application app;
	private AlarmManager alarms;
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		Device.prepare();
		Device.music("wake.mp3");
		app = RuntimeEnvironment.getApplication();
		alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Red starts the colour cycle; the ringing test expects red at 4.5 s and orange at 5.1 s,
		// one step of the default 5-second period.
		functions.SavePreferences(app, "colore", variables.rosso);
	}

	/** Fills the alarm form (single or multiple: both use the same views) for 00:00. */
	private static void fill(Activity form, boolean withMusic, int volume, String message) {
		// Both forms use the alarm_single layout, so the same ids work for either one.
		TimePicker time = form.findViewById(R.id.tp_time);
		time.setCurrentHour(0);
		time.setCurrentMinute(0);
		((SeekBar) form.findViewById(R.id.seekBarVolume)).setProgress(volume);
		// performClick toggles the box, so on a fresh form this checks vibration, and calling fill
		// twice on the same form unchecks it again.
		form.findViewById(R.id.chk_vibrazione).performClick();
		if (withMusic) {
			// Opens the music dialog and picks item 0, which is wake.mp3 after setUp.
			form.findViewById(R.id.set_tipo_sveglia).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		}
		((EditText) form.findViewById(R.id.editTextMessaggio)).setText(message);
		// Pressing set runs the form's checks, saving and scheduling inside the click.
		form.findViewById(R.id.setalarm).performClick();
	}

	/** 00:00 of the next day: the picked time has passed today. */
	private static long nextMidnight() {
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		// 86400000 ms is 24 h, so today's 00:00 plus this is tomorrow's 00:00.
		return midnight.getTimeInMillis() + 86400000L;
	}

	/** Fires the scheduled alarm and returns the screen its receiver opens. */
	private Intent fire(ShadowAlarmManager.ScheduledAlarm alarm) {
		// The empty body is enough because getNextStartedActivity removes each entry it returns,
		// so the activity read after firing comes from the receiver.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// what the forms started before
		}
		shadowOf(alarms).fireAlarm(alarm);
		// Idling the main looper delivers the broadcast, so the receiver's startActivity has
		// happened before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		// The receiver starts an activity from a non-activity context, which needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return opened;
	}

	@Test
	public void alarmScreenHasTheSingleAndMultipleTabs() {
		// The alarm screen hosts both forms as tabs tagged Single and Multiple; the class names in
		// their intents show which form each tab opens.
		TabHost tabs = Robolectric.buildActivity(alarm.class).setup().get().getTabHost();
		assertEquals(alarm_single.class.getName(), shadowOf(shadowOf(tabs).getSpecByTag("Single")).getContentAsIntent().getComponent().getClassName());
		assertEquals(alarm_multiple.class.getName(), shadowOf(shadowOf(tabs).getSpecByTag("Multiple")).getContentAsIntent().getComponent().getClassName());
	}

	@Test
	public void singleAlarmIsSavedScheduledNotifiedAndRingsWithItsSettings() {
		alarm_single form = Robolectric.buildActivity(alarm_single.class).setup().get();
		fill(form, true, 80, "Wake up");

		// A valid set starts no other screen.
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals("0", functions.LoadPreferences(app, "tp_hour_single"));
		assertEquals("wake.mp3", functions.LoadPreferences(app, "alarm_musica_single"));
		assertEquals(80, (int) functions.LoadPreferencesInteger(app, "alarm_volume_single"));
		assertEquals("1", functions.LoadPreferences(app, "alarm_vibrazione_single"));
		ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf(alarms).peekNextScheduledAlarm();
		// One press of set leaves exactly one scheduled entry.
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals(AlarmManager.RTC_WAKEUP, scheduled.getType());
		// Compared in whole seconds, the trigger must be tomorrow's 00:00.
		assertEquals(nextMidnight() / 1000, scheduled.getTriggerAtMs() / 1000);
		// The single form posts notification 1000, titled with alarm_notifica_titolo_singola.
		Notification posted = shadowOf(notifications).getNotification(1000);
		assertEquals(form.getString(R.string.alarm_notifica_titolo_singola), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		Intent opened = fire(scheduled);
		assertEquals(alarm_show_single.class.getName(), opened.getComponent().getClassName());
		alarm_show_single ringing = Robolectric.buildActivity(alarm_show_single.class, opened).setup().get();
		// Opening the ringing screen removes that notification.
		assertEquals(0, shadowOf(notifications).size());
		assertEquals("Wake up", ((TextView) ringing.findViewById(R.id.messaggio)).getText().toString());
		// The music path is the card folder plus the saved name, and volume 80 becomes player
		// volume 0.8.
		assertEquals(DataSource.toDataSource("sdcard" + variables.pathSDCard + "wake.mp3"), shadowOf(ringing.mediaPlayer).getDataSource());
		assertTrue(ringing.mediaPlayer.isPlaying());
		assertEquals(0.8f, shadowOf(ringing.mediaPlayer).getLeftVolume(), 0.001f);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The music stream is set to 80 percent of its maximum with integer division; for example,
		// a maximum of 15 gives 15 * 80 / 100 = 12.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 80 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Vibration lasts 2000 ms because fill checked the box.
		assertEquals(2000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		// The colour is still red after 4.5 s and has moved to orange by 5.1 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
		assertEquals(variables.rosso, functions.LoadPreferences(app, "colore"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(variables.arancione, functions.LoadPreferences(app, "colore"));

		// Stop opens intro and finishes the ringing screen.
		ringing.findViewById(R.id.stop_alarm).performClick();
		assertEquals(intro.class.getName(), shadowOf(ringing).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ringing.isFinishing());
	}

	@Test
	public void ringingScreensReleaseTheirMusicAndColourTimerWhenClosedByTheMenuOrTheSystem() {
		for (Class<? extends Activity> kind : new Class[] { alarm_show_single.class, alarm_show_multiple.class }) {
			ActivityController<? extends Activity> left = Robolectric.buildActivity(kind).setup();
			// Choosing more from the menu leaves the screen; destroying it afterwards must still
			// release its resources.
			assertTrue(shadowOf(left.get()).clickMenuItem(R.id.more));
			left.destroy();
			ActivityController<? extends Activity> destroyed = Robolectric.buildActivity(kind).setup();
			// Each ringing class has its own mediaPlayer field, so the field is read after a cast
			// chosen by type.
			MediaPlayer music = destroyed.get() instanceof alarm_show_single ? ((alarm_show_single) destroyed.get()).mediaPlayer : ((alarm_show_multiple) destroyed.get()).mediaPlayer;
			destroyed.destroy();

			// END is the player's state after release.
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
			// Six seconds covers a whole 5-second period, so a colour still red shows the timer no
			// longer steps.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
			assertEquals(variables.rosso, functions.LoadPreferences(app, "colore"));
		}
	}

	@Test
	public void emptyStoredPeriodAndVibrationCountAsUnset() {
		// As read back from the preferences file: empty, but not the "" literal itself.
		functions.SavePreferences(app, "tempo_durata_colore_percorso", new String(""));
		functions.SavePreferences(app, "alarm_vibrazione_multiple", new String(""));
		Robolectric.buildActivity(alarm_show_multiple.class).setup();

		// With an empty period the ringing screen stores the 5-second default, and with an empty
		// vibration flag no vibration runs.
		assertEquals("5", functions.LoadPreferences(app, "tempo_durata_colore_percorso"));
		assertEquals(0, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void withoutAMusicFolderTheSingleFormSaysSo() {
		// With the music folder removed, picking music shows therapy_error_descrizione2 and set
		// opens the error_01 dialog.
		Device.delete(new File(Device.CARD, variables.pathSDCard));
		alarm_single form = Robolectric.buildActivity(alarm_single.class).setup().get();

		form.findViewById(R.id.set_tipo_sveglia).performClick();
		assertEquals(form.getString(R.string.therapy_error_descrizione2), ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.setalarm).performClick();
		assertEquals(form.getString(R.string.error_01), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void cancelRemovesTheSingleAlarmAndItsNotification() {
		alarm_single form = Robolectric.buildActivity(alarm_single.class).setup().get();
		fill(form, true, 80, "");
		form.findViewById(R.id.cancelalarm).performClick();

		// After cancel, nothing is scheduled and no notification remains.
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
		assertEquals(0, shadowOf(notifications).size());
		assertEquals(form.getString(R.string.alarm_avviso_04), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noMusicOrTooLowAVolumeIsRefused() {
		// For each form, the first fill has no music and is refused with alarm_avviso_01. The
		// second fill picks music but sets volume 20, which gives 0.2, below 0.3, and is refused
		// with alarm_avviso_02. Neither schedules anything.
		for (Class<? extends Activity> kind : new Class[] { alarm_single.class, alarm_multiple.class }) {
			Activity form = Robolectric.buildActivity(kind).setup().get();
			fill(form, false, 80, "");
			assertEquals(form.getString(R.string.alarm_avviso_01), ShadowToast.getTextOfLatestToast());
			fill(form, true, 20, "");
			assertEquals(form.getString(R.string.alarm_avviso_02), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(alarms).peekNextScheduledAlarm());
		}
	}

	@Test
	public void repeatingAlarmRingsDailyWithItsOwnValuesUntilCancelled() {
		alarm_multiple form = Robolectric.buildActivity(alarm_multiple.class).setup().get();
		fill(form, true, 50, "Every day");

		ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, scheduled.getType());
		assertEquals(nextMidnight() / 1000, scheduled.getTriggerAtMs() / 1000);
		// The repeating entry has a one-day interval.
		assertEquals(AlarmManager.INTERVAL_DAY, scheduled.getIntervalMs());

		Intent opened = fire(scheduled);
		assertEquals(alarm_show_multiple.class.getName(), opened.getComponent().getClassName());
		alarm_show_multiple ringing = Robolectric.buildActivity(alarm_show_multiple.class, opened).setup().get();
		assertEquals("Every day", ((TextView) ringing.findViewById(R.id.messaggio)).getText().toString());
		assertEquals(DataSource.toDataSource("sdcard" + variables.pathSDCard + "wake.mp3"), shadowOf(ringing.mediaPlayer).getDataSource());
		// Volume 50 becomes player volume 0.5.
		assertEquals(0.5f, shadowOf(ringing.mediaPlayer).getLeftVolume(), 0.001f);
		ringing.findViewById(R.id.stop_alarm).performClick();
		assertTrue(ringing.isFinishing());

		// A new form restores the message from the "_multiple" preferences, and its cancel removes
		// the daily entry because it uses the same request code.
		alarm_multiple again = Robolectric.buildActivity(alarm_multiple.class).setup().get();
		assertEquals("Every day", ((TextView) again.findViewById(R.id.editTextMessaggio)).getText().toString());
		again.findViewById(R.id.cancelalarm).performClick();
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
	}
}
