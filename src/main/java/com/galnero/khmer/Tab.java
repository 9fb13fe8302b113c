/*
 * Hosts a single hidden tab whose content is one of four tab group activities, picked by the
 * integer "Category" extra of the launching intent. Before building the tab, it stores the screen
 * width, height and density in static fields for other code to read.
 */
package com.galnero.khmer;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.TabHost;

public class Tab extends TabActivity 
{
	static int width;
	static int height;
	static int density;
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1);
		
		//Getting the height and width of display
		Display display = getWindowManager().getDefaultDisplay(); 
		// getWidth and getHeight give the display size in pixels, while densityDpi below holds the
		// screen's dots-per-inch value.
		width =display.getWidth();
		height =display.getHeight();
		
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		density=displaymetrics.densityDpi;
		
		
		TabHost tabHost = getTabHost();
		
		Intent myIntent = getIntent();
        Bundle myData = myIntent.getExtras();
        int CameFrom = myData.getInt("Category"); 
        // Values 1 to 4 map to TabGroup1Activity through TabGroup4Activity; any other value adds
        // no tab.
        if (CameFrom==1)
		{
			Intent intent = new Intent().setClass(this, TabGroup1Activity.class);
			TabHost.TabSpec spec = tabHost.newTabSpec("").setIndicator("").setContent
			(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			tabHost.addTab(spec);
		}
		else if (CameFrom==2)
		{
			Intent intent = new Intent().setClass(this, TabGroup2Activity.class);
			TabHost.TabSpec spec = tabHost.newTabSpec("").setIndicator("").setContent
			(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			tabHost.addTab(spec);
		}
		else if (CameFrom==3)
		{
			Intent intent = new Intent().setClass(this, TabGroup3Activity.class);
			TabHost.TabSpec spec = tabHost.newTabSpec("").setIndicator("").setContent
			(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			tabHost.addTab(spec);
		}
		else if (CameFrom==4)
		{
			Intent intent = new Intent().setClass(this, TabGroup4Activity.class);
			TabHost.TabSpec spec = tabHost.newTabSpec("").setIndicator("").setContent
			(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			tabHost.addTab(spec);
		}
		
		// Setting the first indicator's height to 0 hides the tab strip, so the group activity
		// fills the screen.
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = 0;
		
		tabHost.setCurrentTab(0);
	}
	
}
