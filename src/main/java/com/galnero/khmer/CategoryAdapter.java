/*
 * Supplies rows for one category section, each with a name and an icon fetched from the server.
 * Tapping a row opens the event list for that row's category id inside the enclosing
 * TabGroupActivity. The three arrays are read in parallel by position, so catid and imgs must be
 * at least as long as data.
 */
package com.galnero.khmer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CategoryAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater=null;
	/**
	 * Parallel arrays holding display names, integer id strings, and image file names that are
	 * appended to the server image path.
	 */
	private String[] data,catid,imgs;
	private int cid1;
	private Context context;
	TabGroupActivity parent;
	private String returnpage;
	private int num;
		
	public CategoryAdapter(Activity a,String[] d,String[] c,String[] img,TabGroupActivity parent) {
		activity = a;
		data =d;
		catid=c;
		imgs=img;
		this.parent=parent;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		context=activity.getApplicationContext();
		// Sets the shared BitmapManager placeholder shown while icons download; building each
		// adapter sets it again.
		BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.loadingimage));
	}
	public int getCount() {
		return data.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		// A new row is inflated on every call, so convertView is never reused.
		vi = inflater.inflate(R.layout.catitem, null);

		TextView text1=(TextView)vi.findViewById(R.id.text1);
		ImageView iconimg=(ImageView)vi.findViewById(R.id.iconimg);
		text1.setText(data[position]);


		try
		{
			BitmapManager.INSTANCE.loadBitmap("http://www.directory.example/images/"+imgs[position], iconimg, 100, 100);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// A non-integer id throws NumberFormatException here, before the click listener is
		// attached.
		cid1=Integer.parseInt(catid[position]);
		vi.setOnClickListener(new clicker(position,""));
		return vi;
	}
	
	public class clicker implements View.OnClickListener {
		int vidcnt=0;
		String ret1;
		public clicker(int cnt,String ret) {
			vidcnt = cnt;
			ret1 = ret;
		}
		
		public void onClick(View v) {
			Intent in = new Intent(v.getContext(), EventList.class);
			 Bundle b1 = new Bundle();
			 // The id is parsed again at click time from the position captured by the listener;
			 // cid1 is not read.
			 b1.putInt("cid", Integer.parseInt(catid[vidcnt]));
			 in.putExtras(b1);
			 parent.startChildActivity("CategoryActivity", in);
		}
	}

}
