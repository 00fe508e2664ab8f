package com.ea.tetris;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentavik.lib.ui.RentavikView;
import com.rentavik.lib.ui.IRentavikAdListener;
import com.rentavik.lib.util.Logger;

/**
 * Launch ad screen. It shows an interstitial ad, or a no connection countdown if none loads in
 * time. Every exit goes through DoFinish with RESULT_OK, whether or not an ad was shown.
 */
public class LaunchInterstitialAdActivity extends Activity implements IRentavikAdListener 
{
	private static final Logger LOG = Logger.getInstance();
	RentavikView adView;
	boolean interstitialAdPresented;
	ImageView mBackGround;
	ImageView mTopBox;
	ImageView mBottomBox;
	ImageButton mContinueButton;
	TextView[] mTimerTextView = new TextView[GameTweakables.Strings.GetRentavikInterstitialTextViewCount()];
	//Count down timer used to show "No wifi connection"
	CountDownTimer mCountDownTimer = null;
	//Runs the delayed checks; cleared in onDestroy
	Handler mHandler = new Handler();
	//used to determine if this is a medium, large or extra large resolution
	DisplayMetrics mMetrics = new DisplayMetrics();
	/**
	 * Set independently of the layout branch; selects the extra large zone IDs.
	 */
	boolean mIsLargeScreen = false;

	/**
	 * Base width for the small layout. It is scaled once in onCreate and cast back to int: 258 *
	 * 1.33 = 343, 258 * 2.0 = 516, 258 * 2.66 = 686.
	 */
	int mTextBoxWitdh = 258;
	
