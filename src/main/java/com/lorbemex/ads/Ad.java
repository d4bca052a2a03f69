/*
 * Constants only; the tests pass ADINVENTRY_BELNENEX_TYPE to InterstitialAd.setNextFills so that a
 * fill reports the in-house type.
 */
package com.lorbemex.ads;

/**
 * Ad types that an interstitial reports once it has filled: an AdMob ad, or one of the library's
 * own.
 */
public class Ad {
	public static final int ADINVENTRY_ADMOB_TYPE = 1;
	public static final int ADINVENTRY_BELNENEX_TYPE = 2;
}
