package com.galnero.khmer;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.Window;

/**
 * The group each tab hosts. Its screens run inside it, one at a time, through its
 * LocalActivityManager, and reach it through getParent().
 */
public class TabGroupActivity extends ActivityGroup
{
	public void startChildActivity(String id, Intent intent)
	{
		Window window = getLocalActivityManager().startActivity(id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		if (window != null)
		{
			setContentView(window.getDecorView());
		}
	}
}
