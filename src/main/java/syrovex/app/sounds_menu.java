/*
 * Presents a menu of seven sound category panels and opens a separate activity for whichever panel
 * is tapped. onCreate inflates the layout, fades all panels in with one shared animation, and
 * gives each panel a click listener that starts the activity class with the same name as the
 * panel's view id. The options menu switches to other screens, closing this one first for every
 * entry except "more". showDialog builds a yes/no prompt whose "Yes" button opens a store listing.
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
import android.widget.LinearLayout;

public class sounds_menu  extends Activity{
	
	public void onCreate(Bundle savedInstanceState) {
	  
	  	super.onCreate(savedInstanceState);
	  	// The layout has to be set before the findViewById calls, otherwise every lookup below
	  	// returns null and the first startAnimation call throws.
	  	this.setContentView(R.layout.sounds_menu);
	  	
	  	final LinearLayout sounds_menu_nature = (LinearLayout) findViewById(R.id.sounds_menu_nature);
	  	final LinearLayout sounds_menu_babies = (LinearLayout) findViewById(R.id.sounds_menu_babies);
	  	final LinearLayout sounds_menu_home = (LinearLayout) findViewById(R.id.sounds_menu_home);
	  	final LinearLayout sounds_menu_instruments = (LinearLayout) findViewById(R.id.sounds_menu_instruments);
	  	final LinearLayout sounds_menu_animals = (LinearLayout) findViewById(R.id.sounds_menu_animals);
	  	final LinearLayout sounds_menu_city = (LinearLayout) findViewById(R.id.sounds_menu_city);
	  	final LinearLayout sounds_menu_others = (LinearLayout) findViewById(R.id.sounds_menu_others);
	  	
	  	// A single Animation instance is shared by all seven panels, so they all fade in together.
	  	Animation MoveAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
	  
	  	sounds_menu_nature.startAnimation(MoveAnimation);
	  	sounds_menu_babies.startAnimation(MoveAnimation);
	  	sounds_menu_home.startAnimation(MoveAnimation);
	  	sounds_menu_instruments.startAnimation(MoveAnimation);
	  	sounds_menu_animals.startAnimation(MoveAnimation);
	  	sounds_menu_city.startAnimation(MoveAnimation);
	  	sounds_menu_others.startAnimation(MoveAnimation);
	  	
	  	// Each listener starts the activity class named like the panel. The intent carries no
	  	// extras, so the target screen gets nothing from this menu except having been opened.
	  	sounds_menu_nature.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	startActivity(new Intent(getApplicationContext(), sounds_menu_nature.class));
		    } 
		});
	  	
	  	sounds_menu_babies.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	startActivity(new Intent(getApplicationContext(), sounds_menu_babies.class));
		    } 
		});
	  	
	  	sounds_menu_home.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	startActivity(new Intent(getApplicationContext(), sounds_menu_home.class));
		    } 
		});
	  	
	  	sounds_menu_instruments.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	startActivity(new Intent(getApplicationContext(), sounds_menu_instruments.class));
		    } 
		});
	  	
	  	sounds_menu_animals.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	startActivity(new Intent(getApplicationContext(), sounds_menu_animals.class));
		    } 
		});
	  	
	  	sounds_menu_city.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	startActivity(new Intent(getApplicationContext(), sounds_menu_city.class));
		    } 
		});
	  	
	  	sounds_menu_others.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	startActivity(new Intent(getApplicationContext(), sounds_menu_others.class));
		    } 
		});	
	  
	}
	
    /**
     * Back ends this activity, so the user returns to whatever activity lies below it on the
     * stack.
     */
    @Override
    public void onBackPressed() {
		finish();	
    }
    
    public void onDestroy(Bundle savedInstanceState) {
	  super.onDestroy();
	}
	
    /**
     * Builds a dialog showing the versione_prova string. Because setCancelable(false) is set, the
     * back key cannot dismiss it, and the user has to pick Yes or No.
     */
    protected void showDialog() {
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(R.string.versione_prova)
    	       .setCancelable(false)
    	       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	        	   
    	    	    	try {
  	    	  		        // The market: scheme needs an installed store app. If none can handle
  	    	  		        // it, startActivity throws ActivityNotFoundException.
  	    	  		        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=chromotherapy_advanced.app")));
  	    	      		} catch (ActivityNotFoundException anfe) {
  	    	      			// The fallback opens the same listing over https, so a browser can
  	    	      			// handle it instead.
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
	
	/**
	 * Menu items come from R.menu.menu, and returning true makes the menu visible.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	       case R.id.intro:
	    	   // For intro, guide and setting, finish() runs before the new screen starts, so this
	    	   // menu leaves the back stack. Back from those screens therefore skips it. The
	    	   // "more" case does not finish, so Back from it returns here.
	    	   finish();
	    	   startActivity(new Intent(getApplicationContext(), intro.class));
	           return true;
	       case R.id.more:
	    	   startActivity(new Intent(getApplicationContext(), more.class));
	           return true;
	       case R.id.guide:
	    	   finish();
	    	   startActivity(new Intent(getApplicationContext(), guide.class));
	           return true;
	       case R.id.setting:
	    	   finish();
	    	   startActivity(new Intent(getApplicationContext(), setting.class));
	           return true;
	        default:
	            // Ids not handled here are passed to the superclass, which by default reports the
	            // item as not consumed.
	            return super.onOptionsItemSelected(item);
	    }
	}
	
}
