/*
 * An ImageView that owns a Banner and asks it for an ad at construction and on reLoad. It displays
 * whatever arrives through loadAd by way of the shared ImageLoader. shownAd holds the last ad
 * passed in and is what a click opens; before the first ad, a click does nothing.
 */
package com.lorbemex.banner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.lorbemex.download.ImageLoader;
import com.lorbemex.download.LazyAdapter;

/**
 * A banner that a host puts on its screen with its developer id. It shows each ad that its Banner
 * receives; a click opens the shown ad's store page.
 */
public class BannerView extends ImageView {
	private Banner banner;
	private AdInventory shownAd;

	public BannerView(Context context, String developerid) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		// The loader is a static field that IconAd also fills lazily, so whichever of the two is
		// created first builds it.
		if (LazyAdapter.imageLoader == null)
			LazyAdapter.imageLoader = new ImageLoader(context.getApplicationContext());
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Guards clicks that come before any ad has been received.
				if (shownAd != null)
					getContext().startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + shownAd.getPackageName())));
			}
		});
		banner = new Banner(this, developerid);
		banner.showNextAd();
	}

	public void loadAd(AdInventory inventory) {
		// shownAd changes before the image arrives, so during the download a click already opens
		// the new ad's page while the grey placeholder is shown.
		shownAd = inventory;
		LazyAdapter.imageLoader.DisplayImage(inventory.getImageUrl(), this);
	}

	/** Asks for the next ad; until it arrives the current one stays. */
	public void reLoad() {
		banner.showNextAd();
	}
}
