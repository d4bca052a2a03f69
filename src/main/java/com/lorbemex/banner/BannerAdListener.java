/*
 * BannerAdLoader calls these from the main thread. onRefreshAd follows every result, both when an
 * ad arrived and when the load failed.
 */
package com.lorbemex.banner;

/**
 * Told by BannerAdLoader when an ad arrives, when a load fails, and when the shown ad is due for a
 * refresh.
 */
public interface BannerAdListener {
	void onAdFailedToLoad();

	void onAdReceived(AdInventory inventory);

	void onRefreshAd();
}
