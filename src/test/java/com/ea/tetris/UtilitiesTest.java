/*
 * Checks that the screen type is picked from the configuration's size class together with the
 * given density, and that the small and xlarge predicates agree with that type across every size
 * and density pair.
 */
package com.ea.tetris;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.ea.tetris.Utilities.ScreenType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest
{
	@Test
	public void screenTypeCombinesSizeClassAndDensity()
	{
		String[] sizes = {"small", "normal", "large", "xlarge"};
		// The first four densities map to known types; the fifth falls outside them and must give
		// eUnknownScreenType.
		int[] densities = {DisplayMetrics.DENSITY_LOW, DisplayMetrics.DENSITY_MEDIUM, DisplayMetrics.DENSITY_HIGH, 320, DisplayMetrics.DENSITY_XXHIGH};
		DisplayMetrics metrics = new DisplayMetrics();
		for (int size = 0; size < sizes.length; size++)
		{
			// The qualifiers set the size class, and a fresh activity is built to carry the new
			// configuration.
			RuntimeEnvironment.setQualifiers(sizes[size]);
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			for (int density = 0; density < densities.length; density++)
			{
				metrics.densityDpi = densities[density];
				String what = sizes[size] + " " + densities[density];
				boolean known = density < 4;
				// Known types are ordered size-major, four densities per size, e.g. large (2) at
				// the third density (2) gives index 2*4+2 = 10.
				ScreenType type = known ? ScreenType.values()[size * 4 + density] : ScreenType.eUnknownScreenType;
				assertEquals(what, type, Utilities.GetScreenType(activity, metrics));
				// Only small at low density, and normal at low or medium density, count as a small
				// screen.
				assertEquals(what, type == ScreenType.eSmallScreenLowDensity || type == ScreenType.eNormalScreenLowDensity
						|| type == ScreenType.eNormalScreenMediumDensity, Utilities.IsAndroidSmallScreen(activity, metrics));
				assertEquals(what, known && size == 3, Utilities.IsAndroidXLargeScreen(activity, metrics));
			}
		}
	}
}
