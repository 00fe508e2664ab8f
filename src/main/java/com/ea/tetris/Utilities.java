/*
 * Classifies the device screen from its density bucket and its configuration size class, and
 * offers two checks built on that class that choose which interstitial layout and ad zone to use.
 * GetScreenType maps each known density and size pair to one enum constant, and both checks call
 * it and compare the result.
 */
package com.ea.tetris;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class Utilities {
	/**
	 * The constants are grouped by size class in ascending order, four densities per class;
	 * IsAndroidXLargeScreen relies on this order.
	 */
	public enum ScreenType {
		eSmallScreenLowDensity, eSmallScreenMediumDensity, eSmallScreenHighDensity, eSmallScreenExtraHighDensity, eNormalScreenLowDensity, eNormalScreenMediumDensity, eNormalScreenHighDensity, eNormalScreenExtraHighDensity, eLargeScreenLowDensity, eLargeScreenMediumDensity, eLargeScreenHighDensity, eLargeScreenExtraHighDensity, eExtraLargeScreenLowDensity, eExtraLargeScreenMediumDensity, eExtraLargeScreenHighDensity, eExtraLargeScreenExtraHighDensity, eUnknownScreenType
	}

	static public boolean IsAndroidSmallScreen(Activity activity,
			DisplayMetrics metrics) {
		ScreenType type = GetScreenType(activity, metrics);
		// Only these three classes count as small; small screens at medium or higher density, and
		// unknown screens, return false.
		return type == ScreenType.eSmallScreenLowDensity
				|| type == ScreenType.eNormalScreenLowDensity
				|| type == ScreenType.eNormalScreenMediumDensity;
	}

	/** Checks if the screen is one of the extra large screen types */
	static public boolean IsAndroidXLargeScreen(Activity activity,
			DisplayMetrics metrics) {
		ScreenType type = GetScreenType(activity, metrics);
		// The ordinal range test holds only while the four extra-large constants stay adjacent and
		// in this order; inserting a constant between them would change the result.
		return type.ordinal() >= ScreenType.eExtraLargeScreenLowDensity
				.ordinal()
				&& type.ordinal() <= ScreenType.eExtraLargeScreenExtraHighDensity
						.ordinal();
	}

	/**
	 * Combines density and size class. Any density other than low, medium, high or extra high, or a size
	 * outside the four classes, yields eUnknownScreenType. That result counts as neither small nor
	 * extra large.
	 */
	static public ScreenType GetScreenType(Activity activity,
			DisplayMetrics metrics) {
		// Stays the result when the density is none of the four handled values, such as a TV
		// density, or when the size bits match no handled class.
		ScreenType eScreenType = ScreenType.eUnknownScreenType;
		// Keeps only the size bits of screenLayout and drops the long and layout-direction bits.
		int screensize = activity.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			switch (screensize) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				eScreenType = ScreenType.eSmallScreenLowDensity;
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				eScreenType = ScreenType.eNormalScreenLowDensity;
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				eScreenType = ScreenType.eLargeScreenLowDensity;
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				eScreenType = ScreenType.eExtraLargeScreenLowDensity;
				break;
			}
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			switch (screensize) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				eScreenType = ScreenType.eSmallScreenMediumDensity;
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				eScreenType = ScreenType.eNormalScreenMediumDensity;
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				eScreenType = ScreenType.eLargeScreenMediumDensity;
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				eScreenType = ScreenType.eExtraLargeScreenMediumDensity;
				break;
			}
			break;
		case DisplayMetrics.DENSITY_HIGH:
			switch (screensize) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				eScreenType = ScreenType.eSmallScreenHighDensity;
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				eScreenType = ScreenType.eNormalScreenHighDensity;
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				eScreenType = ScreenType.eLargeScreenHighDensity;
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				eScreenType = ScreenType.eExtraLargeScreenHighDensity;
				break;
			}
			break;
		case DisplayMetrics.DENSITY_XHIGH: // extra high density
			switch (screensize) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				eScreenType = ScreenType.eSmallScreenExtraHighDensity;
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				eScreenType = ScreenType.eNormalScreenExtraHighDensity;
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				eScreenType = ScreenType.eLargeScreenExtraHighDensity;
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				eScreenType = ScreenType.eExtraLargeScreenExtraHighDensity;
				break;
			}
			break;
		}
		return eScreenType;
	}
}
