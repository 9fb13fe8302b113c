/*
 * Binds user comments to list rows from parallel arrays passed to the constructor. getCount is the
 * username count, so every other array must be at least that long, because getView reads index
 * position from each. A row is inflated only when there is none to recycle, and its child views
 * are cached in a ViewHolder stored as the row's tag. The user photo is loaded through
 * BitmapManager at 50 by 50.
 */
package com.galnero.khmer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class DetailsListAdapter extends BaseAdapter
{
	/**
	 * Static, so it is shared across instances and replaced by each newly constructed adapter.
	 */
	private static LayoutInflater inflator=null;
	
	String[] uname,date,comment,photos;
	Activity activity;
	ViewHolder holder;
	int[] rate;
	
	public DetailsListAdapter(Activity context,String[] uname,String[] date,int[] rate,String[] comment, String[] uphotos)
	{	
		this.activity=context;
		this.uname=uname;
		this.date=date;
		this.rate=rate;
		this.comment=comment;
		this.photos=uphotos;
		
		 inflator = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public int getCount() 
	{
		return uname.length;
	}
	
	public Object getItem(int position) 
	{
	
		// Returns the position itself rather than row data, boxed as an Integer.
		return position;
	}
	
	public long getItemId(int position)
	{
	
		return position;
	}
	
	
	public View getView(final int position, View convertView, ViewGroup parent)
	{	
		View vi=convertView;
		try
		{
			// A null convertView means there is no row to recycle, so a new one is inflated and
			// its views are looked up once; recycled rows take the cached holder from the tag
			// instead.
			if(convertView==null)
			{
				vi = inflator.inflate(R.layout.categorydetails_item, null);
				vi.setMinimumHeight(80);
			    holder=new ViewHolder();
			    holder.username=(TextView)vi.findViewById(R.id.textView1);
			    holder.date=(TextView)vi.findViewById(R.id.textView2);
			    holder.comment=(TextView)vi.findViewById(R.id.textView3);
			    holder.imageView1=(ImageView)vi.findViewById(R.id.imageView1);
			    holder.ratestar=(ImageView)vi.findViewById(R.id.ratestar);
				vi.setTag(holder);
			} 
			else 
			{
				holder=(ViewHolder)vi.getTag();
			}
			/* bind the row for this position, also when the view is recycled */
		    holder.username.setText(uname[position]);
		    holder.date.setText(date[position]);
		    holder.comment.setText(comment[position]);
		    BitmapManager.INSTANCE.loadBitmap(photos[position], holder.imageView1, 50, 50);
			vi.setOnClickListener(new Clicker(position));
		}
		catch(Exception e)
		{
			// Any failure while binding is printed and the row is still returned, possibly showing
			// text from its previous position.
			System.out.println("Exception in getView====="+e);
		}	
		return vi;
	}

	
	public static class ViewHolder
	{
		public TextView username,date,comment;
		public ImageView imageView1,imgvote,ratestar;
	}
	
	
	public class Clicker implements View.OnClickListener
	{
		public Clicker(int cnt)
		{
		}
		public void onClick(View v)
		{
			System.out.println("Clicker.................................");
		}
	}
}
