/*
 * Builds the category screen by downloading a delimited listing of parent categories and their
 * child rows (id, name, image). Each parent becomes a section of a SeparatedListAdapter backed by
 * its own CategoryAdapter. Each row carries CategoryAdapter's click listener, which opens events
 * in the enclosing TabGroupActivity. If the load throws, the list is hidden and a no-results
 * message is shown. Both the home icon and the back key start LaunchPage.
 */
package com.galnero.khmer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class CategoryList extends Activity	
{	
	public static final String ITEM_TITLE = "title";
	public static final String ITEM_CAPTION = "caption";

	private static final String[] days = new String[] { "Accommodation", "Dining",  "Travel" };
	private static final String[] notes = new String[] { "Ate Breakfast", "Ran a Marathan ...yah really", "Slept all day" };
	
	private ListView journalListView;
	private SeparatedListAdapter adapter;
	private ListView addJournalEntryItem;

	String[] catarr;
	int[] catid;
	ListView catlist;	
	CategoryAdapter catadapter;
	TabGroupActivity parentActivity;
	String[] arr,mainarr,temparr,pcatarr;
	String[] temparr1;
	String[][] temparr_cat;
	String[][] final_arr;
	String[][] final_arr_id;
	
	String[][] final_arr_img;
	WebView adsDisplay;

	public Map<String, ?> createItem(String title, String caption) 
	{
		Map<String, String> item = new HashMap<String, String>();
		item.put(ITEM_TITLE, title);
		item.put(ITEM_CAPTION, caption);

		return item;
	}
	
	public void onCreate(Bundle b) 
	{
		super.onCreate(b);
		setContentView(R.layout.main);
		catarr = new String[5];
		catarr[0] = "abc";
		catarr[1] = "xyz";
		catarr[2] = "jkl";
		catarr[3] = "abc";
		catarr[3] = "pqr";

		
		catid = new int[5];
		catid[0] = 0;
		catid[1] = 1;
		catid[2] = 2;
		catid[3] = 3;
		catid[3] = 4;


		
		WebView adsDisplay = (WebView) findViewById(R.id.adsDisplay);
		adsDisplay.getSettings().setJavaScriptEnabled(true);
		adsDisplay
				.loadUrl("http://directory.example/directory.html");



		// Any exception other than an IOException while reading, such as a segment lacking "^" or
		// "|", goes to the outer catch and shows the no-results message.
		try 
		{
	     	URL url = new URL("http://www.directory.example/bslogic_android/category_list1.php");
	     	BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
	     	String line="";
		   	try 
		   	{
			    // Only the last line is used: parent categories separated by "||",
			    // each "parent^children", children separated by "#" as "id|name|image"
			    while((line = in.readLine())!= null )
			    {
			       	// Each line replaces mainarr, so only the last line counts; with no lines,
			       	// mainarr stays null and the length read below throws.
			       	mainarr=line.split("\\|\\|");
			    }   
			    
			    temparr1 = new String[mainarr.length];
			    pcatarr  = new String[mainarr.length];
				for(int g=0;g<mainarr.length;g++)
				{
					// For example, "Hotels^1|Inn|a.png#2|Lodge" gives the parent "Hotels" and the
					// child string "1|Inn|a.png#2|Lodge".
					temparr=mainarr[g].split("\\^");
					pcatarr[g]=temparr[0];
					temparr1[g]=temparr[1];
				}
				
				
				temparr_cat = new String[pcatarr.length][];
				
				
				final_arr_img = new String[temparr_cat.length][];
				final_arr_id = new String[temparr_cat.length][];
				
				for(int h=0;h<temparr1.length;h++)
				{
					// Three separate split arrays of equal length, so names, ids and images can
					// each be overwritten in place below.
					temparr_cat[h]=temparr1[h].split("#");
					final_arr_img[h]=temparr1[h].split("#");
					final_arr_id[h]=temparr1[h].split("#");
				}
				
				
				for(int i=0;i<temparr_cat.length;i++)
				{
					int[] dimentions = new int[] {temparr_cat.length, temparr_cat[i].length };
					final_arr = (String[][]) Array.newInstance(String.class, dimentions);
					
					for(int j=0;j<temparr_cat[i].length;j++)
					{
						// "1|Inn|a.png" gives id "1", name "Inn" and image "a.png"; "2|Lodge"
						// stores the image as "NA".
						String[] ar2=temparr_cat[i][j].split("\\|");
						final_arr_id[i][j] = ar2[0];
						temparr_cat[i][j] = ar2[1];
						if(ar2.length>2)
							final_arr_img[i][j] = ar2[2];
						else
							final_arr_img[i][j] = "NA";
					}				
				}
		   		 
		   	}
	     	catch (IOException e) 
	     	{
	     		System.out.println("error.......");
	     	}
			// Set only when the load succeeds; CategoryAdapter uses it to start child activities.
			parentActivity = (TabGroupActivity)getParent();	
	 	}
		catch(Exception e)
		{	
			LinearLayout linear_list_id = (LinearLayout)findViewById(R.id.linear_list_id);
			linear_list_id.setVisibility(View.GONE);
			
			TableRow tableRow20 = (TableRow)findViewById(R.id.tableRow20);
			tableRow20.setVisibility(View.VISIBLE);
						
			TextView msg = (TextView)findViewById(R.id.msg);
			msg.setText("No search results meeting your search criteria found.Please try different search options!");
		}
		
		
		ArrayAdapter<String> listContents = new ArrayAdapter<String>(this,
				R.layout.add_journalentry_menuitem, new String[]{"Categories"});
		
		adapter = new SeparatedListAdapter(this);
		
		if (pcatarr != null)
		{
			// Section i uses the parent name and the name, id and image arrays at the same index.
			for(int i=0;i<pcatarr.length;i++)
			{
				catadapter=new CategoryAdapter(this, temparr_cat[i], final_arr_id[i], final_arr_img[i],parentActivity);
				adapter.addSection(pcatarr[i], catadapter);
			 }
		}

		journalListView = (ListView) findViewById(R.id.list_journal);
		journalListView.setAdapter(adapter);
		
		journalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> list, View arg1, int position, long id) {
					
					String item = (String) adapter.getItem(position);
					Toast.makeText(getApplicationContext(), item, Toast.LENGTH_SHORT).show();
		}

			}); 

		
		
		ImageView img_home = (ImageView) findViewById(R.id.home);
		img_home.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View arg0) {

						Intent switchView = new Intent(getApplicationContext(), LaunchPage.class);
						startActivity(switchView);
					}
				}); 
	      
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	
		switch ( keyCode )
		{
			// Back starts LaunchPage as a new activity instead of finishing this one; other keys
			// get the default handling.
			case KeyEvent.KEYCODE_BACK:
				Intent switchView = new Intent(getApplicationContext(), LaunchPage.class);
				startActivity(switchView);
				return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}



}
