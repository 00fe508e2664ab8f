package com.cp.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ea.tetris.GameTweakables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test
	public void startReadsTheStringsAndTheIds()
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ea.tetris");
		Robolectric.buildActivity(MainActivity.class, launch).setup();
		assertEquals("pub-0001", GameTweakables.RentavikIDs.GetRentavikPublisherID());
		assertEquals("Continuar", GameTweakables.Strings.kRentavikInterstitialStrings[4][5]);
	}
}
