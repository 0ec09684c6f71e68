/*
 * Home screen that routes to each section: onCreate loads the intro layout and passes each of five
 * buttons to apre, together with the activity that button should start. The options menu, inflated
 * from R.menu.menu, opens intro, more, guide or setting, and any other item falls through to the
 * default handling.
 */
package syrovex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

/**
 * Home screen: one entry for each section of the app.
 */
public class intro extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);

		apre((Button) findViewById(R.id.intro_sounds), sounds_menu.class);
		apre((Button) findViewById(R.id.intro_respirazione), respirazione.class);
		apre((Button) findViewById(R.id.intro_binaurali), suoni_binaurali.class);
		apre((Button) findViewById(R.id.intro_music), music_media_player_activity.class);
		apre((Button) findViewById(R.id.intro_alarm), alarm.class);
	}

	/**
	 * Binds one button to start the given activity; section is final so the anonymous listener can
	 * capture it, and this screen stays open underneath.
	 */
	private void apre(Button entry, final Class<?> section) {
		entry.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), section));
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each known item returns true to mark it handled; choosing intro here starts the home
		// screen again.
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
