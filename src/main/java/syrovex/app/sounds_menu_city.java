/*
 * Shows a menu of eleven city and transport sound tiles that fade in together, and opens the sound
 * player for the tile that is tapped. The choice is passed on only through static fields on
 * variables, since the Intent that starts sounds_execute carries no extras. Each click handler
 * sets the image name, the sound file name and the SD-card flag, and resets the animation type and
 * its four arguments. The options menu opens the intro, guide and setting screens and closes this
 * one, or opens more and keeps this one. A dialog method links to a store listing, with a web page
 * as fallback.
 */
package syrovex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

/**
 * Keeps no fields of its own, so a new instance has nothing to restore and depends only on the
 * layout and the shared static state in variables.
 */
public class sounds_menu_city extends Activity {
	
	/**
	 * Every tile must exist in R.layout.sounds_menu_city, because each lookup result is used at
	 * once without a null check and a missing id would throw when its animation starts.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        // set content view layout
        setContentView(R.layout.sounds_menu_city);   
        
        // Each of the eleven tiles is a RelativeLayout, so the cast fails if the layout gives any
        // of these ids a different view type.
        RelativeLayout sounds_menu_city_aereo = (RelativeLayout) findViewById(R.id.sounds_menu_city_aereo);
        RelativeLayout sounds_menu_city_barca_motore = (RelativeLayout) findViewById(R.id.sounds_menu_city_barca_motore);
        RelativeLayout sounds_menu_city_camion = (RelativeLayout) findViewById(R.id.sounds_menu_city_camion);
        RelativeLayout sounds_menu_city_elicottero = (RelativeLayout) findViewById(R.id.sounds_menu_city_elicottero);
        RelativeLayout sounds_menu_city_metro = (RelativeLayout) findViewById(R.id.sounds_menu_city_metro);
        RelativeLayout sounds_menu_city_moto = (RelativeLayout) findViewById(R.id.sounds_menu_city_moto);
        RelativeLayout sounds_menu_city_nave = (RelativeLayout) findViewById(R.id.sounds_menu_city_nave);
        RelativeLayout sounds_menu_city_passaggio_livello = (RelativeLayout) findViewById(R.id.sounds_menu_city_passaggio_livello);
        RelativeLayout sounds_menu_city_traffico = (RelativeLayout) findViewById(R.id.sounds_menu_city_traffico);
        RelativeLayout sounds_menu_city_treno = (RelativeLayout) findViewById(R.id.sounds_menu_city_treno);
        RelativeLayout sounds_menu_city_porto_nebbia = (RelativeLayout) findViewById(R.id.sounds_menu_city_porto_nebbia);
        
        // set animation
        Animation MoveAnimation = AnimationUtils.loadAnimation(sounds_menu_city.this, R.anim.fadein);
        // One Animation instance is shared by all eleven views, so they fade in together on a
        // single timeline instead of one after another.
        sounds_menu_city_aereo.startAnimation(MoveAnimation);
        sounds_menu_city_barca_motore.startAnimation(MoveAnimation);
        sounds_menu_city_camion.startAnimation(MoveAnimation);
        sounds_menu_city_elicottero.startAnimation(MoveAnimation);
        sounds_menu_city_metro.startAnimation(MoveAnimation);
        sounds_menu_city_moto.startAnimation(MoveAnimation);
        sounds_menu_city_nave.startAnimation(MoveAnimation);
        sounds_menu_city_passaggio_livello.startAnimation(MoveAnimation);
        sounds_menu_city_traffico.startAnimation(MoveAnimation);
        sounds_menu_city_treno.startAnimation(MoveAnimation);
        sounds_menu_city_porto_nebbia.startAnimation(MoveAnimation);
        
        // action onclick
        // begin
        sounds_menu_city_aereo.setOnClickListener(new View.OnClickListener() {
			// The eleven handlers differ only in the file names they set, and each name is built
			// as "suoni_city_" plus the tile's suffix. For example, the train tile gives
			// suoni_city_treno.jpg and suoni_city_treno.ogg.
			public void onClick(View v) {
				// The variables fields are static and outlive this screen, so each one must be
				// written before startActivity or the player screen may see values left over from
				// an earlier choice.
				variables.soundsImage = "suoni_city_aereo.jpg";
				// Set to 0 together with the SD-card name and soundFromSDCard = true below, so the
				// asset field never keeps a value from a different kind of selection.
				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = "suoni_city_aereo.ogg";
				variables.soundFromSDCard = true;
				// The animation type is set to an empty string and all four arguments to 0. A tile
				// with no animation settings therefore never inherits settings from a sound chosen
				// on another menu.
				variables.soundTipoAnimazione = "";
				variables.soundTipoAnimazioneArg1 = 0;
				variables.soundTipoAnimazioneArg2 = 0;
				variables.soundTipoAnimazioneArg3 = 0;
				variables.soundTipoAnimazioneArg4 = 0;
				// Uses the application context and does not call finish(), so this menu stays on
				// the back stack and Back from the player returns here.
				startActivity(new Intent(getApplicationContext(),sounds_execute.class));
			}
		});
    	
        // Same assignments as the first tile. Only the jpg and ogg names change.
        sounds_menu_city_barca_motore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_city_barca_motore.jpg";
				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = "suoni_city_barca_motore.ogg";
				variables.soundFromSDCard = true;
				variables.soundTipoAnimazione = "";
				variables.soundTipoAnimazioneArg1 = 0;
				variables.soundTipoAnimazioneArg2 = 0;
				variables.soundTipoAnimazioneArg3 = 0;
				variables.soundTipoAnimazioneArg4 = 0;
				startActivity(new Intent(getApplicationContext(),sounds_execute.class));
			}
		});
        
        sounds_menu_city_camion.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_city_camion.jpg";
				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = "suoni_city_camion.ogg";
				variables.soundFromSDCard = true;
				variables.soundTipoAnimazione = "";
				variables.soundTipoAnimazioneArg1 = 0;
				variables.soundTipoAnimazioneArg2 = 0;
				variables.soundTipoAnimazioneArg3 = 0;
				variables.soundTipoAnimazioneArg4 = 0;
				startActivity(new Intent(getApplicationContext(),sounds_execute.class));
			}
		});
        
        sounds_menu_city_elicottero.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_city_elicottero.jpg";
				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = "suoni_city_elicottero.ogg";
				variables.soundFromSDCard = true;
				variables.soundTipoAnimazione = "";
				variables.soundTipoAnimazioneArg1 = 0;
				variables.soundTipoAnimazioneArg2 = 0;
				variables.soundTipoAnimazioneArg3 = 0;
				variables.soundTipoAnimazioneArg4 = 0;
				startActivity(new Intent(getApplicationContext(),sounds_execute.class));
			}
		});
        
        sounds_menu_city_metro.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_city_metro.jpg";
				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = "suoni_city_metro.ogg";
				variables.soundFromSDCard = true;
				variables.soundTipoAnimazione = "";
				variables.soundTipoAnimazioneArg1 = 0;
				variables.soundTipoAnimazioneArg2 = 0;
				variables.soundTipoAnimazioneArg3 = 0;
				variables.soundTipoAnimazioneArg4 = 0;
				startActivity(new Intent(getApplicationContext(),sounds_execute.class));
			}
		});
        
        sounds_menu_city_moto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_city_moto.jpg";
				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = "suoni_city_moto.ogg";
				variables.soundFromSDCard = true;
				variables.soundTipoAnimazione = "";
				variables.soundTipoAnimazioneArg1 = 0;
				variables.soundTipoAnimazioneArg2 = 0;
				variables.soundTipoAnimazioneArg3 = 0;
				variables.soundTipoAnimazioneArg4 = 0;
				startActivity(new Intent(getApplicationContext(),sounds_execute.class));
			}
		});
        
        // Ship tile. It follows the same reset-then-start order as the others.
        sounds_menu_city_nave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_city_nave.jpg";
				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = "suoni_city_nave.ogg";
				variables.soundFromSDCard = true;
				variables.soundTipoAnimazione = "";
				variables.soundTipoAnimazioneArg1 = 0;
				variables.soundTipoAnimazioneArg2 = 0;
				variables.soundTipoAnimazioneArg3 = 0;
				variables.soundTipoAnimazioneArg4 = 0;
				startActivity(new Intent(getApplicationContext(),sounds_execute.class));
			}
		});
        
        sounds_menu_city_passaggio_livello.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_city_passaggio_livello.jpg";
				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = "suoni_city_passaggio_livello.ogg";
				variables.soundFromSDCard = true;
				variables.soundTipoAnimazione = "";
				variables.soundTipoAnimazioneArg1 = 0;
				variables.soundTipoAnimazioneArg2 = 0;
				variables.soundTipoAnimazioneArg3 = 0;
				variables.soundTipoAnimazioneArg4 = 0;
				startActivity(new Intent(getApplicationContext(),sounds_execute.class));
			}
		});
        
        sounds_menu_city_traffico.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_city_traffico.jpg";
				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = "suoni_city_traffico.ogg";
				variables.soundFromSDCard = true;
				variables.soundTipoAnimazione = "";
				variables.soundTipoAnimazioneArg1 = 0;
				variables.soundTipoAnimazioneArg2 = 0;
				variables.soundTipoAnimazioneArg3 = 0;
				variables.soundTipoAnimazioneArg4 = 0;
				startActivity(new Intent(getApplicationContext(),sounds_execute.class));
			}
		});
        
        sounds_menu_city_treno.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_city_treno.jpg";
				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = "suoni_city_treno.ogg";
				variables.soundFromSDCard = true;
				variables.soundTipoAnimazione = "";
				variables.soundTipoAnimazioneArg1 = 0;
				variables.soundTipoAnimazioneArg2 = 0;
				variables.soundTipoAnimazioneArg3 = 0;
				variables.soundTipoAnimazioneArg4 = 0;
				startActivity(new Intent(getApplicationContext(),sounds_execute.class));
			}
		});
        
        // Last of the eleven tiles. Any new tile needs its own view id, a matching entry in the
        // animation block above, and a handler that writes the full field set.
        sounds_menu_city_porto_nebbia.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_city_porto_nebbia.jpg";
				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = "suoni_city_porto_nebbia.ogg";
				variables.soundFromSDCard = true;
				variables.soundTipoAnimazione = "";
				variables.soundTipoAnimazioneArg1 = 0;
				variables.soundTipoAnimazioneArg2 = 0;
				variables.soundTipoAnimazioneArg3 = 0;
				variables.soundTipoAnimazioneArg4 = 0;
				startActivity(new Intent(getApplicationContext(),sounds_execute.class));
			}
		});
        // end
        
    }
	
	// action on back pressed
	//	begin
	public void onBackPressed() {
		// Calls finish() directly in place of super.onBackPressed(), so Back always closes this
		// screen and shows whatever lies beneath it on the stack.
		finish();
		return;
	}
	// end
	
	// action on on destroy
	//	begin
	public void onDestroy(Bundle savedInstanceState ){
		super.onDestroy(); 
	}
	// end
	
	// show dialog under market
	// begin
	protected void showDialog() {
        
		// Builds the dialog on this Activity, so it can only be shown while the Activity has a
		// live window.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    // setCancelable(false) makes Back and outside touches leave the dialog open, so only the
	    // two buttons can close it.
	    builder.setMessage(R.string.versione_prova)
	           .setCancelable(false)
	           .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
						// open play store
						try {
							// Tries the market: scheme first. That scheme is handled only when a
							// store app is installed.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=chromotherapy_advanced.app")));
						} catch (ActivityNotFoundException e) {
							// When no activity can handle the market: URI, startActivity throws
							// ActivityNotFoundException and the same listing is opened as an https
							// page instead. An exception from this second call is not caught.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=chromotherapy_advanced.app")));
						}
	               }
	           })
	           .setNegativeButton("No", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    // cancel() closes the dialog and, because no cancel listener is set, does
	                    // nothing more.
	                    dialog.cancel();
	               }
	           });
	    AlertDialog alert = builder.create();
	    alert.show();
	    
	}
	// end
	
	// menu res/menu/menu.xml
	// begin
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning true makes the inflated menu appear. Returning false would keep it hidden.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        // finish() only marks this Activity to close after the handler returns, so the next screen
        // still starts. Intro, guide and setting all replace this menu instead of stacking on it.
        case R.id.intro:
        	finish();
            startActivity(new Intent(getApplicationContext(),intro.class));
            return true;
        // More is the only item that does not call finish(), so Back from that screen comes back
        // to this menu.
        case R.id.more:
            startActivity(new Intent(getApplicationContext(),more.class));
            return true;
        case R.id.guide:
        	finish();
            startActivity(new Intent(getApplicationContext(),guide.class));
            return true;
        case R.id.setting:
        	finish();
            startActivity(new Intent(getApplicationContext(),setting.class));
            return true;
        default:
            // Ids that are not handled here go to the Activity default, which returns false for
            // ordinary items.
            return super.onOptionsItemSelected(item);
        }
    }
	// end
	

}
