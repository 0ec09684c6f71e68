/*
 * Shows one guide page: onCreate loads the guide_page layout and puts the string resources held in
 * titolo and testo into its title and text views. Subclasses assign these two fields in their
 * constructors, which run before onCreate. The shared options menu opens intro, more, guide or
 * setting.
 */
package syrovex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Guide page on the colours. The other guide pages show their own title and text on the same
 * layout.
 */
public class guide_colori extends Activity {

	/**
	 * Resource ids read only in onCreate; a subclass constructor replaces them before the activity
	 * is created.
	 */
	int titolo = R.string.guide_colori_titolo;
	int testo = R.string.guide_colori_testo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_page);

		((TextView) findViewById(R.id.guide_titolo)).setText(titolo);
		((TextView) findViewById(R.id.guide_testo)).setText(testo);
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
