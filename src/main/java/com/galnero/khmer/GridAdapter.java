/*
 * Fills a grid with one 100 by 100 centre-cropped thumbnail per photo url, each fetched through
 * BitmapManager at that same size, and makes every cell open the photo viewer. A tap sends the
 * whole url array and the cell's position to PhotoGallery, started inside the given
 * TabGroupActivity so the viewer shows within the tab.
 */
package com.galnero.khmer;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Gallery's grid of photo thumbnails. A tap shows that photo large in PhotoGallery, inside the
 * same tab group.
 */
public class GridAdapter extends BaseAdapter
{
	private Context context;
	private String[] photos;
	TabGroupActivity parent;

	public GridAdapter(Context context, String[] photos, TabGroupActivity parent)
	{
		this.context = context;
		this.photos = photos;
		this.parent = parent;
	}

	public int getCount()
	{
		return photos.length;
	}

	public Object getItem(int position)
	{
		return photos[position];
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parentView)
	{
		ImageView imageView = (ImageView) convertView;
		if (imageView == null)
		{
			imageView = new ImageView(context);
			imageView.setLayoutParams(new GridView.LayoutParams(100, 100));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		BitmapManager.INSTANCE.loadBitmap(photos[position], imageView, 100, 100);
		// Set on every call, recycled cells included, so a reused view opens its new position and
		// not the one it was first made for.
		imageView.setOnClickListener(new clicker(position));
		return imageView;
	}

	public class clicker implements View.OnClickListener
	{
		int position;

		public clicker(int position)
		{
			this.position = position;
		}

		public void onClick(View v)
		{
			Intent in = new Intent(context, PhotoGallery.class);
			in.putExtra("position", position);
			in.putExtra("photos", photos);
			parent.startChildActivity("PhotoGallery", in);
		}
	}
}
