/*
 * Runs a timed breathing session on one screen, paired with a music file played from the device's
 * music folder. A long countdown covers the whole session, and a short countdown repeats one
 * breathing cycle made of the inspira, apnea, espira and trattieni phases, each with its own cue
 * text and animation. onCreate looks up the views, fills the durations from stored preferences or
 * defaults, and converts them into millisecond fields that both timers read. The stop button, the
 * end of the total timer and fermaIlCiclo all lead into the same teardown, which cancels the
 * timers and releases the player. Durations, total minutes, track name and looping choice persist
 * through functions.SavePreferences and LoadPreferences.
 */
package syrovex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Timers, player and phase durations are fields shared by the click handlers and the timer
 * callbacks. That is why the handlers for presets, total time, track and looping call fermaIlCiclo
 * to end a running session before their change takes effect.
 */
public class respirazione extends Activity {

	/**
	 * Flipped on every tick of the apnea and trattieni phases.
	 */
	boolean 				blink;
	ImageView 				animationImage;
	TextView 				azioni;
	EditText 				tbInspira, tbApnea, tbEspira, tbTrattieni, tbTotalTime;
	RadioGroup 				rbLivelloGruppo;
	RadioButton 			rbPrincipiante, rbIntermedio, rbEsperto;
	ImageButton 			buttonStartTime,buttonStopTime;
	Button 					buttonPiu,buttonMeno, set_tipo_musica;
	/**
	 * Durations as typed: the four phase values are in seconds, timeTotalTime is in minutes.
	 */
	long 					timeInspira = 0, timeTrattieni = 0, timeEspira = 0, timeApnea = 0, timeTotalTime = 0;
	TextView 				textViewShowTimePartial, textViewShowTimeTotal; 
	TextView 				var_tipo_musica; 
	/**
	 * Millisecond forms computed by leggeValoriImpostazioni; partialTimeCountInMilliseconds is the
	 * length of one whole cycle, the sum of the four phases.
	 */
	long 					timeInspiraInMilliseconds, timeTrattieniInMilliseconds, timeEspiraInMilliseconds, timeApneaInMilliseconds, totalTimeCountInMilliseconds, partialTimeCountInMilliseconds;
	/**
	 * countDownTimer runs one breathing cycle and replaces itself when it finishes;
	 * countDownTimerTotal runs the whole session. Both stay null until the first start.
	 */
	CountDownTimer 			countDownTimer, countDownTimerTotal;
	MediaPlayer 			mediaPlayer;
	/**
	 * initMediaPlayer sets this to stateMP_Playing once the file is prepared, or to stateMP_Error.
	 * The start and stop handlers call start or stop on the player only when it equals
	 * stateMP_Playing.
	 */
	int 					stateMediaPlayer;
	ToggleButton 			looping;
	private final int 		stateMP_Error=0, stateMP_NotStarted=1,	stateMP_Playing=2,	stateMP_Pausing=3; 
	//Slide
	Button 					slideButton;
	SlidingDrawer 			slidingDrawer;
	FrameLayout     		LayoutPrincipale;
	//BAR
	ProgressBar 			pbPartial;
	ProgressBar 			pbTotal;
	
