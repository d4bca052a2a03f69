/*
 * DisplayImage records which address a view should show. It then either sets a cached bitmap at
 * once, or puts up the placeholder and hands the download to a three-thread pool. A finished
 * download is cached and posted to the main looper, where it is set only if the view still wants
 * that address. A failed download yields null and is neither cached nor shown, so the placeholder
 * stays and a later call tries again.
 */
package com.lorbemex.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches images off the main thread, keeps loaded ones in memory by address, and sets each on its
 * view on the main thread. Until then the view shows a grey placeholder.
 */
public class ImageLoader {
	/**
	 * Synchronized because pool threads write while the main thread reads; entries are only ever
	 * added, so every loaded bitmap stays for the loader's life.
	 */
	private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/** The address each view should show last, so a late image doesn't land on a reused view. */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most three downloads run at once; further requests wait in the pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Bound to the main looper, so setImageBitmap runs on the UI thread even when posted from a
	 * pool thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * A single 1×1 bitmap shared by every waiting view, made light grey in the constructor.
	 */
	private final Bitmap placeholder = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

	public ImageLoader(Context context) {
		placeholder.eraseColor(Color.LTGRAY);
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before the cache check, so a cache hit also overrides a pending download for
		// this view: if a view asks for A, which is downloading, and then for cached B, A's
		// callback sees B and skips.
		imageViews.put(imageView, url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageBitmap(placeholder);
		executor.execute(new Runnable() {
			public void run() {
				// Runs on a pool thread; the same address requested twice before it is cached is
				// downloaded twice.
				final Bitmap bitmap = download(url);
				if (bitmap == null)
					return;
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					public void run() {
						// Drops the image if the view has since been given another address.
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	/**
	 * Returns null on a non-200 answer, on an IOException, or when BitmapFactory cannot decode the
	 * bytes; the finally block always disconnects.
	 */
	private Bitmap download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// Reading the response code sends the request, so connect and read timeouts of 15 s
			// each apply from here.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			Log.d("mobAd", "fail to load image " + url + " " + e.getMessage());
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
