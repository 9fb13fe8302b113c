/*
 * Shows the page whose address arrives in the 'url' extra in a WebView with JavaScript and zoom
 * enabled; with no extras, url stays null and is still passed to loadUrl.
 */
package com.galnero.khmer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

@SuppressLint("SetJavaScriptEnabled")
public class GMap extends Activity
{
	WebView mapview;
	String url;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		mapview=(WebView)findViewById(R.id.mapview);
		if(getIntent().getExtras()!=null)
		{
			url=getIntent().getExtras().getString("url");
		}
		System.out.println("url=====" + url);
		mapview.getSettings().setJavaScriptEnabled(true);
		mapview.getSettings().setBuiltInZoomControls(true);
		mapview.getSettings().setSupportZoom(true);
		mapview.loadUrl(url);
	}
}
