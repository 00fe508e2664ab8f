package com.rentavik.lib.ui;

/**
 * Stand-in for the ad SDK's listener, which is not part of this project: the callbacks that
 * RentavikView makes to the activities showing ads.
 */
public interface IRentavikAdListener
{
	void adNetworkWasClicked(String networkName);

	void attemptingToLoad(String networkName);

	void didLoad(String networkName, boolean isImpression);

	void didPrecacheAd(String networkName);

	void failedToDisplayAds();

	void failedToLoad(String networkName);

	void finishRequestToServer();

	void requestThrottled(int secondsBeforeRetry);

	void startRequestToServer();

	void adNetworkDismissFullScreen(String networkName);

	void adNetworkPresentFullScreen(String networkName);
}
