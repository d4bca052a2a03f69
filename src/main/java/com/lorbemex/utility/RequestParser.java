/*
 * requestApps builds the query from the package name, connection type, ad type and developer id,
 * and fetches it through ServerInteraction. It unwraps the adjson string, parses it into the
 * static apps list, then filters out installed packages. apps and aspectratio are shared static
 * state that each call replaces; requestApps is synchronized so that banner and icon tasks can't
 * interleave a parse with a filter. The list it returns is the object in apps at that moment.
 */
package com.lorbemex.utility;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lorbemex.moreapp.Application;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the ad list: {"aspectratio": width/height of the feature graphics, "apps": [{"appname",
 * "pkgname", "icon", "featuregraphic"}]}.
 */
public class RequestParser {
	/**
	 * This class replaces the list wholesale and never changes it in place, so a list handed out
	 * earlier keeps its contents.
	 */
	public static ArrayList<Application> apps = new ArrayList<Application>();
	/**
	 * 0 when the JSON has no aspectratio key.
	 */
	public static double aspectratio;

	public static void parseMoreApp(String moreappjson) throws JSONException {
		JSONObject list = new JSONObject(moreappjson);
		// getJSONArray and getString throw JSONException for a missing key, so one incomplete
		// entry fails the whole parse.
		JSONArray entries = list.getJSONArray("apps");
		ArrayList<Application> parsed = new ArrayList<Application>();
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			parsed.add(new Application(entry.getString("appname"), entry.getString("pkgname"),
					entry.getString("icon"), entry.getString("featuregraphic")));
		}
		// Both fields are assigned only after every entry has parsed, so a failing parse leaves
		// the previous values in place.
		aspectratio = list.optDouble("aspectratio", 0);
		apps = parsed;
	}

	/**
	 * Asks the ad server for its list of the given ad type, as PagerAd does, and returns the apps
	 * that are not installed.
	 */
	public static synchronized ArrayList<Application> requestApps(Context context, String adtype,
			String developerid) throws Exception {
		// Wi-Fi is reported only when the active network is connected Wi-Fi; everything else,
		// including no network, counts as mobile.
		String connectionmode = ServerInteraction.isConnectedToWIFI(context) ? "wifi" : "mobile";
		String response = ServerInteraction.requestServer(context,
				"http://adserver.example/promotion/interstitialad.php?pkg_name=" + context.getPackageName()
						+ "&connectionmode=" + connectionmode + "&version=4.0&adtype=" + adtype
						+ "&developerid=" + developerid);
		// The response is a JSON object whose adjson member is itself JSON text, hence the two
		// parses.
		parseMoreApp(new JSONObject(response).getString("adjson"));
		// Must follow the parse, because the filter reads the apps list that parseMoreApp just
		// assigned.
		filterInstalledApps(context);
		return apps;
	}

	/**
	 * Drops the apps that are already installed on the device.
	 */
	public static void filterInstalledApps(Context context) {
		// Keeps the list's order: with A installed out of A, B, C, the result is B, C.
		PackageManager packageManager = context.getPackageManager();
		ArrayList<Application> notInstalled = new ArrayList<Application>();
		for (Application app : apps) {
			try {
				// getPackageInfo throws NameNotFoundException for a package that isn't installed,
				// and that exception is the only thing that keeps an app.
				packageManager.getPackageInfo(app.getPkgname(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				notInstalled.add(app);
			}
		}
		apps = notInstalled;
	}
}
