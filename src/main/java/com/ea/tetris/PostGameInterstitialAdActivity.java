/*
 * Shows a full-screen ad after a game and finishes with RESULT_OK once the player continues or no
 * ad can be shown. onCreate picks a layout and text box width from the screen metrics, hides the
 * background, boxes, text views and continue button, configures the ad view and sends one request.
 * Offline devices finish at once; online ones get a delayed check that opens a countdown screen if
 * no ad has loaded, and that countdown finishes the activity if it runs out first. didLoad sets
 * interstitialAdPresented, cancels the countdown and reveals the continue button after a delay;
 * onDestroy clears the shared handler and timer.
 */
package com.ea.tetris;

import android.app.Activity;
import android.content.Context;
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

public class PostGameInterstitialAdActivity extends Activity  implements IRentavikAdListener {
	RentavikView adView;
	/**
	 * Set only by didLoad; it stops the delayed check from opening the countdown screen, keeps the
	 * countdown from finishing the activity, and makes onResume finish.
	 */
	boolean interstitialAdPresented;
	ImageView mBackGround;
	ImageView mTopBox;
	ImageView mBottomBox;
	ImageButton mContinueButton;
	/**
	 * Indexed by the GameTweakables text indices and sized by the same count that
	 * SetTimerTextViewVisibility loops over, so every slot it reaches must be filled in onCreate.
	 */
	TextView[] mTimerTextView = new TextView[GameTweakables.Strings.GetRentavikInterstitialTextViewCount()];
	/**
	 * Created only by StartNoWifiScreen and null until then, which is why didLoad and onDestroy
	 * check it first.
	 */
	CountDownTimer mCountDownTimer = null;
	//Runs the delayed checks; cleared in onDestroy
	Handler mHandler = new Handler();
	DisplayMetrics mMetrics = new DisplayMetrics();
	boolean mIsLargeScreen = false;
	/**
	 * Base maximum text width, scaled in onCreate to match the chosen layout: 258 stays for small
	 * screens, 258 × 1.33 = 343.14 truncates to 343 for medium, 516 for high, and 258 × 2.66 =
	 * 686.28 truncates to 686 for xhigh.
	 */
	int mTextBoxWitdh = 258;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Metrics are read first because the layout choice and mIsLargeScreen both depend on them.
		getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
		
		if(Utilities.IsAndroidSmallScreen(this,mMetrics)){
			setContentView(R.layout.smallinterstitial);
			mTopBox = (ImageView)findViewById(R.id.topbox);	
			mBottomBox = (ImageView)findViewById(R.id.bottombox);
		}
		else{
			// Widths below kBlackBoxTextLargeWidth get the medium layout, widths below
			// kBlackBoxTextXLargeWidth the high one, and the rest xhigh; the small layout keeps
			// its own box images and the unscaled width.
			if(mMetrics.widthPixels < GameTweakables.Constants.kBlackBoxTextLargeWidth){
				setContentView(R.layout.interstitial);
				mTopBox = (ImageView)findViewById(R.id.topbox);	
				mTopBox.setImageResource(R.drawable.textboxes_medium);
				mBottomBox = (ImageView)findViewById(R.id.bottombox);
				mBottomBox.setImageResource(R.drawable.textboxes1_medium);
				mTextBoxWitdh = (int) (mTextBoxWitdh * 1.33f);
			}
			else if (mMetrics.widthPixels < GameTweakables.Constants.kBlackBoxTextXLargeWidth){
				setContentView(R.layout.interstitialhigh);
				mTopBox = (ImageView)findViewById(R.id.topbox);	
				mTopBox.setImageResource(R.drawable.textboxes_high);
				mBottomBox = (ImageView)findViewById(R.id.bottombox);
				mBottomBox.setImageResource(R.drawable.textboxes1_high);
				mTextBoxWitdh = (int) (mTextBoxWitdh * 2f);

			}
			else {
				setContentView(R.layout.interstitialxhigh);
				mTopBox = (ImageView)findViewById(R.id.topbox);	
				mTopBox.setImageResource(R.drawable.textboxes_xhigh);
				mBottomBox = (ImageView)findViewById(R.id.bottombox);
				mBottomBox.setImageResource(R.drawable.textboxes1_xhigh);
				mTextBoxWitdh = (int) (mTextBoxWitdh * 2.66f);

			}
		}
		// Computed apart from the layout choice; it only selects which zone ID is requested.
		mIsLargeScreen = Utilities.IsAndroidXLargeScreen(this,mMetrics);
		
		mBackGround = (ImageView)findViewById(R.id.interstitialAdBackground);
		mBackGround.setImageResource(R.drawable.background);
		// Everything starts hidden; the countdown screen or didLoad decides what becomes visible.
		mBackGround.setVisibility(View.INVISIBLE);
		mBottomBox.setVisibility(View.INVISIBLE);
		mTopBox.setVisibility(View.INVISIBLE);
		
