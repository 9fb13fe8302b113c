/*
 * Binds parallel arrays of location listings to rows of the loc_item3 layout, one row per entry in
 * eventid, and opens CategoryDetails for a tapped row. getView inflates a row only when no
 * recycled view is offered and keeps the child views in a ViewHolder stored as the view's tag.
 * Each call sets the title and two text lines, attaches the click handler to both the row and its
 * image, and asks BitmapManager for the thumbnail unless the photo is "NA". A tap puts the row's
 * id under "listid" and passes the intent to the parent TabGroupActivity.
 */
package com.galnero.khmer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class LocLazyAdapter extends BaseAdapter {
	private String returnpage; 
	private Activity activity;
	private int[] eventid;
	private String[] title;
	private String[] address;
	private String[] country;
	private int[] rate;
	private String[] photo;
	TabGroupActivity parent;
	private Context context;
	
	
	ViewHolder holder;
	String dsc;
	/**
	 * Static, so every instance shares one inflater, replaced by each constructor call with the
	 * latest activity's.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * Arrays are stored by reference, not copied: loc1 fills the second line and dates1 the third,
	 * while the application context is kept rather than the activity.
	 */
	public LocLazyAdapter(Activity act, int[] eventid1, String[] title1,String[] loc1, String[] dates1, String returnpage1, TabGroupActivity parentActivity,int[] rate1,String[] photo1) {
		activity = act;
		this.eventid = eventid1;
		this.title = title1;
		this.address = loc1;
		this.country = dates1;
		this.rate = rate1;
		this.photo = photo1;
		
		parent = parentActivity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		context=activity.getApplicationContext();
	}
	@Override
	public int getCount() {
		// The row count comes only from eventid, so the other arrays need at least as many
		// entries.
		return eventid.length ;
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Any exception during binding is caught and ignored, and the partly filled view is
		// returned.
		try{
			// Child lookups run only for a newly inflated row; a recycled row supplies its holder
			// through getTag.
			if (convertView == null) {
				vi = inflater
					.inflate(R.layout.loc_item3, null);
			
			vi.setMinimumHeight(100);
			holder = new ViewHolder();
			holder.text1 = (TextView) vi.findViewById(R.id.txttitle_loc);
			holder.text2 = (TextView) vi.findViewById(R.id.text2_loc);
			holder.text3 = (TextView) vi.findViewById(R.id.text3_loc);
			holder.image2 = (ImageView) vi.findViewById(R.id.image2);
			holder.thumbimg = (ImageView) vi.findViewById(R.id.image1);
						
			int rateval=rate[position];
			vi.setTag(holder);
			
			} else {
				holder = (ViewHolder) vi.getTag();
			}
			holder.text1.setText(title[position]);
			// The image and the whole row get separate handlers for the same position, so both
			// open the same detail screen.
			holder.image2.setOnClickListener(new clicker(position, returnpage));
			holder.text2.setText(address[position]);
			holder.text3.setText(country[position]);
	
		
			if (Tab.density == DisplayMetrics.DENSITY_MEDIUM
					&& Tab.width == 320 && Tab.height <= 480) {
			}
			if (Tab.width == 320 && Tab.height <= 480) {

			} else if ((Tab.width == 480 || Tab.width == 540)
					&& Tab.height > 640) {
				if (Tab.height == 800) {
					
				}
			}
		
			vi.setOnClickListener(new clicker(position, returnpage));
		
			if (Tab.density == DisplayMetrics.DENSITY_MEDIUM
					&& Tab.width == 320 && Tab.height == 480) {

			}
			// "NA" means no photo, so no load is requested and the thumbnail view keeps what it
			// showed.
			if(!photo[position].equals("NA")){
			// The photo path is appended to the server base address and loaded at 100 by 100.
			BitmapManager.INSTANCE.loadBitmap("http://www.listings.example/"+photo[position], holder.thumbimg, 100, 100);			
			}
		}catch (Exception e){}		
		return vi;
	}
	public static class ViewHolder {
		public TextView text1;
		public TextView text2;
		public TextView text3;
		public ImageButton imageButton1;
		public ImageView image2;
		public ImageView[] arrimg;
		
		public ImageView thumbimg;
		
	}
	/**
	 * Stores the row position and reads the id from eventid at click time; unlike the flagged
	 * variant it always navigates.
	 */
	public class clicker implements View.OnClickListener {
		int vidcnt = 0;
		String ret1;

		public clicker(int cnt, String ret) {
			vidcnt = cnt;
			ret1 = ret;
		}

		@Override
		public void onClick(View v) {
		
			Bundle b = new Bundle();
			b.putInt("listid", eventid[vidcnt]);
			
			Intent in = new Intent(v.getContext(), CategoryDetails.class);
			in.putExtras(b);
		
			parent.startChildActivity("CategoryDetails", in);
		}
	}	
}
