/*
 * Fetches the banner list in an AsyncTask. Back on the main thread, it hands the listener one ad
 * per load and cycles through the list with a running counter. A failed or empty fetch reports
 * onAdFailedToLoad instead of an ad. Every result, good or bad, restarts the one refresh timer, so
 * onRefreshAd follows the latest load by REFRESH_MILLIS.
 */
package com.lorbemex.banner;

import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.Log;

import com.lorbemex.moreapp.Application;
import com.lorbemex.utility.RequestParser;

import java.util.ArrayList;

/**
 * Asks the ad server for banner ads and hands them to its listener one per loadNextAd, in turn.
 * Once an ad has been shown for REFRESH_MILLIS, the listener is asked to refresh.
 */
public class BannerAdLoader {
	public static final long REFRESH_MILLIS = 30000;
	private Context context;
	private String developerid;
	private BannerAdListener listener;
	/**
	 * Counts the ads handed out over this loader's life and is taken modulo the current list size,
	 * so with 3 apps successive loads pick indexes 0, 1, 2, 0.
	 */
	private int nextAd;
	/**
	 * Only one timer is kept, and each result cancels the previous one, so refreshes never stack
	 * up.
	 */
	private CountDownTimer refreshTimer;

	public BannerAdLoader(Context context, String developerid, BannerAdListener listener) {
		this.context = context;
		this.developerid = developerid;
		this.listener = listener;
	}

	public void loadNextAd() {
		// A new task is built for each call because an AsyncTask instance can execute only once.
		new BannerAdRequest().execute();
	}

	private class BannerAdRequest extends AsyncTask<Void, Void, ArrayList<Application>> {
		@Override
		protected ArrayList<Application> doInBackground(Void... unused) {
			try {
				// Runs on a background thread; any exception, such as a non-200 answer or bad
				// JSON, becomes null here.
				return RequestParser.requestApps(context, "banner", developerid);
			} catch (Exception e) {
				Log.d("mobAd", "fail to load banner " + e.getMessage());
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<Application> apps) {
			// Null means the request threw; an empty list means every returned app is already
			// installed.
			if (apps == null || apps.isEmpty()) {
				listener.onAdFailedToLoad();
			} else {
				// The post-increment picks the current slot and then advances: with nextAd 4 and 3
				// apps it takes index 1 and leaves nextAd at 5.
				Application app = apps.get(nextAd++ % apps.size());
				listener.onAdReceived(new AdInventory(app.getPkgname(), app.getFeaturegraphicUrl()));
			}
			// What shows now, new or kept, is refreshed after a while.
			if (refreshTimer != null)
				refreshTimer.cancel();
			// The interval equals the duration, so the timer works as a one-shot delay; only
			// onFinish does anything.
			refreshTimer = new CountDownTimer(REFRESH_MILLIS, REFRESH_MILLIS) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					listener.onRefreshAd();
				}
			}.start();
		}
	}
}
