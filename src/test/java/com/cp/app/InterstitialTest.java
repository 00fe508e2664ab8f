/*
 * Checks the three interstitial screens end to end: MainActivity's start call queues the screen,
 * and the test builds it from the queued intent. It then drives the main looper clock through the
 * ad, the no-network countdown, offline and failure paths. Each ending is checked by handing the
 * result back to MainActivity and reading the Engine log. The ad IDs and language live in static
 * GameTweakables state, so tests that change them set them before launching screens and restore
 * the language afterwards.
 */
package com.cp.app;

import static com.cp.app.MainActivityTest.idle;
import static com.cp.app.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.tetris.GameTweakables;
import com.ea.tetris.GameTweakables.RentavikIDs.RentavikIDEnum;
import com.ea.tetris.LaunchInterstitialAdActivity;
import com.ea.tetris.PostGameInterstitialAdActivity;
import com.ea.tetris.PreGameInterstitialAdActivity;
import com.ea.tetris.R;
import com.rentavik.lib.ui.IRentavikAdListener;

import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest
{
	/** The engine's three interstitial calls and the screens they start. */
	private static final List<Consumer<MainActivity>> STARTS = List.of(MainActivity::StartLaunchInterstitialAd,
			MainActivity::StartPreGameInterstitialAd, MainActivity::StartPostGameInterstitialAd);
	/**
	 * SCREENS and ZONES line up with STARTS by index (0 launch, 1 pre-game, 2 post-game), and
	 * forEachScreen pairs them by position, so the three lists must be reordered together.
	 */
	private static final List<Class<? extends Activity>> SCREENS = List.of(LaunchInterstitialAdActivity.class,
			PreGameInterstitialAdActivity.class, PostGameInterstitialAdActivity.class);
	private static final List<RentavikIDEnum> ZONES = List.of(RentavikIDEnum.eLaunchInterstitialAdZoneID,
			RentavikIDEnum.ePreGameInterstitialAdZoneID, RentavikIDEnum.ePostGameInterstitialAdZoneID);

	/** Starts each interstitial in turn through MainActivity and hands its screen to the check. */
	private static void forEachScreen(MainActivity main, Consumer<Activity> check)
	{
		for (int i = 0; i < STARTS.size(); i++)
		{
			STARTS.get(i).accept(main);
			check.accept(startedScreen(main, SCREENS.get(i)));
		}
	}

	/** Leaves the interstitial zones without an ID, so that no ad loads for them. */
	private static void withoutInterstitialAds()
	{
		for (RentavikIDEnum zone : ZONES)
		{
			// RentavikIDs is static, so these values stay in place until the IDs are set again.
			GameTweakables.RentavikIDs.SetRentavikIDfromFile(zone, "");
		}
	}

	private static void idleFor(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Builds and starts the screen that MainActivity asked for, checking its class. */
	private static Activity startedScreen(MainActivity main, Class<? extends Activity> expected)
	{
		// Peeking leaves the request queued, so that assertEndReported can later remove it and
		// return the result against the same intent.
		Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(expected, started).setup().get();
	}

	/** Checks that the screen ended with RESULT_OK, hands the result back and checks the engine heard of it. */
	private static void assertEndReported(MainActivity main, Activity screen)
	{
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// Clearing first makes get(0) on the Engine tag the line caused by this hand-back, not one
		// left over from launch or an earlier screen.
		ShadowLog.clear();
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
				shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertEquals("rentavikAdResult : 0", ShadowLog.getLogsForTag("Engine").get(0).msg);
	}

	/** Runs a screen whose ad loads: black cover, continue button after the delay, click, result. */
	private static void runWithAd(MainActivity main, Class<? extends Activity> expected, String ad)
	{
		Activity screen = startedScreen(main, expected);
		// Runs the placeholder view's posted ad request, which fills in the ad text that is
		// asserted next.
		idle();
		assertEquals(ad, ((TextView) screen.findViewById(R.id.interstitialAdView)).getText().toString());
		ImageView background = (ImageView) screen.findViewById(R.id.interstitialAdBackground);
		assertEquals(View.VISIBLE, background.getVisibility());
		assertEquals(R.drawable.blackbackground, shadowOf(background.getDrawable()).getCreatedFromResId());

		View button = screen.findViewById(R.id.interstitialAdButton);
				// The skip delay is waited in two halves: at half the delay the button is still
				// invisible and a tap must not finish the screen, and after the full delay it is
				// visible and a tap ends the screen.
				idleFor(GameTweakables.Constants.kShowSkipButtonDelay / 2);
		assertEquals(View.INVISIBLE, button.getVisibility());
		// The tap goes through touch dispatch rather than performClick, so an invisible button
		// really receives no click, which is what this half of the check relies on.
		tap(screen, button);
		assertFalse(screen.isFinishing());
		idleFor(GameTweakables.Constants.kShowSkipButtonDelay / 2);
		assertEquals(View.VISIBLE, button.getVisibility());
		tap(screen, button);
		assertEndReported(main, screen);
	}

	/** Touches the middle of a view through the screen's window, as a finger would. */
	private static void tap(Activity screen, View view)
	{
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Centre of the view in window coordinates, e.g. a view at x 100 that is 200 wide is
		// touched at x 200.
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		View window = screen.getWindow().getDecorView();
		// Down and up share one timestamp and one point, which makes a single quick press that the
		// button treats as a click.
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// Lets anything the click posted, such as finishing the screen, run before the caller
		// asserts.
		idle();
	}

	@Test
	public void launchInterstitialShowsItsAdThenContinues()
	{
		MainActivity main = launch().get();
		main.StartLaunchInterstitialAd();
		runWithAd(main, LaunchInterstitialAdActivity.class, "Ad zone-launch-interstitial");
	}

	@Test
	public void preGameInterstitialStopsTheMenuBannerThenShowsItsAd()
	{
		MainActivity main = launch().get();
		main.StartMenuBannerBannerAd();
		main.StartPreGameInterstitialAd();
		// Starting the pre-game interstitial must already have dropped the menu banner before its
		// screen is even built.
		assertNull(main.mMenuBannerAdView);
		runWithAd(main, PreGameInterstitialAdActivity.class, "Ad zone-pregame-interstitial");
	}

	@Test
	public void postGameInterstitialStopsTheInGameBannerThenShowsItsAd()
	{
		MainActivity main = launch().get();
		main.StartPersistentInGameBannerBannerAd();
		main.StartPostGameInterstitialAd();
		assertNull(main.mPersistentInGameBannerAdView);
		runWithAd(main, PostGameInterstitialAdActivity.class, "Ad zone-postgame-interstitial");
	}

	@Test
	public void withoutAnAdTheCountdownShowsTheLanguagesTextsThenEnds()
	{
		MainActivity main = launch().get();
		main.SetLanguage(2);
		withoutInterstitialAds();
		forEachScreen(main, screen -> {
			View background = screen.findViewById(R.id.interstitialAdBackground);
			TextView loading = (TextView) screen.findViewById(R.id.interstitialText3);
			// The background stays hidden for the whole kWaitForFailDuration and shows only once
			// it has fully passed, when the no-network screen replaces the missing ad.
			idleFor(GameTweakables.Constants.kWaitForFailDuration / 2);
			assertEquals(View.INVISIBLE, background.getVisibility());
			idleFor(GameTweakables.Constants.kWaitForFailDuration / 2);
			assertEquals(View.VISIBLE, background.getVisibility());
			assertEquals("Keine Netzwerkverbindung gefunden.",
					((TextView) screen.findViewById(R.id.interstitialText1)).getText().toString());
			assertEquals(View.VISIBLE, loading.getVisibility());
			// At the start of the countdown the loading text has one dot padded to three
			// characters; 2000 ms later it shows three dots.
			assertEquals("Laden.  ", loading.getText().toString());
			idleFor(2000);
			assertEquals("Laden...", loading.getText().toString());
			// Time since the countdown began is now 2000 + (kNoWifiScreenDurationInMilliseconds −
			// 2100), which is the duration minus 100 ms, so the screen must still be open; the
			// next 100 ms reaches the full duration and ends it.
			idleFor(GameTweakables.Constants.kNoWifiScreenDurationInMilliseconds - 2000 - 100);
			assertFalse(screen.isFinishing());
			idleFor(100);
			assertEndReported(main, screen);
		});
		main.SetLanguage(0);
	}

	@Test
	public void anAdDuringTheCountdownCancelsIt()
	{
		MainActivity main = launch().get();
		withoutInterstitialAds();
		forEachScreen(main, screen -> {
			idleFor(GameTweakables.Constants.kWaitForFailDuration);
			((IRentavikAdListener) screen).didLoad("late", false);
			idleFor(GameTweakables.Constants.kNoWifiScreenDurationInMilliseconds);
			assertFalse(screen.isFinishing());
			ImageView background = (ImageView) screen.findViewById(R.id.interstitialAdBackground);
			assertEquals(R.drawable.blackbackground, shadowOf(background.getDrawable()).getCreatedFromResId());
			assertEquals(View.INVISIBLE, screen.findViewById(R.id.interstitialText3).getVisibility());
		});
	}

	@Test
	public void offlineTheScreensEndAtOnce()
	{
		MainActivity main = launch().get();
		// With no active network, each screen finishes with RESULT_OK during setup, so the end can
		// be checked at once without advancing the clock.
		MainActivityTest.setOnline(false);
		forEachScreen(main, screen -> assertEndReported(main, screen));
	}

	@Test
	public void backIsSwallowedAndADisplayFailureEndsTheScreen()
	{
		MainActivity main = launch().get();
		forEachScreen(main, screen -> {
			// Returning true means back was consumed, and the screen must stay open afterwards.
			assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			assertFalse(screen.isFinishing());
			((IRentavikAdListener) screen).failedToDisplayAds();
			assertEndReported(main, screen);
		});
	}

	@Test
	public void eachScreenTierGetsItsBoxesTextWidthAndZone()
	{
		// Each index is one tier: its qualifiers, the top and bottom box drawables, the maximum
		// text width and whether the xlarge zones apply (only tier 3).
		String[] qualifiers = {"normal-mdpi", "normal-hdpi", "large-hdpi", "xlarge-hdpi"};
		int[] topBoxes = {R.drawable.textboxes_small, R.drawable.textboxes_medium, R.drawable.textboxes_high, R.drawable.textboxes_xhigh};
		int[] bottomBoxes = {R.drawable.textboxes1_small, R.drawable.textboxes1_medium, R.drawable.textboxes1_high, R.drawable.textboxes1_xhigh};
		int[] textWidths = {258, 343, 516, 686};
		for (int tier = 0; tier < qualifiers.length; tier++)
		{
			// The qualifiers are set before launch so that MainActivity and the screens it starts
			// are created under that configuration.
			RuntimeEnvironment.setQualifiers(qualifiers[tier]);
			MainActivity main = launch().get();
			// Copied into an effectively final local because the lambda cannot capture the loop
			// variable.
			int t = tier;
			forEachScreen(main, screen -> {
				assertEquals(qualifiers[t], topBoxes[t], shadowOf(((ImageView) screen.findViewById(R.id.topbox)).getDrawable()).getCreatedFromResId());
				assertEquals(qualifiers[t], bottomBoxes[t], shadowOf(((ImageView) screen.findViewById(R.id.bottombox)).getDrawable()).getCreatedFromResId());
				assertEquals(qualifiers[t], textWidths[t], ((TextView) screen.findViewById(R.id.interstitialText1)).getMaxWidth());
				assertEquals(qualifiers[t], t == 3,
						((TextView) screen.findViewById(R.id.interstitialAdView)).getText().toString().startsWith("Ad zone-xlarge-"));
			});
		}
	}
}
