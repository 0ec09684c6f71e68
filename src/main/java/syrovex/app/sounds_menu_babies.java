package syrovex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

/**
 * Menu of babies' sounds, following the same pattern as the others menu. A tile writes its choice
 * into the static fields of variables, then opens sounds_execute. The home and instruments menus
 * are the same screen with their own tiles.
 */
public class sounds_menu_babies extends Activity {

	// The layout and its tiles, each with the name of its picture and sound
	int layout = R.layout.sounds_menu_babies;
	int[] tiles = { R.id.sounds_menu_babies_ninna_nanna, R.id.sounds_menu_babies_carillon, R.id.sounds_menu_babies_battito_cuore };
	String[] nomi = { "suoni_babies_ninna_nanna", "suoni_babies_carillon", "suoni_babies_battito_cuore" };

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(layout);

		final Animation MoveAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);

		for (int i = 0; i < tiles.length; i++) {
			RelativeLayout tile = (RelativeLayout) findViewById(tiles[i]);
			tile.startAnimation(MoveAnimation);
			tile(tile, nomi[i]);
		}
	}

	/**
	 * Every tile here plays a .ogg file from the card, downloaded on first use, with its picture
	 * from the assets and no scene animation.
	 */
	private void tile(RelativeLayout tile, final String nome) {
		tile.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = nome + ".jpg";

				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = nome + ".ogg";
				variables.soundFromSDCard = true;

				variables.soundTipoAnimazione = "";
				variables.soundTipoAnimazioneArg1 = 0;
				variables.soundTipoAnimazioneArg2 = 0;
				variables.soundTipoAnimazioneArg3 = 0;
				variables.soundTipoAnimazioneArg4 = 0;

				startActivity(new Intent(getApplicationContext(), sounds_execute.class));
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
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
			finish();
			startActivity(new Intent(getApplicationContext(), intro.class));
			return true;
		case R.id.more:
			startActivity(new Intent(getApplicationContext(), more.class));
			return true;
		case R.id.guide:
			finish();
			startActivity(new Intent(getApplicationContext(), guide.class));
			return true;
		case R.id.setting:
			finish();
			startActivity(new Intent(getApplicationContext(), setting.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
