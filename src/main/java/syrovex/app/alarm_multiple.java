/*
 * Lets the user set, save and cancel a daily repeating alarm. onCreate binds the form views,
 * restores the last values saved under keys ending in "_multiple", and wires three buttons: pick a
 * music file from the card's music folder, check and save the form before scheduling, and cancel.
 * setAlarm and CancellaTuttiAlarmInMemoria each build the same broadcast PendingIntent to
 * alarm_receiver_multiple with request code multipleID, which is how a cancel finds the entry that
 * setAlarm made. Preferences are written before each scheduling, so they describe the entry that
 * will ring next.
 */
package syrovex.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.File;
import java.util.Calendar;

/**
 * Screen for the repeating alarm: the same form as alarm_single, kept in shared preferences under
 * keys ending in "_multiple" and scheduled to ring every day at the chosen time.
 */
public class alarm_multiple extends Activity
{
	/**
	 * The form views, bound once in onCreate and then read and written by loadPreferences,
	 * savePreferences and the button listeners.
	 */
	TextView current_hour;
	TimePicker tp_time;
	SeekBar seekBarVolume;
	CheckBox chk_vibrazione;
	TextView var_tipo_sveglia;
	EditText editTextMessaggio;

	/**
	 * Request code of the repeating entry, shared by setAlarm and CancellaTuttiAlarmInMemoria.
	 */
	int multipleID = 2000;

	/**
	 * Uses the alarm_single layout, so both forms share view ids; loadPreferences has to run after
	 * the views are bound and the 24-hour mode is set, because it writes into those views.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_single);

		current_hour = (TextView) findViewById(R.id.current_hour);
		tp_time = (TimePicker) findViewById(R.id.tp_time);
		seekBarVolume = (SeekBar) findViewById(R.id.seekBarVolume);
		chk_vibrazione = (CheckBox) findViewById(R.id.chk_vibrazione);
		var_tipo_sveglia = (TextView) findViewById(R.id.var_tipo_sveglia);
		editTextMessaggio = (EditText) findViewById(R.id.editTextMessaggio);
		Button setalarm = (Button) findViewById(R.id.setalarm);
		Button cancelalarm = (Button) findViewById(R.id.cancelalarm);
		Button set_tipo_sveglia = (Button) findViewById(R.id.set_tipo_sveglia);

		tp_time.setIs24HourView(true);
		loadPreferences();
		// Shows the time at which the screen opened; nothing in this class refreshes it
		// afterwards.
		current_hour.setText(functions.formatTimeHHmm(Calendar.getInstance().getTimeInMillis()));

		setalarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When functions.VerificaPresenzaFileCartellaCromoterapia returns false the dialog
				// opens, and the checks below still run in the same click.
				if (functions.VerificaPresenzaFileCartellaCromoterapia() == false) {
					ShowDialogNoMusicDownloaded();
				}
				if (var_tipo_sveglia.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), R.string.alarm_avviso_01, Toast.LENGTH_LONG).show();
				} else if ((float) seekBarVolume.getProgress() / 100 < 0.3) {
					Toast.makeText(getApplicationContext(), R.string.alarm_avviso_02, Toast.LENGTH_LONG).show();
				} else {
					// Saving before scheduling means the stored values match the entry about to be
					// set.
					savePreferences();
					setAlarm();
				}
			}
		});

		cancelalarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toast appears even when nothing was scheduled.
				CancellaTuttiAlarmInMemoria();
				Toast.makeText(getApplicationContext(), R.string.alarm_avviso_04, Toast.LENGTH_LONG).show();
			}
		});

		set_tipo_sveglia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelezionaBranoMusicale();
			}
		});
	}

	/**
	 * Back opens intro and finishes this screen, as alarm_single does.
	 */
	public void onBackPressed()
	{
		startActivity(new Intent(getApplicationContext(), intro.class));
		finish();
	}

	private void loadPreferences()
	{
		// Hour, minute and volume are restored only when an hour was saved, since parseInt throws
		// on an empty string; savePreferences writes all three together, so one check covers them.
		if (functions.LoadPreferences(this, "tp_hour_multiple") != "") {
			tp_time.setCurrentHour(Integer.parseInt(functions.LoadPreferences(this, "tp_hour_multiple")));
			tp_time.setCurrentMinute(Integer.parseInt(functions.LoadPreferences(this, "tp_min_multiple")));
			seekBarVolume.setProgress(functions.LoadPreferencesInteger(this, "alarm_volume_multiple"));
		}
		// Vibration is stored as "1" or empty, so any non-empty value checks the box; the music
		// name and the message are set every time from whatever is stored.
		chk_vibrazione.setChecked(!functions.LoadPreferences(this, "alarm_vibrazione_multiple").equals(""));
		var_tipo_sveglia.setText(functions.LoadPreferences(this, "alarm_musica_multiple"));
		editTextMessaggio.setText(functions.LoadPreferences(this, "alarm_messaggio_multiple"));
	}

