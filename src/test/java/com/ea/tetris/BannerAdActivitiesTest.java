/*
 * Checks that both banner screens are declared in the manifest and that, opened on their own, they
 * inflate the interstitial layout and request an ad with their fixed zone ID.
 */
package com.ea.tetris;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerAdActivitiesTest
{
	/** The screen is declared, opens with its layout and requests its ad with its placeholder IDs. */
	private static void assertOpensAndRequestsItsAd(Class<? extends Activity> screen) throws Exception
	{
		// getActivityInfo throws NameNotFoundException for an undeclared activity, which fails the
		// test before any build.
		RuntimeEnvironment.getApplication().getPackageManager()
				.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), screen), 0);
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The view writes "Ad " followed by the zone ID it was given, so this text shows which
		// zone the screen used.
		assertEquals("Ad YOUR_RENTAVIK_ZONE_ID",
				((TextView) activity.findViewById(R.id.interstitialAdView)).getText().toString());
	}

	@Test
	public void menuBannerScreenRequestsItsAd() throws Exception
	{
		assertOpensAndRequestsItsAd(MenuBannerAdActivity.class);
	}

	@Test
	public void persistentInGameBannerScreenRequestsItsAd() throws Exception
	{
		assertOpensAndRequestsItsAd(PersistentInGameBannerAdActivity.class);
	}
}
