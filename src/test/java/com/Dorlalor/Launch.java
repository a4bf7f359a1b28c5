/*
 * Prints the text each launcher activity of this package shows after start-up, and asserts
 * nothing. For each activity, it queries the package manager for MAIN/LAUNCHER matches, starts
 * each match through Robolectric with a launch intent, and lets ten simulated seconds of delayed
 * work run. It then walks the window's view tree and prints every non-empty TextView.
 */
package com.Dorlalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: opens each MAIN/LAUNCHER activity as the launcher would and prints what its screen
 * shows. Run it with mvn -q test -Dtest=Launch; mvn test leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		// setPackage limits the query to this application's own activities.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
			// A copy of the launch intent that names the resolved class, so the activity's
			// getIntent sees MAIN and LAUNCHER as on a real launch.
			Intent start = new Intent(main).setClassName(app, info.activityInfo.name);
			Activity a = Robolectric.buildActivity(
					Class.forName(info.activityInfo.name).asSubclass(Activity.class), start).setup().get();
			// Advances the simulated clock so that messages posted with delays of up to ten
			// seconds run before the screen is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			System.out.println("== " + info.activityInfo.name);
			print(a.getWindow().getDecorView());
		}
	}

	/**
	 * Depth-first and parent first; buttons are TextViews too, so their labels print as well.
	 */
	private static void print(View v) {
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
	}
}
