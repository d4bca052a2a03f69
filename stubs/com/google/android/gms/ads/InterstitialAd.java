// Stand-in for the AdMob SDK's InterstitialAd, which no registry here serves. It reaches no
// network and shows no ad: a load fills with a blank ad, reported later on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorbemex.ads.Ad;

import java.util.ArrayDeque;

public class InterstitialAd {
	/** Ad type that makes a load fail instead of filling. */
	public static final int FAIL = -1;

	/** How many loads were started, for tests. */
	public static int loadsStarted;
	private static final ArrayDeque<Integer> nextFills = new ArrayDeque<Integer>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private boolean loaded;
	private int adType;

	public InterstitialAd(Context context) {
	}

	/** Test hook: the next loads fill with these ad types in turn (or fail, with FAIL); later ones with the AdMob type. */
	public static void setNextFills(int... adTypes) {
		for (int adType : adTypes)
			nextFills.add(adType);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	/**
	 * This stub makes no network request: the outcome comes from the queued fill types and is
	 * reported on a later main-looper pass.
	 */
	public void loadAd(AdRequest request) {
		loadsStarted++;
		final int fill = nextFills.isEmpty() ? Ad.ADINVENTRY_ADMOB_TYPE : nextFills.poll();
		loaded = false;
		mainHandler.post(new Runnable() {
			public void run() {
				if (fill == FAIL) {
					if (listener != null)
						listener.onAdFailedToLoad(3);
					return;
				}
				adType = fill;
				loaded = true;
				if (listener != null)
					listener.onAdLoaded();
			}
		});
	}

	public void loadInterstital(AdListener adListener) {
		setAdListener(adListener);
		loadAd(new AdRequest.Builder().build());
	}

	public int getAdType() {
		return adType;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * This stub displays nothing and only reports onAdOpened, unlike the SDK, which opens a
	 * full-screen ad.
	 */
	public void show() {
		loaded = false;
		mainHandler.post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onAdOpened();
			}
		});
	}
}
