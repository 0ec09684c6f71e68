/*
 * Shows a full-screen alarm for the single-alarm settings over the lock screen. It first removes
 * notification 1000, then wakes and brightens the display, shows the stored message, plays a
 * stored audio file at a stored volume, can vibrate once, and cycles the background through seven
 * colours. onCreate reads the preferences ending in "_single", starts a CountDownTimer whose
 * onFinish calls changeBackgroundColor and restarts itself, and calls initMediaPlayer before
 * start. The current colour lives in the shared "colore" preference, and each step replaces it
 * with the next. The stop button, back key and onDestroy release the player and cancel the timer;
 * the menu items release the player and close the screen.
 */
package syrovex.app;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

public class alarm_show_single extends Activity {
    /**
     * One of the stateMP_ constants. It is 0 (stateMP_Error) by default until initMediaPlayer sets
     * stateMP_Playing, or stateMP_Error on failure.
     */
    int stateMediaPlayer;
    /**
     * A new player is made by initMediaPlayer and released when the alarm is closed; once
     * released, a MediaPlayer cannot be reused.
     */
    MediaPlayer mediaPlayer;
        
    /**
     * Background view: given the stored colour in onCreate, then a new TransitionDrawable on each
     * colour step.
     */
    LinearLayout therapycoloralarm;	    
    /**
     * Started in onCreate, restarted by its own onFinish and cancelled on the exit paths.
     */
    private changeColorCountDownTimer countDownTimer;
    /**
     * Only stateMP_Playing is tested against stateMediaPlayer, and that test keeps stop from being
     * called on a player that never prepared.
     */
    private final int 	stateMP_Error 		= 0,
						stateMP_NotStarted 	= 1,
			  	  		stateMP_Playing 	= 2,
						stateMP_Pausing 	= 3;
	/**
	 * Replaced in onCreate by the stored seconds times 1000. interval sets the tick spacing, but
	 * onTick is empty.
	 */
	private long 		startTime			= 5000, // Avvia 5 secondi
	interval     		= 1000; // Esegue ogni secondo
	/**
	 * Milliseconds each colour cross-fade lasts, passed to startTransition.
	 */
	int durataAnimazione = 1000;
    
