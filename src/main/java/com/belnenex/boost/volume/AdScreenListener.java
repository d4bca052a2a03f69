package com.belnenex.boost.volume;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.ironsource.mobilcore.MobileCore;

/*
 * google ad unit ad listener to capture when Google AdMob ad not loaded before
 * calling MobileCore to show up ad
 */
final class AdScreenListener extends AdListener {
	final AdScreen adScreen;

	AdScreenListener(AdScreen adScreen) {
		super();
		this.adScreen = adScreen;
	}

	/*
	 * google ad unit ad listener to capture when Google AdMob ad is loaded
	 */
	@Override
	public final void onAdLoaded() {
		super.onAdLoaded();
		// isLoaded is checked again before show(), so show() is only called on an ad that is
		// ready.
		if (adScreen.interstitialAd.isLoaded()) {
			Log.d("test", "setAdmobInterstitialListenerWithDefaultAd show");
			adScreen.interstitialAd.show();
		}
	}

	/**
	 * When the AdMob request fails, a MobileCore interstitial is shown instead, so the screen
	 * still gets an ad.
	 */
	@Override
	public final void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		// do MobileCore
		MobileCore.showInterstitial(adScreen, null);
	}

	/**
	 * Opening an AdMob ad also triggers a MobileCore interstitial.
	 */
	@Override
	public final void onAdOpened() {
		super.onAdOpened();
		// do MobileCore
		MobileCore.showInterstitial(adScreen, null);
	}

}
