/*
 * Plays the .mp3 files found in a storage folder (or in the app's assets when type is 0), one at a
 * time, through a music object that wraps a MediaPlayer. initialize fills two parallel lists of
 * track names and artwork keys and loads the first track. click, setTrack and onCompletion move
 * currentTrack, then call loadTrack before playTrack, because loadTrack throws away the old player
 * and builds a new one. While a track plays, seekUpdation keeps the seek bar and position label
 * current by posting itself to a Handler every 100 ms. currentTrack, isPlaying, shuffle and repeat
 * are shared by all these paths.
 */
package syrovex.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class music_media_player_activity extends Activity implements SeekBar.OnSeekBarChangeListener,
		MediaPlayer.OnCompletionListener {

	// Class to instanciate
	music track;
	/**
	 * trackChecker keeps any name that contains one of these strings anywhere, not only at the
	 * end.
	 */
	private static final String[] EXTENSIONS = { ".mp3" };
	TextView title, dimension, duration, currentposition;
	Button btnLoopingOn, btnShuffleOn, btnLoopingOff, btnShuffleOff, btnPlay,
			btnDownload;
	SeekBar seekBarSong;
	/**
	 * Index i of trackNames and of trackArtworks always refers to the same file, because addTracks
	 * appends to both in the same step.
	 */
	List<String> trackNames;
	List<String> trackArtworks;
	AssetManager assets;
	/**
	 * Set only by addTracks, so it stays 0 when no listing was returned; every button except
	 * Download checks it before touching the lists.
	 */
	int trackNumber;
	int currentTrack;
	boolean shuffle, repeat, isPlaying;
	Random random;
	/**
	 * 0 reads from assets and 1 reads from the storage folder; resource loading and artwork lookup
	 * both branch on it.
	 */
	int type;
	AnimationDrawable frameAnimation;
	ImageView bg;
	ImageView view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.music_media_player_activity);

		view = (ImageView) findViewById(R.id.imageAnimation);
		// The background must be an animation-list resource for the cast on the next line to
		// succeed; onWindowFocusChanged starts and stops it.
		view.setBackgroundResource(R.anim.animation_background_green);
		frameAnimation = (AnimationDrawable) view.getBackground();

		// Must run before the next lines, because it looks up seekBarSong and creates track.
		initialize(1); // initialize for SD card
		seekBarSong.setOnSeekBarChangeListener(this);
		if (track != null) {
			track.mediaPlayer.setOnCompletionListener(this);
		}

		// isPlaying is set first because playTrack does nothing while it is false.
		if (trackNumber > 0) {
			isPlaying = true;
			btnPlay.setBackgroundResource(R.drawable.btn_pause);
			playTrack();

			btnDownload.setVisibility(View.GONE);
		} else {
			title.setText("NO MUSIC !");
			Drawable image = getResources().getDrawable(R.drawable.nomusic);
			bg.setImageDrawable(image);

			btnDownload.setVisibility(View.VISIBLE);
		}

		// When no track was loaded, track is null, and the exception from seekUpdation is shown in
		// this toast.
		try {
			seekUpdation();
		} catch (Exception e) {

			Toast.makeText(music_media_player_activity.this,
					"SeekUpdation " + e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {

		super.onPause();
		// The player is released only when the activity is finishing, so an ordinary pause leaves
		// the music running.
		if (track != null) {
			if (isFinishing()) {
				track.dispose();
				finish();
			}
		} else {
			if (isFinishing()) {
				finish();
			}
		}
	}

	/**
	 * The type is stored before addTracks(getTracks()) runs, because getTracks, loadMusic and
	 * setImage all read this.type rather than the parameter.
	 */
	private void initialize(int type) {

		title = (TextView) findViewById(R.id.title);
		dimension = (TextView) findViewById(R.id.dimension);
		duration = (TextView) findViewById(R.id.during);
		currentposition = (TextView) findViewById(R.id.currentposition);
		btnLoopingOn = (Button) findViewById(R.id.btnLoopingOn);
		btnShuffleOn = (Button) findViewById(R.id.btnShuffleOn);
		btnLoopingOff = (Button) findViewById(R.id.btnLoopingOff);
		btnShuffleOff = (Button) findViewById(R.id.btnShuffleOff);
		btnPlay = (Button) findViewById(R.id.btnPlay);
		btnDownload = (Button) findViewById(R.id.btnDownload);
		seekBarSong = (SeekBar) findViewById(R.id.seekBarSong);
		trackNames = new ArrayList<String>();
		trackArtworks = new ArrayList<String>();
		assets = getAssets();
		currentTrack = 0;
		shuffle = false;
		repeat = false;
		isPlaying = false;
		random = new Random();

		this.type = type;
		bg = (ImageView) findViewById(R.id.bg);

		btnLoopingOn.setBackgroundResource(R.drawable.btn_repeat_focused);
		btnShuffleOn.setBackgroundResource(R.drawable.btn_shuffle_focused);
		btnPlay.setBackgroundResource(R.drawable.btn_play);

		// The lists must be filled before loadTrack, which only creates a player when trackNames
		// is not empty.
		addTracks(getTracks());
		loadTrack();

	}

	File path;
	File artworkFolder;

	/**
	 * Returns null when listing the assets fails or when storage is not mounted; addTracks treats
	 * that as zero tracks.
	 */
	private String[] getTracks() {

		if (this.type == 0) {
			try {
				return getAssets().list("");
			} catch (IOException e) {

				e.printStackTrace();
				Toast.makeText(getBaseContext(), e.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		} else if (this.type == 1) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)
					|| Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED_READ_ONLY)) {
				// path is kept for loadMusic. The same "sdcard" + variables.pathSDCard prefix is
				// rebuilt as a string wherever file size and duration are shown.
				path = new File("sdcard" + variables.pathSDCard);
				artworkFolder = new File("");
				return path.list();
			} else {
				Toast.makeText(getBaseContext(),
						"SD Card is either mounted elsewhere or is unusable",
						Toast.LENGTH_LONG).show();

			}
		}
		return null;
	}

	private void addTracks(String[] temp) {
		if (temp != null) {

			for (int i = 0; i < temp.length; i++) {
				if (trackChecker(temp[i])) {
					trackNames.add(temp[i]);
					// Drops the last four characters, which for "my-song.mp3" gives the key
					// "my-song".
					trackArtworks.add(temp[i].substring(0,
							temp[i].length() - 4));
				}
			}
			trackNumber = trackNames.size();
		}
	}

	private boolean trackChecker(String trackToTest) {
		for (int j = 0; j < EXTENSIONS.length; j++) {
			if (trackToTest.contains(EXTENSIONS[j])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Disposes the current player before creating the next one, so that only one MediaPlayer is
	 * held at a time.
	 */
	private void loadTrack() {
		if (track != null) {
			track.dispose();
		}
		if (trackNames.size() > 0) {
			// track becomes null if opening fails, and later calls check for that.
			track = loadMusic(this.type); // resource type: 0 for assets,
											// 1 for external storage
			setImage("drawable/" + trackArtworks.get(currentTrack));
		}
	}

	/**
	 * Returns null on an IOException. Even then, the size, duration and title labels are still
	 * filled in for the failed track.
	 */
	private music loadMusic(int type) {
		music result = null;
		switch (type) {
		case 0:
			try {
				AssetFileDescriptor assetDescriptor = assets
						.openFd(trackNames.get(currentTrack));
				result = new music(assetDescriptor);
			} catch (IOException e) {
				e.printStackTrace();

				dimension.setText(functions
						.dimensionFile("sdcard" + variables.pathSDCard
								+ trackNames.get(currentTrack)));
				duration.setText(functions
						.getDurationFileMp3("sdcard" + variables.pathSDCard
								+ trackNames.get(currentTrack)));
				title.setText(trackNames
						.get(currentTrack)
						.substring(0, trackNames.get(currentTrack).length() - 4)
						.replace("-", " ").replace("_", " ").toUpperCase());
			}
			break;
		case 1:
			try {
				// Opens the file named by currentTrack inside path, and passes its descriptor to
				// music.
				FileInputStream fis = new FileInputStream(new File(path,
						trackNames.get(currentTrack)));
				FileDescriptor fileDescriptor = fis.getFD();

				result = new music(fileDescriptor);
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();

				dimension.setText(functions
						.dimensionFile("sdcard" + variables.pathSDCard
								+ trackNames.get(currentTrack)));
				duration.setText(functions
						.getDurationFileMp3("sdcard" + variables.pathSDCard
								+ trackNames.get(currentTrack)));
				title.setText(trackNames
						.get(currentTrack)
						.substring(0, trackNames.get(currentTrack).length() - 4)
						.replace("-", " ").replace("_", " ").toUpperCase());
			}
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * For type 1, "drawable/my-song" becomes "drawable/ico_big_my_song" and is looked up as a
	 * resource. A result of 0 means no such drawable, so defaultbg is tried instead; if that is
	 * also missing, bg keeps its old image.
	 */
	private void setImage(String name) {

		if (type == 1) {
			name = name.replace("-", "_").replace("drawable/",
					"drawable/ico_big_");
			int resource = getResources().getIdentifier(name, null,
					getPackageName());
			if (resource != 0) {
				Drawable image = getResources().getDrawable(resource);
				bg.setImageDrawable(image);

			} else {
				resource = getResources().getIdentifier("drawable/defaultbg",
						null, getPackageName());
				if (resource != 0) {
					Drawable image = getResources().getDrawable(resource);
					bg.setImageDrawable(image);
				}
			}
		} else if (type == 0) {
			// For type 0, the artwork is a file named ico_big_<key>.jpg in artworkFolder rather
			// than a bundled resource.
			File newFileToSearch = new File(artworkFolder.getAbsolutePath(),
					"ico_big_" + trackArtworks.get(currentTrack) + ".jpg");
			if (newFileToSearch.exists()) {
				bg.setImageDrawable(Drawable.createFromPath(artworkFolder
						.getAbsolutePath()
						+ "/"
						+ "ico_big_"
						+ trackArtworks.get(currentTrack) + ".jpg"));
			} else {
				int resource = getResources().getIdentifier(
						"drawable/defaultbg", null, getPackageName());
				if (resource != 0) {
					Drawable image = getResources().getDrawable(resource);
					bg.setImageDrawable(image);
				}
			}
		}

	}

	/**
	 * Chooses the action from the id of the pressed view. Download is the only action available
	 * when no tracks were found.
	 */
	public void click(View view) {

		switch (view.getId()) {

		// playTrack only starts playback when isPlaying is set, so while paused, Previous and Next
		// load the new track but leave it stopped.
		case (R.id.btnPrevious): // Previous.
			if (trackNumber > 0) {
				setTrack(0);
				loadTrack();
				playTrack();

				try {
					seekUpdation();
				} catch (Exception e) {
					Log.d("Runnable ", "error in Runnable =" + e.toString());

				}
			}
			break;

		case (R.id.btnPlay): { // Play.
			if (trackNumber > 0) {
				synchronized (this) {
					if (isPlaying) {

						isPlaying = false;
						btnPlay.setBackgroundResource(R.drawable.btn_play);

						// After pause, seekUpdation sees the track is not playing and posts
						// nothing, which ends the 100 ms refresh loop.
						track.pause();

						try {
							seekUpdation();
						} catch (Exception e) {
							Log.d("Runnable ", "error in Runnable ="
									+ e.toString());
						}
					} else {
						isPlaying = true;
						btnPlay.setBackgroundResource(R.drawable.btn_pause);
						playTrack();

						try {
							seekUpdation();
						} catch (Exception e) {
							Log.d("Runnable ", "error in Runnable ="
									+ e.toString());
						}
					}
				}
			}
			break;
		}
		case (R.id.btnNext): { // Next.

			if (trackNumber > 0) {
				setTrack(1);
				loadTrack();
				playTrack();

				try {
					seekUpdation();
				} catch (Exception e) {
					Log.d("Runnable ", "error in Runnable =" + e.toString());
				}
			}
			break;
		}

		// The On and Off repeat buttons both flip the same flag, and only one of them is visible
		// at a time. Turning repeat on also refreshes the labels for the current track.
		case (R.id.btnLoopingOn): // Repeat on.
			if (trackNumber > 0) {
				synchronized (this) {
					if (repeat) {
						repeat = false;
						btnLoopingOn.setVisibility(View.GONE);
						btnLoopingOff.setVisibility(View.VISIBLE);
					} else {
						repeat = true;
						btnLoopingOn.setVisibility(View.VISIBLE);
						btnLoopingOff.setVisibility(View.GONE);

						dimension
								.setText(functions
										.dimensionFile("sdcard"
												+ variables.pathSDCard
												+ trackNames.get(currentTrack)));
						duration.setText(functions
								.getDurationFileMp3("sdcard"
										+ variables.pathSDCard
										+ trackNames.get(currentTrack)));
						title.setText(trackNames
								.get(currentTrack)
								.substring(0,
										trackNames.get(currentTrack).length() - 4)
								.replace("-", " ").replace("_", " ")
								.toUpperCase());

					}
				}
			}
			break;
		case (R.id.btnLoopingOff): // Repeat off.
			if (trackNumber > 0) {
				synchronized (this) {
					if (repeat) {
						repeat = false;
						btnLoopingOn.setVisibility(View.GONE);
						btnLoopingOff.setVisibility(View.VISIBLE);
					} else {
						repeat = true;
						btnLoopingOn.setVisibility(View.VISIBLE);
						btnLoopingOff.setVisibility(View.GONE);

						dimension
								.setText(functions
										.dimensionFile("sdcard"
												+ variables.pathSDCard
												+ trackNames.get(currentTrack)));
						duration.setText(functions
								.getDurationFileMp3("sdcard"
										+ variables.pathSDCard
										+ trackNames.get(currentTrack)));
						title.setText(trackNames
								.get(currentTrack)
								.substring(0,
										trackNames.get(currentTrack).length() - 4)
								.replace("-", " ").replace("_", " ")
								.toUpperCase());

					}
				}
			}
			break;
		// setShuffle stores the flag and swaps which shuffle button is visible; both shuffle
		// buttons run this same toggle.
		case (R.id.btnShuffleOn): // Shuffle on.
			if (trackNumber > 0) {
				synchronized (this) {
					if (shuffle) {
						setShuffle(false);
						shuffle = false;
					} else {
						setShuffle(true);
						shuffle = true;
					}
				}
			}
			break;
		case (R.id.btnShuffleOff): // Shuffle off.
			if (trackNumber > 0) {
				synchronized (this) {
					if (shuffle) {
						setShuffle(false);
						shuffle = false;
					} else {
						setShuffle(true);
						shuffle = true;
					}
				}
			}
			break;
		// This button is only made visible in onCreate when the track list is empty.
		case (R.id.btnDownload): { // Download.
			startActivity(new Intent(getApplicationContext(),
					add_music_sound.class));
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Moving previous or next wraps around. With 5 tracks, previous from 0 gives 4 and next from 4
	 * gives 0. With shuffle on, a random index replaces the result, stepping forward past the
	 * track that was playing when it is drawn, unless that track is the only one.
	 */
	private void setTrack(int direction) {

		int playing = currentTrack;
		if (direction == 0) { // Previous.
			currentTrack--;
			if (currentTrack < 0) {
				currentTrack = trackNames.size() - 1;
			}
		} else if (direction == 1) { // Next.
			currentTrack++;
			if (currentTrack > trackNames.size() - 1) {
				currentTrack = 0;
			}
		}
		if (shuffle) { // Random shuffle.
			int temp = random.nextInt(trackNames.size());
			// The size check prevents an endless loop with one track. With 3 tracks, playing 2 and
			// a draw of 2, temp steps to 3, wraps to 0, and 0 is used.
			while (temp == playing && trackNames.size() > 1) {
				temp++;
				if (temp > trackNames.size() - 1) {
					temp = 0;
				}
			}
			currentTrack = temp;
		}
	}

	/**
	 * Plays only while isPlaying is set. The completion listener is registered again because
	 * loadTrack creates a new music object.
	 */
	private void playTrack() {
		if (isPlaying) {
			if (track != null) {
				track.play();
				// Size, duration and title are worked out from the storage path string, whatever
				// the type. The title is the name without its last four characters, with '-' and
				// '_' turned into spaces and the result upper-cased.
				dimension
						.setText(functions.dimensionFile("sdcard"
								+ variables.pathSDCard
								+ trackNames.get(currentTrack)));
				duration.setText(functions.getDurationFileMp3("sdcard"
						+ variables.pathSDCard + trackNames.get(currentTrack)));
				title.setText(trackNames
						.get(currentTrack)
						.substring(0, trackNames.get(currentTrack).length() - 4)
						.replace("-", " ").replace("_", " ").toUpperCase());

				track.mediaPlayer.setOnCompletionListener(this);
			}
		}
	}

	private void setShuffle(boolean isShuffle) {

		this.shuffle = isShuffle;
		if (shuffle) {

			btnShuffleOn.setVisibility(View.VISIBLE);
			btnShuffleOff.setVisibility(View.GONE);

		} else {

			btnShuffleOn.setVisibility(View.GONE);
			btnShuffleOff.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// The background animation runs only while the window has focus.
		if (hasFocus)
			frameAnimation.start();
		else
			frameAnimation.stop();
	}

	// working with seekbar
	Handler seekHandler = new Handler();

	public void onClick(DialogInterface dialog, int which) {

	}

	/**
	 * Any exception from seekUpdation is logged here; since nothing is reposted after an
	 * exception, the refresh loop stops.
	 */
	Runnable run = new Runnable() {

		@Override
		public void run() {
			try {
				seekUpdation();
			} catch (Exception e) {
				Log.d("Runnable ", "error in Runnable =" + e.toString());
			}
		}
	};

	// update Timer on SeekBar
	public void seekUpdation() {
		// Each call made while the track plays schedules one more call 100 ms later. Once playback
		// stops, the chain ends.
		if (track.isPlaying()) {
			seekBarSong.setMax(track.mediaPlayer.getDuration());
			seekBarSong.setProgress(track.mediaPlayer.getCurrentPosition());
			seekHandler.postDelayed(run, 100);
			currentposition.setText(functions
					.milliSecondsToTimer(track.mediaPlayer
							.getCurrentPosition()));
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// setProgress calls made by seekUpdation come through with fromUser false, so only a drag
		// by the user moves the player.
		if (fromUser) {
			track.mediaPlayer.seekTo(progress);
			seekBarSong.setProgress(progress);
			try {
				seekUpdation();
			} catch (Exception e) {
				Log.d("Runnable ", "error in Runnable =" + e.toString());
			}
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// seekUpdation runs first. The track has just finished and is no longer playing, so this
		// call schedules no further refresh.
		synchronized (this) {
			{
				try {
					seekUpdation();
				} catch (Exception e) {
					Log.d("Runnable ", "error in Runnable =" + e.toString());
				}
				// Repeat reloads the same index, so the finished track starts again from the
				// beginning.
				if (repeat) {
					loadTrack();
					playTrack();

				} else if (shuffle) {
					// With 5 tracks this gives 0 to 4, and unlike setTrack it can pick the track
					// that just ended.
					currentTrack = random.nextInt(trackNames.size());
					loadTrack();
					playTrack();
				} else {
					// Without repeat or shuffle, playback advances one track. With 5 tracks, index
					// 4 wraps back to 0, so the list loops forever.
					if (currentTrack < trackNames.size() - 1) {

						currentTrack++;
						loadTrack();
						playTrack();
					} else {
						currentTrack = 0;
						loadTrack();
						playTrack();
					}
				}
			}
		}

	}
}
