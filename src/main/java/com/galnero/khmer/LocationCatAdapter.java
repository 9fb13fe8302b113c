/*
 * Shows one text row per category name in data and, on a tap, opens LocationList with that row's
 * id from catid under "cid" through the parent TabGroupActivity. getView inflates a new
 * locationcatitem row on every call and attaches a handler that remembers the row position.
 */
package com.galnero.khmer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class LocationCatAdapter extends BaseAdapter {
    
	private String[] imgs;
    private int cid1;
    private int num;
    private String returnpage;
	private LayoutInflater inflater=null;   
	private Activity activity;
    private String[] data;    
    private int[] catid;
    TabGroupActivity parent;
    private Context context;
    /**
     * d and cid are parallel; catid needs at least as many entries as d, since the row count comes
     * from d.
     */
    public LocationCatAdapter(Activity act,String[] d,int [] cid,TabGroupActivity parentActivity) {
        activity = act;
        data=d;
        catid=cid;
        parent=parentActivity;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        context=activity.getApplicationContext();
    }
    
	@Override
	public int getCount() {
		
		return data.length;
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
	public View getView(int position, View convertView, ViewGroup parentView) {
		// convertView is not reused, so each call inflates a new row.
		View vi=inflater.inflate(R.layout.locationcatitem, null);
		TextView text1=(TextView)vi.findViewById(R.id.text1);
		text1.setText(data[position]);
		
		// cid1 is overwritten for every row drawn and ends up holding the id of the last one
		// bound; the click handler relies on its own saved position instead.
		cid1=catid[position];
		vi.setOnClickListener(new clicker(position,""));
		return vi;
	}
	public class clicker implements View.OnClickListener {
		int vidcnt=0;
		String ret1;
		public clicker(int cnt,String ret) {
			vidcnt=cnt;
			ret1=ret;
		}
		@Override
		public void onClick(View v) {
			
				Intent in=new Intent(v.getContext(), LocationList.class);
				Bundle b1= new Bundle();
				 // For position 2 with catid {4, 9, 7}, the intent carries cid 7.
				 b1.putInt("cid", catid[vidcnt]);
				 in.putExtras(b1);
				 
				 parent.startChildActivity("LocationListActivity", in);
		}
	}
   
}
