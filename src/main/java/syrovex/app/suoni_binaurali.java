/*
 * Runs a screen of five looping tones, one for each of the 3, 4, 5, 10 and 30 hz raw resources.
 * Tapping a row toggles its play and pause icons. All rows share the single MediaPlayer in mp, so
 * starting one tone replaces whichever was playing, and every handler resets the other rows' icons
 * to play. managerOfSound builds the player for the chosen tone. The back key, onDestroy and the
 * options menu each stop or release the player before this screen goes away. The menu leads to the
 * intro, more, guide and setting screens.
 */
package syrovex.app;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class suoni_binaurali  extends Activity {
	
	/**
	 * Holds the one player shared by every row and by the exit paths. It is null until a tone is
	 * first chosen and afterwards holds the last player created.
	 */
	MediaPlayer mp = null;
	
	//variabili suoni
	String sound3hz="3hz";
	String sound4hz="4hz";
	String sound5hz="5hz";
	String sound10hz="10hz";
	String sound30hz="30hz";
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suoni_binaurali);
       
        //impostati i linearlayout
        LinearLayout linearLayoutStartMeditazione30=(LinearLayout)findViewById(R.id.linearLayoutStartMeditazione30);
        LinearLayout linearLayoutStartMeditazione10=(LinearLayout)findViewById(R.id.linearLayoutStartMeditazione10);
        LinearLayout linearLayoutStartMeditazione5=(LinearLayout)findViewById(R.id.linearLayoutStartMeditazione5);
        LinearLayout linearLayoutStartMeditazione4=(LinearLayout)findViewById(R.id.linearLayoutStartMeditazione4);
        LinearLayout linearLayoutStartMeditazione3=(LinearLayout)findViewById(R.id.linearLayoutStartMeditazione3);
        
        //impostati le imageview
        final ImageView play30hz = (ImageView)findViewById(R.id.play30hz);
        final ImageView pause30hz = (ImageView)findViewById(R.id.pause30hz);
        final ImageView play10hz = (ImageView)findViewById(R.id.play10hz);
        final ImageView pause10hz = (ImageView)findViewById(R.id.pause10hz);
        final ImageView play5hz = (ImageView)findViewById(R.id.play5hz);
        final ImageView pause5hz = (ImageView)findViewById(R.id.pause5hz);
        final ImageView play4hz = (ImageView)findViewById(R.id.play4hz);
        final ImageView pause4hz = (ImageView)findViewById(R.id.pause4hz);
        final ImageView play3hz = (ImageView)findViewById(R.id.play3hz);
        final ImageView pause3hz = (ImageView)findViewById(R.id.pause3hz);
        
        // Example: tapping the 30 hz row while it is idle shows its pause icon and starts the 30
        // hz tone. It also sets the other four rows back to play, since their tone, if any, was
        // just replaced. Tapping the row again stops the tone and brings the play icon back.
        linearLayoutStartMeditazione30.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			// The icon visibility is the only toggle state; no separate flag records which tone is
			// playing.
			if (play30hz.getVisibility() == View.VISIBLE) {
				pause30hz.setVisibility(View.VISIBLE);
				play30hz.setVisibility(View.GONE);
				// managerOfSound resets and releases the previous player before creating this one.
				managerOfSound("30hz");
				
				// Only one tone can play at a time, so a row left showing pause would no longer be
				// true.
				pause10hz.setVisibility(View.GONE);
				play10hz.setVisibility(View.VISIBLE);
				pause5hz.setVisibility(View.GONE);
				play5hz.setVisibility(View.VISIBLE);
				pause4hz.setVisibility(View.GONE);
				play4hz.setVisibility(View.VISIBLE);
				pause3hz.setVisibility(View.GONE);
				play3hz.setVisibility(View.VISIBLE);
			}
			else {
				play30hz.setVisibility(View.VISIBLE);
				pause30hz.setVisibility(View.GONE);
				// mp is null when no tone has been started yet on this screen.
				if (mp != null) {
					mp.stop();
				}
				pause10hz.setVisibility(View.GONE);
				play10hz.setVisibility(View.VISIBLE);
				pause5hz.setVisibility(View.GONE);
				play5hz.setVisibility(View.VISIBLE);
				pause4hz.setVisibility(View.GONE);
				play4hz.setVisibility(View.VISIBLE);
				pause3hz.setVisibility(View.GONE);
				play3hz.setVisibility(View.VISIBLE);
			}
		 }
		});
        // Follows the same toggle as the 30 hz row, using the 10 hz tone and icons.
        linearLayoutStartMeditazione10.setOnClickListener(new View.OnClickListener() {
   		 @Override
   		 public void onClick(View v) {
   			if (play10hz.getVisibility() == View.VISIBLE) {
   				pause10hz.setVisibility(View.VISIBLE);
   				play10hz.setVisibility(View.GONE);
   				managerOfSound("10hz");
   				
   				pause30hz.setVisibility(View.GONE);
				play30hz.setVisibility(View.VISIBLE);
				pause5hz.setVisibility(View.GONE);
				play5hz.setVisibility(View.VISIBLE);
				pause4hz.setVisibility(View.GONE);
				play4hz.setVisibility(View.VISIBLE);
				pause3hz.setVisibility(View.GONE);
				play3hz.setVisibility(View.VISIBLE);
   			}
   			else {
   				play10hz.setVisibility(View.VISIBLE);
   				pause10hz.setVisibility(View.GONE);
   				if (mp != null) {
					mp.stop();
				}
   				pause30hz.setVisibility(View.GONE);
				play30hz.setVisibility(View.VISIBLE);
				pause5hz.setVisibility(View.GONE);
				play5hz.setVisibility(View.VISIBLE);
				pause4hz.setVisibility(View.GONE);
				play4hz.setVisibility(View.VISIBLE);
				pause3hz.setVisibility(View.GONE);
				play3hz.setVisibility(View.VISIBLE);
   			}
   		 }
   		});
        // Follows the same toggle pattern for the 5 hz row.
        linearLayoutStartMeditazione5.setOnClickListener(new View.OnClickListener() {
      		 @Override
      		 public void onClick(View v) {
      			if (play5hz.getVisibility() == View.VISIBLE) {
      				pause5hz.setVisibility(View.VISIBLE);
      				play5hz.setVisibility(View.GONE);
      				managerOfSound("5hz");
      				
      				pause10hz.setVisibility(View.GONE);
       				play10hz.setVisibility(View.VISIBLE);
       				pause30hz.setVisibility(View.GONE);
    				play30hz.setVisibility(View.VISIBLE);
    				pause4hz.setVisibility(View.GONE);
    				play4hz.setVisibility(View.VISIBLE);
    				pause3hz.setVisibility(View.GONE);
    				play3hz.setVisibility(View.VISIBLE);
      			}
      			else {
      				play5hz.setVisibility(View.VISIBLE);
      				pause5hz.setVisibility(View.GONE);
      				if (mp != null) {
    					mp.stop();
    				}
      				pause10hz.setVisibility(View.GONE);
       				play10hz.setVisibility(View.VISIBLE);
       				pause30hz.setVisibility(View.GONE);
    				play30hz.setVisibility(View.VISIBLE);
    				pause4hz.setVisibility(View.GONE);
    				play4hz.setVisibility(View.VISIBLE);
    				pause3hz.setVisibility(View.GONE);
    				play3hz.setVisibility(View.VISIBLE);
      			}
      		 }
      		});
        // Follows the same toggle pattern for the 4 hz row.
        linearLayoutStartMeditazione4.setOnClickListener(new View.OnClickListener() {
     		 @Override
     		 public void onClick(View v) {
     			if (play4hz.getVisibility() == View.VISIBLE) {
     				pause4hz.setVisibility(View.VISIBLE);
     				play4hz.setVisibility(View.GONE);
     				managerOfSound("4hz");
     				
     				pause10hz.setVisibility(View.GONE);
       				play10hz.setVisibility(View.VISIBLE);
       				pause5hz.setVisibility(View.GONE);
       				play5hz.setVisibility(View.VISIBLE);
       				pause30hz.setVisibility(View.GONE);
    				play30hz.setVisibility(View.VISIBLE);
    				pause3hz.setVisibility(View.GONE);
    				play3hz.setVisibility(View.VISIBLE);
     			}
     			else {
     				play4hz.setVisibility(View.VISIBLE);
     				pause4hz.setVisibility(View.GONE);
     				if (mp != null) {
    					mp.stop();
    				}
     				pause10hz.setVisibility(View.GONE);
       				play10hz.setVisibility(View.VISIBLE);
       				pause5hz.setVisibility(View.GONE);
       				play5hz.setVisibility(View.VISIBLE);
       				pause30hz.setVisibility(View.GONE);
    				play30hz.setVisibility(View.VISIBLE);
    				pause3hz.setVisibility(View.GONE);
    				play3hz.setVisibility(View.VISIBLE);
     			}
     		 }
     		});
        // Follows the same toggle pattern for the 3 hz row.
        linearLayoutStartMeditazione3.setOnClickListener(new View.OnClickListener() {
       		 @Override
       		 public void onClick(View v) {
       			if (play3hz.getVisibility() == View.VISIBLE) {
       				pause3hz.setVisibility(View.VISIBLE);
       				play3hz.setVisibility(View.GONE);
       				managerOfSound("3hz");
       				
       				pause10hz.setVisibility(View.GONE);
       				play10hz.setVisibility(View.VISIBLE);
       				pause5hz.setVisibility(View.GONE);
       				play5hz.setVisibility(View.VISIBLE);
       				pause4hz.setVisibility(View.GONE);
       				play4hz.setVisibility(View.VISIBLE);
       				pause30hz.setVisibility(View.GONE);
    				play30hz.setVisibility(View.VISIBLE);
       			}
       			else {
       				play3hz.setVisibility(View.VISIBLE);
       				pause3hz.setVisibility(View.GONE);
       				if (mp != null) {
    					mp.stop();
    				}
       				pause10hz.setVisibility(View.GONE);
       				play10hz.setVisibility(View.VISIBLE);
       				pause5hz.setVisibility(View.GONE);
       				play5hz.setVisibility(View.VISIBLE);
       				pause4hz.setVisibility(View.GONE);
       				play4hz.setVisibility(View.VISIBLE);
       				pause30hz.setVisibility(View.GONE);
    				play30hz.setVisibility(View.VISIBLE);
       			}
       		 }
       		});
    }
	/**
	 * Stops and releases the tone before leaving, so it does not keep playing once the screen
	 * closes. finish() closes the screen in place of the default back handling.
	 */
	@Override 
	public void onBackPressed() {
		if (mp != null) {
			mp.stop();
			mp.release();
		}
		finish();
	}
	
	/**
	 * A screen destroyed some other way, as on rotation, releases its tone too.
	 */
	@Override 
	public void onDestroy() {
		super.onDestroy();
		if (mp != null) {
			mp.release();
		}
	}
    
    //gestione dei diversi suoni
    protected void managerOfSound(String theText) {
    	// reset() returns the old player to its idle state and release() frees it, so only one
    	// player exists at a time.
    	if (mp != null) {
    		mp.reset();
    		mp.release();
		}
		// The branches match by reference, so a key only selects a tone when it is one of the
		// literals used in this class.
		if (theText == sound3hz) {
			mp = MediaPlayer.create(suoni_binaurali.this, R.raw.sound3hz);
		} else if (theText == sound4hz) {
			mp = MediaPlayer.create(suoni_binaurali.this, R.raw.sound4hz);
		} else if (theText == sound5hz) {
			mp = MediaPlayer.create(suoni_binaurali.this, R.raw.sound5hz);
		} else if (theText == sound10hz) {
			mp = MediaPlayer.create(suoni_binaurali.this, R.raw.sound10hz);
		} else if (theText == sound30hz) {
			mp = MediaPlayer.create(suoni_binaurali.this, R.raw.sound30hz);
		}
		// Looping keeps the tone repeating until a row is tapped again, back is pressed or the
		// menu is used.
		mp.setLooping(true);
		mp.start();
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    // Inflates the shared menu resource whose item ids are handled in onOptionsItemSelected.
	    inflater.inflate(R.menu.menu, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // true marks the item as handled; only unknown ids fall through to the default handling in
	    // the superclass.
	    boolean result = true;

	    switch (item.getItemId()) {
	        
	        // Each case stops and releases the tone first, then finishes this screen and opens the
	        // target, so the tone does not carry over to the next screen.
	        case R.id.intro:
	        	if (mp != null) {
	        		mp.stop();
	        		mp.release();
	        	}
	        	finish();
	            startActivity(new Intent(getApplicationContext(), intro.class));
	            break;
	        case R.id.more:
	        	if (mp != null) {
	        		mp.stop();
	        		mp.release();
	        	}
	        	finish();
	            startActivity(new Intent(getApplicationContext(), more.class));
	            break;
	        case R.id.guide:
	        	if (mp != null) {
	        		mp.stop();
	        		mp.release();
	        	}
	        	finish();
	            startActivity(new Intent(getApplicationContext(), guide.class));
	            break;
	        case R.id.setting:
	        	if (mp != null) {
	        		mp.stop();
	        		mp.release();
	        	}
	        	finish();
	            startActivity(new Intent(getApplicationContext(), setting.class));
	            break;
	            
	        default:
	        	result = super.onOptionsItemSelected(item);
	    }

	    	    
	    return result;
	}
		    
}
