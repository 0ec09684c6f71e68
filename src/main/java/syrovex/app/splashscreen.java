/*
 * Shows the splash layout with the installed version name and writes defaults for the colore and
 * musica preferences. It then creates the app's folders on external storage when that storage is
 * present. A background thread waits about 1.5 seconds, finishes this screen and starts the intro
 * activity.
 */
package syrovex.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

public class splashscreen extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);

		TextView versionName = (TextView) findViewById(R.id.release);
		
		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		versionName.setText(pInfo.versionName);
		
		// Settaggio su shared preferences
		if (functions.LoadPreferences(splashscreen.this, "colore") == "") {
			functions.SavePreferences(splashscreen.this,"colore",variables.rosso);
		}
		if (functions.LoadPreferences(splashscreen.this, "musica") == "") {
			functions.SavePreferences(splashscreen.this,"musica","");
		}
		
		//creazione cartelle per l'app sulla sdcard
		if (functions.isExternalStoragePresent(this)) {
			functions.createDirIfNotExists(this,variables.pathSDCard);
			// The sound folder path is appended to the base path, so the base folder has to be
			// created on the line before.
			functions.createDirIfNotExists(this,variables.pathSDCard+variables.pathSoundSDCard);
		}
		
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// Splash screen pause time
					while (waited < 1500) {
						sleep(100);
						waited += 100;
					}
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					// Finishing before starting the intro removes the splash from the back stack,
					// so pressing back on the intro screen does not return here.
					finish();
					Intent i = new Intent();
					i.setClassName("syrovex.app",
							"syrovex.app.intro");
					startActivity(i);
				}
			}
		};
		splashThread.start();
		
	}
	
}
