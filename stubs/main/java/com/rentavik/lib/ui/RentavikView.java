package com.rentavik.lib.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rentavik.lib.util.Logger;

/**
 * Stand-in for the ad SDK's ad view, which is not part of this project. It serves no real ads: a
 * request with a publisher and a zone ID loads a plain placeholder naming the zone, one without
 * them fails, and either way the listener hears of it on the main thread.
 */
public class RentavikView extends TextView
{
	/** The network name reported to the listener. */
	private static final String NETWORK_NAME = "placeholder";

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private String mPublisherId;
	private String mZoneId;
	private String mViewId;
	private IRentavikAdListener mListener;

	public RentavikView(Context context)
	{
		super(context);
	}

	public RentavikView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public static void setLogLevel(int level)
	{
		Logger.getInstance().setLogLevel(level);
	}

	public void setPublisherId(String publisherId)
	{
		mPublisherId = publisherId;
	}

	public void setZoneId(String zoneId)
	{
		mZoneId = zoneId;
	}

	public void setRentavikViewId(String viewId)
	{
		mViewId = viewId;
	}

	public void setRentavikAdListener(IRentavikAdListener listener)
	{
		mListener = listener;
	}

	public void sendRequestForAd()
	{
		mHandler.post(new Runnable()
		{
			public void run()
			{
				mListener.startRequestToServer();
				if (!TextUtils.isEmpty(mPublisherId) && !TextUtils.isEmpty(mZoneId))
				{
					mListener.attemptingToLoad(NETWORK_NAME);
					setBackgroundColor(Color.rgb(255, 204, 0));
					setTextColor(Color.BLACK);
					setText("Ad " + mZoneId);
					mListener.didLoad(NETWORK_NAME, true);
				}
				else
				{
					mListener.failedToLoad(NETWORK_NAME);
				}
				mListener.finishRequestToServer();
			}
		});
	}

	public void onHideActivity()
	{
		setVisibility(INVISIBLE);
	}

	public void onShowActivity()
	{
		setVisibility(VISIBLE);
	}

	/** Drops a request that has not been answered yet. */
	public void destroy()
	{
		mHandler.removeCallbacksAndMessages(null);
	}
}
