package com.galnero.khmer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their urls off the UI thread, scaled to the size asked for, and keeps them in
 * a cache by url and size. A view shows the placeholder until its image arrives, and only the
 * image of the url it was given last.
 */
public enum BitmapManager
{
	INSTANCE;

	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService pool = Executors.newFixedThreadPool(4);
	private Bitmap placeholder;

	public void setPlaceholder(Bitmap bitmap)
	{
		placeholder = bitmap;
	}

	public void loadBitmap(final String url, final ImageView imageView, final int width, final int height)
	{
		imageViews.put(imageView, url);
		final String key = url + " " + width + "x" + height;
		Bitmap bitmap = cache.get(key);
		if (bitmap != null)
		{
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageBitmap(placeholder);
		final Handler handler = new Handler(Looper.getMainLooper());
		pool.submit(new Runnable()
		{
			public void run()
			{
				final Bitmap loaded = downloadBitmap(url, width, height);
				if (loaded == null)
				{
					return;
				}
				cache.put(key, loaded);
				handler.post(new Runnable()
				{
					public void run()
					{
						if (url.equals(imageViews.get(imageView)))
						{
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private Bitmap downloadBitmap(String url, int width, int height)
	{
		try
		{
			InputStream in = new URL(url).openStream();
			try
			{
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
