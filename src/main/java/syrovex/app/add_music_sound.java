/*
 * Builds a two-tab screen in which each tab hosts its own activity, addmusic first and addsound
 * second, started through an explicit Intent and shown with a localized title and an icon. After
 * both tabs are added, the first one is selected and every tab title is recolored black.
 */
package syrovex.app;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TextView;

public class add_music_sound extends TabActivity {
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.add_music_sound);
	     
	    
	    Resources resources = getResources(); 
	    TabHost tabHost = getTabHost(); 
	     
	    String titoloTab_01 = getString(R.string.addmusic_music);
	    Intent musicIntent = new Intent()
	        .setClass(this, addmusic.class);
	    TabHost.TabSpec musicSpec = tabHost.newTabSpec("Music")
	        .setIndicator(titoloTab_01,
	                      resources.getDrawable(R.drawable.ico_musica))
	        .setContent(musicIntent);
	     
	     
	    String titoloTab_02 = getString(R.string.addmusic_sound);
	    Intent soundsIntent = new Intent()
	        .setClass(this, addsound.class);
	    TabHost.TabSpec soundsSpec = tabHost.newTabSpec("Sounds")
	        .setIndicator(titoloTab_02,
	                      resources.getDrawable(R.drawable.ico_sound))
	        .setContent(soundsIntent);
	     
	   
	    tabHost.addTab(musicSpec);
	    tabHost.addTab(soundsSpec);
	    // Index 0 is the addmusic tab because it was added first; swapping the two addTab calls
	    // changes which tab opens.
	    tabHost.setCurrentTab(0);
	    
	    //Colora il titolo delle TAB scuro
		int total=tabHost.getTabWidget().getChildCount();
		// This runs after addTab, so the widget already holds both indicator views. Each indicator
		// must contain a TextView with id android.R.id.title for the cast and setTextColor to
		// succeed.
		for(int t=0;t<total;t++){
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(t).findViewById(android.R.id.title);
			tv.setTextColor(Color.BLACK);
		}
	    
    }
    
}
