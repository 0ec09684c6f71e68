package syrovex.app;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TextView;

public class alarm extends TabActivity {
	/** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.alarm);
	     
	    // Resources for the tab icons
	    Resources resources = getResources(); 
	    TabHost tabHost = getTabHost(); 
	     
	    // Tab of the repeating alarm
	    String titoloTab_01 = getString(R.string.alarm_title_multiple);
	    Intent multipleIntent = new Intent()
	        .setClass(this, alarm_multiple.class);
	    TabHost.TabSpec multipleSpec = tabHost.newTabSpec("Multiple")
	        .setIndicator(titoloTab_01,
	                      resources.getDrawable(R.drawable.ico_multiple_alarm))
	        .setContent(multipleIntent);
	     
	    // Tab of the single alarm
	    String titoloTab_02 = getString(R.string.alarm_title_single);
	    Intent singleIntent = new Intent()
	        .setClass(this, alarm_single.class);
	    TabHost.TabSpec singleSpec = tabHost.newTabSpec("Single")
	        .setIndicator(titoloTab_02,
	                      resources.getDrawable(R.drawable.ico_single_alarm))
	        .setContent(singleIntent);
	     
	    // Adding all TabSpec to TabHost 
	    tabHost.addTab(singleSpec); // the single alarm's tab first
	    tabHost.addTab(multipleSpec); 
	    tabHost.setCurrentTab(0);
	    
	    //Colora il titolo delle TAB scuro
		int total=tabHost.getTabWidget().getChildCount();
		for(int t=0;t<total;t++){
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(t).findViewById(android.R.id.title);
			tv.setTextColor(Color.BLACK);
		}
    }
}
