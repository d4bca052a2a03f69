package com.belnenex.boost.volume;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdScreen extends FragmentActivity {

	/****************** MobileCore ********************************/

	/* Publisher id used for MobileCore. */
	public static final String MOBAD_PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	/* Your mobilecore ID need to be declared here. */
	public static final String MOBILECORE_ID = "YOUR_MOBILECORE_ID";

	/****************** Google AdMob ********************************/
	/*
	 * Google Ad Unit (interstitial ad)
	 */
	InterstitialAd interstitialAd;

	/* Shows the in-house interstitial once it fills, or a MobileCore one when it fails. */
	final AdScreenListener belnenexInterstitialAdListener = new AdScreenListener(this);

	/**
	 * Each call builds a new interstitial and replaces the previous one. loadAd only starts an
	 * asynchronous request; nothing is shown from this method.
	 */
	final void loadAdmobInterstitial() {

		Log.d("test", "loadAdmobInterstitial()");
		interstitialAd = new InterstitialAd(this);

		interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

	}

}
