/*
 * Runs the screen where the user sets up one single alarm: a 24-hour time picker, a volume seek
 * bar, a vibration checkbox, a track picked from the music folder and a message. onCreate first
 * restores every control from the "_single" preference keys through functions, then wires the
 * buttons. Set checks that a track is chosen and the volume is high enough, then saves the values,
 * schedules one RTC_WAKEUP broadcast to alarm_receiver_single and posts a status-bar notification.
 * Cancel removes that broadcast, clears the active flag and removes the notification. The
 * scheduling and cancelling paths must build the same intent with the same request code.
 */
package syrovex.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class alarm_single extends Activity
{
	Button buttonstartSetDialog;
	TextView current_hour;
	Button setalarm;
	Button cancelalarm;
	TimePicker tp_time;
	
	GregorianCalendar calendar;
	TimePickerDialog timePickerDialog;
	
	/**
	 * Shared by sendNotification and deleteNotification, so posting again replaces the earlier
	 * notification and cancel removes it.
	 */
	private static final int NOTIFICATION_ID = 1000;
	private NotificationManager notificationManager;		
	private Notification myNotification;
	
	SeekBar seekBarVolume;
	CheckBox chk_vibrazione;
	CheckBox chk_rinvia;
	/**
	 * Volume as a fraction, progress divided by 100; the seek bar listener floors it at 0.1, and
	 * Set refuses values under 0.3.
	 */
	float alarm_volume;
	TimePicker myTimePicker;
	Button set_tipo_sveglia;
	TextView var_tipo_sveglia;
	EditText editTextMessaggio;

	/**
	 * Request code for the alarm PendingIntent; setAlarm and CancellaTuttiAlarmInMemoria must pass
	 * the same code and target class, or cancel would not match the scheduled alarm.
	 */
	int singleID = 1000;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_single);
		
		current_hour=(TextView) findViewById(R.id.current_hour);
		tp_time = (TimePicker) findViewById(R.id.tp_time);
		setalarm = (Button) findViewById(R.id.setalarm);
		cancelalarm = (Button) findViewById(R.id.cancelalarm);
		seekBarVolume = (SeekBar) findViewById(R.id.seekBarVolume);
		chk_vibrazione = (CheckBox) findViewById(R.id.chk_vibrazione);
		set_tipo_sveglia = (Button) findViewById(R.id.set_tipo_sveglia);
		var_tipo_sveglia = (TextView) findViewById(R.id.var_tipo_sveglia);
		editTextMessaggio = (EditText) findViewById(R.id.editTextMessaggio);
		
		// Must come after the findViewById calls, because it writes straight into those views.
		loadPreferences();
		
		tp_time.setIs24HourView(true);

		Calendar c = Calendar.getInstance(); 
		
		// Shows the time once, when the screen is created, as HH:mm; it is not refreshed
		// afterwards.
		current_hour.setText(functions.formatTimeHHmm(c.getTimeInMillis()) );
		
		// ===============
		// INIT BUTTON
		// ===============
		setalarm.setOnClickListener(
		    new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				
				// An empty or missing music folder only opens the dialog; the method does not
				// return, so the checks below still run.
				if(functions.VerificaPresenzaFileCartellaCromoterapia()==false)
				{
					ShowDialogNoMusicDownloaded();
				}
				
				// VERIFICA SELEZIONE DI UN MP3
				if(var_tipo_sveglia.getText().toString().equals(""))
				{
					Toast.makeText(getApplicationContext(), R.string.alarm_avviso_01, Toast.LENGTH_LONG).show();
				}
				else
				{
					// VERIFICA IL PARAMETRO VOLUME DELLA SEVEGLIA
					if(alarm_volume < 0.3)
					{
						Toast.makeText(getApplicationContext(), R.string.alarm_avviso_02, Toast.LENGTH_LONG).show();
					}
					else
					{
						// =================================
						// TUTTO OK ALLORA SALVO LA SVEGLIA
						// =================================
						functions.SavePreferences(getApplicationContext(), "alarm_attivo_single", "1");
						// Saving comes before sendNotification, whose text reads the hour and
						// minute back from these preferences.
						savePreferences();
						setDateAndTimeOfCalendar();
						// setAlarm cancels any pending single alarm before it schedules the new
						// one, so pressing Set twice leaves one alarm.
						setAlarm();
						sendNotification();
					}
				}
			}
		    }
		);
					
		cancelalarm.setOnClickListener(
			    new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancella le sveglie in memoria
					CancellaTuttiAlarmInMemoria();
					// Empty string is the "inactive" value paired with the "1" written by Set.
					functions.SavePreferences(getApplicationContext(), "alarm_attivo_single", "");
					deleteNotification();
					Toast.makeText(getApplicationContext(), R.string.alarm_avviso_04, Toast.LENGTH_LONG).show();
				}
			    }
		);
		
		seekBarVolume.setOnClickListener(
				new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				startActivity(new Intent(getApplicationContext(), addmusic.class));
			}
				}
		);
						
		set_tipo_sveglia.setOnClickListener(
				new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				SelezionaBranoMusicale();
				
			}
				}
		);
						
		

		seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				// Progress 45 gives 0.45; any progress under 10 is raised to 0.1 on the next line.
				alarm_volume = (float) progress / 100;
								
				if(alarm_volume < 0.1){ alarm_volume = 0.1f; }
			}
		});
	}

	/**
	 * Always returns to intro and finishes this screen, rather than going back through the
	 * activity stack.
	 */
	public void onBackPressed()
	{  
		Intent go_intro = new Intent(getApplicationContext(), intro.class);
		startActivity(go_intro);
		finish();
	}
	
	/**
	 * Builds today's date with the picker's hour and minute and zero seconds into the calendar
	 * field; unlike setAlarm, it does not move the time to the next day.
	 */
	private void setDateAndTimeOfCalendar()
	{
		Calendar calendar_variable = Calendar.getInstance(); 

		int elementYear = calendar_variable.get(Calendar.YEAR);
		int elementMonth = calendar_variable.get(Calendar.MONTH);
		int elementDayOfMonth = calendar_variable.get(Calendar.DAY_OF_MONTH);
		
		// Os valores vem do TIMEPICKER e estão dentro dele!!
		int hour = tp_time.getCurrentHour();
    	int minute = tp_time.getCurrentMinute();
		
		calendar = new GregorianCalendar(elementYear,elementMonth,elementDayOfMonth,hour,minute);
	}	
	
	/**
	 * Each text key reads as "" when it was never saved, so a first launch leaves the picker at
	 * its default time, the checkbox clear and the label and message empty.
	 */
	private void loadPreferences()
	{
		// LOAD HOUR AND MINUTES
		if(functions.LoadPreferences(this, "tp_hour_single") != "") {
			tp_time.setCurrentHour(Integer.parseInt(functions.LoadPreferences(this, "tp_hour_single")));	
		}
		if(functions.LoadPreferences(this, "tp_min_single") != "") {
			// Volume is restored only inside this branch, so it loads only once a minute has been
			// saved; savePreferences writes both together.
			tp_time.setCurrentMinute(Integer.parseInt(functions.LoadPreferences(this, "tp_min_single")));
		
			// LOAD VOLUME
			alarm_volume = (float) functions.LoadPreferencesInteger(this, "alarm_volume_single") / 100;
			seekBarVolume.setProgress(functions.LoadPreferencesInteger(this, "alarm_volume_single"));
		}
		
		// LOAD STATUS VIBRATION
		if(!functions.LoadPreferences(this, "alarm_vibrazione_single").equals("")){
			chk_vibrazione.setChecked(true);
		}else{ chk_vibrazione.setChecked(false); }
			
		// LOAD MUSIC SELECT
		if(functions.LoadPreferences(this, "alarm_musica_single") != ""){
			var_tipo_sveglia.setText(functions.LoadPreferences(this, "alarm_musica_single"));
		}else{ var_tipo_sveglia.setText("") ; }

		// LOAD MESSAGE
		if(functions.LoadPreferences(this, "alarm_messaggio_single") != ""){
			editTextMessaggio.setText(functions.LoadPreferences(this, "alarm_messaggio_single"));
		}else{ editTextMessaggio.setText("") ; }
		
	}
	
	
	/**
	 * Writes the keys that loadPreferences restores and that sendNotification reads; volume is
	 * stored as the raw seek bar progress, not the fraction.
	 */
	private void savePreferences()
	{
		// SAVE HOUR AND MINUTES
		functions.SavePreferences(getApplicationContext(), "tp_hour_single", tp_time.getCurrentHour().toString() );	
        functions.SavePreferences(getApplicationContext(), "tp_min_single", tp_time.getCurrentMinute().toString() );
		
        // SAVE VOLUME
        functions.SavePreferencesInteger(getApplicationContext(), "alarm_volume_single", seekBarVolume.getProgress());
        
        // SAVE STATUS
		if(chk_vibrazione.isChecked()==true) {
			functions.SavePreferences(getApplicationContext(), "alarm_vibrazione_single", "1" );
		}else{ functions.SavePreferences(getApplicationContext(), "alarm_vibrazione_single", "" ); }
		
		// SAVE MUSIC SELECT
		if(var_tipo_sveglia.getText() != ""){
			functions.SavePreferences(getApplicationContext(), "alarm_musica_single", var_tipo_sveglia.getText().toString() );
		}else{ functions.SavePreferences(getApplicationContext(), "alarm_musica_single", "" ); }

		// SAVE MESSAGGE
		if(editTextMessaggio.getText().toString() != ""){
			functions.SavePreferences(getApplicationContext(), "alarm_messaggio_single", editTextMessaggio.getText().toString() );
		}else{ functions.SavePreferences(getApplicationContext(), "alarm_messaggio_single", "" ); }
		
	}
	
	/**
	 * The dialog cannot be dismissed by Back or outside touches; Yes opens addmusic, No only
	 * closes it.
	 */
	protected void ShowDialogNoMusicDownloaded() {
	
		AlertDialog.Builder builder = new AlertDialog.Builder(alarm_single.this);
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
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Fills a single-choice dialog with the entry names of the music folder; tapping one writes
	 * its name into the track label and closes the dialog.
	 */
	private  void SelezionaBranoMusicale() {
	    List<String> listItems = new ArrayList<String>();

	    File mfile =
	      new File("sdcard" + variables.pathSDCard);
	   
	    File list[] = mfile.listFiles();

	    // listFiles gives null when the path is not a readable directory; in that case, or when
	    // the folder is empty, only the toast below is shown.
	    if (list != null && !(list.length == 0)) {
	    
	    System.out.println("list" + mfile.listFiles().length);
	    
	    for (int i = 0; i < mfile.listFiles().length; i++) {
	        if(list[i].isHidden()){
	          System.out.println("hidden path files.."+list[i].getAbsolutePath());
	        }
	        
	        // Hidden entries are only logged and are still added; only the bare name is kept, not
	        // the path.
	        listItems.add(list[i].getName());
	       
	      }

	    final CharSequence[] items = listItems.toArray(new CharSequence[listItems.size()]);
	    final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
	    dialog.setTitle("Select music");
	    // Index 0 is shown as checked, but the label changes only when the user taps an item.
	    dialog.setSingleChoiceItems(items, 0,
	            new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialogInterface, int item) {
	   
	            var_tipo_sveglia.setText(items[item]);

	            dialogInterface.dismiss();
	        }
	    });

	    final AlertDialog alertDialog = dialog.create();
	    alertDialog.show();
	    
		functions.SavePreferences(this, "musica_alert", var_tipo_sveglia.getText().toString() );
		
	    }
	    else 
	    	{
	    		Toast.makeText(getApplicationContext(), R.string.therapy_error_descrizione2, Toast.LENGTH_LONG).show();
	    	}
	  }
	
	/**
	 * Example: at 22:00 with the picker on 07:30, today at 07:30 has already passed, so one
	 * INTERVAL_DAY is added and the alarm fires tomorrow at 07:30. If the picker shows the current
	 * minute, the target at second 0 is already behind now, so it also moves a day.
	 */
	private void setAlarm()
    {
    	// CANCELLA PRIMA DI METTERE NUOVA !!!!!!!!!!!!!!!
    	CancellaTuttiAlarmInMemoria();
    	
		Calendar calendar_variable = Calendar.getInstance(); 
		
		int elementYear = calendar_variable.get(Calendar.YEAR);
		int elementMonth = calendar_variable.get(Calendar.MONTH);
		int elementDayOfMonth = calendar_variable.get(Calendar.DAY_OF_MONTH);
    	
		int hour = tp_time.getCurrentHour();
    	int minute = tp_time.getCurrentMinute();
		
    	Calendar calendarTP = Calendar.getInstance();
    	calendarTP.set(elementYear,elementMonth,elementDayOfMonth,hour,minute,00);
    	
    	long calendarTP_Millisecondi = calendarTP.getTimeInMillis();
    	
    	Intent intent = new Intent(getBaseContext(), alarm_receiver_single.class);
    	PendingIntent.getBroadcast(getBaseContext(), singleID, intent, 2);
    	// Same target class and the singleID request code as in CancellaTuttiAlarmInMemoria, so
    	// cancel finds this PendingIntent.
    	PendingIntent sender = PendingIntent.getBroadcast(getBaseContext(), singleID, intent, 0);
        
    	long ALARM_DELAY_DAY_SINGLE_REPEAT = 0;
    	
    	// SE CONFRONTO È GIÀ PASSATO SPOSTA DI UN GIORNO
    	if( calendar_variable.getTimeInMillis() > calendarTP_Millisecondi ) { ALARM_DELAY_DAY_SINGLE_REPEAT = AlarmManager.INTERVAL_DAY; }
    	
        // Schedule the alarm!
    	AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
    			
        // set schedules one firing only; RTC_WAKEUP uses wall-clock time and wakes the device.
        am.set(AlarmManager.RTC_WAKEUP, calendarTP_Millisecondi + ALARM_DELAY_DAY_SINGLE_REPEAT, sender);
    }

	/**
	 * Rebuilds the PendingIntent that setAlarm uses, with the same receiver and request code. It
	 * removes the alarm from AlarmManager and then cancels the PendingIntent itself.
	 */
	public void CancellaTuttiAlarmInMemoria() {
		// --- CANCELLA TUTTE LE ALARMA IN MEMORIA

	    Intent intent = new Intent(getBaseContext(), alarm_receiver_single.class);
	    PendingIntent sender = PendingIntent.getBroadcast(getBaseContext(), singleID, intent, 0);
	    AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
	    am.cancel(sender);
	    sender.cancel();
	    
	}
	 
	    /**
	     * Posts the status-bar notice for the active alarm; tapping it reopens this screen.
	     */
	    public void sendNotification()
	    {
	        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

	        int icona = R.drawable.ico_statusbar_sveglia;
	        CharSequence tickerText = getString(R.string.alarm_notifica_titolo_status_bar);
	        long when = System.currentTimeMillis();
	        myNotification = new Notification(icona, tickerText, when);
	        Context context = getApplicationContext();
	        CharSequence contentTitle = getString(R.string.alarm_notifica_titolo_singola);
	        // Reads the hour and minute back from preferences, so it must run after
	        // savePreferences.
	        CharSequence contentText = getString(R.string.alarm_notifica_descrizione) + 
	        		" " + functions.LoadPreferences(this, "tp_hour_single") +  ":" + functions.LoadPreferences(this, "tp_min_single");
	        
	        Intent notificationIntent = new Intent(context, alarm_single.class);
	        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
	        
	        // Adds the default sound and the lights flag to the notification's existing flags.
	        myNotification.defaults |= Notification.DEFAULT_SOUND;
	        myNotification.flags |= Notification.FLAG_SHOW_LIGHTS;

	        myNotification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
	        notificationManager.notify(NOTIFICATION_ID, myNotification);
	    }

	    /**
	     * Removes the notification posted under NOTIFICATION_ID, if one is showing.
	     */
	    public void deleteNotification()
	    {
	        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	        notificationManager.cancel(NOTIFICATION_ID);
	    }

}
