package syrovex.app;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's part in a run or a test: a mounted card that is the relative "sdcard" folder the
 * app writes to, emptied first, and media that the simulated MediaPlayer knows (one minute each).
 */
public class Device {

	public static final File CARD = new File("sdcard").getAbsoluteFile();

	public static void prepare() {
		delete(CARD);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(CARD.toPath());
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** A file in the music folder, with the app's folders made as the launch makes them. */
	public static File music(String name) throws IOException {
		File file = new File(CARD, variables.pathSDCard + name);
		file.getParentFile().mkdirs();
		new File(CARD, variables.pathSDCard + variables.pathSoundSDCard).mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[2048]);
		}
		return file;
	}

	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
