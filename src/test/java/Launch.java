/*
 * Runs the app under Robolectric against a loopback server and prints its launcher screen over
 * time. It starts the server on a temporary directory and points the app at it. It finds the
 * launcher activity through the package manager and builds it through setup. Then for about six
 * seconds it runs the main looper's work, reports any activity started and prints the visible
 * texts whenever they change.
 */
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import loopback.LoopbackServer;

/**
 * The start command, not a test: `mvn -q test -Dtest=Launch`. Starts the loopback server, lets
 * Robolectric create the App, launches the manifest's MAIN/LAUNCHER activity as Android would and
 * prints what its screen shows for a few seconds. It asserts nothing; the default test run leaves
 * it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		LoopbackServer server = LoopbackServer.start(Files.createTempDirectory("server").toFile());
		Application app = RuntimeEnvironment.getApplication();
		server.configure(app);
		System.out.println("app: " + app.getClass().getName() + ", server: " + server.getBaseUrl());

		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		// Takes the first match. With no launcher activity in the manifest, get(0) throws
		// IndexOutOfBoundsException.
		String name = found.get(0).activityInfo.name;
		main.setClassName(app, name);
		System.out.println("launcher: " + name);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
		Activity activity = Robolectric.buildActivity(cls, main).setup().get();

		String last = null;
		// 60 rounds 100 ms apart give about six seconds; the first round does not sleep, so the
		// state right after setup is printed first.
		for (int i = 0; i < 60; i++) {
			if (i > 0)
				Thread.sleep(100);
			// Runs the main looper's queued work before the screen is read.
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null)
				System.out.println("started: " + next.getComponent().getClassName());
			StringBuilder sb = new StringBuilder();
			texts(activity.getWindow().getDecorView(), sb);
			String now = sb.toString();
			if (!now.equals(last))
				System.out.println("screen: " + now);
			last = now;
		}
		server.stop();
	}

	/**
	 * Collects the text of each visible TextView as [text], depth first in child order. A parent's
	 * visibility is not checked, so a visible TextView inside a hidden group still counts.
	 */
	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0)
				sb.append('[').append(t).append(']');
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}
}
