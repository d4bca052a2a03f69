/*
 * Runs in native graphics mode, so drawing the decor view produces real pixels. The launcher class
 * comes from the package manager's launch intent, so the run follows whatever the manifest names.
 * The wait on the icon keeps the screenshot from catching the grey placeholder.
 */
package com.belnenex.boost.volume;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.lorbemex.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import adserver.StubAdServer;

/**
 * The start, not a test: launches the manifest's launcher activity in Robolectric, the app's host
 * here, with the stub ad server serving the sample ad list, and writes a screenshot once the icon ad
 * has arrived. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubAdServer.start(StubAdServer.SAMPLE_ROOT);
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// The launch intent is passed on, so the activity sees the same intent as a real launch.
		Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
		ImageView icon = (ImageView) screen.findViewById(R.id.iconad);
		// ImageLoader's placeholder is 1 pixel wide, so a shown width above 1 means a downloaded
		// icon has replaced it.
		Await.until(() -> Await.shownWidth(icon) > 1);

		View decor = screen.getWindow().getDecorView();
		// The bitmap matches the laid-out window size, and drawing the decor paints the whole view
		// tree into it.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		File file = new File("target/" + launcher.getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
