/*
 * Hosts a game activity that shows two mutually exclusive banner ads and launches three
 * interstitial ad activities on request. onCreate loads interstitial strings and ad IDs from raw
 * resources and measures the screen before any Start method runs, because banner construction
 * reads those IDs and the large-screen flag. Each Start and Stop method posts its view work to the
 * UI thread, and starting one banner first stops the other. Lifecycle callbacks and a connectivity
 * receiver detach and reattach whichever banners exist. Every interstitial result is reported to
 * native code through rentavikAdResult.
 */
package com.cp.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.rentavik.lib.ui.RentavikView;
import com.rentavik.lib.ui.IRentavikAdListener;
import com.rentavik.lib.util.Logger;
import com.ea.tetris.GameTweakables;
import com.ea.tetris.LaunchInterstitialAdActivity;
import com.ea.tetris.PostGameInterstitialAdActivity;
import com.ea.tetris.PreGameInterstitialAdActivity;
import com.ea.tetris.R;
import com.ea.tetris.Utilities;
import com.ideaworks3d.airplay.AirplayActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MainActivity extends AirplayActivity implements IRentavikAdListener 
{	
	/**
	 * Request code shared by all three interstitial launches, so onActivityResult cannot tell them
	 * apart and reports the same result for each.
	 */
	static final int CREATE_INTERSTITIAL = 1;

	/**
	 * Static reference to the most recently created instance, set in onCreate and used as the
	 * Context for new views and intents inside posted runnables.
	 */
	private static MainActivity m_Activity;
    /**
     * Each banner field is non-null only between its Start call and the matching Stop call; the
     * Start methods use null to decide whether to build a new view.
     */
    RentavikView mMenuBannerAdView;
    RentavikView mPersistentInGameBannerAdView;
    /**
     * One layout object shared by both banners: wrap-content size, centered horizontally within
     * the inherited m_FrameLayout.
     */
    private FrameLayout.LayoutParams mBannerLayout;
    /**
     * Stays eUnknownScreenType until onCreate measures the display; GetScreenType reports its
     * ordinal.
     */
    Utilities.ScreenType mScreenType = Utilities.ScreenType.eUnknownScreenType;
    DisplayMetrics mMetrics = new DisplayMetrics();
    /**
     * Selects the large-screen zone ID variant for both banners; false until onCreate sets it.
     */
    boolean mIsLargeScreen = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the pair must stay balanced, since
     * unregistering a receiver that was never registered throws.
     */
    ConnectionBroadcastReceiver mReceiver = new ConnectionBroadcastReceiver();

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		m_Activity = this;
		
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mReceiver, intentFilter);

		mBannerLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mBannerLayout.gravity = Gravity.CENTER_HORIZONTAL;
        
		// Strings and IDs are loaded here, before any Start method can run, because banner
		// construction reads publisher and zone IDs from GameTweakables.
		GameTweakables.Strings.ReadAndInitializeRentavikIntersitialStrings(m_Activity, R.raw.rentavik_interstitial_strings);	
		
        // IDs are cleared, then refilled line by line from the raw resource; ReadAndSetRentavikIds
        // decides which line feeds which ID.
        GameTweakables.RentavikIDs.Clear();
        ReadAndSetRentavikIds(m_Activity, R.raw.burstlyids);
        
        // Metrics must be filled before the two Utilities calls below, which read them.
        m_Activity.getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
        mScreenType = Utilities.GetScreenType(m_Activity, mMetrics);
        mIsLargeScreen = Utilities.IsAndroidXLargeScreen(m_Activity, mMetrics);
        
        if(mIsLargeScreen)
        {
		    Log.v("Tetris Main Activity", "IS EXTRA LARGE SCREEN");
        }
	}
	
    @Override
    public void onPause() 
    {
       super.onPause();
        // Banners are hidden and detached on pause; onResume reattaches them only when a network
        // is available.
        setIgnoreFocusLoss(false);        
        PauseBanners(true);
    }
    
    @Override
    public void onDestroy() 
    {
       // Both banners are destroyed without clearing their fields; the receiver is unregistered
       // next, so later connectivity broadcasts no longer reach PauseBanners or ResumeBanners.
       if( mMenuBannerAdView != null )
       {
    	   mMenuBannerAdView.destroy();
       }
       
       if( mPersistentInGameBannerAdView != null )
       {
    	   mPersistentInGameBannerAdView.destroy();
       }
       
       unregisterReceiver(mReceiver);
       super.onDestroy();
    }

    @Override
    public void onResume() 
    {
        // Offline, the banners stay detached from onPause; online, each existing banner is shown,
        // asked for a new ad and reattached, all before super.onResume runs.
        if (isOnline()) 
    	{
        	ResumeBanners(true);
        }
    	super.onResume();
    }
    
    public void StartMenuBannerBannerAd()
    {
        // Callers may be on any thread, so view work is posted. When called from the UI thread,
        // runOnUiThread runs the action at once, so the nested Stop call inside completes before
        // the menu banner is built.
        runOnUiThread(new Runnable() 
        {
            public void run() 
            {
            	// Stop any existing banner ad
            	StopPersistentInGameBannerBannerAd();
            	
            	// If no pre-existing ad, then start here       
        		if( mMenuBannerAdView == null )
        		{
        			mMenuBannerAdView = new RentavikView(m_Activity);
        			mMenuBannerAdView.setRentavikAdListener(MainActivity.this);
        			mMenuBannerAdView.setPublisherId(GameTweakables.RentavikIDs.GetRentavikPublisherID());
        			// The same zone ID is used as both zone ID and view ID, with the variant
        			// chosen by mIsLargeScreen.
        			mMenuBannerAdView.setZoneId(GameTweakables.RentavikIDs.GetRentavikZoneID(GameTweakables.RentavikIDs.RentavikIDEnum.eMenuBannerAdZoneID, mIsLargeScreen));
        			mMenuBannerAdView.setRentavikViewId(GameTweakables.RentavikIDs.GetRentavikZoneID(GameTweakables.RentavikIDs.RentavikIDEnum.eMenuBannerAdZoneID, mIsLargeScreen));
        			// This static setting silences logging for every RentavikView, not just this
        			// one.
        			RentavikView.setLogLevel(Logger.NONE_LEVEL);
        			try
        			{
        				m_FrameLayout.addView(mMenuBannerAdView, mBannerLayout);
        			}
        			catch(Exception e)
        			{
        			    Log.v("Tetris Main Activity", "StartMenuBannerBannerAd : failed to add mMenuBannerAdView view : " + e);
        			}
        			// The ad is requested even when addView failed above, because that exception
        			// is only logged.
        			mMenuBannerAdView.sendRequestForAd();
        		}
            }
        });    
    }
    
    public void StopMenuBannerBannerAd()
    {
        runOnUiThread(new Runnable() 
        {
            public void run() 
            {
            	if( mMenuBannerAdView != null )
            	{
            		mMenuBannerAdView.onHideActivity();
        			try
        			{
        				m_FrameLayout.removeView(mMenuBannerAdView);
        			}
        			catch(Exception e)
        			{
        			    Log.v("Tetris Main Activity", "StopMenuBannerBannerAd : failed to remove mMenuBannerAdView view : " + e);
        			}
            		mMenuBannerAdView.destroy();
            		// Clearing the field lets a later StartMenuBannerBannerAd build a new view;
            		// without it the null check there would skip creation and no banner would
            		// return.
            		mMenuBannerAdView = null;
            	}
            }
        });  
    	
    }
    
    /**
     * Mirrors StartMenuBannerBannerAd with the in-game zone ID; it stops the menu banner first, so
     * these methods keep at most one of the two banners alive.
     */
    public void StartPersistentInGameBannerBannerAd()
    {
        runOnUiThread(new Runnable() 
        {
            public void run() 
            {
            	// Stop any existing banner ad
            	StopMenuBannerBannerAd();
            	
            	// If no pre-existing ad, then start here       
        		if( mPersistentInGameBannerAdView == null )
        		{
        			mPersistentInGameBannerAdView = new RentavikView(m_Activity);
        			mPersistentInGameBannerAdView.setRentavikAdListener(MainActivity.this);
        			mPersistentInGameBannerAdView.setPublisherId(GameTweakables.RentavikIDs.GetRentavikPublisherID());
        			mPersistentInGameBannerAdView.setZoneId(GameTweakables.RentavikIDs.GetRentavikZoneID(GameTweakables.RentavikIDs.RentavikIDEnum.ePersistentInGameBannerAdZoneID, mIsLargeScreen));
        			mPersistentInGameBannerAdView.setRentavikViewId(GameTweakables.RentavikIDs.GetRentavikZoneID(GameTweakables.RentavikIDs.RentavikIDEnum.ePersistentInGameBannerAdZoneID, mIsLargeScreen));
        			RentavikView.setLogLevel(Logger.NONE_LEVEL);
        			try
        			{
        				m_FrameLayout.addView(mPersistentInGameBannerAdView, mBannerLayout);
        			}
        			catch(Exception e)
        			{
        			    Log.v("Tetris Main Activity", "StartPersistentInGameBannerBannerAd : failed to add mPersistentInGameBannerAdView view : " + e);
        			}
        			mPersistentInGameBannerAdView.sendRequestForAd();
        		}
            }
        });    
    }
    
    public void StopPersistentInGameBannerBannerAd()
    {
        runOnUiThread(new Runnable() 
        {
            public void run() 
            {
            	if( mPersistentInGameBannerAdView != null )
            	{
            		mPersistentInGameBannerAdView.onHideActivity();// pauses, doesnt remove
        			try
        			{
        				m_FrameLayout.removeView(mPersistentInGameBannerAdView);
        			}
        			catch(Exception e)
        			{
        			    Log.v("Tetris Main Activity", "StopPersistentInGameBannerBannerAd : failed to remove mPersistentInGameBannerAdView view : " + e);
        			}
            		mPersistentInGameBannerAdView.destroy();
            		// Cleared for the same reason as the menu banner field in
            		// StopMenuBannerBannerAd.
            		mPersistentInGameBannerAdView = null;
            	}
            }
        });  
    	
    }   
    
    /**
     * Launched without stopping any banner, unlike the post-game and pre-game variants; its result
     * arrives in onActivityResult under CREATE_INTERSTITIAL.
     */
    public void StartLaunchInterstitialAd()
    {
        runOnUiThread(new Runnable() 
        {
            public void run() 
            {
            	try
            	{
	                Intent i = new Intent(m_Activity, LaunchInterstitialAdActivity.class);
	                startActivityForResult(i, CREATE_INTERSTITIAL);
            	}
            	catch(Exception e)
            	{
            	    Log.v("Tetris Main Activity", "StartLaunchInterstitialAd : failed to create activity : " + e);
            	}
            }
        });         
    }
    
    public void StartPostGameInterstitialAd()
    {
        runOnUiThread(new Runnable() 
        {
            public void run() 
            {
            	// Only the in-game banner is removed before the post-game interstitial starts; the
            	// menu banner is left alone.
            	StopPersistentInGameBannerBannerAd();
            	try
            	{	
            		Intent i = new Intent(m_Activity, PostGameInterstitialAdActivity.class);
                	startActivityForResult(i, CREATE_INTERSTITIAL);
            	}
            	catch(Exception e)
            	{
            	    Log.v("Tetris Main Activity", "StartPostGameInterstitialAd : failed to create activity : " + e);
            	}
            }
        }); 
    }
    
    public void StartPreGameInterstitialAd()
    {
        runOnUiThread(new Runnable() 
        {
            public void run() 
            {
            	// Only the menu banner is removed before the pre-game interstitial starts.
            	StopMenuBannerBannerAd();
            	try
            	{
            		Intent i = new Intent(m_Activity, PreGameInterstitialAdActivity.class);
            		startActivityForResult(i, CREATE_INTERSTITIAL);
            	}
            	catch(Exception e)
            	{
            	    Log.v("Tetris Main Activity", "StartPreGameInterstitialAd : failed to create activity : " + e);
            	}
            }
        }); 
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)  
    {         
         // Request code 0 reports 0 only on RESULT_CANCELED, while CREATE_INTERSTITIAL reports 0
         // whatever resultCode is; any other request code reports nothing.
         super.onActivityResult(requestCode, resultCode, intent);  
         
         switch (requestCode)
         {
	         case 0:
	        	 if (resultCode == RESULT_CANCELED) 
	        	 {
	        		 rentavikAdResult(0);
	        	 }
	        	 break;

	         case CREATE_INTERSTITIAL:
	        	 rentavikAdResult(0);
	        	 break;
         }
    }  
    
    /**
     * Implemented in native code and bound through JNI; it is the only path by which interstitial
     * results reach the game.
     */
    public native void rentavikAdResult(int code);
  
    public void SetLanguage(int languageValue)
    {
    	// Passes the value straight to GameTweakables; this class does no range check.
    	GameTweakables.Strings.SetLanguage(languageValue);
    }
    
    /* Implement IRentavikAdListener */
    public void adNetworkWasClicked(String networkName) 
    {
    	// Each IRentavikAdListener callback here only logs; none changes banner state or calls
    	// native code.
    	Log.v("MainActivity","adNetworkWasClicked : " + networkName);
    }
    
    public void attemptingToLoad(String networkName) 
    {
    	Log.v("MainActivity","attemptingToLoad : " + networkName);
    }
    
    public void didLoad(String networkName, boolean isImpression)
    {
    	Log.v("MainActivity","didLoad : " + networkName + " " + isImpression);
    }
    
    public void didPrecacheAd(String networkName) 
    {
    	Log.v("MainActivity","didPrecacheAd : " + networkName);
    }
    
    public void failedToDisplayAds() 
    {
    	Log.v("MainActivity","failedToDisplayAds : ");
    }
    
    public void failedToLoad(String networkName) 
    {
    	Log.v("MainActivity","failedToLoad : " + networkName);
    }
    
    public void finishRequestToServer() 
    {
    	Log.v("MainActivity","finishRequestToServer : ");
    }
    
    public void requestThrottled(int secondsBeforeRetry) 
    {
    	Log.v("MainActivity","requestThrottled : " + secondsBeforeRetry);
    }
    
    public void startRequestToServer() 
    {
    	Log.v("MainActivity","startRequestToServer : ");
    }
    
    public void adNetworkDismissFullScreen(String networkName) 
    {
    	Log.v("MainActivity","adNetworkDismissFullScreen : " + networkName);
    }
  
   public void adNetworkPresentFullScreen(String networkName) 
    {
    	Log.v("MainActivity","adNetworkPresentFullScreen : " + networkName);
    }
    
    public class ConnectionBroadcastReceiver extends BroadcastReceiver 
    {
        @Override
        public void onReceive(Context context, Intent intent) 
        {
            String action = intent.getAction();
            if(action.equals("android.net.conn.CONNECTIVITY_CHANGE")) 
            {
                // A repeated online broadcast re-adds views that are already attached. addView
                // throws in that case, and ResumeBanners catches and logs it. While paused,
                // onResume resumes the banners instead.
                if (!isOnline()) 
                {
                   PauseBanners(true);
                } 
                else if (isResumed()) 
                {
                	ResumeBanners(true);
                }
            }
        }
     }

    /**
     * Maps lines to IDs by position: line n of the resource sets the n-th RentavikIDEnum constant
     * in declaration order. With three constants and a two-line file, the third ID is not set from
     * the file, and lines past the last constant are never read. A failure on one line is logged
     * and the loop moves on to the next constant. Reordering the enum changes which line feeds
     * which ID.
     */
    private void ReadAndSetRentavikIds(Context context, int RentavikIDStringsRawResource)
    {
    	InputStream fis = context.getResources().openRawResource(RentavikIDStringsRawResource); 
    	InputStreamReader isr = new InputStreamReader(fis);
    	BufferedReader reader = new BufferedReader(isr);
    	String line = null;
    	
    	for (GameTweakables.RentavikIDs.RentavikIDEnum id : GameTweakables.RentavikIDs.RentavikIDEnum.values())
    	{
    	    try
			{
    	    	line = reader.readLine();
				if(line != null)
				{
					// overwrite with any rentavik IDs pulled from file
			    	Log.v("RentavikIdLoader","ReadAndSetRentavikIds at index " + id + " is " + line);
					GameTweakables.RentavikIDs.SetRentavikIDfromFile(id, line);
				}
			}
			catch (Exception e)
			{
			    Log.v("Tetris Main Activity", "ReadAndSetRentavikIds : exception at index : " + id + " is " + e);
			}
    	}
    	try
		{
			// Closing the BufferedReader also closes the wrapped reader and the raw-resource
			// stream.
			reader.close();
		}
		catch (Exception e)
		{
		    Log.v("Tetris Main Activity", "ReadAndSetRentavikIds : exception on close : " + e);
		}
    }
    
	public int GetScreenType()
	{
		// Returns the enum's ordinal, so reordering Utilities.ScreenType changes the number
		// callers receive; before onCreate it is the ordinal of eUnknownScreenType.
		return mScreenType.ordinal();
	}

	public int GetHeight()
    {
		// Height in pixels of the content view; it reads 0 until the first layout pass has run.
		return getWindow().findViewById(android.R.id.content).getHeight();
    }
	
	public void OnQuit()
    {
    }
    
    private boolean isOnline()
    {
        // Only the active network is checked; a null result from getActiveNetworkInfo means no
        // network and counts as offline.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) 
        {
            return true;
        }
        return false;
    }

    /**
     * With reload true, each existing banner is shown and asked for a fresh ad before being
     * attached; with false it is only attached again.
     */
    public void ResumeBanners(boolean reload)
    {
    	  if (mMenuBannerAdView != null)  
          { 
    		  if (reload)	  
    		  {
    			  mMenuBannerAdView.onShowActivity();
    			  mMenuBannerAdView.sendRequestForAd();
    		  }
    		  try
    		  {
    			  m_FrameLayout.addView(mMenuBannerAdView, mBannerLayout);
    		  }
    		  catch(Exception e)
    		  {
    		    Log.v("Tetris Main Activity", "onResume : failed to add mMenuBannerAdView view : " + e);
    		  }
          } 
       
       if( mPersistentInGameBannerAdView != null )   
       { 
    	   if (reload)	  
    	   {
    		   mPersistentInGameBannerAdView.onShowActivity();
    		   mPersistentInGameBannerAdView.sendRequestForAd();
    	   }
    	   try
    	   {
    		   m_FrameLayout.addView(mPersistentInGameBannerAdView, mBannerLayout);
    	   }
    	   catch(Exception e)
    	   {
    		   Log.v("Tetris Main Activity", "onResume : failed to add mPersistentInGameBannerAdView view : " + e);
    	   }
       } 
    }
    
    /**
     * With hide true, each existing banner is hidden before being detached; with false it is only
     * detached. The fields are kept, unlike in the Stop methods, so ResumeBanners can reattach the
     * same views.
     */
    public void PauseBanners(boolean hide)
    {
    	 if (mMenuBannerAdView != null) 
         { 
    		 if (hide) mMenuBannerAdView.onHideActivity();
    		 try
    		 {
    			  m_FrameLayout.removeView(mMenuBannerAdView);
    		 }
    		 catch(Exception e)
    		 {
    			 Log.v("Tetris Main Activity", "onPause : failed to remove mMenuBannerAdView view : " + e);
    		 }
         } 
        
       if( mPersistentInGameBannerAdView != null )   
       { 
    	   if (hide) mPersistentInGameBannerAdView.onHideActivity();// pauses, doesnt remove
    	   try
    	   {
    			m_FrameLayout.removeView(mPersistentInGameBannerAdView);
    	   }
    	   catch(Exception e)
    	   {
    		   Log.v("Tetris Main Activity", "onPause : failed to remove mPersistentInGameBannerAdView view : " + e);
    	   }
        } 
    }
    
}
