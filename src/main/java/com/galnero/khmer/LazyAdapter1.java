/*
 * Backs a list whose rows show three texts from the parallel arrays name, address and country,
 * reusing row views through ViewHolder. The row count comes from name, so the other arrays must be
 * at least as long. clicker gathers one row's fields, thumbnail and votes into a Bundle.
 */
package com.galnero.khmer;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class LazyAdapter1 extends BaseAdapter
{
    private Activity activity;
    private String[] thumbnails,name,address,country;
    private int[] votes;
    TabGroupActivity parent;
    /**
     * Static, so every new adapter replaces the inflater that all instances share.
     */
    private static LayoutInflater inflater=null;
    private Context context;
    
    /**
     * The parameters map onto fields under other names: videotitle to name, state to address, city
     * to country, date to votes; desc and view are not stored.
     */
    public LazyAdapter1(Activity act, String desc[],String videotitle[], String[] state,String[] city,int[] date,
    		String[] thumbnails, String view, TabGroupActivity tabGroupActivity) 
    {
        activity = act;
        name = videotitle;
        address = state;
        country = city;
        votes = date;
        this.thumbnails = thumbnails;
        parent = tabGroupActivity;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context=activity.getApplicationContext();
        // Each construction resets the placeholder bitmap on the shared BitmapManager.INSTANCE.
        BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(context.getResources(), R.drawable.loadingimage));
    }

    public int getCount() 
    {
        return name.length;
    }

    public Object getItem(int position) 
    {
        // Returns the position itself, not row data.
        return position;
    }

    public long getItemId(int position) 
    {
        return position;
    }
    /**
     * A field reassigned on each getView call and used only within that call.
     */
    ViewHolder holder;
    String dsc;
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        View vi=convertView;
        try
        {
        	// Inflates and caches views only for fresh rows; recycled rows reuse the holder stored
        	// in their tag.
        	if(convertView==null)
        	{
        		vi = inflater.inflate(R.layout.item3, null);
        		vi.setMinimumHeight(100);
            
        		holder=new ViewHolder();
        		holder.text1 = (TextView)vi.findViewById(R.id.text1);
        		holder.text2 = (TextView)vi.findViewById(R.id.text2);
        		holder.text3 = (TextView)vi.findViewById(R.id.text3);
        		holder.image2 = (ImageView)vi.findViewById(R.id.image2);
        		holder.thumbimg = (ImageView)vi.findViewById(R.id.image1);
        		vi.setTag(holder);
        	}
        	else
        	{
        		holder=(ViewHolder)vi.getTag();
        	}
        	if(name.length==0)
        	{
        		holder.text1.setText("No search results meeting your search criteria found.Please try different search options!");
        	}
        	// A position beyond the end of address or country throws, is printed below, and the
        	// recycled row keeps its earlier text in the fields not yet set.
        	holder.text1.setText(name[position]);
        	holder.text2.setText(address[position]);
        	holder.text3.setText(country[position]);
        }
        catch (Exception e) 
        {
        	System.out.println("Exception lazyadapter   =  " + e);
        }
        return vi;
    }
 
    /**
     * Keys "path" and "photo" both receive thumbnails[vidcnt]; vidcnt must be a valid index into
     * every array.
     */
    public class clicker implements View.OnClickListener
    {
    	int vidcnt=0;
    	String ret1;
    	public clicker(int cnt, String ret) 
    	{
    		vidcnt=cnt;
    		ret1=ret;
    	}

    	@Override
    	public void onClick(View v) 
    	{
    		String video=thumbnails[vidcnt];
			Bundle b=new Bundle();
			b.putString("path", video);
			b.putString("name", name[vidcnt]);
			b.putString("address", address[vidcnt]);
			b.putString("country", country[vidcnt]);
			b.putInt("votes", votes[vidcnt]);
			b.putString("photo", thumbnails[vidcnt]);
    	}
    }
    public static class ViewHolder 
    {
        public TextView text1;
        public TextView text2;
        public TextView text3;
        public ImageView image2;
        public ImageView thumbimg;
        public ImageButton imageButton1;
        public ImageView[] arrimg;
      }
}