		mTimerTextView[GameTweakables.Strings.mInterstitalText1Index] = (TextView)findViewById(R.id.interstitialText1);
		mTimerTextView[GameTweakables.Strings.mInterstitalText2Index] = (TextView)findViewById(R.id.interstitialText2);
		mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText1Index] = (TextView)findViewById(R.id.interstitialText3);
		mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText2Index] = (TextView)findViewById(R.id.interstitialText4);
		mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText3Index] = (TextView)findViewById(R.id.interstitialText5);
		mTimerTextView[GameTweakables.Strings.mInterstitalText1Index].setMaxWidth(mTextBoxWitdh);
		mTimerTextView[GameTweakables.Strings.mInterstitalText2Index].setMaxWidth(mTextBoxWitdh);
		mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText1Index].setMaxWidth(mTextBoxWitdh);
		mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText2Index].setMaxWidth(mTextBoxWitdh);
		mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText3Index].setMaxWidth(mTextBoxWitdh);
		// Walks the whole array, so it has to come after all five text views are assigned.
		SetTimerTextViewVisibility(false);
		
		//the continue button stays hidden and unclickable until the ad has loaded
        mContinueButton = (ImageButton)findViewById(R.id.interstitialAdButton);
        mContinueButton.setClickable(false);
        mContinueButton.setVisibility(View.INVISIBLE);
        mContinueButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				DoFinish();
			}
        });
          
        interstitialAdPresented = false;

        adView = (RentavikView)findViewById(R.id.interstitialAdView);
        
        //set publisher and zone ID
        adView.setPublisherId(GameTweakables.RentavikIDs.GetRentavikPublisherID());
        // The zone ID and the view ID both come from the same post-game entry, picked by
        // mIsLargeScreen.
        adView.setZoneId(GameTweakables.RentavikIDs.GetRentavikZoneID(GameTweakables.RentavikIDs.RentavikIDEnum.ePostGameInterstitialAdZoneID,mIsLargeScreen));
        
        adView.setRentavikViewId(GameTweakables.RentavikIDs.GetRentavikZoneID(GameTweakables.RentavikIDs.RentavikIDEnum.ePostGameInterstitialAdZoneID,mIsLargeScreen));
        //set logging to a valid level
        RentavikView.setLogLevel(Logger.NONE_LEVEL);
        
        //set listener
        adView.setRentavikAdListener(this);
        
        //send ad request at creation 
        adView.sendRequestForAd();
    	
        // Online devices wait kWaitForFailDuration and open the countdown screen only if no ad has
        // loaded by then; offline devices finish right after the request is sent.
        if(isOnline()){
        	//set a timer for no connection
        	mHandler.postDelayed(new Runnable(){
    			public void run(){
    				if(!interstitialAdPresented){
    					StartNoWifiScreen();
    				}
    			}
        	}, GameTweakables.Constants.kWaitForFailDuration);
        }
        else {
        	DoFinish();
        }

	}

	@Override
	public void onResume() {
		super.onResume();
		//the ad has already been shown, so finish when coming back to this activity
		if(interstitialAdPresented){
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
		// Drops both pending runnables, the delayed check and the button reveal, so neither
		// touches views after destruction; the countdown is cancelled for the same reason.
		mHandler.removeCallbacksAndMessages(null);
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		adView.destroy();
		super.onDestroy();
	}

	////////
	//Rentavik required Functions
	////////

	@Override
	public void adNetworkWasClicked(String adNetworkName) {
		Log.v("PostGameInterstitialAdActivity","adNetworkWasClicked : " + adNetworkName);
	}
	
	@Override
	public void attemptingToLoad(String adName) {
		Log.v("PostGameInterstitialAdActivity","attemptingToLoad : " + adName);
	}
	
	@Override
	public void didLoad(String duringLoadAdapterName, boolean interstitialReady) {
		// Setting this first also stops a pending delayed check from opening the countdown screen.
		interstitialAdPresented = true;
		//make sure the timer is cancelled in case we were running the no wifi screen before loading the ad
		if(mCountDownTimer != null)
		{	mCountDownTimer.cancel();}
		// The black background covers the ad area while the boxes and texts from the countdown
		// screen are hidden again.
		mBackGround.setImageResource(R.drawable.blackbackground);
		mBackGround.setVisibility(View.VISIBLE);
		//hide the no wifi textview
		mBottomBox.setVisibility(View.INVISIBLE);
		mTopBox.setVisibility(View.INVISIBLE);
		SetTimerTextViewVisibility(false);
		Log.v("PostGameInterstitialAdActivity","didLoad : " + duringLoadAdapterName + " " + interstitialReady);
        // The button becomes visible and clickable only after kShowSkipButtonDelay; its click
        // listener calls DoFinish.
        mHandler.postDelayed(new Runnable(){
			public void run(){
				mContinueButton.setClickable(true);
				mContinueButton.setVisibility(View.VISIBLE);
			}
      	}, GameTweakables.Constants.kShowSkipButtonDelay);
	}
	
	@Override
	public void didPrecacheAd(String adName) {
		Log.v("PostGameInterstitialAdActivity","didPrecacheAd : " + adName);
	}
	
	@Override
	public void failedToDisplayAds() {
		Log.v("PostGameInterstitialAdActivity","failedToDisplayAds : ");
		// Unlike failedToLoad, which only logs, this callback ends the activity.
		DoFinish();
	}

	@Override
	public void failedToLoad(String adName){
		Log.v("PostGameInterstitialAdActivity","failedToLoad : " + adName);
	}
	
	@Override
	public void finishRequestToServer() {
		Log.v("PostGameInterstitialAdActivity","finishRequestToServer : ");
	}
	
	@Override
	public void requestThrottled(int duration) {
		Log.v("PostGameInterstitialAdActivity","requestThrottled : " + duration);
	}
	
	@Override
	public void startRequestToServer() {
		Log.v("PostGameInterstitialAdActivity","startRequestToServer : ");
	}
	
	@Override
	public void adNetworkDismissFullScreen(String adNetworkName) {
		Log.v("PostGameInterstitialAdActivity","adNetworkDismissFullScreen : " + adNetworkName);
	}
	
	@Override
	public void adNetworkPresentFullScreen(String adNetworkName) {
		Log.v("PostGameInterstitialAdActivity","adNetworkPresentFullScreen : " + adNetworkName);
	}
	
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();	
		// False both when there is no active network and when one exists but is not connected.
		return (netInfo != null && netInfo.isConnected());
	}
	
	private void StartNoWifiScreen()
	{
		// Reuses the normal background and shows only the bottom box; the top box stays hidden.
		mBackGround.setImageResource(R.drawable.background);
		mBackGround.setVisibility(View.VISIBLE);
		mBottomBox.setVisibility(View.VISIBLE);
		SetTimerTextViewVisibility(false);
		// All text views were hidden just above; only the first loading text is made visible here.
		mTimerTextView[GameTweakables.Strings.mInterstitalText1Index].setText(GameTweakables.Strings.GetInterstitialText(GameTweakables.Strings.RentavikInterstitialStringIDs.eRentavikInterstitialString1, 0L));		
		mTimerTextView[GameTweakables.Strings.mInterstitalText2Index].setVisibility(View.INVISIBLE);
		mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText1Index].setVisibility(View.VISIBLE);

		//set a timer for ad to load or fail
		mCountDownTimer = new CountDownTimer(GameTweakables.Constants.kNoWifiScreenDurationInMilliseconds, GameTweakables.Constants.kNoWifiScreenIntervalDurationInMilliseconds) {
		    public void onTick(long millisUntilFinished) {	    	
		    	mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText1Index].setText(GameTweakables.Strings.GetInterstitialText(GameTweakables.Strings.RentavikInterstitialStringIDs.eRentavikInterstitialString5, GameTweakables.Constants.kNoWifiScreenDurationInMilliseconds - millisUntilFinished));
		    	mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText3Index].setText(GameTweakables.Strings.GetInterstitialText(GameTweakables.Strings.RentavikInterstitialStringIDs.eRentavikInterstitialString4, 0L));
				// Once the remaining time drops to kNoWifiScreenText2Time, the first two texts switch to
				// strings 2 and 3.
				if(millisUntilFinished <= GameTweakables.Strings.kNoWifiScreenText2Time){
					mTimerTextView[GameTweakables.Strings.mInterstitalText1Index].setText(GameTweakables.Strings.GetInterstitialText(GameTweakables.Strings.RentavikInterstitialStringIDs.eRentavikInterstitialString2, 0L));		
					mTimerTextView[GameTweakables.Strings.mInterstitalText2Index].setText(GameTweakables.Strings.GetInterstitialText(GameTweakables.Strings.RentavikInterstitialStringIDs.eRentavikInterstitialString3, 0L));
				}
		    }
		    public void onFinish() {
		    	// didLoad already cancels the timer, and this check also keeps the activity open
		    	// if an ad loaded before the finish fired.
		    	if(!interstitialAdPresented){
		    		DoFinish();
		    	}
		    }
		};
		mCountDownTimer.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key is consumed so the player cannot leave the ad screen this way; other keys
	    // get the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK){
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	private void DoFinish()
	{
		// Each ending in this class goes through here: offline start, countdown timeout, display
		// failure, the continue button and resuming after the ad; the incoming intent is returned
		// with RESULT_OK.
		adView.onHideActivity();

		setResult(RESULT_OK, getIntent());
		finish();
	}
	
	private void SetTimerTextViewVisibility(boolean visibility){
		// Applies one visibility to every slot from 0 up to the text view count.
		int visibilityValue = View.INVISIBLE;
		if(visibility)
		{	visibilityValue = View.VISIBLE;}
		for(int i = 0; i < GameTweakables.Strings.GetRentavikInterstitialTextViewCount(); i++)
		{	mTimerTextView[i].setVisibility(visibilityValue);}
	}
}
