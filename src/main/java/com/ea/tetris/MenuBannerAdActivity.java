/*
 * Activity that loads the interstitialhigh layout and sets up its RentavikView with fixed
 * publisher and zone strings. It registers itself as the ad listener and requests one ad in
 * onCreate. The lifecycle methods pass show and hide to the ad view and destroy it at the end.
 * Every listener callback only logs.
 */
package com.ea.tetris;

import android.app.Activity;
import android.os.Bundle;

import com.rentavik.lib.ui.RentavikView;
import com.rentavik.lib.ui.IRentavikAdListener;
import com.rentavik.lib.util.Logger;

public class MenuBannerAdActivity extends Activity implements IRentavikAdListener
{
    
	/**
	 * Set in onCreate to the most recently created instance and cleared when that one is destroyed.
	 */
	private static MenuBannerAdActivity m_Activity;
	private static final Logger LOG = Logger.getInstance();
	
    RentavikView adView;

	
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        m_Activity = this;

		setContentView(R.layout.interstitialhigh);

		adView = (RentavikView) findViewById(R.id.interstitialAdView);
        adView.setPublisherId("YOUR_RENTAVIK_PUBLISHER_ID");
        adView.setZoneId("YOUR_RENTAVIK_ZONE_ID");
        adView.setRentavikViewId("YOUR_RENTAVIK_ZONE_ID");
        
        // Set before sendRequestForAd, so this activity is the listener from the moment the
        // request starts.
        adView.setRentavikAdListener(this);
        adView.sendRequestForAd();
      
    }
	    

	public void onResume()
	{
		// The ad view is told it is shown before super.onResume, just as onPause tells it to hide
		// before super.onPause.
		adView.onShowActivity();
		super.onResume();
	}
	
	public void onPause() 
	{
		adView.onHideActivity();
		super.onPause();
	}

	public void onDestroy() 
	{
		adView.destroy();
		// Clears the static only while it still points here. Destroying an older instance then
		// leaves a newer one, set by a later onCreate, in place.
		if (m_Activity == this)
		{
			m_Activity = null;
		}
		super.onDestroy();
	}
	


	public void adNetworkWasClicked(String networkName) 
	{
		LOG.logInfo("MenuBannerAdActivity","adNetworkWasClicked : " + networkName);
	}

	public void attemptingToLoad(String networkName) 
	{
		LOG.logInfo("MenuBannerAdActivity","attemptingToLoad : " + networkName);
	}

	public void didLoad(String networkName, boolean cached) 
	{
		LOG.logInfo("MenuBannerAdActivity","didLoad : " + networkName + " " + cached);
	}


	public void didPrecacheAd(String networkName) 
	{
		LOG.logInfo("MenuBannerAdActivity","didPrecacheAd : " + networkName);
	}

	/**
	 * Only logs, so this activity stays open when no ads can be shown.
	 */
	public void failedToDisplayAds()
	{
		LOG.logInfo("MenuBannerAdActivity","failedToDisplayAds : ");
	}

	public void failedToLoad(String networkName) 
	{
		LOG.logInfo("MenuBannerAdActivity","failedToLoad : " + networkName);
	}

	public void finishRequestToServer() 
	{
		LOG.logInfo("MenuBannerAdActivity","finishRequestToServer : " );
	}

	public void requestThrottled(int time)
	{
		LOG.logInfo("MenuBannerAdActivity","requestThrottled : " + time );
	}

	public void startRequestToServer() 
	{
		LOG.logInfo("MenuBannerAdActivity","startRequestToServer : " );
	}

	public void adNetworkDismissFullScreen(String networkName)
	{
		LOG.logInfo("MenuBannerAdActivity","adNetworkDismissFullScreen : " + networkName);
	}

	public void adNetworkPresentFullScreen(String networkName) 
	{
		LOG.logInfo("MenuBannerAdActivity","adNetworkPresentFullScreen : " + networkName);
	}


	

    
    
}
