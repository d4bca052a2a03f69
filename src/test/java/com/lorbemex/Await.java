/*
 * Helpers that let Robolectric tests wait for background work: until runs the main looper and
 * re-checks a condition, asyncTasks queues an empty task behind the earlier ones and waits for its
 * post-execute step, and shownWidth tells which sample bitmap a view holds.
 */
package com.lorbemex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import java.util.function.BooleanSupplier;

/** Test helper: runs the main looper until work that ends on other threads has come back. */
public final class Await {
	private Await() {
	}

	/**
	 * Each round first runs all due main-looper work, so results posted back from other threads
	 * get delivered before the check. With 1000 rounds and 10 ms sleeps, it gives up after roughly
	 * ten seconds plus the time spent idling.
	 */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(10);
		}
		throw new AssertionError("condition not met in time");
	}

	/** Waits for every AsyncTask started so far: they run one at a time, in order. */
	public static void asyncTasks() throws InterruptedException {
		final boolean[] done = {false};
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... unused) {
				return null;
			}

			protected void onPostExecute(Void unused) {
				done[0] = true;
			}
		}.execute();
		until(() -> done[0]);
	}

	/** Width of the bitmap a view shows, 0 for none: each sample image has its own width. */
	public static int shownWidth(ImageView view) {
		Drawable drawable = view.getDrawable();
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : 0;
	}
}