	/**
	 * The same forms as alarm_single: hour and minute as strings, volume as the seek bar progress,
	 * vibration as "1" or "".
	 */
	private void savePreferences()
	{
		functions.SavePreferences(getApplicationContext(), "tp_hour_multiple", tp_time.getCurrentHour().toString());
		functions.SavePreferences(getApplicationContext(), "tp_min_multiple", tp_time.getCurrentMinute().toString());
		functions.SavePreferencesInteger(getApplicationContext(), "alarm_volume_multiple", seekBarVolume.getProgress());
		functions.SavePreferences(getApplicationContext(), "alarm_vibrazione_multiple", chk_vibrazione.isChecked() ? "1" : "");
		// Only the file name is kept, not its folder.
		functions.SavePreferences(getApplicationContext(), "alarm_musica_multiple", var_tipo_sveglia.getText().toString());
		functions.SavePreferences(getApplicationContext(), "alarm_messaggio_multiple", editTextMessaggio.getText().toString());
	}

	/**
	 * The dialog can't be dismissed without an answer: Yes opens addmusic over this form, and No
	 * only closes the dialog.
	 */
	protected void ShowDialogNoMusicDownloaded() {
		AlertDialog.Builder builder = new AlertDialog.Builder(alarm_multiple.this);
		builder.setMessage(R.string.error_01).setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				startActivity(new Intent(getApplicationContext(), addmusic.class));
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}

	/**
	 * Lists the file names of the music folder in a single-choice dialog; the chosen name goes
	 * into var_tipo_sveglia.
	 */
	private void SelezionaBranoMusicale() {
		File list[] = new File("sdcard" + variables.pathSDCard).listFiles();

		// listFiles gives null when the folder is missing or not a directory and an empty array
		// when it has no entries; both cases show therapy_error_descrizione2 instead of an empty
		// dialog.
		if (list != null && list.length != 0) {
			// Item i is the name of file i, for example [a.mp3, b.mp3]; the array is final so the
			// click listener can index into it.
			final CharSequence[] items = new CharSequence[list.length];
			for (int i = 0; i < list.length; i++) {
				items[i] = list[i].getName();
			}
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("Select music");
			// Item 0 appears selected at first, but var_tipo_sveglia changes only when an item is
			// tapped.
			dialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int item) {
					var_tipo_sveglia.setText(items[item]);
					dialogInterface.dismiss();
				}
			});
			dialog.create().show();
		} else {
			Toast.makeText(getApplicationContext(), R.string.therapy_error_descrizione2, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Cancels any earlier entry, then repeats every day from the picked time: today, or tomorrow
	 * when that time has passed.
	 */
	private void setAlarm()
	{
		// Cancelling first leaves at most one repeating entry for this request code.
		CancellaTuttiAlarmInMemoria();

		Calendar now = Calendar.getInstance();
		Calendar calendarTP = Calendar.getInstance();
		// Takes today's date with the picked hour and minute and zero seconds. For example, 07:00
		// picked at 08:15 is already past and moves to tomorrow at 07:00, while 07:00 picked at
		// 06:30 stays today.
		calendarTP.set(Calendar.HOUR_OF_DAY, tp_time.getCurrentHour());
		calendarTP.set(Calendar.MINUTE, tp_time.getCurrentMinute());
		calendarTP.set(Calendar.SECOND, 0);
		calendarTP.set(Calendar.MILLISECOND, 0);
		if (now.after(calendarTP)) {
			calendarTP.add(Calendar.DAY_OF_MONTH, 1);
		}

		Intent intent = new Intent(getBaseContext(), alarm_receiver_multiple.class);
		// The request code and intent must match those in CancellaTuttiAlarmInMemoria, because
		// AlarmManager cancels by an equal PendingIntent.
		PendingIntent sender = PendingIntent.getBroadcast(getBaseContext(), multipleID, intent, 0);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP wakes the device at that wall-clock time, and INTERVAL_DAY repeats it every
		// 24 hours.
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendarTP.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
	}

	/**
	 * Called by the cancel button and at the start of setAlarm.
	 */
	public void CancellaTuttiAlarmInMemoria() {
		Intent intent = new Intent(getBaseContext(), alarm_receiver_multiple.class);
		PendingIntent sender = PendingIntent.getBroadcast(getBaseContext(), multipleID, intent, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// am.cancel removes the scheduled entry; sender.cancel also invalidates the PendingIntent
		// itself.
		am.cancel(sender);
		sender.cancel();
	}
}
