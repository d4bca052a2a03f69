// Stand-in for the AdMob SDK's AdListener, which no registry here serves: the callbacks the app
// overrides, doing nothing by default.
package com.google.android.gms.ads;

/**
 * Only three callbacks exist in this stub, unlike the SDK's AdListener, which also has onAdClosed.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}
}
