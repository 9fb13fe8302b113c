/*
 * Loads a fixed remote HTML page into the layout's web view, so the about text comes from the
 * server.
 */
package com.galnero.khmer;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class AboutUs extends Activity {

	WebView browser;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		browser = (WebView) findViewById(R.id.webloadhtml);
		browser.loadUrl("http://directory.example/AboutInfo.html");
		
	}

	
	
}
