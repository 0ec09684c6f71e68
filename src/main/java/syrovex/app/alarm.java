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
	     
	    // token ressources to show image icon in TAB
	    Resources ressources = getResources(); 
	    TabHost tabHost = getTabHost(); 
	     
	    //Android Tabs Multiple
	    String titoloTab_01 = getString(R.string.alarm_title_multiple);
	    Intent androidIntent = new Intent()
	        .setClass(this, alarm_multiple.class);
	    TabHost.TabSpec androidSpec = tabHost.newTabSpec("Multiple")
	        .setIndicator(titoloTab_01,
	                      ressources.getDrawable(R.drawable.ico_multiple_alarm))
	        .setContent(androidIntent);
	     
	    //Android Tabs Single
	    String titoloTab_02 = getString(R.string.alarm_title_single);
	    Intent mobileIntent = new Intent()
	        .setClass(this, alarm_single.class);
	    TabHost.TabSpec mobileSpec = tabHost.newTabSpec("Single")
	        .setIndicator(titoloTab_02,
	                      ressources.getDrawable(R.drawable.ico_single_alarm))
	        .setContent(mobileIntent);
	     
	    // Adding all TabSpec to TabHost 
	    tabHost.addTab(mobileSpec); // Adding mobile tab first  
	    tabHost.addTab(androidSpec); 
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
