package com.cp.app;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the game engine's native side of MainActivity.rentavikAdResult, which is not part
 * of this project: under Robolectric it receives the result code and logs it.
 */
@Implements(MainActivity.class)
public class ShadowMainActivity extends ShadowActivity
{
	@Implementation
	protected void rentavikAdResult(int code)
	{
		Log.i("Engine", "rentavikAdResult : " + code);
	}
}
