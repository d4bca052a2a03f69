/*
 * A value pair that BannerAdLoader builds from an Application's package name and feature graphic
 * address, and that BannerView reads; nothing changes it after construction.
 */
package com.lorbemex.banner;

/**
 * One banner ad: the app it promotes and the address of its image.
 */
public class AdInventory {
	private String packageName;
	private String imageUrl;

	public AdInventory(String packageName, String imageUrl) {
		this.packageName = packageName;
		this.imageUrl = imageUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
