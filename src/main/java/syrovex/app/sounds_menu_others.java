/*
 * Shows a menu of seven sound tiles and fades them in. On a tap, it writes the chosen sound into
 * the shared static fields of variables and then starts sounds_execute. Every tile here uses file
 * mode without animation: the raw resource id and the four animation ids are set to 0, the type to
 * an empty string, and only the image and .ogg file names differ. Because the fields are shared
 * with the other sound menu, each handler still writes all nine so nothing from an earlier tap
 * survives. Back, the options menu and the store dialog behave as in sounds_menu_nature.
 */
package syrovex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

public class sounds_menu_others extends Activity {

	/**
	 * Sets the layout first, since the tile lookups below depend on it, then fades in the tiles
	 * and attaches one listener to each.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.sounds_menu_others);


		// All seven ids must be present in this layout; a null result makes the startAnimation
		// call on that tile throw.
		RelativeLayout sounds_menu_others_bigben = (RelativeLayout) findViewById(R.id.sounds_menu_others_bigben);
		RelativeLayout sounds_menu_others_cuore = (RelativeLayout) findViewById(R.id.sounds_menu_others_cuore);
		RelativeLayout sounds_menu_others_relax = (RelativeLayout) findViewById(R.id.sounds_menu_others_relax);
		RelativeLayout sounds_menu_others_tribu = (RelativeLayout) findViewById(R.id.sounds_menu_others_tribu);
		RelativeLayout sounds_menu_others_zen = (RelativeLayout) findViewById(R.id.sounds_menu_others_zen);
		RelativeLayout sounds_menu_others_ambiente = (RelativeLayout) findViewById(R.id.sounds_menu_others_ambiente);
		RelativeLayout sounds_menu_others_natale = (RelativeLayout) findViewById(R.id.sounds_menu_others_natale);

		// One Animation instance, loaded once and started on every tile.
		final Animation MoveAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);

		// effettuo un'animazione

		sounds_menu_others_bigben.startAnimation(MoveAnimation);
		sounds_menu_others_cuore.startAnimation(MoveAnimation);
		sounds_menu_others_relax.startAnimation(MoveAnimation);
		sounds_menu_others_tribu.startAnimation(MoveAnimation);
		sounds_menu_others_zen.startAnimation(MoveAnimation);
		sounds_menu_others_ambiente.startAnimation(MoveAnimation);
		sounds_menu_others_natale.startAnimation(MoveAnimation);


		// sounds_menu_others_bigben
		sounds_menu_others_bigben.setOnClickListener(new OnClickListener() {
			// Every handler in this file sets the identical mode, so adding a tile means copying
			// this block and changing only the two file names.
			public void onClick(View v) {
				variables.soundsImage = "suoni_others_bigben.jpg";

				// Asset id 0 with the flag true marks the sound as coming from the named file
				// instead of a raw resource.
				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = "suoni_others_bigben.ogg";
				variables.soundFromSDCard = true;

				// The empty type and zero ids clear any animation left in the shared fields by an
				// animated tile from the nature menu.
				variables.soundTipoAnimazione = "";
				variables.soundTipoAnimazioneArg1 = 0;
				variables.soundTipoAnimazioneArg2 = 0;
				variables.soundTipoAnimazioneArg3 = 0;
				variables.soundTipoAnimazioneArg4 = 0;

				// Runs after all nine fields are written, so sounds_execute starts with this
				// tile's values in place.
				startActivity(new Intent(getApplicationContext(), sounds_execute.class));
			}
		});

		// sounds_menu_others_cuore
		sounds_menu_others_cuore.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_others_cuore.jpg";

				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = "suoni_others_cuore.ogg";
				variables.soundFromSDCard = true;

				variables.soundTipoAnimazione = "";
				variables.soundTipoAnimazioneArg1 = 0;
				variables.soundTipoAnimazioneArg2 = 0;
				variables.soundTipoAnimazioneArg3 = 0;
				variables.soundTipoAnimazioneArg4 = 0;

				startActivity(new Intent(getApplicationContext(), sounds_execute.class));
			}
		});

		// sounds_menu_others_relax
		sounds_menu_others_relax.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_others_relax.jpg";

				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = "suoni_others_relax.ogg";
				variables.soundFromSDCard = true;

				variables.soundTipoAnimazione = "";
				variables.soundTipoAnimazioneArg1 = 0;
				variables.soundTipoAnimazioneArg2 = 0;
				variables.soundTipoAnimazioneArg3 = 0;
				variables.soundTipoAnimazioneArg4 = 0;

				startActivity(new Intent(getApplicationContext(), sounds_execute.class));
			}
		});

		// sounds_menu_others_tribu
		sounds_menu_others_tribu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_others_tribu.jpg";

				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = "suoni_others_tribu.ogg";
				variables.soundFromSDCard = true;

				variables.soundTipoAnimazione = "";
				variables.soundTipoAnimazioneArg1 = 0;
				variables.soundTipoAnimazioneArg2 = 0;
				variables.soundTipoAnimazioneArg3 = 0;
				variables.soundTipoAnimazioneArg4 = 0;

				startActivity(new Intent(getApplicationContext(), sounds_execute.class));
			}
		});
		
		// sounds_menu_others_zen
		sounds_menu_others_zen.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_others_zen.jpg";

				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = "suoni_others_zen.ogg";
				variables.soundFromSDCard = true;

				variables.soundTipoAnimazione = "";
				variables.soundTipoAnimazioneArg1 = 0;
				variables.soundTipoAnimazioneArg2 = 0;
				variables.soundTipoAnimazioneArg3 = 0;
				variables.soundTipoAnimazioneArg4 = 0;

				startActivity(new Intent(getApplicationContext(), sounds_execute.class));
			}
		});

		// sounds_menu_others_ambiente
		sounds_menu_others_ambiente.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_others_ambiente.jpg";

				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = "suoni_others_ambiente.ogg";
				variables.soundFromSDCard = true;

				variables.soundTipoAnimazione = "";
				variables.soundTipoAnimazioneArg1 = 0;
				variables.soundTipoAnimazioneArg2 = 0;
				variables.soundTipoAnimazioneArg3 = 0;
				variables.soundTipoAnimazioneArg4 = 0;

				startActivity(new Intent(getApplicationContext(), sounds_execute.class));
			}
		});
		
		// sounds_menu_others_natale
		sounds_menu_others_natale.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The last tile follows the same pattern; its values replace whatever an earlier
				// tap stored.
				variables.soundsImage = "suoni_others_natale.jpg";

				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = "suoni_others_natale.ogg";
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

	/**
	 * Finishes this screen directly, dropping it from the back stack.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	public void onDestroy(Bundle savedInstanceState) {
		super.onDestroy();
	}

	/**
	 * Shows the versione_prova message in a dialog that can only be closed by its buttons; Yes
	 * opens a store listing, trying the market scheme first and falling back to a web address when
	 * ActivityNotFoundException is thrown.
	 */
	protected void showDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.versione_prova).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=chromotherapy_advanced.app")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=chromotherapy_advanced.app")));
				}

			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// No just dismisses the dialog.
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Uses the same menu resource as the nature menu; returning true lets it be shown.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// intro, guide and setting finish this screen first, so Back from them skips it; more
		// leaves it open, so Back from more comes back here.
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
			// Unhandled items go to the inherited implementation.
			return super.onOptionsItemSelected(item);
		}
	}

}
