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
 * into the static fields of variables, then opens sounds_execute.
 */
public class sounds_menu_babies extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.sounds_menu_babies);

		RelativeLayout sounds_menu_babies_ninna_nanna = (RelativeLayout) findViewById(R.id.sounds_menu_babies_ninna_nanna);
		RelativeLayout sounds_menu_babies_carillon = (RelativeLayout) findViewById(R.id.sounds_menu_babies_carillon);
		RelativeLayout sounds_menu_babies_battito_cuore = (RelativeLayout) findViewById(R.id.sounds_menu_babies_battito_cuore);

		final Animation MoveAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);

		sounds_menu_babies_ninna_nanna.startAnimation(MoveAnimation);
		sounds_menu_babies_carillon.startAnimation(MoveAnimation);
		sounds_menu_babies_battito_cuore.startAnimation(MoveAnimation);

		tile(sounds_menu_babies_ninna_nanna, "suoni_babies_ninna_nanna");
		tile(sounds_menu_babies_carillon, "suoni_babies_carillon");
		tile(sounds_menu_babies_battito_cuore, "suoni_babies_battito_cuore");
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