	//Costruttore
	public respirazione(){}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.respirazione);
		// var_tipo_musica has to be found before getReferenceOfViews, which writes the stored
		// track name into it.
		set_tipo_musica = (Button)  findViewById(R.id.set_tipo_musica);
		var_tipo_musica = (TextView)  findViewById(R.id.var_tipo_musica);
		looping = (ToggleButton)  findViewById(R.id.looping);

		// getReferenceOfViews must run before setActionListeners, which attaches listeners to the
		// views it finds. It must also run before leggeValoriImpostazioni, which parses the text
		// it fills in.
		getReferenceOfViews();
        setActionListeners();
        
        //condizioni iniziali
        buttonStartTime.setVisibility(View.VISIBLE);
        buttonStopTime.setVisibility(View.GONE);
        azioni.setVisibility(View.GONE);
        textViewShowTimePartial.setVisibility(View.GONE);
        textViewShowTimeTotal.setVisibility(View.GONE);
        animationImage.setVisibility(View.GONE);
        
        //Aumentare la luminosita' dello schermo
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// The full-brightness override belongs to this activity's window only.
		layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(layoutParams);
		
		//"screenBrightness" は 0～1 のfloatです。（0～255のintではない！）
		//すべてのｽｸﾘｰﾝでﾛｯｸされていない/-1がﾃﾞﾌｫﾙﾄだ/0が暗いです/1が明るすぎます。

		 leggeValoriImpostazioni();
		
		 //Slide
		 slideButton=(Button)findViewById(R.id.slideButton);
		 slidingDrawer=(SlidingDrawer)findViewById(R.id.SlidingDrawer);

		 // The handle's arrow points down while the drawer is open and up while it is closed.
		 slidingDrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {
		        public void onDrawerOpened() {
		            slideButton.setBackgroundResource(R.drawable.arrow_down);
		        }
		    });
		 
		    slidingDrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {
		        public void onDrawerClosed() {
		            slideButton.setBackgroundResource(R.drawable.arrow_up);
		        }
		    });
		    
		    // Picking a track ends any running session, so the new file is used only when the next
		    // start calls initMediaPlayer.
		    set_tipo_musica.setOnClickListener(new OnClickListener()
			 {
			     @Override
			     public void onClick(View view)
			     {
						SelezionaBranoMusicale();
						
						fermaIlCiclo();
			     }
			 });
		    // A stored "true" checks the toggle and any other stored value unchecks it. With
		    // nothing stored, true is saved and checked, the same default initMediaPlayer applies.
		    if(functions.LoadPreferences(this, "looping_musica_respirazione")!="") 
            {
            	 if(functions.LoadPreferences(this, "looping_musica_respirazione").equals("true"))
                 {
            		 looping.setChecked(true);
                 }
            	 else
            	 {
            		 looping.setChecked(false);
            	 }
            }
		    else
		    {
		    	functions.SavePreferences(getApplicationContext(), "looping_musica_respirazione", "true");
		    	looping.setChecked(true);
		    }

			 // The choice is saved at once and a running session is ended; the player picks up the
			 // new looping setting at the next start.
			 looping.setOnClickListener(new OnClickListener()
			 {
			     @Override
			     public void onClick(View view)
			     {
			    	 if(looping.isChecked())
			    	 {
			    		 functions.SavePreferences(getApplicationContext(), "looping_musica_respirazione", "true");
			    	 }
			    	 else{
			    		 functions.SavePreferences(getApplicationContext(), "looping_musica_respirazione", "false");
			    	 }
			    	 
			    	 fermaIlCiclo();
			     }
			 });		 
		 
	}
	
	/**
	 * Acts only while a session runs, which the visible stop button marks, and does nothing when
	 * idle. After resetting the views it fires the stop handler through performClick, so the
	 * shared teardown also hides the progress bars and stops and releases the player.
	 */
	private void fermaIlCiclo()
	{
		if(buttonStopTime.getVisibility()==View.VISIBLE)
		{
			countDownTimer.cancel();
			countDownTimerTotal.cancel();
			buttonStartTime.setVisibility(View.VISIBLE);
	        buttonStopTime.setVisibility(View.GONE);
	        azioni.setVisibility(View.GONE);
	        textViewShowTimePartial.setVisibility(View.GONE);
	        textViewShowTimeTotal.setVisibility(View.GONE);
	        animationImage.setVisibility(View.GONE);
			buttonStopTime.performClick();					
		}
	}
	
	private void setActionListeners() 
    {
        // A missing music file only raises a dialog, which does not block, so the session below
        // starts either way.
        buttonStartTime.setOnClickListener(new OnClickListener() 
                {
                    @Override
                    public void onClick(View view) 
                    {
                    	
                    	if(!functions.VerificaPresenzaFileCartellaCromoterapia())
        				{
        					ShowDialogNoMusicDownloaded();       					       					
        				}
                    	
                        buttonStopTime.setVisibility(View.VISIBLE);
                        buttonStartTime.setVisibility(View.GONE);
                        azioni.setVisibility(View.VISIBLE);
						// INVISIBLE rather than GONE keeps the partial time text's space in the
						// layout; the total time text shows at once.
						textViewShowTimePartial.setVisibility(View.INVISIBLE);
						textViewShowTimeTotal.setVisibility(View.VISIBLE);
						animationImage.setVisibility(View.VISIBLE);
                        pbPartial.setVisibility(View.VISIBLE);
                        pbTotal.setVisibility(View.VISIBLE);
                        textViewShowTimePartial.setTextAppearance(getApplicationContext(), R.style.normalText);
                        textViewShowTimeTotal.setTextAppearance(getApplicationContext(), R.style.normalText);

                        
						// Both counters start from the millisecond fields as
						// leggeValoriImpostazioni last computed them; their ticks then refresh
						// those fields.
						StartCounterTotale();
						StartCounterParziale();
						
						// A new player is created and prepared on every start; it plays only if
						// preparing succeeded.
						initMediaPlayer();
						if(stateMediaPlayer==stateMP_Playing) mediaPlayer.start();
                    } 
                });
        
        // Shared teardown, reached directly or through performClick from fermaIlCiclo and from the
        // end of the total timer. After release, the null marks that no player exists, which
        // onBackPressed and onDestroy check.
        buttonStopTime.setOnClickListener(new OnClickListener() 
                {
                    @Override
                    public void onClick(View view) 
                    {
                        countDownTimer.cancel();
						countDownTimerTotal.cancel();
                        buttonStartTime.setVisibility(View.VISIBLE);
                        buttonStopTime.setVisibility(View.GONE);
                        azioni.setVisibility(View.GONE);
						textViewShowTimePartial.setVisibility(View.GONE);
						textViewShowTimeTotal.setVisibility(View.GONE);
						animationImage.setVisibility(View.GONE);
                        pbPartial.setVisibility(View.GONE);
                        pbTotal.setVisibility(View.GONE);
												
						// stop is called only on a player that reached stateMP_Playing; one that
						// failed to prepare is released without it.
						if(stateMediaPlayer==stateMP_Playing) mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
                    } 
                });
           
        // Each level button writes its preset into the four phase fields in seconds:
        // rbPrincipiante 3/0/5/0, rbIntermedio 3/0/5/5, rbEsperto 3/5/5/5. It then ends any
        // running session and shows the button's label.
        rbPrincipiante.setOnClickListener(new OnClickListener() 
		        {
		            @Override
		            public void onClick(View view) 
		            {
		 
		            	// By the time onClick runs, the clicked radio button is already checked,
		            	// so the id the group reports is its own and the toast shows its text.
		            	int selectedId = rbLivelloGruppo.getCheckedRadioButtonId();
		            	rbPrincipiante  = (RadioButton) findViewById(selectedId);
		            	tbInspira.setText("3");
		            	tbApnea.setText("0");
		            	tbEspira.setText("5");
		            	tbTrattieni.setText("0");
		 
		                fermaIlCiclo();
		                Toast.makeText(respirazione.this, rbPrincipiante.getText(), Toast.LENGTH_SHORT).show();
		            }
		        });
        rbIntermedio.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View view) 
            {
            	int selectedId = rbLivelloGruppo.getCheckedRadioButtonId();
            	rbIntermedio = (RadioButton) findViewById(selectedId);
            	tbInspira.setText("3");
            	tbApnea.setText("0");
            	tbEspira.setText("5");
            	tbTrattieni.setText("5");
 
                fermaIlCiclo();
                Toast.makeText(respirazione.this, rbIntermedio.getText(), Toast.LENGTH_SHORT).show();
            }
        });
        rbEsperto.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View view) 
            {
            	int selectedId = rbLivelloGruppo.getCheckedRadioButtonId();
            	rbEsperto = (RadioButton) findViewById(selectedId);
            	tbInspira.setText("3");
            	tbApnea.setText("5");
            	tbEspira.setText("5");
            	tbTrattieni.setText("5");
 
                fermaIlCiclo();
                Toast.makeText(respirazione.this, rbEsperto.getText(), Toast.LENGTH_SHORT).show();
            }
        });
        
        
        // Steps the total minutes up through 5, 10, 15, 20, 30, 40, 50 and 60; 60 stays 60, and
        // any other text is left unchanged. For example, 20 becomes 30, giving 30 * 1000 * 60 =
        // 1,800,000 ms.
        buttonPiu.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View view) 
            {
            	if(tbTotalTime.getText().toString().equals("5"))
                 {
            		tbTotalTime.setText("10");
                 }
            	else if(tbTotalTime.getText().toString().equals("10"))
            	{
            		tbTotalTime.setText("15");
            	}
            	else if(tbTotalTime.getText().toString().equals("15"))
            	{
            		tbTotalTime.setText("20");
            	}
            	else if(tbTotalTime.getText().toString().equals("20"))
            	{
            		tbTotalTime.setText("30");
            	}
            	else if(tbTotalTime.getText().toString().equals("30"))
            	{
            		tbTotalTime.setText("40");
            	}
            	else if(tbTotalTime.getText().toString().equals("40"))
            	{
            		tbTotalTime.setText("50");
            	}
            	else if(tbTotalTime.getText().toString().equals("50"))
            	{
            		tbTotalTime.setText("60");
            	}
            	else if(tbTotalTime.getText().toString().equals("60"))
            	{
            		tbTotalTime.setText("60");
            	}
            	
            	// Long.parseLong throws NumberFormatException if the field holds no whole number.
            	timeTotalTime = Long.parseLong(tbTotalTime.getText().toString());
            	totalTimeCountInMilliseconds = timeTotalTime * 1000 * 60;
            	// Stored as text so getReferenceOfViews restores it on the next launch.
            	functions.SavePreferences(getApplicationContext(), "total_time", tbTotalTime.getText().toString());
            	// A running total timer keeps the length it started with, so the session is ended
            	// and the new length applies from the next start.
            	fermaIlCiclo();
            }
        });
        // Mirrors buttonPiu, stepping down through the same list and stopping at 5; for example,
        // 50 becomes 40, giving 2,400,000 ms.
        buttonMeno.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View view) 
            {
            	if(tbTotalTime.getText().toString().equals("5"))
                 {
            		tbTotalTime.setText("5");
                 }
            	else if(tbTotalTime.getText().toString().equals("10"))
            	{
            		tbTotalTime.setText("5");
            	}
            	else if(tbTotalTime.getText().toString().equals("15"))
            	{
            		tbTotalTime.setText("10");
            	}
            	else if(tbTotalTime.getText().toString().equals("20"))
            	{
            		tbTotalTime.setText("15");
            	}
            	else if(tbTotalTime.getText().toString().equals("30"))
            	{
            		tbTotalTime.setText("20");
            	}
            	else if(tbTotalTime.getText().toString().equals("40"))
            	{
            		tbTotalTime.setText("30");
            	}
            	else if(tbTotalTime.getText().toString().equals("50"))
            	{
            		tbTotalTime.setText("40");
            	}
            	else if(tbTotalTime.getText().toString().equals("60"))
            	{
            		tbTotalTime.setText("50");
            	}
            	
            	timeTotalTime = Long.parseLong(tbTotalTime.getText().toString());
            	totalTimeCountInMilliseconds = timeTotalTime * 1000 * 60;
            	functions.SavePreferences(getApplicationContext(), "total_time", tbTotalTime.getText().toString());
            	
            	fermaIlCiclo();
            }
        });

    }

	public void onBackPressed()
	{
	 // A running session is stopped first: its timers are cancelled and its player released.
	 fermaIlCiclo();
	 if(mediaPlayer != null){
		mediaPlayer.stop();
		mediaPlayer.release();
		}
	 // Stores the track label so getReferenceOfViews shows it again next time.
	 functions.SavePreferences(this, "musica_respirazione", var_tipo_musica.getText().toString());
	 finish();
	}
	
	 @Override
	 public void onDestroy(){
	  super.onDestroy();
	  // Runs the same teardown as onBackPressed, so destroying the activity mid-session also
	  // cancels both timers. Otherwise their callbacks would keep writing to this activity's
	  // views.
	  fermaIlCiclo();
	  if(mediaPlayer != null){
	   mediaPlayer.stop();
	   mediaPlayer.release();
	   }
	  functions.SavePreferences(this, "musica_respirazione", var_tipo_musica.getText().toString());
	  finish();
	  }
	
	
	/**
	 * Besides finding the views, fills in starting values. The phase fields get 3/0/5/0 when
	 * empty, the total minutes come from "total_time" or fall back to 5, and the track label comes
	 * from "musica_respirazione".
	 */
	private void getReferenceOfViews() 
	{
        pbPartial = (ProgressBar) findViewById(R.id.pbPartial);
        pbTotal = (ProgressBar) findViewById(R.id.pbTotal);
        buttonStartTime=(ImageButton) findViewById(R.id.btnStartTime);
        buttonStopTime=(ImageButton) findViewById(R.id.btnStopTime);
        textViewShowTimePartial=(TextView) findViewById(R.id.tvTimeCountPartial);
        textViewShowTimeTotal=(TextView) findViewById(R.id.tvTimeCountTotal);
        azioni=(TextView) findViewById(R.id.azioni);
        animationImage=(ImageView) findViewById(R.id.animationImage);
        tbInspira=(EditText) findViewById(R.id.tbInspira);
        tbApnea=(EditText) findViewById(R.id.tbApnea);
        tbEspira=(EditText) findViewById(R.id.tbEspira);
        tbTrattieni=(EditText) findViewById(R.id.tbTrattieni);
        rbLivelloGruppo=(RadioGroup) findViewById(R.id.rbLivelloGruppo);
        rbPrincipiante=(RadioButton) findViewById(R.id.rbPrincipiante);
        rbIntermedio=(RadioButton) findViewById(R.id.rbIntermedio);
        rbEsperto=(RadioButton) findViewById(R.id.rbEsperto);
        tbTotalTime=(EditText) findViewById(R.id.tbTotalTime);
        buttonPiu=(Button) findViewById(R.id.buttonPiu);
        buttonMeno=(Button) findViewById(R.id.buttonMeno);
        // Only tbInspira is tested; the four phase fields are filled together.
        if(tbInspira.getText().toString().equals(""))
        {
        	tbInspira.setText("3");
        	tbApnea.setText("0");
        	tbEspira.setText("5");
        	tbTrattieni.setText("0");
        }        
        if(functions.LoadPreferences(this, "total_time")!="") 
        {
        	tbTotalTime.setText(functions.LoadPreferences(this, "total_time"));
        }
        
        if(functions.LoadPreferences(this, "musica_respirazione")!="") 
        	var_tipo_musica.setText(functions.LoadPreferences(this, "musica_respirazione"));
        else
        	var_tipo_musica.setText("");
        
        // Runs after the stored value has been applied, so 5 is used only when nothing was stored.
        if(tbTotalTime.getText().toString().equals(""))
        {
        	tbTotalTime.setText("5");
        }
    }


	/**
	 * Parses the five fields in order into seconds (minutes for the total) and their millisecond
	 * forms. With 3/5/5/5 the cycle is (3+5+5+5) * 1000 = 18,000 ms, and a total of 5 gives
	 * 300,000 ms. A field without a whole number throws NumberFormatException, so fields parsed
	 * before it are updated and those after it keep their last values.
	 */
	private void leggeValoriImpostazioni() 
	{
		timeTotalTime = Long.parseLong(tbTotalTime.getText().toString());
        totalTimeCountInMilliseconds = timeTotalTime * 1000 * 60;
		
		timeInspira = Long.parseLong(tbInspira.getText().toString());
		timeInspiraInMilliseconds = timeInspira * 1000;
		
		timeApnea = Long.parseLong(tbApnea.getText().toString());
		timeApneaInMilliseconds = timeApnea * 1000;
		
		timeEspira = Long.parseLong(tbEspira.getText().toString());
		timeEspiraInMilliseconds = timeEspira * 1000;
		
		timeTrattieni = Long.parseLong(tbTrattieni.getText().toString());
		timeTrattieniInMilliseconds = timeTrattieni * 1000;
		
		partialTimeCountInMilliseconds = (timeInspira + timeApnea + timeEspira + timeTrattieni) * 1000; 
	
	}

	/**
	 * Counts the whole session down in 500 ms ticks and ends it through the stop button when the
	 * time runs out.
	 */
	private void StartCounterTotale() 
	{
		
		 countDownTimerTotal = new CountDownTimer(totalTimeCountInMilliseconds, 500) {
	            
	            @Override
	            public void onTick(long leftTotalTimeInMilliseconds) 
	            {
	            	// The fields are read again on every 500 ms tick, so edits to the durations
	            	// reach the phase ranges while running. While a field holds no whole number,
	            	// as while it is being retyped, the values read last stay.
	            	try { leggeValoriImpostazioni(); } catch (NumberFormatException retyping) {}
	            	
	            	// Example: a total of 5 minutes is 300 s. With 150,000 ms left, secondsTotal
	            	// is 150, the bar shows 150 * 100 / 300 = 50 and the text reads 02:30. The bar
	            	// empties as time runs out.
	            	long secondsTotal 		= leftTotalTimeInMilliseconds / 1000;
	            	// The cast applies to totalTimeCountInMilliseconds before the division; at the
	            	// 60-minute maximum, 3,600,000 still fits in an int.
	            	int secondsTotalBar		= (int) totalTimeCountInMilliseconds/1000;
	            	
	            	pbTotal.setProgress(((int) secondsTotal * 100) / secondsTotalBar);
	            	textViewShowTimeTotal.setText(String.format("%02d", secondsTotal / 60)+":"+String.format("%02d", secondsTotal % 60));
	            }

	            @Override
	            public void onFinish() 
	            {
	            	// Ending through performClick runs the stop handler's full teardown, player
	            	// included.
	            	buttonStopTime.performClick();
	            }
	        }.start();
	
	}
	
	/**
	 * Runs one breathing cycle, and its onFinish starts the next one, so cycles repeat until the
	 * stop handler cancels countDownTimer. Each new cycle takes its length from
	 * partialTimeCountInMilliseconds as the ticks last refreshed it.
	 */
	private void StartCounterParziale() 
	{
		 countDownTimer = new CountDownTimer(partialTimeCountInMilliseconds, 500) {
	            
	            @Override
	            public void onTick(long leftTimeInMilliseconds) 
	            {
	            	try { leggeValoriImpostazioni(); } catch (NumberFormatException retyping) {}
	            	
	            	long seconds = leftTimeInMilliseconds / 1000;
					// Same cast order as in the total counter. The bar empties over each cycle;
					// for example, 4,000 ms left of an 8,000 ms cycle gives 4 * 100 / 8 = 50.
					int secondsTotal = (int) partialTimeCountInMilliseconds / 1000;

					pbPartial.setProgress(((int) seconds * 100) / secondsTotal);
					
					// Each phase is a range of time left, counted from the top of the cycle. With
					// 3/5/5/5 (18,000 ms): inspira while 15,000 < left < 18,000, apnea from 10,000
					// to 15,000, espira from 5,000 to 10,000, trattieni from 0 to 5,000. The
					// bounds are strict, so a tick landing exactly on one matches no branch and
					// the previous cue stays.
					if(leftTimeInMilliseconds < partialTimeCountInMilliseconds && leftTimeInMilliseconds > (partialTimeCountInMilliseconds - timeInspiraInMilliseconds))
					{
						textViewShowTimePartial.setTextAppearance(getApplicationContext(), R.style.normalText);
						azioni.setText(R.string.respirazione_inspira);
						animate("start","down");
					}
					else if(leftTimeInMilliseconds < (partialTimeCountInMilliseconds - timeInspiraInMilliseconds) && leftTimeInMilliseconds > (partialTimeCountInMilliseconds - timeInspiraInMilliseconds - timeApneaInMilliseconds))
					{
						textViewShowTimePartial.setTextAppearance(getApplicationContext(), R.style.normalText);
						// A zero-length phase makes its range empty. With 3/0/5/0 this is 5,000 <
						// left < 5,000, so the cycle goes straight from inspira to espira.
						azioni.setText(R.string.respirazione_apnea);
						
							if(blink)
		                        textViewShowTimePartial.setVisibility(View.INVISIBLE);
		                    else
		                    	textViewShowTimePartial.setVisibility(View.INVISIBLE);
		                    blink = !blink;
							
		                    // The apnea and trattieni phases stop and hide the animation; inspira
		                    // plays ani_down and espira plays ani_up.
		                    animate("stop","up");
					}
					else if(leftTimeInMilliseconds < (partialTimeCountInMilliseconds - timeInspiraInMilliseconds - timeApneaInMilliseconds) && leftTimeInMilliseconds > (partialTimeCountInMilliseconds - timeInspiraInMilliseconds - timeApneaInMilliseconds- timeEspiraInMilliseconds))
					{
						textViewShowTimePartial.setTextAppearance(getApplicationContext(), R.style.normalText);
						azioni.setText(R.string.respirazione_espira);
						animate("start","up");
					}
					else if(leftTimeInMilliseconds < (partialTimeCountInMilliseconds - timeInspiraInMilliseconds - timeApneaInMilliseconds- timeEspiraInMilliseconds) && leftTimeInMilliseconds > 0)
					{
						textViewShowTimePartial.setTextAppearance(getApplicationContext(), R.style.normalText);
						
						// With trattieni at 0 this range is 0 < left < 0, so espira runs until the
						// cycle ends.
						azioni.setText(R.string.respirazione_trattieni);
						{
							if(blink)
		                        textViewShowTimePartial.setVisibility(View.INVISIBLE);
		                    else
		                    	textViewShowTimePartial.setVisibility(View.INVISIBLE);
		                    blink = !blink;
							
							animate("stop","up");
						}
					}
	            	// Refreshed on every tick whatever the phase; for example, 12,500 ms left
	            	// reads 00:12.
	            	textViewShowTimePartial.setText(String.format("%02d", seconds / 60)+":"+String.format("%02d", seconds % 60));	            	
	            }

	            @Override
	            public void onFinish() 
	            {
					// The restart stores a new timer in countDownTimer, so cancel in the stop
					// handler reaches the cycle running now.
					StartCounterParziale();
	            }
	        }.start();
	}
	
	/**
	 * For verso "up" or "down" it sets ani_up or ani_down as the image background; any other verso
	 * keeps the current one. For stato "start" it starts the background as an AnimationDrawable
	 * and shows the image; for "stop" it stops it and hides the image.
	 */
	private void animate(String stato, String verso) 
	{
		if(verso=="up")
			animationImage.setBackgroundResource(R.drawable.ani_up);
		if(verso=="down")
			animationImage.setBackgroundResource(R.drawable.ani_down);
		
		AnimationDrawable frameAnimation = (AnimationDrawable)  animationImage.getBackground();
		
		if(stato=="start")
		{
			frameAnimation.start();
		    animationImage.setVisibility(View.VISIBLE);
		}
	
		if(stato=="stop")
		{
			frameAnimation.stop();
			animationImage.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Saves the current track label, reads it back to build the path, and prepares a new player
	 * synchronously, so the start handler waits until the file is ready. Looping follows the
	 * stored choice, saving true when none is stored. Each caught error shows a toast and sets
	 * stateMP_Error, so the start handler skips playback.
	 */
	private void initMediaPlayer() 
	{
		functions.SavePreferences(this, "musica_respirazione", var_tipo_musica.getText().toString());
		// The folder part, "sdcard" plus variables.pathSDCard, is the same folder
		// SelezionaBranoMusicale lists.
		String PATH_TO_FILE = "sdcard"+variables.pathSDCard+functions.LoadPreferences(this, "musica_respirazione");
		mediaPlayer = new MediaPlayer();
		 try {

            mediaPlayer.setDataSource(PATH_TO_FILE);
            mediaPlayer.prepare();
            if(functions.LoadPreferences(this, "looping_musica_respirazione")!="") 
            {
            	 if(functions.LoadPreferences(this, "looping_musica_respirazione").equals("true"))
                 {
            		 mediaPlayer.setLooping(true);
                 }
            	 else
            	 {
            		 mediaPlayer.setLooping(false);
            	 }
            }
            else
            {
            	functions.SavePreferences(getApplicationContext(), "looping_musica_respirazione", "true");
            	mediaPlayer.setLooping(true);
            }
            stateMediaPlayer=stateMP_Playing;
        } catch (IllegalArgumentException iae) {
            Toast.makeText(this, iae.toString(), Toast.LENGTH_LONG).show();
            stateMediaPlayer=stateMP_Error;
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
            Toast.makeText(this, R.string.therapy_error_descrizione1, Toast.LENGTH_LONG).show();
            stateMediaPlayer=stateMP_Error;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.therapy_error_descrizione2, Toast.LENGTH_LONG).show();
            stateMediaPlayer=stateMP_Error;
        }
		
	}
	
	/**
	 * The back key does not close this dialog: Yes opens add_music_sound, No closes it. Either
	 * way, the session that already started keeps running.
	 */
	protected void ShowDialogNoMusicDownloaded() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.error_01)
		       .setCancelable(false)
		       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	    startActivity( new Intent(getApplicationContext(), add_music_sound.class) );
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
	 * Lists the music folder and offers the file names in a single-choice dialog; the chosen name
	 * goes into var_tipo_musica, which initMediaPlayer later reads. When the folder is missing or
	 * empty, a toast is shown instead.
	 */
	private void SelezionaBranoMusicale() 
	{		
		final List<String> listItems=new ArrayList<String>();
		
		File mfile = new File("sdcard"+variables.pathSDCard);
		File list[] = mfile.listFiles();
		// listFiles() returns null when the music folder is missing
		if(list != null && list.length!=0)
		{
			System.out.println("list"+mfile.listFiles().length);
			for(int i=0;i<mfile.listFiles().length;i++)
	        {
	           if( list[i].isHidden() )
	              System.out.println("hidden path files.."+list[i].getAbsolutePath());
	           // Directories never become choices; only plain file names are added.
	           if(list[i].isDirectory())
	        	   listItems.remove(list[i].getName()+"/");
	           else
	        	   listItems.add(list[i].getName());
	        }
			
			// Entry 0 is preselected, but var_tipo_musica changes only when an entry is clicked.
			final CharSequence[] items = listItems.toArray(new CharSequence[listItems.size()]);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select music")
		    .setSingleChoiceItems(
		        items, 0,
		       new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialogInterface, int item) {
		            	var_tipo_musica.setText(items[item]);
		                dialogInterface.dismiss();
		            }
		          }
		      );
			AlertDialog dialog = builder.create();
			dialog.show();
			
			// show() returns before the user picks, so this stores the label as it was. A picked
			// name is stored later by initMediaPlayer, onBackPressed or onDestroy.
			functions.SavePreferences(this, "musica_respirazione", var_tipo_musica.getText().toString());
		}
		else
			Toast.makeText(getApplicationContext(), R.string.therapy_error_descrizione2, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
	

	/**
	 * Each of the four menu entries opens its activity and reports the item handled; any other id
	 * goes to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean redirect = false;
		switch (item.getItemId()) {
		case R.id.intro:
			startActivity( new Intent(getApplicationContext(), intro.class) );
			return true;
			
		case R.id.more:
			startActivity( new Intent(getApplicationContext(), more.class) );
			return true;
			
		case R.id.guide:
			startActivity( new Intent(getApplicationContext(), guide.class) );
			return true;
			
		case R.id.setting:
			startActivity( new Intent(getApplicationContext(), setting.class) );
			return true;
		
		default:
			redirect =  super.onOptionsItemSelected(item);
		}
		
		return redirect;
	}
}
