package syrovex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Settings read by the alarm screens: seconds per colour step ("tempo_durata_colore_percorso",
 * "0" keeps one colour) and looping of the alarm music ("looping_musica", "true" or "false").
 */
public class setting extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		final EditText tempo = (EditText) findViewById(R.id.setting_tempo);
		final CheckBox looping = (CheckBox) findViewById(R.id.setting_looping);
		Button salva = (Button) findViewById(R.id.setting_salva);

		// The same defaults the alarm screens take when nothing is saved
		if (functions.LoadPreferences(this, "tempo_durata_colore_percorso") != "")
			tempo.setText(functions.LoadPreferences(this, "tempo_durata_colore_percorso"));
		else
			tempo.setText("5");
		looping.setChecked(!functions.LoadPreferences(this, "looping_musica").equals("false"));

		salva.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The field takes digits only; left empty, the saved value stays
				if (!tempo.getText().toString().equals("")) {
					functions.SavePreferences(getApplicationContext(), "tempo_durata_colore_percorso", tempo.getText().toString());
				}
				functions.SavePreferences(getApplicationContext(), "looping_musica", looping.isChecked() ? "true" : "false");
				finish();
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
