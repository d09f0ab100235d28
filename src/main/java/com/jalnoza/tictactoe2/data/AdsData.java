/*
 * Holds ad unit identifiers for each platform and integer codes for where a banner sits on screen.
 * The full-screen id that callers use is picked once, when the class is initialized, from
 * GameManager.TARGET_PLATFORM.
 */
package com.jalnoza.tictactoe2.data;

import com.jalnoza.tictactoe2.managers.GameManager;

public final class AdsData {

	public static final String AD_APP_ID_ANDROID = "YOUR_ADMOB_APP_ID_ANDROID";
	public static final String AD_APP_ID_IOS = "YOUR_ADMOB_APP_ID_IOS";

	public static final String AD_BANNER_ID_IOS = "YOUR_ADMOB_BANNER_ID_IOS";

	private static final String AD_FULLSCREEN_ID_ANDROID = "YOUR_ADMOB_FULLSCREEN_ID_ANDROID";
	private static final String AD_FULLSCREEN_ID_IOS = "YOUR_ADMOB_FULLSCREEN_ID_IOS";

	public static final String AD_NATIVE_ADVANCED_ID_ANDROID = "YOUR_ADMOB_NATIVE_ADVANCED_ID_ANDROID";

	/**
	 * Set once when the class loads: ANDROID gets the Android id, and any other platform gets the
	 * iOS one.
	 */
	public static final String AD_FULLSCREEN_ID = GameManager.TARGET_PLATFORM == GameManager.PlatformName.ANDROID ? AD_FULLSCREEN_ID_ANDROID : AD_FULLSCREEN_ID_IOS;

	/**
	 * Position codes run from 0 to 5, bottom row first, each row left to right.
	 */
	public static final int AD_POS_BOTTOM_LEFT = 0;
	public static final int AD_POS_BOTTOM_CENTER = 1;
	public static final int AD_POS_BOTTOM_RIGHT = 2;
	public static final int AD_POS_TOP_LEFT = 3;
	public static final int AD_POS_TOP_CENTER = 4;
	public static final int AD_POS_TOP_RIGHT = 5;
}
