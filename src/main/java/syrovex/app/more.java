/*
 * Information screen that fills its version field from this package's own PackageInfo; the rest of
 * the layout is static. The options menu works the same way as on the other screens.
 */
package syrovex.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Information screen: the app's name, its version and a short text.
 */
public class more extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);

		TextView versionName = (TextView) findViewById(R.id.more_version);
		try {
			// Flag 0 asks for no extra package details, since only versionName is used; on
			// NameNotFoundException the trace is printed and the field keeps the text the layout
			// gave it.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName.setText(pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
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
