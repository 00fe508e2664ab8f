/*
 * Shared helpers (launch, idle, frame, setOnline) drive MainActivity as the launcher and the
 * device would, and InterstitialTest reuses them. The tests check what launch reads from the raw
 * files and how the two banners exclude each other in the engine's frame. They also check how the
 * banners leave and rejoin the frame across pause, resume and connectivity broadcasts, and what
 * the engine queries report for a given configuration.
 */
package com.cp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ea.tetris.GameTweakables;
import com.ea.tetris.Utilities;
import com.rentavik.lib.ui.RentavikView;
import com.rentavik.lib.util.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/** Starts MainActivity as the launcher does. */
	static ActivityController<MainActivity> launch()
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ea.tetris");
		// setup() runs create, start and resume, so the activity is fully started when returned.
		return Robolectric.buildActivity(MainActivity.class, launch).setup();
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The engine's frame layout, where the banners go. */
	static ViewGroup frame(MainActivity main)
	{
		// The content view's first child is the engine's frame layout, which the activity set as
		// its content in onCreate.
		return (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Sets whether the device has an active, connected network. */
	static void setOnline(boolean online)
	{
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how offline is represented; online is a connected Wi-Fi
		// network.
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private static long loadedAds()
	{
		// Counts ad loads by the "didLoad" lines logged under the MainActivity tag, so earlier log
		// lines in the same test count too.
		return ShadowLog.getLogsForTag("MainActivity").stream().filter(l -> l.msg.startsWith("didLoad")).count();
	}

	@Test
	public void startReadsTheStringsAndTheIds()
	{
		launch();
		assertEquals("pub-0001", GameTweakables.RentavikIDs.GetRentavikPublisherID());
		assertEquals("zone-xlarge-ingame-banner", GameTweakables.RentavikIDs.GetRentavikZoneID(
				GameTweakables.RentavikIDs.RentavikIDEnum.ePersistentInGameBannerAdZoneID, true));
		assertEquals("No network connection found.", GameTweakables.Strings.kRentavikInterstitialStrings[0][0]);
		assertEquals("Continuar", GameTweakables.Strings.kRentavikInterstitialStrings[4][5]);
	}

	@Test
	public void menuBannerReplacesTheInGameBannerUntilStopped()
	{
		MainActivity main = launch().get();
		main.StartPersistentInGameBannerBannerAd();
		RentavikView inGame = main.mPersistentInGameBannerAdView;
		main.StartMenuBannerBannerAd();
		RentavikView menu = main.mMenuBannerAdView;
		// A second start of the banner that is already showing must keep the same view and add
		// nothing, which the assertSame and the single child below check.
		main.StartMenuBannerBannerAd();
		idle();

		assertNull(main.mPersistentInGameBannerAdView);
		assertNull(inGame.getParent());
		assertSame(menu, main.mMenuBannerAdView);
		assertEquals(1, frame(main).getChildCount());
		assertEquals("Ad zone-menu-banner", menu.getText().toString());
		// Launch must have turned SDK logging off completely.
		assertEquals(Logger.NONE_LEVEL, Logger.getLogLevel());

		main.StopMenuBannerBannerAd();
		assertNull(main.mMenuBannerAdView);
		assertEquals(0, frame(main).getChildCount());
	}

	@Test
	public void inGameBannerReplacesTheMenuBannerUntilStopped()
	{
		MainActivity main = launch().get();
		main.StartMenuBannerBannerAd();
		RentavikView menu = main.mMenuBannerAdView;
		main.StartPersistentInGameBannerBannerAd();
		idle();

		assertNull(main.mMenuBannerAdView);
		assertNull(menu.getParent());
		assertSame(frame(main), main.mPersistentInGameBannerAdView.getParent());
		assertEquals(1, frame(main).getChildCount());
		assertEquals("Ad zone-ingame-banner", main.mPersistentInGameBannerAdView.getText().toString());

		main.StopPersistentInGameBannerBannerAd();
		assertNull(main.mPersistentInGameBannerAdView);
		assertEquals(0, frame(main).getChildCount());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void extraLargeScreenBannersUseTheXLargeZones()
	{
		MainActivity main = launch().get();
		main.StartMenuBannerBannerAd();
		idle();
		assertEquals("Ad zone-xlarge-menu-banner", main.mMenuBannerAdView.getText().toString());
	}

	@Test
	public void bannersFollowPauseResumeAndConnectivity()
	{
		ActivityController<MainActivity> controller = launch();
		MainActivity main = controller.get();
		main.StartMenuBannerBannerAd();
		idle();
		RentavikView banner = main.mMenuBannerAdView;

		controller.pause();
		assertNull(banner.getParent());
		// Pausing takes the banner out of the frame and hides it; resuming puts it back and
		// requests a new ad, which makes the count 2 (the first load plus the one on resume).
		assertEquals(View.INVISIBLE, banner.getVisibility());
		controller.resume();
		idle();
		assertSame(frame(main), banner.getParent());
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(2, loadedAds());

		setOnline(false);
		// Going offline and broadcasting the change removes the banner, and a pause and resume
		// while still offline must not bring it back.
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertNull(banner.getParent());
		controller.pause().resume();
		assertNull(banner.getParent());

		setOnline(true);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertSame(frame(main), banner.getParent());
		// Coming back online re-adds the same view and loads once more, which brings the count to
		// 3.
		assertEquals(3, loadedAds());
	}

	@Test
	@Config(qualifiers = "xlarge-xhdpi")
	public void engineQueriesGiveTheScreenTypeAndTheHeight()
	{
		MainActivity main = launch().get();
		// GetScreenType returns the ScreenType ordinal, and GetHeight must match the laid-out
		// height of the engine frame.
		assertEquals(Utilities.ScreenType.eExtraLargeScreenExtraHighDensity.ordinal(), main.GetScreenType());
		assertTrue(main.GetHeight() > 0);
		assertEquals(frame(main).getHeight(), main.GetHeight());
	}
}
