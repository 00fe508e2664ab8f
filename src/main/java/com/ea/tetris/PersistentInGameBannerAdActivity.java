/*
 * Runs the game activity with an ad view placed in it and ties that view to the activity
 * lifecycle. onCreate inflates the layout, finds the view, sets its IDs and registers this class
 * as listener before sending the request. onResume, onPause and onDestroy then forward show, hide
 * and destroy to the same view.
 */
package com.ea.tetris;

import android.os.Bundle;
import android.widget.Button;

import com.rentavik.lib.ui.RentavikView;
import com.rentavik.lib.ui.IRentavikAdListener;
import com.ideaworks3d.airplay.AirplayActivity;

/**
 * Hosts a banner RentavikView in the game activity. One ad request is sent from onCreate, and every
 * listener callback is left empty.
 */
public class PersistentInGameBannerAdActivity extends AirplayActivity implements IRentavikAdListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.interstitialxhigh);
		
		// adView is assigned only here, so the lifecycle methods below rely on onCreate having
		// found this id in the layout; if the lookup returned null they would throw.
		adView = (RentavikView)findViewById(R.id.interstitialAdView);
		
		//set publisher and zone ID
		adView.setPublisherId("YOUR_RENTAVIK_PUBLISHER_ID");
        adView.setZoneId("YOUR_RENTAVIK_ZONE_ID");
        adView.setRentavikViewId("YOUR_RENTAVIK_ZONE_ID");
        //set listener
        adView.setRentavikAdListener(this);
        //send ad request at creation 
        adView.sendRequestForAd();
	}
	
	
	RentavikView adView;
	Button continueButton;
	boolean interstitialAdPresented;
	
	@Override
	public void onResume() {
		// The view is told it is shown before the superclass resumes, and hidden in onPause before
		// the superclass pauses.
		adView.onShowActivity();
		super.onResume();
	}
	
	@Override
	public void onPause() {
		adView.onHideActivity();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The ad view is released before the superclass tears the activity down.
		adView.destroy();
		super.onDestroy();
	}
	
	//rentavik
	@Override
	public void adNetworkDismissFullScreen(String adNetworkName) {
	}
	@Override
	public void adNetworkPresentFullScreen(String adNetworkName) {
	}
	@Override
	public void adNetworkWasClicked(String adNetworkName) {
	}
	@Override
	public void attemptingToLoad(String adName) {
	}
	@Override
	public void didLoad(String duringLoadAdapterName, boolean interstitialReady) {
	}
	@Override
	public void didPrecacheAd(String adName) {
	}
	@Override
	public void failedToDisplayAds() {
	}
	@Override
	public void failedToLoad(String adName) {
	}
	@Override
	public void finishRequestToServer() {
	}
	@Override
	public void requestThrottled(int duration) {
	}
	@Override
	public void startRequestToServer() {
	}
	
}
