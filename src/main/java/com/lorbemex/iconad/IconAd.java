/*
 * Starts one background request as soon as it is constructed and picks the first not-installed app
 * of the iconad list. On the main thread it loads that app's icon into the given view through the
 * shared ImageLoader and makes the view open the app's store page on click. A failure or an empty
 * list does nothing, and there is no retry.
 */
package com.lorbemex.iconad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lorbemex.download.ImageLoader;
import com.lorbemex.download.LazyAdapter;
import com.lorbemex.moreapp.Application;
import com.lorbemex.utility.RequestParser;

import java.util.ArrayList;

/**
 * Shows in a host's ImageView the icon of the first app from the ad server that is not installed;
 * a click opens that app's store page.
 */
public class IconAd {
	Activity activity;
	String developerid;
	ImageView iconView;

	public IconAd(Activity activity, String developerid, ImageView iconView) {
		this.activity = activity;
		this.developerid = developerid;
		this.iconView = iconView;
		// Builds the static loader shared with BannerView if neither has done so yet.
		if (LazyAdapter.imageLoader == null)
			LazyAdapter.imageLoader = new ImageLoader(activity.getApplicationContext());
		// The request starts inside the constructor, so the fields above must already be set;
		// doInBackground reads activity and developerid.
		new IconAdRequest().execute();
	}

	private class IconAdRequest extends AsyncTask<Void, Void, Application> {
		@Override
		protected Application doInBackground(Void... unused) {
			try {
				ArrayList<Application> apps = RequestParser.requestApps(activity, "iconad", developerid);
				// An empty list after filtering becomes null and is handled like a failed request.
				return apps.isEmpty() ? null : apps.get(0);
			} catch (Exception e) {
				Log.d("mobAd", "fail to load icon ad " + e.getMessage());
				return null;
			}
		}

		@Override
		protected void onPostExecute(final Application app) {
			// Null covers both failure and no candidate; the view keeps whatever it showed and
			// gets no click listener.
			if (app == null)
				return;
			// The placeholder appears at once, and the icon replaces it when its download
			// finishes.
			LazyAdapter.imageLoader.DisplayImage(app.getIconUrl(), iconView);
			// The listener is set only after an app arrives, so before that a click on the view
			// does nothing for this ad.
			iconView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPkgname())));
				}
			});
		}
	}
}
