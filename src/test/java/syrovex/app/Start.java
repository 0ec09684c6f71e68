/*
 * Captures the app's first two screens as PNG images under Robolectric, in launch order. The test
 * finds and opens the launcher activity, waits, then opens the next activity it started or a named
 * one; open saves each rendered screen.
 */
package syrovex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app on Robolectric as a device would: the launcher activity, then, after its 1.5 s,
 * the screen it opens (or the activity named by -Dscreen=NAME). Each screen is saved as a PNG
 * under target/screens. Run with: mvn test -Dtest=Start [-Dscreen=NAME]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Device.prepare();
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The first matching activity is used; an empty list makes get(0) throw.
		String launcherName = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
		Activity launcher = open(launcherName, main);

		// Runs main-looper tasks due after the wait, so a start the launcher posted gets recorded.
		Thread.sleep(1600);
		shadowOf(Looper.getMainLooper()).idle();
		// Without -Dscreen the launcher must have started an activity, since next is dereferenced
		// below.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		if (System.getProperty("screen") != null) {
			// With package p and -Dscreen=Menu, the class opened is p.Menu.
			next = new Intent().setClassName(app, app.getPackageName() + "." + System.getProperty("screen"));
		}
		open(next.getComponent().getClassName(), next);
	}

	private Activity open(String name, Intent intent) throws Exception {
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
		// Advances the looper 2 s so delayed work runs before drawing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// Only the simple name is kept: p.Menu becomes Menu.png, overwriting any earlier capture.
		File file = new File("target/screens/" + name.substring(name.lastIndexOf('.') + 1) + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Shown: " + name + " -> " + file);
		return activity;
	}
}
