/*
 * Fetches a list of promoted apps in the background and puts them into a ViewPager. The
 * constructor starts PagerAdRequest at once. Its doInBackground builds the request URL from the
 * package name, stored request count, connection type, screen orientation and developer id, then
 * parses the reply's adjson field through RequestParser. Its onPostExecute then sets an
 * AdPagerAdapter over RequestParser.apps on the main thread. The context, pager and fragment
 * manager passed in are kept for that last step.
 */
package com.lorbemex.pagerad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;

import com.lorbemex.moreapp.MoreApp;
import com.lorbemex.utility.RequestParser;
import com.lorbemex.utility.ServerInteraction;

import org.json.JSONObject;

public class PagerAd {
	Context context;
	String adtype;
	String developerid;
	public static final String Tag = "PagerAd";
	ViewPager pager ;
	FragmentManager fragmentManager ;
	public PagerAd(Context context,String developerid,ViewPager pager ,FragmentManager fragmentManager) {
		Log.d("mobAd", "PagerAd()");
		this.adtype = "pagerad";
		this.context = context;
		this.pager = pager;
		this.fragmentManager = fragmentManager;
		this.developerid = developerid;
		new PagerAdRequest().execute("http://adserver.example/promotion/interstitialad.php");
		System.gc();
	}
	
	
	String  getInterstitialRequestUrl(){
		String connectionmode = "";
		// Side effect: the static ServerInteraction.connectionmode is set to 1 for Wi-Fi or 2
		// otherwise, alongside the text value sent in the query.
		if (ServerInteraction.isConnectedToWIFI(context)) {
			connectionmode = "wifi";
			ServerInteraction.connectionmode = 1;
		} else {
			connectionmode = "mobile";
			ServerInteraction.connectionmode = 2;
		}
		// orientation is the number from getScreenOrientation, for example 1 on a portrait phone.
		String url = "http://adserver.example/promotion/interstitialad.php" + "?pkg_name="
				+ context.getPackageName() + "&requestcount="
				+ getRequestCount() + "&connectionmode=" + connectionmode
				+ "&version=4.0&adtype=" + adtype+"&orientation="+getScreenOrientation()+"&developerid="+developerid;

		Log.d(Tag, "Pager Request Url " + url);
		return url;
	}
	
	
	/**
	 * Return 1 for portrait, 2 for landscape, 3 for square or 0 if unknown.
	 */
	public int getScreenOrientation() {
	    int orientation;
		try {
			// Configuration.orientation already uses the same numbering: 1 portrait, 2 landscape,
			// 3 square, 0 undefined.
			orientation = context.getResources().getConfiguration().orientation;
	    } catch (Exception e) {
	    	// fall through: use width and height to determine orientation
	    	e.printStackTrace();
	    	// Reached only if reading the configuration throws. The context must then be an
	    	// Activity, otherwise the cast fails, display stays null and the result is 0; a 720 by
	    	// 1280 display gives 1.
	    	Display display = null;
		    try {
		    	display = ((Activity)context).getWindowManager().getDefaultDisplay();
		    }catch (Exception e1) {
			}
		    if (display == null) {
		        orientation = 0;
		    } else if (display.getWidth() == display.getHeight()) {
		        orientation = 3;
		    } else if (display.getWidth() < display.getHeight()) {
		        orientation = 1;
		    } else {
		        orientation = 2;
		    }
		}
	    return orientation;
	}
	
	void incrementRequestCount(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("interstitial", Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// A missing key reads as 1, so the first call stores 2 and getRequestCount then returns 2.
		int requestcount = sharedPreferences.getInt("requestcount", 1);
		editor.putInt("requestcount", requestcount + 1);
		editor.commit();
	}
	
	int getRequestCount(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("interstitial", Context.MODE_PRIVATE); 
		// Returns 1 until incrementRequestCount has stored a value.
		int requestcount = sharedPreferences.getInt("requestcount", 1);
		return requestcount;
	}

	private class PagerAdRequest extends AsyncTask<String, Integer, Boolean> {
		long time;
		Bitmap image;
		ProgressDialog pg;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			time = System.currentTimeMillis();
		}

		@Override
		protected Boolean doInBackground(String... url) {
			Log.d(Tag, "DownloadFile doInBackground()");
			try {
				// Runs off the main thread. Any failure, whether from the network, the JSON parse
				// or a missing adjson key, is caught and makes the task return false.
				String response = ServerInteraction.requestServer(context,getInterstitialRequestUrl());
				Log.d("mobAd", "Json " + response);
				JSONObject resultjson = new JSONObject(response);
				Log.d("mobAd", "json object created");
				// The raw adjson text is kept in the static MoreApp.moreappjson before parsing.
				// Both RequestParser steps finish here, before onPostExecute reads
				// RequestParser.apps.
				MoreApp.moreappjson = resultjson.getString("adjson");
				RequestParser.parseMoreApp(MoreApp.moreappjson);
				RequestParser.filterInstalledApps(context);
			} catch (Exception e) {
				Log.d(Tag, "fail to load interstitial " + e.getMessage());
				e.printStackTrace();

				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			pager.setAdapter(new AdPagerAdapter(fragmentManager, context, RequestParser.apps));
			super.onPostExecute(result);
		}
	}
}
