/*
 * Lists eleven animal sound panels that fade in together. Tapping a panel writes a full
 * description of the chosen sound into static fields of the variables class, then starts
 * sounds_execute. The intent carries no extras, so those fields are the only channel between this
 * screen and sounds_execute, and every handler must finish writing them before calling
 * startActivity. Each handler sets every field, including the unused ones, because static fields
 * keep whatever the previous selection left in them. The options menu, back handling and dialog
 * behave as in the category menu.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

public class sounds_menu_animals  extends Activity{
	
	public void onCreate(Bundle savedInstanceState) {
	  
	  	super.onCreate(savedInstanceState);
	  	// setContentView must come first, otherwise findViewById returns null for every panel
	  	// below.
	  	this.setContentView(R.layout.sounds_menu_animals);
	  	
	  	final RelativeLayout sounds_menu_animals_delfini = (RelativeLayout) findViewById(R.id.sounds_menu_animals_delfini);
	  	final RelativeLayout sounds_menu_animals_cavallo = (RelativeLayout) findViewById(R.id.sounds_menu_animals_cavallo);
	  	final RelativeLayout sounds_menu_animals_mucche_pascolo = (RelativeLayout) findViewById(R.id.sounds_menu_animals_mucche_pascolo);
	  	final RelativeLayout sounds_menu_animals_gatto_fusa = (RelativeLayout) findViewById(R.id.sounds_menu_animals_gatto_fusa);
	  	final RelativeLayout sounds_menu_animals_galline = (RelativeLayout) findViewById(R.id.sounds_menu_animals_galline);
	  	final RelativeLayout sounds_menu_animals_rane = (RelativeLayout) findViewById(R.id.sounds_menu_animals_rane);
	  	final RelativeLayout sounds_menu_animals_cicala = (RelativeLayout) findViewById(R.id.sounds_menu_animals_cicala);
	  	final RelativeLayout sounds_menu_animals_elefante = (RelativeLayout) findViewById(R.id.sounds_menu_animals_elefante);
	  	final RelativeLayout sounds_menu_animals_farfalla = (RelativeLayout) findViewById(R.id.sounds_menu_animals_farfalla);
	  	final RelativeLayout sounds_menu_animals_pecore = (RelativeLayout) findViewById(R.id.sounds_menu_animals_pecore);
	  	final RelativeLayout sounds_menu_animals_lupi = (RelativeLayout) findViewById(R.id.sounds_menu_animals_lupi);
	  	
	    // One shared Animation instance is started on all eleven panels, so they fade in at the
	    // same moment.
	    Animation MoveAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
	  
	  	sounds_menu_animals_delfini.startAnimation(MoveAnimation);
	  	sounds_menu_animals_cavallo.startAnimation(MoveAnimation);
	  	sounds_menu_animals_mucche_pascolo.startAnimation(MoveAnimation);
	  	sounds_menu_animals_gatto_fusa.startAnimation(MoveAnimation);
	  	sounds_menu_animals_galline.startAnimation(MoveAnimation);
	  	sounds_menu_animals_rane.startAnimation(MoveAnimation);
	  	sounds_menu_animals_cicala.startAnimation(MoveAnimation);
	  	sounds_menu_animals_elefante.startAnimation(MoveAnimation);
	  	sounds_menu_animals_farfalla.startAnimation(MoveAnimation);
	  	sounds_menu_animals_pecore.startAnimation(MoveAnimation);
	  	sounds_menu_animals_lupi.startAnimation(MoveAnimation);
	  			
	  	// Handlers follow one of two sound-source patterns. In the file pattern,
	  	// soundsMusicFromAsset is 0, soundsMusicFromSDCard holds an .ogg file name and
	  	// soundFromSDCard is true. In the resource pattern, a raw resource id is given, the file
	  	// name is empty and the flag is false. This panel uses the file pattern.
	  	sounds_menu_animals_delfini.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	// The image name shares its base name with the sound file, here
		    	// suoni_animals_delfini, followed by .jpg or .ogg.
		    	variables.soundsImage = "suoni_animals_delfini.jpg"; 
		    	
		    	// Nessuno
			    variables.soundsMusicFromAsset = 0;
			    variables.soundsMusicFromSDCard = "suoni_animals_delfini.ogg";
		    	// The flag tells the reader which of the two sound fields to use. It must agree
		    	// with them, so a true flag goes with a non-empty file name and an asset id of 0.
		    	variables.soundFromSDCard = true;
		    	
		    	// animazioneNessuna
			    variables.soundTipoAnimazione = "";
			    // All four arguments are zeroed, not left alone. Otherwise a previous tap on the
			    // rane panel would leave its four animation ids behind.
			    variables.soundTipoAnimazioneArg1 = 0;
			    variables.soundTipoAnimazioneArg2 = 0;
			    variables.soundTipoAnimazioneArg3 = 0;
			    variables.soundTipoAnimazioneArg4 = 0;
			    			    
		    	// All shared fields are assigned by this point. Moving any assignment after this
		    	// call would let sounds_execute start with a mix of old and new values.
		    	startActivity(new Intent(getApplicationContext(), sounds_execute.class));
		    } 
		});
	  	
	  	// Same file-based, no-animation pattern as the delfini panel. Only the image and .ogg
	  	// names differ.
	  	sounds_menu_animals_cavallo.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	variables.soundsImage = "suoni_animals_cavallo.jpg"; 
		    	
		    	// Nessuno
			    variables.soundsMusicFromAsset = 0;
			    variables.soundsMusicFromSDCard = "suoni_animals_cavallo.ogg";
		    	variables.soundFromSDCard = true;
		    	
		    	// animazioneNessuna
			    variables.soundTipoAnimazione = "";
			    variables.soundTipoAnimazioneArg1 = 0;
			    variables.soundTipoAnimazioneArg2 = 0;
			    variables.soundTipoAnimazioneArg3 = 0;
			    variables.soundTipoAnimazioneArg4 = 0;
			    			    
		    	startActivity(new Intent(getApplicationContext(), sounds_execute.class));
		    } 
		});
	  	
	  	// Same file-based, no-animation pattern. The mucche_pascolo base name is used for both the
	  	// image and the sound file.
	  	sounds_menu_animals_mucche_pascolo.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	variables.soundsImage = "suoni_animals_mucche_pascolo.jpg"; 
		    	
		    	// Nessuno
			    variables.soundsMusicFromAsset = 0;
			    variables.soundsMusicFromSDCard = "suoni_animals_mucche_pascolo.ogg";
		    	variables.soundFromSDCard = true;
		    	
		    	// animazioneNessuna
			    variables.soundTipoAnimazione = "";
			    variables.soundTipoAnimazioneArg1 = 0;
			    variables.soundTipoAnimazioneArg2 = 0;
			    variables.soundTipoAnimazioneArg3 = 0;
			    variables.soundTipoAnimazioneArg4 = 0;
			    			    
		    	startActivity(new Intent(getApplicationContext(), sounds_execute.class));
		    } 
		});
	  	
	  	// Same file-based, no-animation pattern, using the gatto_fusa base name.
	  	sounds_menu_animals_gatto_fusa.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	variables.soundsImage = "suoni_animals_gatto_fusa.jpg"; 
		    	
		    	// Nessuno
			    variables.soundsMusicFromAsset = 0;
			    variables.soundsMusicFromSDCard = "suoni_animals_gatto_fusa.ogg";
		    	variables.soundFromSDCard = true;
		    	
		    	// animazioneNessuna
			    variables.soundTipoAnimazione = "";
			    variables.soundTipoAnimazioneArg1 = 0;
			    variables.soundTipoAnimazioneArg2 = 0;
			    variables.soundTipoAnimazioneArg3 = 0;
			    variables.soundTipoAnimazioneArg4 = 0;
			    			    
		    	startActivity(new Intent(getApplicationContext(), sounds_execute.class));
		    } 
		});
	  	
	  	// Same file-based, no-animation pattern, using the galline base name.
	  	sounds_menu_animals_galline.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	variables.soundsImage = "suoni_animals_galline.jpg"; 
		    	
		    	// Nessuno
			    variables.soundsMusicFromAsset = 0;
			    variables.soundsMusicFromSDCard = "suoni_animals_galline.ogg";
		    	variables.soundFromSDCard = true;
		    	
		    	// animazioneNessuna
			    variables.soundTipoAnimazione = "";
			    variables.soundTipoAnimazioneArg1 = 0;
			    variables.soundTipoAnimazioneArg2 = 0;
			    variables.soundTipoAnimazioneArg3 = 0;
			    variables.soundTipoAnimazioneArg4 = 0;
			    			    
		    	startActivity(new Intent(getApplicationContext(), sounds_execute.class));
		    } 
		});
	  	
	  	// The rane handler uses the resource pattern with a sound bundled as a raw resource. It is
	  	// also the only handler that requests an animation.
	  	sounds_menu_animals_rane.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	variables.soundsImage = "suoni_animals_rane.jpg"; 
		    	
			    variables.soundsMusicFromAsset = R.raw.suoni_animals_rane;
			    // The file name is emptied and the flag set to false, so the leftover file name
			    // from an earlier file-based tap cannot be picked up.
			    variables.soundsMusicFromSDCard = "";
		    	variables.soundFromSDCard = false;
		    	
			    // The animation type string selects the animated mode. The four argument slots
			    // carry animation resource ids: two rane animations and two rane_move animations,
			    // in that order.
			    variables.soundTipoAnimazione = "animazioneHighLevel";
			    variables.soundTipoAnimazioneArg1 = R.anim.rane01;
			    variables.soundTipoAnimazioneArg2 = R.anim.rane02;
			    variables.soundTipoAnimazioneArg3 = R.anim.rane_move01;
			    variables.soundTipoAnimazioneArg4 = R.anim.rane_move02;
			    			    
		    	startActivity(new Intent(getApplicationContext(), sounds_execute.class));
		    } 
		});
	  	
	  	// The cicala handler pairs the resource pattern with no animation. This shows that sound
	  	// source and animation are set independently of each other.
	  	sounds_menu_animals_cicala.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	variables.soundsImage = "suoni_animals_cicala.jpg"; 
		    	
			    variables.soundsMusicFromAsset = R.raw.suoni_animals_cicala;
			    variables.soundsMusicFromSDCard = "";
		    	variables.soundFromSDCard = false;
		    	
		    	// animazioneNessuna
			    variables.soundTipoAnimazione = "";
			    variables.soundTipoAnimazioneArg1 = 0;
			    variables.soundTipoAnimazioneArg2 = 0;
			    variables.soundTipoAnimazioneArg3 = 0;
			    variables.soundTipoAnimazioneArg4 = 0;
			    			    
		    	startActivity(new Intent(getApplicationContext(), sounds_execute.class));
		    } 
		});
	  	
	  	// Same file-based, no-animation pattern as delfini, using the elefante base name.
	  	sounds_menu_animals_elefante.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	variables.soundsImage = "suoni_animals_elefante.jpg"; 
		    	
		    	// Nessuno
			    variables.soundsMusicFromAsset = 0;
			    variables.soundsMusicFromSDCard = "suoni_animals_elefante.ogg";
		    	variables.soundFromSDCard = true;
		    	
		    	// animazioneNessuna
			    variables.soundTipoAnimazione = "";
			    variables.soundTipoAnimazioneArg1 = 0;
			    variables.soundTipoAnimazioneArg2 = 0;
			    variables.soundTipoAnimazioneArg3 = 0;
			    variables.soundTipoAnimazioneArg4 = 0;
			    			    
		    	startActivity(new Intent(getApplicationContext(), sounds_execute.class));
		    } 
		});
	  	
	  	// Same file-based, no-animation pattern, using the farfalla base name.
	  	sounds_menu_animals_farfalla.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	variables.soundsImage = "suoni_animals_farfalla.jpg"; 
		    	
		    	// Nessuno
			    variables.soundsMusicFromAsset = 0;
			    variables.soundsMusicFromSDCard = "suoni_animals_farfalla.ogg";
		    	variables.soundFromSDCard = true;
		    	
		    	// animazioneNessuna
			    variables.soundTipoAnimazione = "";
			    variables.soundTipoAnimazioneArg1 = 0;
			    variables.soundTipoAnimazioneArg2 = 0;
			    variables.soundTipoAnimazioneArg3 = 0;
			    variables.soundTipoAnimazioneArg4 = 0;
			    			    
		    	startActivity(new Intent(getApplicationContext(), sounds_execute.class));
		    } 
		});
	  	
	  	// Same file-based, no-animation pattern, using the pecore base name.
	  	sounds_menu_animals_pecore.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	variables.soundsImage = "suoni_animals_pecore.jpg"; 
		    	
		    	// Nessuno
			    variables.soundsMusicFromAsset = 0;
			    variables.soundsMusicFromSDCard = "suoni_animals_pecore.ogg";
		    	variables.soundFromSDCard = true;
		    	
		    	// animazioneNessuna
			    variables.soundTipoAnimazione = "";
			    variables.soundTipoAnimazioneArg1 = 0;
			    variables.soundTipoAnimazioneArg2 = 0;
			    variables.soundTipoAnimazioneArg3 = 0;
			    variables.soundTipoAnimazioneArg4 = 0;
			    			    
		    	startActivity(new Intent(getApplicationContext(), sounds_execute.class));
		    } 
		});
	  	
	  	// Same file-based, no-animation pattern, using the lupi base name.
	  	sounds_menu_animals_lupi.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	variables.soundsImage = "suoni_animals_lupi.jpg"; 
		    	
		    	// Nessuno
			    variables.soundsMusicFromAsset = 0;
			    variables.soundsMusicFromSDCard = "suoni_animals_lupi.ogg";
		    	variables.soundFromSDCard = true;
		    	
		    	// animazioneNessuna
			    variables.soundTipoAnimazione = "";
			    variables.soundTipoAnimazioneArg1 = 0;
			    variables.soundTipoAnimazioneArg2 = 0;
			    variables.soundTipoAnimazioneArg3 = 0;
			    variables.soundTipoAnimazioneArg4 = 0;
			    			    
		    	// The intent again carries no extras, and sounds_execute is started on top of this
		    	// list. This screen is not finished here.
		    	startActivity(new Intent(getApplicationContext(), sounds_execute.class));
		    } 
		});
		
	}
	
    /**
     * Back finishes the animal list, returning to the activity below it.
     */
    @Override
    public void onBackPressed() {
		finish();	
    }
    
    public void onDestroy(Bundle savedInstanceState) {
	  super.onDestroy();
	}
	
    /**
     * Builds the same prompt as the category menu: a message that the back key cannot dismiss,
     * with Yes opening the store listing and No cancelling the dialog.
     */
    protected void showDialog() {
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(R.string.versione_prova)
    	       .setCancelable(false)
    	       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	        	   
    	    	    	try {
  	    	  		        // If no app handles the market: scheme, ActivityNotFoundException is
  	    	  		        // caught and the https form of the listing is opened instead.
  	    	  		        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=chromotherapy_advanced.app")));
  	    	      		} catch (ActivityNotFoundException anfe) {
  	    	      			startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=chromotherapy_advanced.app")));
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
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The same R.menu.menu resource is inflated, so both menus offer identical entries.
		// Returning true shows it.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	       case R.id.intro:
	    	   // finish() before startActivity removes the animal list from the back stack, so
	    	   // Back from intro does not return here.
	    	   finish();
	    	   startActivity(new Intent(getApplicationContext(), intro.class));
	           return true;
	        // "more" is the one entry that keeps this screen alive underneath the new one.
	        case R.id.more:
		    	   startActivity(new Intent(getApplicationContext(), more.class));
		           return true;
	       case R.id.guide:
	    	   finish();
	    	   startActivity(new Intent(getApplicationContext(), guide.class));
	           return true;
	       case R.id.setting:
	    	   // Setting, like intro and guide, replaces this screen rather than stacking on top
	    	   // of it.
	    	   finish();
	    	   startActivity(new Intent(getApplicationContext(), setting.class));
	           return true;
	        default:
	            // Unrecognised item ids fall through to the superclass handler.
	            return super.onOptionsItemSelected(item);
	    }
	}
	
}