	/* INIZIALIZZO LA NOTIFICA */
	private NotificationManager notificationManager;   
	/**
	 * The notification with this ID is cancelled when the alarm opens, so it must match the ID the
	 * notification was posted with.
	 */
	private final static int NOTIFICATION_ID = 1000;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.alarm_show_single); 
	    
	    /* PREPARA LA FINESTRA ALLA VISUALIZZAZIONE */
	    Window win = getWindow();
	    // Shows the window over the lock screen and dismisses a non-secure keyguard, then turns
	    // the screen on and keeps it on while the alarm is displayed.
	    win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
	                 WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);	  
	    win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    
	    /* INSTANZIO LE VARIABILI */
	    therapycoloralarm=(LinearLayout) findViewById(R.id.therapycoloralarm);
	    Button stop_alarm=(Button) findViewById(R.id.stop_alarm);
	    TextView messaggio=(TextView) findViewById(R.id.messaggio);
	    	    
	    //Elimino la notifica
        deleteNotification();
           	    
	    // The message shown is the one stored for the single alarm.
	    messaggio.setText(functions.LoadPreferences(alarm_show_single.this, "alarm_messaggio_single"));
		
	    /* AVVIA IL CONTATORE */
	    if (!functions.LoadPreferences(alarm_show_single.this, "tempo_durata_colore_percorso").equals(""))
        	startTime = Integer.parseInt(functions.LoadPreferences(alarm_show_single.this, "tempo_durata_colore_percorso"));
        else {
        	// If nothing is stored, the default of 5 seconds is saved and read back, so other
        	// screens see it too; text that is not a whole number makes parseInt throw.
        	functions.SavePreferences(getApplicationContext(), "tempo_durata_colore_percorso", "5");
        	startTime = Integer.parseInt(functions.LoadPreferences(alarm_show_single.this, "tempo_durata_colore_percorso"));
        }
		// Da secondi a millisecondi
		startTime = startTime * 1000;
		
		// With "5" stored, startTime is 5 × 1000 = 5000 ms, so each colour stays five seconds
		// before the next cross-fade.
		countDownTimer = new changeColorCountDownTimer(startTime, interval);
		// A stored 0 disables the cycle: the timer is not started and the background keeps its
		// starting colour.
		if (startTime == 0)
			countDownTimer.cancel();
		else
			countDownTimer.start(); 
	    
	    /* AUMENTA IL LIVELLO DI LUMINOSITA' DELLO SCHERMO */
	    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
	    // The maximum of the 0 to 1 brightness range for this window.
	    layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
	    getWindow().setAttributes(layoutParams);
	    	    	    
	    /* CARICA IL COLORE DI SFONDO */
	    if (!functions.LoadPreferences(alarm_show_single.this, "colore").equals(""))
	       	therapycoloralarm.setBackgroundColor(Color.parseColor(functions.LoadPreferences(alarm_show_single.this, "colore")));
        else
        	therapycoloralarm.setBackgroundColor(Color.GREEN);
	    
	    /* AVVIA LA MUSICA */
	    initMediaPlayer();
	    // start runs only when initMediaPlayer prepared the file; looping is applied afterwards
	    // from the preference.
	    if (stateMediaPlayer == stateMP_Playing)
	    	mediaPlayer.start();
	    
	    /* IMPOSTA L'AUTORIPETIZIONE IN LOOP DELLA MUSICA */
	    if (!functions.LoadPreferences(alarm_show_single.this, "looping_musica").equals(""))
	    	if (functions.LoadPreferences(alarm_show_single.this, "looping_musica").equals("true"))
	    		mediaPlayer.setLooping(true);
	    	else
	    		mediaPlayer.setLooping(false);
	    else {
	    	// No stored looping value means "true" is saved and looping is enabled.
	    	functions.SavePreferences(getApplicationContext(), "looping_musica", "true");
	    	mediaPlayer.setLooping(true);
	    }
	    
	    /* IMPOSTA LA TRASPARENZA DEL BUTTON */
	    stop_alarm.getBackground().setAlpha(45);
	    	   	      
	    /* GENERA LA VIBRAZIONE */
	    if (!functions.LoadPreferences(alarm_show_single.this, "alarm_vibrazione_single").equals("")) {
	    	// A 2000 ms vibration runs once whenever the stored value is not empty, whatever its
	    	// text.
	    	Vibrator vbr;
		    vbr =(Vibrator) getSystemService(VIBRATOR_SERVICE); 
	        vbr.vibrate(2000);
	    }
	    
	    /* FERMA LA SVEGLIA AL CLICK DEL PULSANTE STOP */
	    stop_alarm.setOnClickListener(new View.OnClickListener() { 
	    	// Stops the music and the colour cycle, then opens the intro screen and closes this one.
	    	// The player is released and cannot be restarted here.
	    	public void onClick(View v) {
	    		// stop is reached only for a prepared player; release always runs because
	    		// initMediaPlayer always creates one.
	    		if (stateMediaPlayer == stateMP_Playing) { mediaPlayer.stop(); stateMediaPlayer = stateMP_NotStarted; }
	    		mediaPlayer.release();
	    		// Without this cancel, onFinish would keep restarting the colour cycle after the
	    		// screen closes.
	    		countDownTimer.cancel();
	    		// Avvio l'att  ivity di default
				startActivity(new Intent(getApplicationContext(), intro.class));
				// Finishing after the intro screen is launched takes the alarm off the back stack.
				finish();
	        }        
	    });
    }
	
	/**
	 * A run lasts startTime ms. onFinish changes the colour and starts this same timer again, so
	 * the cycle continues until it is cancelled.
	 */
	public class changeColorCountDownTimer extends CountDownTimer {
				
		public changeColorCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}
		
		// RIPETIZIONE DEL CICLO
		@Override
		public void onFinish() {		
			// Alla fine del conteggio richiama il metodo di cambio colore
			changeBackgroundColor();
			// poi ri-avvia l'attesa, che termina aggiornando ancora il colore, in un ciclo.
			countDownTimer.start();
		}
		/**
		 * The tick callback is empty; the colour changes only at the end of a run.
		 */
		@Override
		public void onTick(long millisUntilFinished) {}	
			    
	}	
		
	/**
	 * Stops and releases the player, then closes this screen.
	 */
	View.OnClickListener buttonQuitOnClickListener = new View.OnClickListener() {
		public void onClick(View arg0) {
    		mediaPlayer.stop();
    		mediaPlayer.release();
    		finish();
    	}
	};
		 
	@Override
	public void onBackPressed() {
		// Stops the music, releases the player and cancels the cycle like the stop button, but
		// just closes, showing whatever screen lies below.
		if (stateMediaPlayer == stateMP_Playing) { mediaPlayer.stop(); stateMediaPlayer = stateMP_NotStarted; }
		mediaPlayer.release();
		countDownTimer.cancel();
		finish();
	}
	    
	/* METODO CAMBIO COLORE */
	private void changeBackgroundColor() {
    	// Nella modalita' continua, si salva il colore ad ogni ciclo di quando scade il timer
    	if (functions.LoadPreferences(getApplicationContext(), "colore").equals(variables.rosso)) {
    		// The branch is chosen by the stored colour. Each branch fades from it to the next one
    		// of rosso, arancione, giallo, verde, blu, indaco, violetto, wrapping from violetto to
    		// rosso, and stores that next colour. Any other stored value changes nothing. The
    		// colour persists in preferences, so the next alarm resumes the cycle where this one
    		// stopped.
    		ColorDrawable[] color = {new ColorDrawable(Color.parseColor(variables.rosso)), new ColorDrawable(Color.parseColor(variables.arancione))};
    		// The drawable shows the first colour and blends into the second over durataAnimazione
    		// ms once startTransition is called.
    		TransitionDrawable trans = new TransitionDrawable(color);
    		therapycoloralarm.setBackgroundDrawable(trans);
    		trans.startTransition(durataAnimazione);
    		// The saved colour becomes the input for the next onFinish, which advances the cycle
    		// by one step.
    		functions.SavePreferences(getApplicationContext(), "colore", variables.arancione);
    	}
		else if (functions.LoadPreferences(getApplicationContext(), "colore").equals(variables.arancione)) {
			ColorDrawable[] color = {new ColorDrawable(Color.parseColor(variables.arancione)), new ColorDrawable(Color.parseColor(variables.giallo))};
    		TransitionDrawable trans = new TransitionDrawable(color);
    		therapycoloralarm.setBackgroundDrawable(trans);
    		trans.startTransition(durataAnimazione);
    		functions.SavePreferences(getApplicationContext(), "colore", variables.giallo);
		}
		else if (functions.LoadPreferences(getApplicationContext(), "colore").equals(variables.giallo)) {
			ColorDrawable[] color = {new ColorDrawable(Color.parseColor(variables.giallo)), new ColorDrawable(Color.parseColor(variables.verde))};
    		TransitionDrawable trans = new TransitionDrawable(color);
    		therapycoloralarm.setBackgroundDrawable(trans);
    		trans.startTransition(durataAnimazione);
    		// As in each branch, the background now ends on the colour just saved.
    		functions.SavePreferences(getApplicationContext(), "colore", variables.verde);
		}
		else if (functions.LoadPreferences(getApplicationContext(), "colore").equals(variables.verde)) {
			ColorDrawable[] color = {new ColorDrawable(Color.parseColor(variables.verde)), new ColorDrawable(Color.parseColor(variables.blu))};
    		TransitionDrawable trans = new TransitionDrawable(color);
    		therapycoloralarm.setBackgroundDrawable(trans);
    		trans.startTransition(durataAnimazione);
    		functions.SavePreferences(getApplicationContext(), "colore", variables.blu);
		}
		else if (functions.LoadPreferences(getApplicationContext(), "colore").equals(variables.blu)) {
			ColorDrawable[] color = {new ColorDrawable(Color.parseColor(variables.blu)), new ColorDrawable(Color.parseColor(variables.indaco))};
    		TransitionDrawable trans = new TransitionDrawable(color);
    		therapycoloralarm.setBackgroundDrawable(trans);
    		trans.startTransition(durataAnimazione);
    		functions.SavePreferences(getApplicationContext(), "colore", variables.indaco);
		}	
		else if (functions.LoadPreferences(getApplicationContext(), "colore").equals(variables.indaco)) {
			ColorDrawable[] color = {new ColorDrawable(Color.parseColor(variables.indaco)), new ColorDrawable(Color.parseColor(variables.violetto))};
    		TransitionDrawable trans = new TransitionDrawable(color);
    		therapycoloralarm.setBackgroundDrawable(trans);
    		trans.startTransition(durataAnimazione);
    		functions.SavePreferences(getApplicationContext(), "colore", variables.violetto);
		}
		else if (functions.LoadPreferences(getApplicationContext(), "colore").equals(variables.violetto)) {
			ColorDrawable[] color = {new ColorDrawable(Color.parseColor(variables.violetto)), new ColorDrawable(Color.parseColor(variables.rosso))};
    		TransitionDrawable trans = new TransitionDrawable(color);
    		therapycoloralarm.setBackgroundDrawable(trans);
    		trans.startTransition(durataAnimazione);
    		// Violetto leads back to rosso, so the seven colours repeat without end.
    		functions.SavePreferences(getApplicationContext(), "colore", variables.rosso);
		}	
    }

	/* METODO ONSTART */
	public void onStart(Bundle savedInstanceState) {
		super.onStart();
	}
	
	/* METODO ONDESTROY */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// A playing player is stopped, the player is released and the timer cancelled, so no
		// onFinish runs on a destroyed screen.
		if (stateMediaPlayer == stateMP_Playing) mediaPlayer.stop();
    	mediaPlayer.release();
		countDownTimer.cancel();
	    
		finish();
	}
	
	/* METODO ONSTOP */
	public void onStop(Bundle savedInstanceState) {
		super.onStop();
		
		mediaPlayer.stop();
    	mediaPlayer.release();
	    
		finish();
	}

	/* INIZIALIZZO LA MUSICA */
    private void initMediaPlayer () {    	
    	/* PATH del file audio */
	    String PATH_TO_FILE = "sdcard" + variables.pathSDCard + functions.LoadPreferences(alarm_show_single.this, "alarm_musica_single");
        // inizializza la musica
    	mediaPlayer = new MediaPlayer();
    	       	
    	// setto il Volume
    	int alarm_volume = functions.LoadPreferencesInteger(alarm_show_single.this, "alarm_volume_single");
		// The stored volume is a percent: 80 becomes 80 / 100 = 0.8 for both channels, and the
		// float cast is what keeps that fraction from becoming 0. The call after the next comment
		// sets the music stream to the same percent of its top index. For example, 80 × 15 / 100 =
		// 1200 / 100 = 12 when the top index is 15; doing the multiplication first avoids
		// truncating to 0.
		mediaPlayer.setVolume((float) alarm_volume / 100, (float) alarm_volume / 100);
    	
		// mi traferisco l'oggetto e gli applico il livello corrente del volume generale
		AudioManager audioApplyVolume = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The same percentage of the music stream's top index is also set as its volume, with no
		// volume panel shown.
		audioApplyVolume.setStreamVolume(AudioManager.STREAM_MUSIC, alarm_volume * audioApplyVolume.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, 0);
	    	    
    	// The file path joins "sdcard", variables.pathSDCard and the stored file name for the
    	// single alarm. Any failure below sets stateMP_Error, and onCreate then does not call
    	// start.
    	try {
    		mediaPlayer.setDataSource(PATH_TO_FILE);
    		// prepare works synchronously; onCreate waits here until the file is ready or an
    		// exception is thrown.
    		mediaPlayer.prepare();
    		
    		/* IMPOSTA L'AUTORIPETIZIONE IN LOOP DELLA MUSICA */
	    	if (functions.LoadPreferences(alarm_show_single.this, "looping_musica") != "")
	    		if (functions.LoadPreferences(alarm_show_single.this, "looping_musica") == "true")
	    			mediaPlayer.setLooping(true);
	    		else
	    			mediaPlayer.setLooping(false);
	    	else {
	    		// When no looping value is stored, "true" is written and looping is enabled.
	    		functions.SavePreferences(getApplicationContext(), "looping_musica", "true");
	    		mediaPlayer.setLooping(true);
	    	}
	    	    	
    		// Shows the stored file name briefly after a successful prepare.
    		Toast.makeText(this, functions.LoadPreferences(alarm_show_single.this, "alarm_musica_single"), Toast.LENGTH_LONG).show();
    		// Ready to start: onCreate checks this value before calling start.
    		stateMediaPlayer = stateMP_Playing;    		
    	
    	} catch (IllegalArgumentException e) {
    		// Raised for an unusable data source; the exception text is shown as it is.
    		Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
    		stateMediaPlayer = stateMP_Error;
	    	
    	} catch (IllegalStateException e) {
    		e.printStackTrace();
    		// The player was in a state where setDataSource or prepare is not allowed; a fixed
    		// message is shown.
    		Toast.makeText(this, R.string.therapy_error_descrizione1, Toast.LENGTH_LONG).show();
    		stateMediaPlayer = stateMP_Error;

	    } catch (IOException e) {
	    	e.printStackTrace();
	    	// Raised when the file cannot be opened or read, for example if it is missing.
	    	Toast.makeText(this, R.string.therapy_error_descrizione2, Toast.LENGTH_LONG).show();
	    	stateMediaPlayer = stateMP_Error;
	    }
    }
    
    /* METODO DI ELIMINAZIONE NOTIFICA */
    public void deleteNotification() {  
		// Gets the service on each call and cancels notification 1000 from this app; cancelling a
		// notification that is not shown has no effect.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);  
		notificationManager.cancel(NOTIFICATION_ID);  
	}
    
    /* TASTO MENU' */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Builds the options menu from the shared menu resource; true lets it be shown.
		inflater.inflate(R.menu.menu, menu);
		return true;
	}
  
    /* METODI GESTIONE DEL CLICK SUGLI ITEM DEL MENU' */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean rc = true;
		
		switch (item.getItemId()) {
			// Every listed item runs the same shutdown, stopping a playing player and always
			// releasing it, then finishes the alarm and opens its screen. finish only schedules
			// the close, so the startActivity after it still takes effect.
			case R.id.intro:
				// ferma tutto
				if (stateMediaPlayer == stateMP_Playing) { mediaPlayer.stop(); stateMediaPlayer = stateMP_NotStarted; }
	    		mediaPlayer.release();
	    		finish();
				// Avvio l'attivity di default
				startActivity(new Intent(getApplicationContext(), intro.class));
			break;
		
			case R.id.more:
				// ferma tutto
				if (stateMediaPlayer == stateMP_Playing) { mediaPlayer.stop(); stateMediaPlayer = stateMP_NotStarted; }
	    		mediaPlayer.release();
	    		finish();
				// Avvio l'attivity di informazioni varie
				startActivity(new Intent(getApplicationContext(), more.class));
			break;
		
			case R.id.guide:
				// ferma tutto
				if (stateMediaPlayer == stateMP_Playing) { mediaPlayer.stop(); stateMediaPlayer = stateMP_NotStarted; }
	    		mediaPlayer.release();
	    		finish();
				// Avvio l'attivity guida all'uso
				startActivity(new Intent(getApplicationContext(), guide.class));
			break;
		
			case R.id.setting:
				// ferma tutto
				if (stateMediaPlayer == stateMP_Playing) { mediaPlayer.stop(); stateMediaPlayer = stateMP_NotStarted; }
	    		mediaPlayer.release();
	    		finish();
				// Avvio l'attivity setting
				startActivity(new Intent(getApplicationContext(), setting.class));
			break;
		
			default:
				// Any other item is passed to the framework, and its answer is returned.
				rc = super.onOptionsItemSelected(item);
			break;
		}
		
		return rc;
	}

}
