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
	     
	    
	    Resources ressources = getResources(); 
	    TabHost tabHost = getTabHost(); 
	     
	    String titoloTab_01 = getString(R.string.addmusic_music);
	    Intent androidIntent = new Intent()
	        .setClass(this, addmusic.class);
	    TabHost.TabSpec androidSpec = tabHost.newTabSpec("Music")
	        .setIndicator(titoloTab_01,
	                      ressources.getDrawable(R.drawable.ico_musica))
	        .setContent(androidIntent);
	     
	     
	    String titoloTab_02 = getString(R.string.addmusic_sound);
	    Intent mobileIntent = new Intent()
	        .setClass(this, addsound.class);
	    TabHost.TabSpec mobileSpec = tabHost.newTabSpec("Sounds")
	        .setIndicator(titoloTab_02,
	                      ressources.getDrawable(R.drawable.ico_sound))
	        .setContent(mobileIntent);
	     
	   
	    tabHost.addTab(androidSpec);
	    tabHost.addTab(mobileSpec);
	    tabHost.setCurrentTab(0);
	    
	    //Colora il titolo delle TAB scuro
	    TabHost tabwidget = getTabHost();
		int total=tabwidget.getTabWidget().getChildCount();
		for(int t=0;t<total;t++){
			TextView tv = (TextView) tabwidget.getTabWidget().getChildAt(t).findViewById(android.R.id.title);
			tv.setTextColor(Color.BLACK);
		}
	    
    }
    
}
