/*
 * Shows a menu of eleven sound tiles and fades each one in. On a tap, it records the chosen sound
 * in shared static fields of variables and then starts sounds_execute. Every tile's listener
 * writes the same nine fields: an image file name, a sound source that is either a raw resource id
 * or a file name with a flag saying which, and an animation type with four animation resource ids.
 * Because these fields are static and shared, the last tap wins, and every handler must set all
 * nine so nothing from an earlier choice remains. The options menu moves to other screens, and a
 * dialog method can send the user to a store listing.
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

public class sounds_menu_nature extends Activity {

	/**
	 * Builds the screen, starts the fade-in on every tile, then attaches one listener per tile;
	 * the listeners do nothing until tapped, so the shared fields are written only at tap time.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The layout must be set before the lookups below, or findViewById finds nothing and
		// returns null.
		setContentView(R.layout.sounds_menu_nature);

		// Each id must exist in this layout; a missing one yields null, and the startAnimation
		// call on it below throws a NullPointerException before any listener is attached.
		RelativeLayout sounds_menu_nature_jungla = (RelativeLayout) findViewById(R.id.sounds_menu_nature_jungla);
		RelativeLayout sounds_menu_nature_bosco = (RelativeLayout) findViewById(R.id.sounds_menu_nature_bosco);
		RelativeLayout sounds_menu_nature_ruscello = (RelativeLayout) findViewById(R.id.sounds_menu_nature_ruscello);
		RelativeLayout sounds_menu_nature_fuoco = (RelativeLayout) findViewById(R.id.sounds_menu_nature_fuoco);
		RelativeLayout sounds_menu_nature_temporale = (RelativeLayout) findViewById(R.id.sounds_menu_nature_temporale);
		RelativeLayout sounds_menu_nature_pioggia = (RelativeLayout) findViewById(R.id.sounds_menu_nature_pioggia);
		RelativeLayout sounds_menu_nature_spiaggia = (RelativeLayout) findViewById(R.id.sounds_menu_nature_spiaggia);
		RelativeLayout sounds_menu_nature_gocce = (RelativeLayout) findViewById(R.id.sounds_menu_nature_gocce);
		RelativeLayout sounds_menu_nature_vento = (RelativeLayout) findViewById(R.id.sounds_menu_nature_vento);
		RelativeLayout sounds_menu_nature_mare = (RelativeLayout) findViewById(R.id.sounds_menu_nature_mare);
		RelativeLayout sounds_menu_nature_lago = (RelativeLayout) findViewById(R.id.sounds_menu_nature_lago);

		// Loaded once and started on all eleven tiles, so they share one Animation instance
		// instead of each getting its own.
		final Animation MoveAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);

		// effettuo un'animazione

		sounds_menu_nature_jungla.startAnimation(MoveAnimation);
		sounds_menu_nature_bosco.startAnimation(MoveAnimation);
		sounds_menu_nature_ruscello.startAnimation(MoveAnimation);
		sounds_menu_nature_fuoco.startAnimation(MoveAnimation);
		sounds_menu_nature_temporale.startAnimation(MoveAnimation);
		sounds_menu_nature_pioggia.startAnimation(MoveAnimation);
		sounds_menu_nature_spiaggia.startAnimation(MoveAnimation);
		sounds_menu_nature_gocce.startAnimation(MoveAnimation);
		sounds_menu_nature_vento.startAnimation(MoveAnimation);
		sounds_menu_nature_mare.startAnimation(MoveAnimation);
		sounds_menu_nature_lago.startAnimation(MoveAnimation);

		// sounds_menu_nature_jungla
		sounds_menu_nature_jungla.setOnClickListener(new OnClickListener() {
			// Every handler below follows the same pattern: write the chosen image, the sound
			// source and the animation settings into variables, then start sounds_execute.
			public void onClick(View v) {
				// Only a file name is stored here, not a resource id, unlike the sound and
				// animation fields.
				variables.soundsImage = "suoni_nature_jungla.jpg";

				// Resource mode is a raw resource id, an empty file name and a false flag; the
				// three are kept consistent so only one source is described.
				variables.soundsMusicFromAsset = R.raw.suoni_nature_jungla;
				variables.soundsMusicFromSDCard = "";
				variables.soundFromSDCard = false;

				// Animated mode is the type string animazioneHighLevel plus four animation
				// resource ids; all four slots are filled whenever this type is set.
				variables.soundTipoAnimazione = "animazioneHighLevel";
				variables.soundTipoAnimazioneArg1 = R.anim.uccello_vola_move_right_left;
				variables.soundTipoAnimazioneArg2 = R.anim.uccello_vola_move_left_right;
				variables.soundTipoAnimazioneArg3 = R.anim.uccello_move_right_left;
				variables.soundTipoAnimazioneArg4 = R.anim.uccello_move_left_right;

				// Started last so the fields above already hold this tile's values; the Intent
				// uses the application context but is launched through this Activity, so no
				// new-task flag is needed.
				startActivity(new Intent(getApplicationContext(), sounds_execute.class));
			}
		});

		// sounds_menu_nature_bosco
		sounds_menu_nature_bosco.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_nature_bosco.jpg";

				variables.soundsMusicFromAsset = R.raw.suoni_nature_bosco;
				variables.soundsMusicFromSDCard = "";
				variables.soundFromSDCard = false;

				// In the no-animation case the type is empty and all four ids are reset to 0, so
				// ids left by a previously tapped animated tile do not linger in the shared
				// fields.
				variables.soundTipoAnimazione = "";
				variables.soundTipoAnimazioneArg1 = 0;
				variables.soundTipoAnimazioneArg2 = 0;
				variables.soundTipoAnimazioneArg3 = 0;
				variables.soundTipoAnimazioneArg4 = 0;

				startActivity(new Intent(getApplicationContext(), sounds_execute.class));
			}
		});

		// sounds_menu_nature_ruscello
		sounds_menu_nature_ruscello.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_nature_ruscello.jpg";

				variables.soundsMusicFromAsset = R.raw.suoni_nature_ruscello;
				variables.soundsMusicFromSDCard = "";
				variables.soundFromSDCard = false;

				variables.soundTipoAnimazione = "animazioneHighLevel";
				variables.soundTipoAnimazioneArg1 = R.anim.ruscello01;
				variables.soundTipoAnimazioneArg2 = R.anim.ruscello02;
				variables.soundTipoAnimazioneArg3 = R.anim.ruscello_move01;
				variables.soundTipoAnimazioneArg4 = R.anim.ruscello_move02;

				startActivity(new Intent(getApplicationContext(), sounds_execute.class));
			}
		});

		// sounds_menu_nature_fuoco
		sounds_menu_nature_fuoco.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_nature_fuoco.jpg";

				variables.soundsMusicFromAsset = R.raw.suoni_nature_fuoco;
				variables.soundsMusicFromSDCard = "";
				variables.soundFromSDCard = false;

				variables.soundTipoAnimazione = "animazioneHighLevel";
				variables.soundTipoAnimazioneArg1 = R.anim.fuoco_scoppiettio01;
				variables.soundTipoAnimazioneArg2 = R.anim.fuoco_scoppiettio02;
				variables.soundTipoAnimazioneArg3 = R.anim.fuoco_move01;
				variables.soundTipoAnimazioneArg4 = R.anim.fuoco_move02;

				startActivity(new Intent(getApplicationContext(), sounds_execute.class));
			}
		});

		// sounds_menu_nature_temporale
		sounds_menu_nature_temporale.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_nature_temporale.jpg";

				// File mode is the opposite of resource mode: asset id 0, a file name ending in
				// .ogg, and the flag set to true.
				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = "suoni_nature_temporale.ogg";
				variables.soundFromSDCard = true;

				variables.soundTipoAnimazione = "animazioneHighLevel";
				variables.soundTipoAnimazioneArg1 = R.anim.temporale_lampo01;
				variables.soundTipoAnimazioneArg2 = R.anim.temporale_lampo02;
				variables.soundTipoAnimazioneArg3 = R.anim.temporale_move01;
				variables.soundTipoAnimazioneArg4 = R.anim.temporale_move02;

				startActivity(new Intent(getApplicationContext(), sounds_execute.class));
			}
		});

		// sounds_menu_nature_pioggia
		sounds_menu_nature_pioggia.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_nature_pioggia.jpg";

				variables.soundsMusicFromAsset = R.raw.suoni_nature_pioggia;
				variables.soundsMusicFromSDCard = "";
				variables.soundFromSDCard = false;

				variables.soundTipoAnimazione = "";
				variables.soundTipoAnimazioneArg1 = 0;
				variables.soundTipoAnimazioneArg2 = 0;
				variables.soundTipoAnimazioneArg3 = 0;
				variables.soundTipoAnimazioneArg4 = 0;

				startActivity(new Intent(getApplicationContext(), sounds_execute.class));
			}
		});

		// sounds_menu_nature_spiaggia
		sounds_menu_nature_spiaggia.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_nature_spiaggia.jpg";

				// This tile combines file mode with animation, which shows the two choices are
				// independent: it reads an .ogg file yet still sets four animation ids.
				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = "suoni_nature_spiaggia.ogg";
				variables.soundFromSDCard = true;

				variables.soundTipoAnimazione = "animazioneHighLevel";
				variables.soundTipoAnimazioneArg1 = R.anim.granchio_cammina_move_right_left;
				variables.soundTipoAnimazioneArg2 = R.anim.granchio_cammina_move_left_right;
				variables.soundTipoAnimazioneArg3 = R.anim.granchio_move_right_left;
				variables.soundTipoAnimazioneArg4 = R.anim.granchio_move_left_right;

				startActivity(new Intent(getApplicationContext(), sounds_execute.class));
			}
		});

		// sounds_menu_nature_gocce
		sounds_menu_nature_gocce.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_nature_gocce.jpg";

				// File mode with no animation, the case where every numeric field is 0 and only
				// the image and file name carry values.
				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = "suoni_nature_gocce.ogg";
				variables.soundFromSDCard = true;

				variables.soundTipoAnimazione = "";
				variables.soundTipoAnimazioneArg1 = 0;
				variables.soundTipoAnimazioneArg2 = 0;
				variables.soundTipoAnimazioneArg3 = 0;
				variables.soundTipoAnimazioneArg4 = 0;

				startActivity(new Intent(getApplicationContext(), sounds_execute.class));
			}
		});

		// sounds_menu_nature_vento
		sounds_menu_nature_vento.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_nature_vento.jpg";

				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = "suoni_nature_vento.ogg";
				variables.soundFromSDCard = true;

				variables.soundTipoAnimazione = "";
				variables.soundTipoAnimazioneArg1 = 0;
				variables.soundTipoAnimazioneArg2 = 0;
				variables.soundTipoAnimazioneArg3 = 0;
				variables.soundTipoAnimazioneArg4 = 0;

				startActivity(new Intent(getApplicationContext(), sounds_execute.class));
			}
		});

		// sounds_menu_nature_mare
		sounds_menu_nature_mare.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_nature_mare.jpg";

				variables.soundsMusicFromAsset = R.raw.suoni_nature_mare;
				variables.soundsMusicFromSDCard = "";
				variables.soundFromSDCard = false;

				variables.soundTipoAnimazione = "animazioneHighLevel";
				variables.soundTipoAnimazioneArg1 = R.anim.pesci_scodinzolano_move_right_left;
				variables.soundTipoAnimazioneArg2 = R.anim.pesci_scodinzolano_move_left_right;
				variables.soundTipoAnimazioneArg3 = R.anim.pesci_move_right_left;
				variables.soundTipoAnimazioneArg4 = R.anim.pesci_move_left_right;

				startActivity(new Intent(getApplicationContext(), sounds_execute.class));
			}
		});

		// sounds_menu_nature_lago
		sounds_menu_nature_lago.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				variables.soundsImage = "suoni_nature_lago.jpg";

				variables.soundsMusicFromAsset = 0;
				variables.soundsMusicFromSDCard = "suoni_nature_lago.ogg";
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
	 * Closes this screen directly, returning to whatever started it.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	public void onDestroy(Bundle savedInstanceState) {
		super.onDestroy();
	}

	/**
	 * Asks the user, with the versione_prova text, whether to open a store listing;
	 * setCancelable(false) means the dialog closes only through its two buttons.
	 */
	protected void showDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.versione_prova).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				try {
					// Tries the market scheme first, which works only if an installed app can
					// handle it.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=chromotherapy_advanced.app")));
				} catch (ActivityNotFoundException anfe) {
					// If no activity handles that scheme, startActivity throws
					// ActivityNotFoundException and the same listing is opened as a web address
					// instead.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=chromotherapy_advanced.app")));
				}

			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// No only dismisses the dialog; nothing else happens.
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Inflates the shared menu resource; returning true lets the menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Each handled item returns true so the framework does no further work for it.
		case R.id.intro:
			// Calling finish before starting the next screen removes this one from the back stack,
			// so Back from intro does not return here; the same holds for guide and setting.
			finish();
			startActivity(new Intent(getApplicationContext(), intro.class));
			return true;
		case R.id.more:
			// Unlike the other entries, this one keeps the current screen open, so Back from more
			// returns to this menu.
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
			// Any other item falls through to the inherited handler.
			return super.onOptionsItemSelected(item);
		}
	}

}