	@Override
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);

		//Load the appropriate intersitial layout depending on the screen size.
		getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

        // The small screen check runs first, and the width thresholds only split the remaining
        // screens. Every layout must define all the views looked up below, or the calls on them
        // throw.
        if (Utilities.IsAndroidSmallScreen(this, mMetrics))
        {
    		setContentView(R.layout.smallinterstitial);
    		mTopBox = (ImageView)findViewById(R.id.topbox);
    		mBottomBox = (ImageView)findViewById(R.id.bottombox);
        }
        else if (mMetrics.widthPixels < GameTweakables.Constants.kBlackBoxTextLargeWidth) 
		{
			//Medium screen
    		setContentView(R.layout.interstitial);
    		mTopBox = (ImageView)findViewById(R.id.topbox);
    		mTopBox.setImageResource(R.drawable.textboxes_medium);
    		mBottomBox = (ImageView)findViewById(R.id.bottombox);
    		mBottomBox.setImageResource(R.drawable.textboxes1_medium);
    		
    		//TODO need to come up with some constants to adjust the box correctly
    		mTextBoxWitdh *= 1.33f;
		}
		else if (mMetrics.widthPixels < GameTweakables.Constants.kBlackBoxTextXLargeWidth) 
		{
			//High screen
    		setContentView(R.layout.interstitialhigh);
    		mTopBox = (ImageView)findViewById(R.id.topbox);
    		mTopBox.setImageResource(R.drawable.textboxes_high);
    		mBottomBox = (ImageView)findViewById(R.id.bottombox);
    		mBottomBox.setImageResource(R.drawable.textboxes1_high);
    		
    		//TODO need to come up with some constants to adjust the box correctly
    		mTextBoxWitdh *= 2.0f;
		}
		else
		{
			// Extra Large screen
    		setContentView(R.layout.interstitialxhigh);
    		mTopBox = (ImageView)findViewById(R.id.topbox);
    		mTopBox.setImageResource(R.drawable.textboxes_xhigh);
    		mBottomBox = (ImageView)findViewById(R.id.bottombox);
    		mBottomBox.setImageResource(R.drawable.textboxes1_xhigh);
    		
    		//TODO need to come up with some constants to adjust the box correctly    		
    		mTextBoxWitdh *= 2.66f;
		}
		
		//This boolean is used to pick the extra large zone ID for the interstitial ad
		mIsLargeScreen = Utilities.IsAndroidXLargeScreen(this, mMetrics);
		
		//This screen consists of a background, box and text views
		mBackGround = (ImageView)findViewById(R.id.interstitialAdBackground);
		mBackGround.setImageResource(R.drawable.background);
		// Everything starts hidden. Views only become visible on the no connection screen or under
		// the black cover after didLoad.
		mBackGround.setVisibility(View.INVISIBLE);

		mBottomBox.setVisibility(View.INVISIBLE);
		mTopBox.setVisibility(View.INVISIBLE);
			
		mTimerTextView[GameTweakables.Strings.mInterstitalText1Index] = (TextView)findViewById(R.id.interstitialText1);
		mTimerTextView[GameTweakables.Strings.mInterstitalText2Index] = (TextView)findViewById(R.id.interstitialText2);
		mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText1Index] = (TextView)findViewById(R.id.interstitialText3);
		mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText2Index] = (TextView)findViewById(R.id.interstitialText4);
		mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText3Index] = (TextView)findViewById(R.id.interstitialText5);
			
		//Limit the Text to the width of the TextBoxes
		mTimerTextView[GameTweakables.Strings.mInterstitalText1Index].setMaxWidth(mTextBoxWitdh);
		mTimerTextView[GameTweakables.Strings.mInterstitalText2Index].setMaxWidth(mTextBoxWitdh);
		mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText1Index].setMaxWidth(mTextBoxWitdh);
		mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText2Index].setMaxWidth(mTextBoxWitdh);
		mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText3Index].setMaxWidth(mTextBoxWitdh);
			
		SetTimerTextViewVisibility(false);
		
   		// The continue button stays inert until kShowSkipButtonDelay has passed after an ad loads.
   		mContinueButton = (ImageButton)findViewById(R.id.interstitialAdButton);
   		mContinueButton.setClickable(false);
   		mContinueButton.setVisibility(View.INVISIBLE);
        mContinueButton.setOnClickListener(new View.OnClickListener()
	    {
            public void onClick(View v) {
        		DoFinish();
            }
        });

		interstitialAdPresented = false;
		adView = (RentavikView) findViewById(R.id.interstitialAdView);
        adView.setPublisherId(GameTweakables.RentavikIDs.GetRentavikPublisherID());
        adView.setZoneId(GameTweakables.RentavikIDs.GetRentavikZoneID(GameTweakables.RentavikIDs.RentavikIDEnum.eLaunchInterstitialAdZoneID, mIsLargeScreen));
        adView.setRentavikViewId(GameTweakables.RentavikIDs.GetRentavikZoneID(GameTweakables.RentavikIDs.RentavikIDEnum.eLaunchInterstitialAdZoneID, mIsLargeScreen));
       
        adView.setRentavikAdListener(this);
        // The request is sent before the connectivity check. When offline, the activity finishes
        // right away.
        adView.sendRequestForAd();

        //If we have a connection, wait a few seconds
        //and show the no connection screen if no ad has been presented by then
        if (isOnline())
        {
    		// mHandler is created on the UI thread with the activity, so the check runs there. It
    		// does nothing if didLoad fired in the meantime.
    		mHandler.postDelayed(new Runnable() 
	    	   {
		          public void run() 
		          {
		        	  if (!interstitialAdPresented)
		        	  {
		        		  //Show Low on Wifi screen
		        		  StartNoWifiScreen();
		        	  }
		          }
		       }, GameTweakables.Constants.kWaitForFailDuration);
        }
        else
        {
    		//Exit when there is no connection
    		DoFinish();
        }
	}


	/**
     * Finish when returning after an ad has been presented.
     */
	public void onResume()
	{
		super.onResume();
		// Returning to this screen after an ad has been presented leaves it. On the first resume
		// the flag is still false.
		if(interstitialAdPresented)
		{
			DoFinish();
		}

	}
	
	public void onPause() 
	{
		// The ad view is hidden before the activity pauses; DoFinish does the same.
		adView.onHideActivity();
		super.onPause();
	}

	public void onDestroy() 
	{
		mHandler.removeCallbacksAndMessages(null);
		if (mCountDownTimer != null)
		{
			mCountDownTimer.cancel();
		}
		adView.destroy();
		super.onDestroy();
	}
	


	public void adNetworkWasClicked(String networkName) 
	{
		LOG.logInfo("LaunchInterstitialAdActivity","adNetworkWasClicked : " + networkName);
	}

	public void attemptingToLoad(String networkName) 
	{
		LOG.logInfo("LaunchInterstitialAdActivity","attemptingToLoad : " + networkName);
	}

	public void didLoad(String networkName, boolean cached) 
	{
		//set a flag so that we will know if we should skip to the next screen
		interstitialAdPresented = true;
		// Cancelling the countdown keeps its onFinish from closing the screen under the ad.
		if (mCountDownTimer != null)
		{
		//this stops the count down timer which was only displaying "Low on Wifi" errors
			mCountDownTimer.cancel();
		}

		//Hide the no connection screen behind a black background
		mBackGround.setImageResource(R.drawable.blackbackground);
		// The black background covers the no connection views.
		mBackGround.setVisibility(View.VISIBLE);
		mBottomBox.setVisibility(View.INVISIBLE);
		mTopBox.setVisibility(View.INVISIBLE);
		SetTimerTextViewVisibility(false);
		LOG.logInfo("LaunchInterstitialAdActivity","didLoad : " + networkName + " " + cached);
		//start timer to display continue to skip
		mHandler.postDelayed(new Runnable() 
	    {
           public void run() 
		   {
        	   mContinueButton.setClickable(true);
        	   mContinueButton.setVisibility(View.VISIBLE);
           }
	    }, GameTweakables.Constants.kShowSkipButtonDelay);
	}


	public void didPrecacheAd(String networkName) 
	{
		LOG.logInfo("LaunchInterstitialAdActivity","didPrecacheAd : " + networkName);
	}

	public void failedToDisplayAds()
	{
		LOG.logInfo("LaunchInterstitialAdActivity","failedToDisplayAds : ");
		//If ads cannot be displayed exit out
		DoFinish();
	}

	/**
	 * Only logs. When nothing loads, the countdown's onFinish or failedToDisplayAds closes the
	 * screen.
	 */
	public void failedToLoad(String networkName) 
	{
		LOG.logInfo("LaunchInterstitialAdActivity","failedToLoad : " + networkName);
	}

	public void finishRequestToServer() 
	{
		LOG.logInfo("LaunchInterstitialAdActivity","finishRequestToServer : " );
	}

	
	public void requestThrottled(int time)
	{
		LOG.logInfo("LaunchInterstitialAdActivity","requestThrottled : " + time );
	}

	public void startRequestToServer() 
	{
		LOG.logInfo("LaunchInterstitialAdActivity","startRequestToServer : " );
	}

	public void adNetworkDismissFullScreen(String networkName)
	{
		LOG.logInfo("LaunchInterstitialAdActivity","adNetworkDismissFullScreen : " + networkName);
	}

	public void adNetworkPresentFullScreen(String networkName) 
	{
		LOG.logInfo("LaunchInterstitialAdActivity","adNetworkPresentFullScreen : " + networkName);
	}
	
	/*
	 * Check whether a network connection is available
	 */
	private boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // getActiveNetworkInfo returns null when there is no active network.
	    return (netInfo != null && netInfo.isConnected());
	}

	/*
	 * displays the No WI-FI client error screen
	 */
	private void StartNoWifiScreen()
	{
		mBackGround.setImageResource(R.drawable.background);
		mBackGround.setVisibility(View.VISIBLE);
		mBottomBox.setVisibility(View.VISIBLE);
		mTopBox.setVisibility(View.VISIBLE);
		SetTimerTextViewVisibility(true);
		mTimerTextView[GameTweakables.Strings.mInterstitalText1Index].setText(GameTweakables.Strings.GetInterstitialText(GameTweakables.Strings.RentavikInterstitialStringIDs.eRentavikInterstitialString1, 0));
		mTimerTextView[GameTweakables.Strings.mInterstitalText2Index].setVisibility(View.INVISIBLE);
			
		
		// 8000 ms countdown ticking every 1000 ms; the dots follow elapsed time. Example:
		// millisUntilFinished 5990 gives 2010 ms elapsed, which is 2 s and "...".
		mCountDownTimer = new CountDownTimer(GameTweakables.Constants.kNoWifiScreenDurationInMilliseconds, GameTweakables.Constants.kNoWifiScreenIntervalDurationInMilliseconds) 
		{

		     public void onTick(long millisUntilFinished) 
		     {
		     	 mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText1Index].setText(GameTweakables.Strings.GetInterstitialText(GameTweakables.Strings.RentavikInterstitialStringIDs.eRentavikInterstitialString5, GameTweakables.Constants.kNoWifiScreenDurationInMilliseconds - millisUntilFinished));
		     	 mTimerTextView[GameTweakables.Strings.mInterstitalLoadingText3Index].setText(GameTweakables.Strings.GetInterstitialText(GameTweakables.Strings.RentavikInterstitialStringIDs.eRentavikInterstitialString4, 0));
		     	 // From 4000 ms remaining onward, the first line switches to string 2 and the
		     	 // second line shows string 3.
		     	 if (millisUntilFinished <= GameTweakables.Strings.kNoWifiScreenText2Time) 
		     	 {
		     		 mTimerTextView[GameTweakables.Strings.mInterstitalText1Index].setText(GameTweakables.Strings.GetInterstitialText(GameTweakables.Strings.RentavikInterstitialStringIDs.eRentavikInterstitialString2, 0));
		     		 mTimerTextView[GameTweakables.Strings.mInterstitalText2Index].setText(GameTweakables.Strings.GetInterstitialText(GameTweakables.Strings.RentavikInterstitialStringIDs.eRentavikInterstitialString3, 0));
		     		 mTimerTextView[GameTweakables.Strings.mInterstitalText2Index].setVisibility(View.VISIBLE);
		     	 }
		     }

		     public void onFinish() 
		     {
		    	 // Skipped once an ad has loaded, so the ad stays on screen.
		    	 if (!interstitialAdPresented)
		    	 {
		    		 //If we can't retrieve an ad, continue on with the game
		    		 DoFinish();
		    	 }
		     }

		};

		mCountDownTimer.start();
	}
	
	/**
	 * Back is consumed, so this screen can only be left through DoFinish.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		//disable the back button on android
		if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
			return true;
	    }
	      
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * Finish this activity and return RESULT_OK to the caller
	 */
	private void DoFinish()
	{
		adView.onHideActivity();
		// Hands the starting intent back as result data. RESULT_OK is used on every exit path.
		setResult(RESULT_OK, getIntent());
		finish();
	}
	
	private void SetTimerTextViewVisibility(boolean bVisibility) 
	{
		int vis = bVisibility ? View.VISIBLE : View.INVISIBLE;
		
		// Covers all five text views, including the loading lines.
		for (int iTextView = 0; iTextView < GameTweakables.Strings.GetRentavikInterstitialTextViewCount(); iTextView++)
		{
			mTimerTextView[iTextView].setVisibility(vis);
		}
	}	
	
	
}
