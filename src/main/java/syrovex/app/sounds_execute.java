/*
 * Plays a looping sound behind a full-brightness background image, optionally with a
 * back-and-forth frame animation, all chosen through static fields of variables. The sound comes
 * either from a bundled resource or from a file on external storage; when that file is missing,
 * DownloadFileAsync fetches it behind a progress dialog and starts playback in onPostExecute. A
 * timer button opens a time picker whose hours and minutes drive MyCountDownTimer, which on finish
 * calls onBackPressed to release the player and leave. MusicIntentReceiver, registered in onResume
 * and unregistered in onPause, shows the headphone icon when a headset is unplugged and hides it
 * when one is plugged in.
 */
package syrovex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

/**
 * The activity is also the click listener of the timer button, so onClick below handles only that
 * button; the headphone icon has its own anonymous listener.
 */
public class sounds_execute extends Activity implements View.OnClickListener {
	/**
	 * A single player is shared by playback setup, onBackPressed and onDestroy; null means no
	 * player is held, and both exit paths set it back to null after releasing it.
	 */
	MediaPlayer mp=null;
	private final int stateMP_Error=0;
	private final int stateMP_NotStarted=1;
	private final int stateMP_Playing=2;
	private final int stateMP_Pausing=3;
	/**
	 * initMediaPlayer sets this to stateMP_Playing when prepare succeeded or to stateMP_Error
	 * otherwise, and callers start the player only in the first case. The built-in resource path
	 * does not touch it.
	 */
	int stateMediaPlayer;
	
	private ImageButton startB;
	private CountDownTimer countDownTimer;

	/**
	 * True from onTimeSet until the button cancels the timer; it decides whether a button press
	 * opens the picker or stops the countdown.
	 */
	private boolean timerHasStarted = false;
	
	// Id del dialog di download
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	private ProgressDialog mProgressDialog;
	// Download in corso, annullabile dal bottone del dialog
	private DownloadFileAsync downloadTask;
	
	
	/**
	 * Countdown length in milliseconds, replaced by onTimeSet; interval is the tick period, so the
	 * label updates once a second.
	 */
	private long startTime = 1000;
	private final long interval = 1000;

