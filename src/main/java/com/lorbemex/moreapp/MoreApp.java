/*
 * A single process-wide static String with no logic around it.
 */
package com.lorbemex.moreapp;

/**
 * Holds the ad list as the ad server last sent it.
 */
public class MoreApp {
	public static String moreappjson;
}
