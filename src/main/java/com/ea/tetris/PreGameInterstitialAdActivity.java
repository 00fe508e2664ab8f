/*
 * Shows a full-screen interstitial ad before the game and then closes with RESULT_OK. onCreate
 * picks a layout and text width for the screen, sends the ad request, and either finishes at once
 * when offline or schedules a fallback check. The ad callbacks, the delayed runnables, the
 * countdown timer and onResume all share the interstitialAdPresented flag, which decides whether
 * the ad screen or the countdown text screen stays up. Every exit path goes through DoFinish.
 */
package com.ea.tetris;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentavik.lib.ui.RentavikView;
import com.rentavik.lib.ui.IRentavikAdListener;
import com.rentavik.lib.util.Logger;

public class PreGameInterstitialAdActivity extends Activity implements
		IRentavikAdListener {

	RentavikView adView;

	ImageView mTopBox;
	ImageView mBottomBox;
	ImageView mBackGround;
	/**
	 * Slots are addressed through the index constants in GameTweakables.Strings, and onCreate
	 * fills five of them before any visibility call walks the whole array.
	 */
	TextView[] mTimerTextView = new TextView[GameTweakables.Strings
			.GetRentavikInterstitialTextViewCount()];
	CountDownTimer mCountDownTimer = null;
	//Runs the delayed checks; cleared in onDestroy
	Handler mHandler = new Handler();
	DisplayMetrics mMetrics = new DisplayMetrics();
	ImageButton mContinueButton;
	boolean mIsLargeScreen = false;
	/**
	 * Base width for the small layout, scaled in onCreate per layout; the compound multiply
	 * truncates back to int, so 258 becomes 343, 516 or 686.
	 */
	int mTextBoxWitdh = 258;
	/**
	 * Set only by didLoad and read by the fallback runnable, the timer's onFinish and onResume, so
	 * a loaded ad suppresses the countdown exit and ends the activity on the next resume.
	 */
	boolean interstitialAdPresented;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

		// The branch order matters: small screens are tested first, then width thresholds pick
		// medium, high or extra-high assets, each with a wider text box.
		if (Utilities.IsAndroidSmallScreen(this, mMetrics)) {
			setContentView(R.layout.smallinterstitial);
			mTopBox = (ImageView) findViewById(R.id.topbox);
			mBottomBox = (ImageView) findViewById(R.id.bottombox);
		} else if (mMetrics.widthPixels < GameTweakables.Constants.kBlackBoxTextLargeWidth) {
			setContentView(R.layout.interstitial);
			mTopBox = (ImageView) findViewById(R.id.topbox);
			mTopBox.setImageResource(R.drawable.textboxes_medium);
			mBottomBox = (ImageView) findViewById(R.id.bottombox);
			mBottomBox.setImageResource(R.drawable.textboxes1_medium);
			mTextBoxWitdh *= 1.33f;
		} else if (mMetrics.widthPixels < GameTweakables.Constants.kBlackBoxTextXLargeWidth) {
			setContentView(R.layout.interstitialhigh);
			mTopBox = (ImageView) findViewById(R.id.topbox);
			mTopBox.setImageResource(R.drawable.textboxes_high);
			mBottomBox = (ImageView) findViewById(R.id.bottombox);
			mBottomBox.setImageResource(R.drawable.textboxes1_high);
			mTextBoxWitdh *= 2f;
		} else {
			setContentView(R.layout.interstitialxhigh);
			mTopBox = (ImageView) findViewById(R.id.topbox);
			mTopBox.setImageResource(R.drawable.textboxes_xhigh);
			mBottomBox = (ImageView) findViewById(R.id.bottombox);
			mBottomBox.setImageResource(R.drawable.textboxes1_xhigh);
			mTextBoxWitdh *= 2.66f;
		}

		mIsLargeScreen = Utilities.IsAndroidXLargeScreen(this, mMetrics);

		mBackGround = (ImageView) findViewById(R.id.interstitialAdBackground);
		mBackGround.setImageResource(R.drawable.background);
		mBackGround.setVisibility(View.INVISIBLE);

		mBottomBox.setVisibility(View.INVISIBLE);
		mTopBox.setVisibility(View.INVISIBLE);

		mTimerTextView[GameTweakables.Strings.mInterstitalText1Index] = (TextView) findViewById(R.id.interstitialText1);
		mTimerTextView[GameTweakables.Strings.mInterstitalText2Index] = (TextView) findViewById(R.id.interstitialText2);
		mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText1Index] = (TextView) findViewById(R.id.interstitialText3);
		mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText2Index] = (TextView) findViewById(R.id.interstitialText4);
		mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText3Index] = (TextView) findViewById(R.id.interstitialText5);

		mTimerTextView[GameTweakables.Strings.mInterstitalText1Index].setMaxWidth(mTextBoxWitdh);
		mTimerTextView[GameTweakables.Strings.mInterstitalText2Index].setMaxWidth(mTextBoxWitdh);
		mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText1Index].setMaxWidth(mTextBoxWitdh);
		mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText2Index].setMaxWidth(mTextBoxWitdh);
		mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText3Index].setMaxWidth(mTextBoxWitdh);

		// All text and boxes start hidden, so nothing shows until either an ad loads or the
		// countdown screen starts.
		SetTimerTextViewVisibility(false);

		mContinueButton = (ImageButton) findViewById(R.id.interstitialAdButton);
		// The continue button stays hidden and unclickable until didLoad reveals it after a delay.
		mContinueButton.setClickable(false);
		mContinueButton.setVisibility(View.INVISIBLE);
		mContinueButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DoFinish();
			}
		});

		interstitialAdPresented = false;

		adView = (RentavikView) findViewById(R.id.interstitialAdView);
		adView.setPublisherId(GameTweakables.RentavikIDs.GetRentavikPublisherID());
		adView.setZoneId(GameTweakables.RentavikIDs.GetRentavikZoneID(GameTweakables.RentavikIDs.RentavikIDEnum.ePreGameInterstitialAdZoneID,
				mIsLargeScreen));
		adView.setRentavikViewId(GameTweakables.RentavikIDs.GetRentavikZoneID(GameTweakables.RentavikIDs.RentavikIDEnum.ePreGameInterstitialAdZoneID,
				mIsLargeScreen));
		RentavikView.setLogLevel(Logger.NONE_LEVEL);

		adView.setRentavikAdListener(this);
		adView.sendRequestForAd();

		// The request has already been sent; when offline the activity finishes right away, and
		// otherwise the runnable shows the countdown screen only if no ad has loaded within
		// kWaitForFailDuration.
		if (isOnline()) {
			mHandler.postDelayed(new Runnable() {
				public void run() {
					if (interstitialAdPresented == false) {
						StartNoWifiScreen();
					}
				}
			}, GameTweakables.Constants.kWaitForFailDuration);
		} else {
			DoFinish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Once an ad has loaded, returning to this activity, for example after the ad's
		// full-screen view, closes it.
		if(interstitialAdPresented == true)
		{
			DoFinish();
		}
	}

	@Override
	public void onPause() {
		adView.onHideActivity();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Passing null drops every pending runnable, so the fallback check and the button reveal
		// cannot run against a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		adView.destroy();
		super.onDestroy();
	}

	public void adNetworkWasClicked(String network) {
		Log.v("PreGameInterstitialAdActivity", "adNetworkWasClicked : "
				+ network);
	}

	public void attemptingToLoad(String network) {
		Log.v("PreGameInterstitialAdActivity", "attemptingToLoad : " + network);
	}

	/**
	 * Cancelling the timer stops onTick from rewriting the text views over the ad, and the flag
	 * set first also makes onFinish skip its finish.
	 */
	public void didLoad(String network, boolean precached) {
		interstitialAdPresented = true;

		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}

		mBackGround.setImageResource(R.drawable.blackbackground);
		mBackGround.setVisibility(View.VISIBLE);
		mBottomBox.setVisibility(View.INVISIBLE);
		mTopBox.setVisibility(View.INVISIBLE);

		SetTimerTextViewVisibility(false);
		Log.v("PreGameInterstitialAdActivity", "didLoad : " + network + " "
				+ precached);

		mHandler.postDelayed(new Runnable() {
			public void run() {
				mContinueButton.setClickable(true);
				mContinueButton.setVisibility(View.VISIBLE);
			}
		}, GameTweakables.Constants.kShowSkipButtonDelay);
	}

	public void didPrecacheAd(String network) {
		Log.v("PreGameInterstitialAdActivity", "didPrecacheAd : " + network);
	}

	/**
	 * failedToLoad only logs, so per-network failures fall through to the timed fallback, while
	 * this callback ends the activity directly.
	 */
	public void failedToDisplayAds() {
		Log.v("PreGameInterstitialAdActivity", "failedToDisplayAds : ");
		DoFinish();
	}

	public void failedToLoad(String network) {
		Log.v("PreGameInterstitialAdActivity", "failedToLoad : " + network);
	}

	public void finishRequestToServer() {
		Log.v("PreGameInterstitialAdActivity", "finishRequestToServer : ");
	}

	public void requestThrottled(int untilSeconds) {
		Log.v("PreGameInterstitialAdActivity", "requestThrottled : "
				+ untilSeconds);
	}

	public void startRequestToServer() {
		Log.v("PreGameInterstitialAdActivity", "startRequestToServer : ");
	}

	public void adNetworkDismissFullScreen(String string) {
		Log.v("PreGameInterstitialAdActivity",
				"adNetworkDismissFullScreen : " + string);
	}

	public void adNetworkPresentFullScreen(String string) {
		Log.v("PreGameInterstitialAdActivity",
				"adNetworkPresentFullScreen : " + string);
	}

	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, which counts as
		// offline.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	private void StartNoWifiScreen() {
		mBackGround.setImageResource(R.drawable.background);
		mBackGround.setVisibility(View.VISIBLE);
		mBottomBox.setVisibility(View.VISIBLE);

		// After hiding every text view, only the first loading text view is made visible again;
		// the others get new text but keep this hidden state.
		SetTimerTextViewVisibility(false);

		mTimerTextView[GameTweakables.Strings.mInterstitalText1Index].setText(GameTweakables.Strings.GetInterstitialText(
				GameTweakables.Strings.RentavikInterstitialStringIDs.eRentavikInterstitialString1,
				0));
		mTimerTextView[GameTweakables.Strings.mInterstitalText2Index].setVisibility(View.INVISIBLE);
		mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText1Index].setVisibility(View.VISIBLE);

		mCountDownTimer = new CountDownTimer(
				GameTweakables.Constants.kNoWifiScreenDurationInMilliseconds,
				GameTweakables.Constants.kNoWifiScreenIntervalDurationInMilliseconds) {
			public void onTick(long millisUntilFinished) {
				// The string gets elapsed time, not time left: with a 5000 ms duration and 3000 ms
				// remaining it receives 2000.
				mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText1Index]
						.setText(GameTweakables.Strings
								.GetInterstitialText(
										GameTweakables.Strings.RentavikInterstitialStringIDs.eRentavikInterstitialString5,
										GameTweakables.Constants.kNoWifiScreenDurationInMilliseconds
												- millisUntilFinished));

				mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText3Index].setText(GameTweakables.Strings
						.GetInterstitialText(
								GameTweakables.Strings.RentavikInterstitialStringIDs.eRentavikInterstitialString4,
								0));

				// From the tick where the remaining time first drops to kNoWifiScreenText2Time,
				// every tick swaps in the second pair of messages.
				if (millisUntilFinished <= GameTweakables.Strings.kNoWifiScreenText2Time) {
					mTimerTextView[GameTweakables.Strings.mInterstitalText1Index].setText(GameTweakables.Strings
							.GetInterstitialText(
									GameTweakables.Strings.RentavikInterstitialStringIDs.eRentavikInterstitialString2,
									0));
					mTimerTextView[GameTweakables.Strings.mInterstitalText2Index].setText(GameTweakables.Strings
							.GetInterstitialText(
									GameTweakables.Strings.RentavikInterstitialStringIDs.eRentavikInterstitialString3,
									0));
				}
			}

			public void onFinish() {
				// If an ad loaded during the countdown, didLoad has already cancelled the timer;
				// this check covers a finish that races with it.
				if (interstitialAdPresented == false) {
					DoFinish();
				}
			}
		};
		mCountDownTimer.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed so the user cannot leave before the continue button or another finish
		// path closes the screen.
		case KeyEvent.KEYCODE_BACK:
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void DoFinish() {
		adView.onHideActivity();
		// Hands the launching intent back unchanged with RESULT_OK, so the caller sees the same
		// result whether or not an ad was shown.
		setResult(RESULT_OK, getIntent());
		finish();
	}

	private void SetTimerTextViewVisibility(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.INVISIBLE;
		// Walks every slot up to the configured count, so each slot must already hold a view or
		// setVisibility throws.
		for (int ii = 0; ii < GameTweakables.Strings
				.GetRentavikInterstitialTextViewCount(); ++ii) {
			mTimerTextView[ii].setVisibility(visibility);
		}
	}
}
