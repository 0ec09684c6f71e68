/*
 * Wraps one MediaPlayer per track: each constructor sets the data source and calls prepare
 * synchronously, so a new object is ready to play. play and pause check isPlaying first, and
 * dispose stops a playing track before release, after which the player can't be used.
 */
package syrovex.app;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * One track of the music player: a MediaPlayer prepared from an asset or from an open file.
 */
public class music {

	public MediaPlayer mediaPlayer;

	public music(AssetFileDescriptor assetDescriptor) throws IOException {
		mediaPlayer = new MediaPlayer();
		// An asset descriptor can point into a larger packed file, so the offset and length limit
		// playback to this track.
		mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(), assetDescriptor.getStartOffset(), assetDescriptor.getLength());
		mediaPlayer.prepare();
	}

	public music(FileDescriptor fileDescriptor) throws IOException {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setDataSource(fileDescriptor);
		mediaPlayer.prepare();
	}

	public void play() {
		if (!mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}

	public void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	public void dispose() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.release();
	}
}
