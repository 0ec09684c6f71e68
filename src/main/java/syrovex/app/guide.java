/*
 * Shows the guide menu over an animated green background. Each of four tappable sections opens its
 * own guide screen, and the options menu offers the app's main screens. The background animation
 * runs only while the window has focus.
 */
package syrovex.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Classe guida.
 * {@code Activity} della guida alla cromoterapia.
 * 
 * @see Activity
 */
public class guide extends Activity {

	/**{@code view} della {@code Activity}.*/
	ImageView view;
	/**{@code AnimationDrawable} della {@code Activity}.*/
	AnimationDrawable frameAnimation;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        
        /* **********************************************************************************************
        *
        *							ANIMATION 
        *
        ********************************************************************************************** */ 
        view = (ImageView) findViewById(R.id.imageAnimation);
        view.setBackgroundResource(R.anim.animation_background_green);
		// The background set from R.anim.animation_background_green must be a frame animation for
		// this cast to hold; the field is read later by onWindowFocusChanged.
		frameAnimation = (AnimationDrawable) view.getBackground();
 
        // Each section is a LinearLayout whose click opens one guide activity; the sections do not
        // depend on each other.
        LinearLayout linearLayoutGuideColori = (LinearLayout) findViewById(R.id.linearLayoutGuideColori);
        LinearLayout linearLayoutGuideRelax = (LinearLayout) findViewById(R.id.linearLayoutGuideRelax);
        LinearLayout linearLayoutGuideDormire = (LinearLayout) findViewById(R.id.linearLayoutGuideDormire);
        LinearLayout linearLayoutGuideRespirare = (LinearLayout) findViewById(R.id.linearLayoutGuideRespirare);

        linearLayoutGuideColori.setOnClickListener(
    		    new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				startActivity(new Intent(getApplicationContext(), guide_colori.class));
    			}
    		    }
    	);        

        linearLayoutGuideRelax.setOnClickListener(
    		    new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				startActivity(new Intent(getApplicationContext(), guide_relax.class));
    			}
    		    }
    	);        

        linearLayoutGuideDormire.setOnClickListener(
    		    new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				startActivity(new Intent(getApplicationContext(), guide_dormire.class));
    			}
    		    }
    	);        

        linearLayoutGuideRespirare.setOnClickListener(
    		    new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				startActivity(new Intent(getApplicationContext(), guide_respirare.class));
    			}
    		    }
    	);        
        
        
	 }
 
	 
	 /**
	  * Starts the frame animation when the window gains focus and stops it when focus is lost, so
	  * it runs only while this screen is in front.
	  */
	 public void onWindowFocusChanged(boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);
			if (hasFocus) frameAnimation.start();
			else  frameAnimation.stop();
	}
  
	@Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu, menu);
	    return true;
	  }
	
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    // Each menu entry starts a fresh activity, including guide itself, without finishing this
	    // one; unknown ids go to the default handling.
	    switch (item.getItemId()) {
	    	case R.id.intro:
	    		startActivity(new Intent(getApplicationContext(), intro.class));
	    		return true;    	
	    	case R.id.more:
	    		startActivity(new Intent(getApplicationContext(), more.class));
	    		return true;
	    	case R.id.guide:
	    		startActivity(new Intent(getApplicationContext(), guide.class));
	    		return true;
	    	case R.id.setting:
	    		startActivity(new Intent(getApplicationContext(), setting.class));
	    		return true;
	    	default:
	    		return super.onOptionsItemSelected(item);
	    }
	  }
	
}
