/*
 * A plain holder that RequestParser.parseMoreApp fills from one JSON entry, with constructor
 * arguments in the order appname, pkgname, icon, featuregraphic. pkgname is checked against
 * installed packages and builds store links; the icon address feeds IconAd and the feature graphic
 * feeds the banner.
 */
package com.lorbemex.moreapp;

/**
 * One app of the ad list: its name, package and the addresses of its icon and feature graphic.
 */
public class Application {
	private String appname;
	private String pkgname;
	private String iconUrl;
	private String featuregraphicUrl;

	public Application(String appname, String pkgname, String iconUrl, String featuregraphicUrl) {
		this.appname = appname;
		this.pkgname = pkgname;
		this.iconUrl = iconUrl;
		this.featuregraphicUrl = featuregraphicUrl;
	}

	public String getAppname() {
		return appname;
	}

	public String getPkgname() {
		return pkgname;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getFeaturegraphicUrl() {
		return featuregraphicUrl;
	}
}