	// Time Picker
	static final int 				TIME_DIALOG_ID = 999;
	TimePickerDialog 				timePickerDialog;
	/**
	 * Initial picker values are zero hours and one minute; onTimeSet overwrites them with each
	 * selection.
	 */
	private int 					hour = 0;
	private int 					minute = 1;
	public TextView 				textTimer;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sounds_execute);
		
		// Created here but registered only in onResume, which runs after onCreate.
		myReceiver = new MusicIntentReceiver();
		
		LinearLayout linearLayoutBackground=(LinearLayout) findViewById(R.id.linearLayoutBackground);
		ImageButton ico_headphone=(ImageButton) findViewById(R.id.ico_headphone);
		textTimer = (TextView) findViewById(R.id.textTimer);
		
		// Imposto la luminosità dello schermo al massimo
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		// Full brightness, and it applies only to this window.
		layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(layout);	
		
		// A fabric placeholder is set first; managerOfImage replaces it with the selected asset
		// image straight after.
		Drawable tempDrawable = getResources().getDrawable(R.drawable.stoffa);
		linearLayoutBackground.setBackgroundDrawable(tempDrawable);
		
		// immagine sfondo
		managerOfImage(variables.soundsImage);	
		// music
		managerOfSound();
		
		// Animazione Relativa se avanzata
		if(!variables.soundTipoAnimazione.equals("")){
			// Only this animation type is handled; any other non-empty value starts no animation.
			if(variables.soundTipoAnimazione.equals("animazioneHighLevel")){
				animazioneHighLevel(variables.soundTipoAnimazioneArg1,variables.soundTipoAnimazioneArg2,variables.soundTipoAnimazioneArg3,variables.soundTipoAnimazioneArg4);
			}
		}
		
		ico_headphone.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	showDialogHeadphone();        	
	        }
		});
		
		// Collego la variabile al pulsante contenuto nella schermata principale
		startB = (ImageButton) findViewById(R.id.ico_timer);
		// Imposto il metodo che si occuperà di legare questa classe con il pulsante
		startB.setOnClickListener(this);
	}
	
	/**
	 * Quando cliccato il tasto mostro il picker oppure fermo il CountDownTimer
	 */
	@Override
	public void onClick(View v) {
		// A press while counting stops the countdown without touching playback; the next press
		// reopens the picker.
		if (!timerHasStarted){
			// faccio uscire il picker
			showDialog(TIME_DIALOG_ID);
		} else {
			countDownTimer.cancel();
			timerHasStarted = false;
		}
	}
	
    private MusicIntentReceiver myReceiver;

    @Override
    public void onResume() {
        // The headset-plug broadcast is sticky, so registering here delivers the current headset
        // state at once and the icon is refreshed on every resume.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(myReceiver, filter);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Registered again by onResume.
        unregisterReceiver(myReceiver);
        super.onPause();
    }
	
	 /**
	  * Show 0 fades the headphone icon out and removes it from the layout, 1 fades it in and shows
	  * it; any other value does nothing.
	  */
	 public void showOrNotHeadphone(int Show){
			ImageButton ico_headphone=(ImageButton) findViewById(R.id.ico_headphone);
			
			Animation MoveAnimationInZero;
			Animation MoveAnimationOutZero;
			MoveAnimationInZero = AnimationUtils.loadAnimation(this, R.anim.fadeinzero);
			MoveAnimationOutZero = AnimationUtils.loadAnimation(this, R.anim.fadeoutzero);
			
		 	if(Show==0){ // Nascondo ico_headphone
				ico_headphone.startAnimation(MoveAnimationOutZero);
				ico_headphone.setVisibility(View.GONE);
			} else if(Show==1) {
				ico_headphone.startAnimation(MoveAnimationInZero);
				ico_headphone.setVisibility(View.VISIBLE);		
			} 
		}
	
	@Override
	public void onBackPressed() { 
		// The player is reset before release so the looping sound stops, and the default back
		// handling then finishes the activity. MyCountDownTimer.onFinish also lands here.
		if(mp!=null){
			mp.reset();
			mp.release();
			mp=null;
			super.onBackPressed();
		} else {			
			finish();	
		}
	}	
	
	/**
	 * Metodo per la gestione dell'immagine
	 */
	protected void managerOfImage(String theText){
		LinearLayout linearLayoutBackground=(LinearLayout) findViewById(R.id.linearLayoutBackground);
	
		// If the asset cannot be opened, ims stays null and decodeStream returns null, so the
		// background becomes a drawable without a bitmap rather than throwing.
		InputStream ims = null;
		try {
			ims = getAssets().open(theText);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	
		// load image as Drawable
		Bitmap bmImg = BitmapFactory.decodeStream(ims);
		// The stream is needed only for decoding, so it is closed before the drawable is built;
		// close errors are ignored.
		try { if (ims != null) ims.close(); } catch (IOException e2) {}
		BitmapDrawable background = new BitmapDrawable(bmImg);
	
		linearLayoutBackground.setBackgroundDrawable(background);
		Animation MoveAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
		linearLayoutBackground.startAnimation(MoveAnimation);
	}	
	
	/**
	 * Metodo per la gestione del Suono
	 */		
	protected void managerOfSound() {
		// Built-in sounds are raw resource ids passed to MediaPlayer.create, which returns an
		// already prepared player, so start can follow directly.
		if(variables.soundFromSDCard==false) {
			mp = MediaPlayer.create(this, variables.soundsMusicFromAsset);
			mp.setLooping(true);
			mp.start();
		} else {
			 managerOfSoundFromSDCard();
		}
	}
	
	protected void managerOfSoundFromSDCard() {
		// The existence check, initMediaPlayer, the download target, its error path and the cancel
		// listener each build the file path themselves, so all five must keep naming the same file.
		if(functions.IfFileExists(this, variables.pathSDCard+variables.pathSoundSDCard+"/"+variables.soundsMusicFromSDCard)==true) {
			// initMediaPlayer always assigns a new player, so mp is non-null here even when
			// preparing failed; starting is gated by the state instead.
			initMediaPlayer();
			mp.setLooping(true);
			if (stateMediaPlayer == stateMP_Playing) mp.start();
			
		} else {
			// Download del suono presente online
			if(functions.isNetworkAvailable(this)){
				// The URL follows the storage layout: server audio path, then the same sound
				// folder and file name.
				DownloadFromUrl(variables.urlServerAudioPath+"/"+variables.pathSoundSDCard+"/"+variables.soundsMusicFromSDCard);
			} else {
				// Connessione assente
				Toast.makeText(this, R.string.no_connection_download_sound, Toast.LENGTH_LONG).show();
			}
		}			
	}
	
	Animation controllerAnimationLeftToRight;		
	Animation controllerAnimationRightToLeft;
	ImageView elemento;
	// Variabili per l'animazione
	int varImmagineElementoAndata;
	int varImmagineElementoRitorno;
	AnimationDrawable animazione1;
	
	/**
	 * Both image parameters must be AnimationDrawable resources, because each is cast after being
	 * set on elemento; the two animation ids are view animations played alternately.
	 */
	public void animazioneHighLevel(int immagineElementoAndata,int immagineElementoRitorno, int nomeAnimazioneAndata, int nomeAnimazioneRitorno){
		// immagine 
				elemento = (ImageView) findViewById(R.id.elemento);
				RelativeLayout RelativeLayoutAnimazione=(RelativeLayout) findViewById(R.id.RelativeLayoutAnimazione);
				
				RelativeLayoutAnimazione.setVisibility(View.VISIBLE);
				
				// Each animation's listener starts the other one when it ends, so after this call
				// the element keeps moving back and forth for as long as the activity runs.
				controllerAnimationLeftToRight=AnimationUtils.loadAnimation(getBaseContext(), nomeAnimazioneAndata);
				controllerAnimationRightToLeft = AnimationUtils.loadAnimation(getBaseContext(), nomeAnimazioneRitorno);
				
				controllerAnimationLeftToRight.setAnimationListener(animationLeftToRightHighLevel);
				controllerAnimationRightToLeft.setAnimationListener(animationRightToLeftHighLevel);
				
				varImmagineElementoAndata = immagineElementoAndata;
				varImmagineElementoRitorno = immagineElementoRitorno;
				
				elemento.setVisibility(View.VISIBLE);
				elemento.setImageResource(varImmagineElementoAndata);
				animazione1 = (AnimationDrawable) elemento.getDrawable();
				// The frame animation is started through post so it runs after the current UI pass
				// instead of during onCreate.
				elemento.post(new Runnable() {
					public void run() {
						animazione1.start();
					}
				});
				elemento.setImageResource(varImmagineElementoAndata);
				elemento.startAnimation(controllerAnimationLeftToRight);
	}
	
	// Avviso quando l'animazione è terminata
	Animation.AnimationListener animationLeftToRightHighLevel = new Animation.AnimationListener() {
    	@Override
    	public void onAnimationEnd(Animation animation)   	
    	{
    		elemento.setVisibility(View.VISIBLE);
			elemento.setImageResource(varImmagineElementoRitorno);
			elemento.startAnimation(controllerAnimationRightToLeft);
			
			animazione1 = (AnimationDrawable) elemento.getDrawable();
			elemento.post(new Runnable() {
				public void run() {
					animazione1.start();
				}
			});	
    	}
    	
    	@Override
    	public void onAnimationStart(Animation animation)
    	{	
      	}
    	@Override
    	public void onAnimationRepeat(Animation animation)
      	{	
      	}
    };
    
	/**
	 * Mirror of the forward listener: switches back to the forward image and move, closing the
	 * loop.
	 */
	Animation.AnimationListener animationRightToLeftHighLevel = new Animation.AnimationListener() {
    	@Override
    	public void onAnimationEnd(Animation animation)   	
    	{    		
    		elemento.setVisibility(View.VISIBLE);
			elemento.setImageResource(varImmagineElementoAndata);
			elemento.startAnimation(controllerAnimationLeftToRight);
			
			animazione1 = (AnimationDrawable) elemento.getDrawable();
			elemento.post(new Runnable() {
				public void run() {
					animazione1.start();
				}
			});	
    	}
    	
    	@Override
    	public void onAnimationStart(Animation animation)
    	{	
      	}
    	@Override
    	public void onAnimationRepeat(Animation animation)
      	{	
      	}
    };
  
	/**
	 * Distruggo l'activity e faccio tornare alla activity precente
	 */
	@Override
	public void onDestroy(){
		// The player is released here too, covering exits that skip onBackPressed; after
		// onBackPressed it is already null and the else branch runs.
		super.onDestroy();
		if(mp!=null){
			mp.reset();
			mp.release();
			mp=null;			
			
			// The views are put back to the fabric background, with the menu shown and the
			// animation layout hidden.
			LinearLayout linearLayoutBackground=(LinearLayout) findViewById(R.id.linearLayoutBackground);
			LinearLayout linearLayoutMenu=(LinearLayout) findViewById(R.id.linearLayoutMenu);

			// Inserisco un background dinamico
			Drawable tempDrawable = getResources().getDrawable(R.drawable.stoffa);
			linearLayoutBackground.setBackgroundDrawable(tempDrawable);
			linearLayoutMenu.setVisibility(View.VISIBLE);
			
			RelativeLayout RelativeLayoutAnimazione=(RelativeLayout) findViewById(R.id.RelativeLayoutAnimazione);
			RelativeLayoutAnimazione.setVisibility(View.INVISIBLE);
		} else {			
			finish();	
		}
	}
	
	/**
	 * 
	 * 	Mostro il dialog alert per la cuffia
	 * 
	 */
	protected void showDialogHeadphone(){
		// Not cancelable by back or outside touch; only the OK button closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.avviso_headphone)
			.setCancelable(false)
			.setNegativeButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
	           }
	       });
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * 
	 * 	Mostro il dialog alert se è la versione free dell'applicazione
	 * 
	 */
	protected void showDialog(){
		// This no-argument overload is distinct from Activity.showDialog(int) used for the picker
		// and progress dialogs. Yes tries the store app and falls back to the web page when no
		// activity handles the market link.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.versione_prova)
			.setCancelable(false)
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=chromotherapy_advanced.app")));
					} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=chromotherapy_advanced.app")));
					}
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
	
	private void initMediaPlayer() {
		// The relative path is built the same way as the download target, so a file written by
		// doInBackground is the one played.
		String PATH_TO_FILE = "sdcard"+variables.pathSDCard+variables.pathSoundSDCard+"/"+variables.soundsMusicFromSDCard;
		mp = new MediaPlayer();
		try {
			// specifico il file Audio Sorgente
			mp.setDataSource(PATH_TO_FILE);
			// preparo al play il MediaPlayer
			mp.prepare();
			mp.setLooping(true);
			// Set only after prepare returns, meaning the player is ready; each failure branch
			// shows a toast and records the error state instead.
			stateMediaPlayer = stateMP_Playing;

		} catch (IllegalArgumentException e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
			stateMediaPlayer = stateMP_Error;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.therapy_error_descrizione1, Toast.LENGTH_LONG).show();
			stateMediaPlayer = stateMP_Error;
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.therapy_error_descrizione2, Toast.LENGTH_LONG).show();
			stateMediaPlayer = stateMP_Error;
		}
	}

	
	// Scaricamento del suono da Web
	public void DownloadFromUrl(String fileURLSource) {
		
	    try {
	        
	    	 // Kept in a field so CancelOnClickListener can cancel it.
	    	 downloadTask = new DownloadFileAsync();
	    	 downloadTask.execute(fileURLSource);
	    
	    } catch (Exception e) {
	        
	    }
	}
	
	class DownloadFileAsync extends AsyncTask<String, String, String> {
		   
		@Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        
	        // Showing the dialog before any progress is published creates mProgressDialog through
	        // onCreateDialog, which onProgressUpdate needs.
	        showDialog(DIALOG_DOWNLOAD_PROGRESS);
	    }
	 
	    @Override
	    protected String doInBackground(String... aurl) {
	        InputStream input = null;
	        OutputStream output = null;
	        
	        try {
	        	// Indica l'url sorgente
	            URL url = new URL(aurl[0]);
	        	            
	            URLConnection conexion = url.openConnection();
	            conexion.connect();
	        	
	            
	            // Variabile che mi indica la dimensione del file da scaricare
	            int lenghtOfFile = conexion.getContentLength();
	            Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
	 
	            // input stream to read file - with 8k buffer
	            input = new BufferedInputStream(url.openStream());
	            
	            // Output stream to write file
	            output = new FileOutputStream("sdcard"+variables.pathSDCard+variables.pathSoundSDCard+"/"+url.getFile().replace("/audio/sounds/",""));
	            
	 
	            // The copy runs in 1 KB chunks into the file opened above, whose name is the URL
	            // path minus the /audio/sounds/ prefix; a path /audio/sounds/rain.mp3 writes
	            // rain.mp3 inside the sound folder.
	            byte data[] = new byte[1024];
	            
	            long total = 0;
	            int count;
	 
	            // isCancelled is checked before every read, so cancel(true) from the dialog stops
	            // the copy at the next chunk.
	            while (!isCancelled() && (count = input.read(data)) != -1) {
	                // Progress is the percentage of the reported content length: 512000 of 1024000
	                // bytes publishes "50".
	                total += count;
	                // publishing the progress....
	                publishProgress(""+(int)((total*100)/lenghtOfFile));
	                output.write(data, 0, count);
	            }
	            output.flush();
	            
	            // closing streams
	            output.close();
	            input.close();
	            
	        } catch (Exception e) {
	        	// The streams are closed, the partial file deleted and the error handed to
	        	// onPostExecute, which then tells the user instead of playing.
	        	try { if (output != null) output.close(); if (input != null) input.close(); } catch (Exception closing) {}
	        	if (output != null) new File("sdcard"+variables.pathSDCard+variables.pathSoundSDCard+"/"+variables.soundsMusicFromSDCard).delete();
	        	// Returning the message marks failure; the normal path falls through to return
	        	// null, which onPostExecute takes as success.
	        	return e.toString();
	        }
	        return null;
	 
	    }

	    @Override
	    protected void onProgressUpdate(String... progress) {
	         Log.d("ANDRO_ASYNC",progress[0]);
	         // The value arrives as text from publishProgress and is parsed back to an int for the
	         // bar.
	         mProgressDialog.setProgress(Integer.parseInt(progress[0]));
	    }
	 
	    @Override
	    protected void onPostExecute(String error) {
	        // The dialog is dismissed on both outcomes; on success the newly written file is
	        // prepared and played the same way as a file that already existed.
	        dismissDialog(DIALOG_DOWNLOAD_PROGRESS);        	
	        if (error != null) {
	        	Toast.makeText(sounds_execute.this, R.string.download_error, Toast.LENGTH_LONG).show();
	        	return;
	        }
	        
	        initMediaPlayer();
	        mp.setLooping(true);
	        if (stateMediaPlayer == stateMP_Playing) mp.start();	
	    }
	 
	}	
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	    case DIALOG_DOWNLOAD_PROGRESS: //Scaricamento
	        // The progress dialog shows itself here and carries a button whose listener cancels
	        // the download.
	        mProgressDialog = new ProgressDialog(this);
	        mProgressDialog.setMessage(this.getApplicationContext().getString(R.string.sounds_progress_dialog_text));
	        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        mProgressDialog.setCancelable(true);
	        mProgressDialog.setButton(this.getApplicationContext().getString(R.string.alarm_cancella_sveglia), new CancelOnClickListener());
	        mProgressDialog.show();
	        return mProgressDialog;
	    // Activity calls this only on the first showDialog for an id and reuses the same dialog
	    // object on later calls.
	    case TIME_DIALOG_ID:

	        // set time picker to the last selected time
	        timePickerDialog = new TimePickerDialog(this, timePickerListener, hour, minute,true);
	        timePickerDialog.setTitle("Select time (H:m)");

	        return timePickerDialog;	    
	        
	    }

	    // Unknown ids yield no dialog.
	    return null;
	}	
	
	// Metodo per la selezione della schedule del timer
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
	        public void onTimeSet(TimePicker view, int selectedHour,
	                int selectedMinute) {
		    	hour   = selectedHour;
		        minute = selectedMinute;
		        
		        // set current time into textview
		        textTimer.setText(new StringBuilder().append(functions.padding_str(hour)).append(":")
		                .append(functions.padding_str(minute)));		    	
		        
		        // Calcolo del tempo in ms
		        startTime=(hour*1000*60*60)+(minute*1000*60);
		        // The duration comes from the picker: 1 h 30 min gives 3600000 + 1800000 = 5400000
		        // ms. Choosing 00:00 gives zero, so the timer finishes at once and leaves the
		        // activity.
		        countDownTimer = new MyCountDownTimer(startTime, interval); 
    	        textTimer.setText(textTimer.getText() + String.valueOf(startTime / 1000));	    	
		        countDownTimer.start();
		        // Set last, so the next button press cancels this timer.
		        timerHasStarted = true;
	        }
	    };     
	    
	    // Pulsante per annullare il download
	    private final class CancelOnClickListener implements DialogInterface.OnClickListener {

	        /**
	         * Leaves the activity outright, then stops the task and deletes the partial file,
	         * located here under the external storage directory.
	         */
	        public void onClick(DialogInterface dialog, int which) {
	        	finish();
	        	dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
				if (downloadTask != null) downloadTask.cancel(true);
				
				// Elimino il file corrente se esiste, e quindi stavo scaricando
				File file = new File(Environment.getExternalStorageDirectory()+variables.pathSDCard+variables.pathSoundSDCard+"/"+variables.soundsMusicFromSDCard);
				if(file.exists()){
					file.delete();
				}
	        }    	
	
	    } 
	
	    // Timer per lo spegnimento
	    public class MyCountDownTimer extends CountDownTimer {
	    	public MyCountDownTimer(long startTime, long interval) {
	    		super(startTime, interval);
	    	}
	    	
	    	@Override
	    	public void onFinish() {
	    		// Reaching zero stops the sound and exits through the same path as the back key.
	    		onBackPressed();
	    	}
	    	
	    	@Override
	    	public void onTick(long millisUntilFinished) {
	    		// The remaining time is split into hours, minutes and seconds: 5400000 ms gives 1
	    		// h, 90 - 60 = 30 min and 5400 - 5400 = 0 s, shown as 01:30:00.
	    		textTimer.setText(String.format("%02d:%02d:%02d",
	    				TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
	    				TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)-TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
	    				TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)-TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
	    	}	
	    }
	    
	    /*
		 * Classe che serve a "Resetare lo stato del telefono" relativamente
		 * all'ingresso dell'audio, quindi capisce se cade la cuffia
		 */
		public class MusicIntentReceiver extends BroadcastReceiver {
		    @Override 
		    public void onReceive(Context ctx, Intent intent) {
		        if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
		            // The extra is 0 for unplugged and 1 for plugged; a missing extra reads as -1
		            // and is ignored. Unplugging shows the icon that opens the headphone notice.
		            int state = intent.getIntExtra("state", -1);
		            switch (state) {
		            case 0:  
		            	showOrNotHeadphone(1);
		                break;
		            case 1:  
		            	showOrNotHeadphone(0);
		                break;
		            default: 
		                break;
		            }
		        }
		    }
		}
	    
}
