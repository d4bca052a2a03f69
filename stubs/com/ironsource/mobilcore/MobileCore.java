// Stand-in for the MobileCore ad SDK, which no registry here serves. It shows nothing and reaches
// no network: init records what it was given, and each showInterstitial is counted and, when it
// has a callback, confirmed later on the main looper.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class MobileCore {
	public enum LOG_TYPE {
		PRODUCTION
	}

	public enum AD_UNITS {
		INTERSTITIAL, ALL_UNITS
	}

	public enum AD_UNIT_SHOW_TRIGGER {
		APP_EXIT, BUTTON_CLICK
	}

	public static String appId;
	public static AD_UNITS[] adUnits;
	public static int interstitialRequests;

	private MobileCore() {
	}

	public static void init(Activity activity, String id, LOG_TYPE logType, AD_UNITS... units) {
		appId = id;
		adUnits = units;
	}

	public static void showInterstitial(Activity activity, CallbackResponse callback) {
		showInterstitial(activity, null, callback);
	}

	public static void showInterstitial(Activity activity, AD_UNIT_SHOW_TRIGGER trigger, final CallbackResponse callback) {
		interstitialRequests++;
		if (callback != null)
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					callback.onConfirmation(CallbackResponse.TYPE.CONFIRMATION);
				}
			});
	}
}
