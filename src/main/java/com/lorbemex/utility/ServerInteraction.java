/*
 * Two static helpers: one reads the active network's type, the other performs a blocking GET and
 * returns the body as UTF-8 text. requestServer must run off the main thread, as the AsyncTask
 * callers do. It throws IOException for timeouts and for non-200 answers, and those callers catch
 * and log it.
 */
package com.lorbemex.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the ad server and tells how the device is connected.
 */
public class ServerInteraction {
	/** 1 when the last ad request went out on Wi-Fi, 2 on mobile data. */
	public static int connectionmode;

	/**
	 * False with no active network, with a disconnected one, or with any type other than Wi-Fi,
	 * such as mobile.
	 */
	public static boolean isConnectedToWIFI(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Sends a GET to url and returns the response body. Any answer but 200 throws.
	 */
	public static String requestServer(Context context, String url) throws IOException {
		// Opening does not connect yet; the request goes out when getResponseCode is first called
		// below.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Each timeout is 15 s, so a stalled server fails the ad request instead of blocking its
		// task indefinitely.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("ad server answered " + connection.getResponseCode());
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies in 4 KB chunks until read returns -1, then decodes all bytes at once, so a
			// multi-byte character split across chunks stays whole.
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			return out.toString("UTF-8");
		} finally {
			// Runs on the throwing path too, so the connection is released after a non-200 answer
			// as well.
			connection.disconnect();
		}
	}
}
