package syrovex.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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

	/** Every network of the device shows as disconnected. */
	public static void disconnect() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
	}

	/** A file in the music folder, with the app's folders made as the launch makes them. */
	public static File music(String name) throws IOException {
		File file = new File(CARD, variables.pathSDCard + name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[2048]);
		}
		return file;
	}

	/** Starts the audio server stand-in (stubs/serve.sh) on a free port and points the app at it. */
	public static Process audioServer() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Process server = new ProcessBuilder("sh", "stubs/serve.sh", String.valueOf(port)).redirectErrorStream(true)
				.redirectOutput(new File("target/audio-server.log")).start();
		variables.urlServerAudioPath = "http://localhost:" + port + "/audio";
		for (int i = 0; i < 100; i++) {
			try (Socket probe = new Socket("localhost", port)) {
				return server;
			} catch (IOException notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("audio server stand-in did not start");
	}

	/**
	 * A server that sends the start of a long file and then stalls, as a slow download does.
	 * Closing it resets every connection, as a dropped network does, which ends the app's read.
	 */
	public static Closeable stallingServer() throws IOException {
		final ServerSocket server = new ServerSocket(0);
		final List<Socket> clients = new ArrayList<>();
		variables.urlServerAudioPath = "http://localhost:" + server.getLocalPort() + "/audio";
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					Socket client = server.accept();
					clients.add(client);
					client.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 1000000\r\n\r\n".getBytes());
					client.getOutputStream().write(new byte[4096]);
					client.getOutputStream().flush();
				}
			} catch (IOException closed) {
				// the test is over
			}
		});
		accept.setDaemon(true);
		accept.start();
		return () -> {
			server.close();
			for (Socket client : clients) {
				client.setSoLinger(true, 0);
				client.close();
			}
		};
	}

	/** Lets background threads and the main looper run until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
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
