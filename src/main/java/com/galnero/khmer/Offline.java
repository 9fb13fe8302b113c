package com.galnero.khmer;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shown instead of the directory when there is no network.
 */
public class Offline extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline);
	}
}
