/*
 * Each interstitial call queues a screen started for a result, and runScreen builds that screen,
 * waits it out, clicks through it and feeds its result back to MainActivity. The banner calls only
 * post an ad request, so draining the main looper is enough to let them finish. The steps must run
 * in this order, because each runScreen takes the most recently queued screen request.
 */
package com.cp.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.ea.tetris.GameTweakables;
import com.ea.tetris.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start (README): launches MainActivity from the manifest's launcher intent, then
 * makes the engine's calls in the order a game would, lets each screen it starts run and return its
 * result, and prints the log. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart
{
	@Test
	public void start() throws Exception
	{
		// Robolectric otherwise keeps log lines only in memory; streaming them to standard output
		// puts the step markers and the ad callbacks in one readable sequence.
		ShadowLog.stream = System.out;
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ea.tetris");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		MainActivity main = controller.get();

		step("StartLaunchInterstitialAd");
		main.StartLaunchInterstitialAd();
		runScreen(controller);
		step("StartMenuBannerBannerAd");
		main.StartMenuBannerBannerAd();
		shadowOf(Looper.getMainLooper()).idle();
		step("StartPreGameInterstitialAd");
		main.StartPreGameInterstitialAd();
		runScreen(controller);
		step("StartPersistentInGameBannerBannerAd");
		main.StartPersistentInGameBannerBannerAd();
		shadowOf(Looper.getMainLooper()).idle();
		step("StartPostGameInterstitialAd");
		main.StartPostGameInterstitialAd();
		runScreen(controller);
		step("SetLanguage(1)");
		main.SetLanguage(1);
		step("GetScreenType = " + main.GetScreenType());
		step("GetHeight = " + main.GetHeight());
	}

	private static void step(String message)
	{
		Log.i("GameStart", "---- " + message);
	}

	/** Runs the screen that MainActivity started until its continue button ends it, and hands back its result. */
	private static void runScreen(ActivityController<MainActivity> controller) throws Exception
	{
		// getNextStartedActivityForResult removes the request from the queue, so it is consumed
		// here and cannot be picked up again by a later runScreen.
		Intent started = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		// MainActivity is paused while the screen is in front, as on a device, and it is resumed
		// only once the screen has been torn down.
		controller.pause();
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(
				Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
		// Advancing the clock by exactly the skip delay lets the screen's delayed show of its
		// continue button run, so the button should be visible when it is looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameTweakables.Constants.kShowSkipButtonDelay));
		View button = screen.get().findViewById(R.id.interstitialAdButton);
		step("continue button shown: " + (button.getVisibility() == View.VISIBLE) + ", clicked");
		button.performClick();
		step("screen finished: " + screen.get().isFinishing());
		// Delivers the screen's result code and data to MainActivity against the original request
		// intent, in place of the framework's onActivityResult round trip.
		shadowOf(controller.get()).receiveResult(started, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
		screen.pause().stop().destroy();
		controller.resume();
	}
}
