package com.ideaworks3d.airplay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the game engine's activity, which is not part of this project. It gives the game's
 * activities the frame layout they add their views to, and keeps the focus-loss flag.
 */
public class AirplayActivity extends Activity
{
	protected FrameLayout m_FrameLayout;
	private boolean m_IgnoreFocusLoss;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_FrameLayout = new FrameLayout(this);
		setContentView(m_FrameLayout);
	}

	public void setIgnoreFocusLoss(boolean ignore)
	{
		m_IgnoreFocusLoss = ignore;
	}
}
