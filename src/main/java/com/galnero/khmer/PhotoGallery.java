/*
 * Shows one photo from a string array passed in the intent, picked by the "position" extra and
 * loaded through BitmapManager at 400 by 300.
 */
package com.galnero.khmer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

public class PhotoGallery extends Activity 
{

	ImageView img;
	
	int photoid;
	
	String []photos;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
  	 {
  		 super.onCreate(savedInstanceState);
  		 setContentView(R.layout.photogallery);

  		 img=(ImageView)findViewById(R.id.photo);
  		 
  		 if (getIntent().getExtras() != null) 
  		{
  			
  		 Bundle extras = getIntent().getExtras(); 
  		 
  		// getInt returns 0 when "position" is absent, so the first photo is shown.
  		photoid=extras.getInt("position");
  		photos=extras.getStringArray("photos");
  		
  		}
  		 
  		 BitmapManager.INSTANCE.loadBitmap(photos[photoid], img, 400, 300);
  		 
	}
}
