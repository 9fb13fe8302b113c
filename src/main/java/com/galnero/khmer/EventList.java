/*
 * Shows a paged, filterable event listing inside a TabGroupActivity parent. onCreate fills the
 * category spinner through sortbycat and wires the three spinners, the search panel and the footer
 * paging buttons, then starts a TestUserTask. Every reload takes the same path: update the filter
 * fields or start, cancel the task held in task, and execute a new one. That task builds the query
 * from catid, locid, sublocid, sortorder, search and start, and calls XML_parse to fill the
 * parallel result arrays and totcnt. It then builds a LazyAdapter2, which onPostExecute attaches.
 * Pages are 25 records, tracked by start.
 */
package com.galnero.khmer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class EventList extends Activity
	{
		View view;
		Bundle intentExtras;
		/**
		 * start is the record offset of the current page, moved in steps of 25; totcnt is the
		 * total count reported by the last parse.
		 */
		int sublocid,locid,start, totcnt;
		Button bckbtn,btnprev,btnnext,btnmore,btnless,btnmagnify,btnsearch;
		XMLHandler_new_bck myExampleHandler;
		ProgressBar progressBar1;
		TextView txtmsg,txtsearch;
		TextView msg;
		Spinner catspin,subcatspin;
		ListView listvid;
		String title,city,state,date1,category,organiser,keyword;
		String[] date;
		public String[] title_arr,addr_arr,photo_arr,date_arr,city_arr,state_arr,promoter_arr,desc_arr;
		String[] country_arr;
		String[] image;
		String[] arrVal = new String[6];
		LazyAdapter2 adapter;
		/**
		 * Holds the most recently started load, so the next reload can cancel it before starting
		 * its own.
		 */
		TestUserTask task;
		String search="";
		String submit="";
		/**
		 * selection1 to selection3 hold each spinner's starting position; later picks are compared
		 * against them to detect a real change.
		 */
		int catid=0,selection1,selection2,sortorder;
		/**
		 * Parallel id and name arrays for the spinners, with id 0 named All at index 0; sortbycat
		 * replaces them.
		 */
		public String[] mainsortname={"All"},subsortname={"All"};
		public int[] mainsortid={0},subsortid={0};
		public String[] sortarr1;
		String[] videodesc,videothumb,videotitle;
		Spinner sortspin;
		View spareView;
		int selection3;
		public int[] eventid_arr,rate_arr;
		public String[][] image_arr,thumb_arr;
		LinearLayout layout,listFooterView;
		LinearLayout layoutsrch,layoutnav;
		/**
		 * Tracks whether the search panel is shown; the magnify button flips it.
		 */
		boolean magnifyflag;
		
		 @Override
	      public void onCreate(Bundle savedInstanceState) 
		 {
	           super.onCreate(savedInstanceState);
	           
	           // Inflated with the parent's context because this activity is embedded in a tab
	           // group.
	           view=LayoutInflater.from(getParent()).inflate(R.layout.listing, null);
	           setContentView(view);
	           magnifyflag=false;
	           /* declarations */
	           catspin=(Spinner)findViewById(R.id.cat_spin);
	           subcatspin=(Spinner)findViewById(R.id.subcat_spin);
	           sortspin=(Spinner)findViewById(R.id.sortspin);
	           txtsearch=(TextView)findViewById(R.id.txtsearch);
	           btnsearch=(Button)findViewById(R.id.btnsearch);
	           btnmagnify=(Button)findViewById(R.id.btnmagnify);
	           layoutsrch=(LinearLayout)findViewById(R.id.layoutsrch);
	           
	           /* no records message */
	           txtmsg=(TextView)findViewById(R.id.txtmsg);
	           txtmsg.setVisibility(View.GONE);
	           
	           txtsearch.setVisibility(View.GONE);
	      	   btnsearch.setVisibility(View.GONE);
	      	   layoutsrch.setVisibility(View.GONE);
	           
	           /* Footer with the previous/next page buttons */
	           TabGroupActivity parentActivity = (TabGroupActivity)getParent();  
	           // Footer holding the previous and next buttons, appended to the list at the end of
	           // onCreate.
	           listFooterView = (LinearLayout)parentActivity.getLayoutInflater().inflate(R.layout.footer, null);
	          
	           
	           btnprev=(Button) listFooterView.findViewById(R.id.btnprev);
	           btnnext=(Button) listFooterView.findViewById(R.id.btnnext);
	           
	           btnmagnify.setOnClickListener(new View.OnClickListener()
	           {
				@Override
				public void onClick(View v) 
				{
					if(magnifyflag==false)
					{
						txtsearch.setVisibility(View.VISIBLE);
				      	btnsearch.setVisibility(View.VISIBLE);
				      	layoutsrch.setVisibility(View.VISIBLE);
				      	magnifyflag=true;
					}
					else
					{
						txtsearch.setVisibility(View.GONE);
				      	btnsearch.setVisibility(View.GONE);
				      	layoutsrch.setVisibility(View.GONE);
				      	magnifyflag=false;
					}
				}});
	           
	        
	           btnprev.setOnClickListener(new View.OnClickListener()
	           {
				@Override
				public void onClick(View v) 
				{
					// prevrecords has already updated start when visibility is decided, so
					// returning to offset 0 hides the previous button at once, before the new page
					// arrives.
					prevrecords();
					
					if(start==0)
					{
				      	btnprev.setVisibility(View.INVISIBLE);
					}
					else
					{
					  	btnprev.setVisibility(View.VISIBLE);
					}
				}
	          		
	          });
	           
	           btnnext.setOnClickListener(new View.OnClickListener() 
	           {
			    public void onClick(View v) 
			    {
			    	nextrecords();  
			    	
			    	if(start!=0)
					{
					  	btnprev.setVisibility(View.VISIBLE);
					}
					
			    	// Example: with totcnt 60, pressing next from start 0 gives start 25, leaving
			    	// 35 remaining, so next stays visible.
			    	if((totcnt-start)>=25)
					{
					  	btnnext.setVisibility(View.VISIBLE);
					}
			    }
	           });
	           
	           progressBar1=(ProgressBar)findViewById(R.id.progressBar1);
	    	   msg=(TextView)findViewById(R.id.msg);
	    	   
	    	   if(getIntent().getExtras() != null)
	    	   {
	    		  intentExtras = getIntent().getExtras();  
	    		
	    		  submit=intentExtras.getString("submit");
	    		  // Without extras, catid stays 0 and submit stays empty.
	    		  catid=intentExtras.getInt("cid");
	    	   }
	         
	           listvid=(ListView)findViewById(R.id.listvid);
	           listvid.setOnScrollListener(new ListScroll());
	           
	           // Must run before arr1 is built, because that adapter takes whatever mainsortname
	           // array exists at that moment.
	           sortbycat("cat",0);
	           
	          
	           // The index chosen in this spinner is sent as sortorder: 0, 1 or 2 for these three
	           // entries.
	           ArrayAdapter<CharSequence> arr0 = new ArrayAdapter<CharSequence>(EventList.this,android.R.layout.simple_spinner_item, new String[] {"Randomize","Alphabet","Date Added"});
	           
	           arr0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    
	           sortspin.setSelection(0);
	           // Read before any adapter is set, this returns the requested position 0, which
	           // becomes the baseline for detecting a change.
	           selection3=sortspin.getSelectedItemPosition();
	           
	           // The listener is attached before the adapter. The event raised for the initial
	           // item matches the baseline, so it does not trigger a reload.
	           sortspin.setOnItemSelectedListener(new clickadapter(3));
	           sortspin.setAdapter(arr0);
	           
	           ArrayAdapter<CharSequence> arr1 = new ArrayAdapter<CharSequence>(EventList.this,android.R.layout.simple_spinner_item, mainsortname);
	           
	           arr1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    
	           catspin.setSelection(0);
	           selection1=catspin.getSelectedItemPosition();
	         
	           catspin.setOnItemSelectedListener(new clickadapter(1));
	           catspin.setAdapter(arr1);
	           
	           ArrayAdapter<CharSequence> arr2 = new ArrayAdapter<CharSequence>(EventList.this,android.R.layout.simple_spinner_item, new String[] {"All"});
	           
	           arr2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    
	           subcatspin.setSelection(0);
	           selection2=subcatspin.getSelectedItemPosition();
	           
	           subcatspin.setOnItemSelectedListener(new clickadapter(2));
	           subcatspin.setAdapter(arr2);
	          
				btnsearch.setOnClickListener(new View.OnClickListener()
		           {
					@Override
					public void onClick(View v) 
					{
						// A new search restarts from the first page.
						start=0;
						
						if(txtsearch.getText().toString()!=null)
						{
							// Stored raw; TestUserTask URL-encodes it when building the query.
							search=txtsearch.getText().toString();
						}
						
					    int selectedLocid=mainsortid[catspin.getSelectedItemPosition()];
					    int selectedSublocid=subsortid[subcatspin.getSelectedItemPosition()];
				        sortspin.getSelectedItemPosition();
				        
						// The running load is cancelled before being replaced, so task always
						// refers to the newest one.
						task.cancel(true);
						(task=new TestUserTask()).execute();
						
						  txtsearch.setVisibility(View.GONE);
					      btnsearch.setVisibility(View.GONE);
					      layoutsrch.setVisibility(View.GONE);
					}});
				
	           // Added before any adapter is set on the list, which older ListView versions
	           // require for footers.
	           listvid.addFooterView(listFooterView);
	           (task=new TestUserTask()).execute();
	    }
		 
		 public void sortbycat(String type, int cid)
		 {
			 String[] arr,tmparr;
			 int tmpval=0,cntval=0;
			 URL url;
			 try 
			 {
				url=new URL("http://www.directory.example/service_android/sortlist.php"+"?cid="+cid);
			    
				BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

				try
				{
					while(true)
					{
						String line= in.readLine();
						if(line==null)
							break;
						else
						{
							arr=line.split("\\|");
							sortarr1=arr;
						}
					}
					// If no line was read and sortarr1 was never set, the length access throws,
					// the catch below swallows it, and the arrays keep their previous values.
					if(type.equals("cat")) 
					{
					mainsortid=new int[sortarr1.length+1];
					mainsortname=new String[sortarr1.length+1];
					
					arr=new String[sortarr1.length+1];
					
					mainsortid[0]=0;
					mainsortname[0]="All";
					cntval=0;
					for(int i=1;i<sortarr1.length+1;i++)
					{
						 tmparr=sortarr1[cntval].split("_");
						 mainsortid[i]=Integer.parseInt(tmparr[0]);
						 // A name containing an underscore keeps only the text before that
						 // underscore. A non-numeric id throws, which leaves the new arrays only
						 // partly filled.
						 mainsortname[i]=tmparr[1];
						 cntval++;
					}
					}
					if(type.equals("subcat")) 
					{
						// A category id of 0, meaning All, skips the parsed entries and leaves a
						// subcategory list of just All.
						if(cid>0)
						{
							subsortid=new int[sortarr1.length+1];
							subsortname=new String[sortarr1.length+1];
							
							arr=new String[sortarr1.length+1];
							
							subsortid[0]=0;
							subsortname[0]="All";
							tmpval=0;
							for(int i=1;i<sortarr1.length+1;i++)
							{
								tmparr=sortarr1[tmpval].split("_");
								subsortid[i]=Integer.parseInt(tmparr[0]);
								subsortname[i]=tmparr[1];
								tmpval++;
							}
						}
						else
						{
							subsortid=new int[1];
							subsortname=new String[1];
							
							subsortid[0]=0;
							subsortname[0]="All";
						}
					}
				} catch (Exception e)
				{
				}
			} catch (MalformedURLException e) 
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}	
		 
		 @Override
			public void onStop() 
			{
				super.onStop();
				new TestUserTask().cancel(true);
			}
		 
		 public class TestUserTask extends UserTask<String, Integer, Long>
		{
			@Override
			public Long doInBackground(String... params) 
			{
				  URL url2;
				  try {
					  // Every filter field is read when the task runs, so callers must set them
					  // before calling execute. search is URL-encoded; the numbers go in
					  // unchanged.
					  url2=new URL("http://www.directory.example/service_android/listing1.php?cid="+catid+"&locid="+locid+"&sublocid="+sublocid+"&sortorder="+sortorder+"&search="+Uri.encode(search)+"&start="+start);
					  XML_parse(url2);
				  } catch (MalformedURLException e)
				  {
				  }
				  TabGroupActivity parentActivity = (TabGroupActivity)getParent();  
			      // Built on the background thread from the arrays XML_parse has just written;
			      // onPostExecute only attaches it.
			      adapter = new LazyAdapter2(EventList.this,eventid_arr,title_arr, addr_arr,country_arr,"Eventlist",parentActivity,rate_arr,photo_arr);
				 
				  return null;
			}	
			
			public void onProgressUpdate(Integer progress) 
			{	
			}
			@Override
			public void onPostExecute(Long result) 
			{
				// When no events are parsed, the no-records message replaces the list. Otherwise
				// the list is shown again after a reload hid it.
				if(eventid_arr.length==0)
				{
					txtmsg.setVisibility(View.VISIBLE);
					listvid.setVisibility(View.GONE);
					progressBar1.setVisibility(View.GONE);
				}
				else
				{
					/* display listing */
					 txtmsg.setVisibility(View.GONE);
					 listvid.setVisibility(View.VISIBLE);
					 listvid.setAdapter(adapter);
					 // The previous button shows only when not on the first page.
					 if(start==0)
					  {
				      btnprev.setVisibility(View.INVISIBLE);
					  }
					else
					  {
					   btnprev.setVisibility(View.VISIBLE);
					  }
					 progressBar1.setVisibility(View.GONE);
				}
			}	
		}	
		
		 public void XML_parse(URL url)
		 {
				try
				{
					SAXParserFactory spf = SAXParserFactory.newInstance();
					spf.setNamespaceAware(true);
					SAXParser sp;
					
						sp = spf.newSAXParser();
					
					XMLReader xr = sp.getXMLReader();
					/* Create a new ContentHandler and apply it to the XML-Reader*/
					
					myExampleHandler = new XMLHandler_new_bck();
					
					try
					{
						xr.setContentHandler( myExampleHandler );
						InputSource is=new InputSource(url.openStream()); // InputStream from Internet
						is.setEncoding("ISO-8859-1");  
						// Opening and parse errors are swallowed, so the arrays below reflect
						// whatever the handler collected, possibly nothing.
						xr.parse(is);
					} 
					catch( Exception e )
					{
					} 
						title_arr=new String[myExampleHandler.v1.size()];
						
						for(int i=0;i<title_arr.length;i++)
						{
							// Title decoding example: Rock and Roll _dollar5 becomes Rock & Roll
							// $5. The word boundaries leave and inside other words, such as band,
							// unchanged.
							String s1=myExampleHandler.v1.elementAt(i).replace("_dollar","$");
							title_arr[i]=s1.replaceAll("\\band\\b","&");
						}
						
						date_arr=new String[myExampleHandler.v2.size()];
						
						for(int i=0;i<date_arr.length;i++)
						{
							date_arr[i]=myExampleHandler.v2.elementAt(i);
						}
						
						addr_arr=new String[myExampleHandler.v3.size()];
						
						for(int i=0;i<addr_arr.length;i++)
						{
							addr_arr[i]=myExampleHandler.v3.elementAt(i);
						}
						
						country_arr=new String[myExampleHandler.v4.size()];
						
						for(int i=0;i<country_arr.length;i++)
						{
							country_arr[i]=myExampleHandler.v4.elementAt(i);
						}
						
						photo_arr=new String[myExampleHandler.v5.size()];
						
						for(int i=0;i<photo_arr.length;i++)
						{
							photo_arr[i]=myExampleHandler.v5.elementAt(i);
						}
						
						image_arr=new String[myExampleHandler.v6.size()][];
						
						for(int i=0;i<image_arr.length;i++)
						{
							// Each entry is a comma-separated image list, split into one array per
							// event, so a.jpg,b.jpg becomes two entries.
							image_arr[i]=myExampleHandler.v6.elementAt(i).split(",");
						}
						
						rate_arr=new int[myExampleHandler.v7.size()];
						for(int i=0;i<rate_arr.length;i++)
						{
							rate_arr[i]=myExampleHandler.v7.elementAt(i);
						}
						
						eventid_arr=new int[myExampleHandler.v8.size()];
						for(int i=0;i<eventid_arr.length;i++)
						{
							eventid_arr[i]=myExampleHandler.v8.elementAt(i);
						}
						
						// totcnt drives the paging checks in nextrecords and in the next button's
						// handler.
						totcnt=myExampleHandler.total;
						
			         } 
					catch (ParserConfigurationException e) {
					} 
					catch (SAXException e) 
					{
					} 
					catch (Exception e) 
					{
						System.out.println("======Exception======"+e);
					}
		 }
		 
		 /**
		  * One listener class serves all three spinners, told apart by flag: 1 for category, 2 for
		  * subcategory, 3 for sort. Each selection resets start to 0 and recomputes locid,
		  * sublocid and sortorder from the spinners, then reloads only if chgflag is set. chgflag
		  * becomes true the first time a position differs from the stored baseline and is never
		  * cleared. From then on, every selection on that spinner reloads.
		  */
		 public class clickadapter implements AdapterView.OnItemSelectedListener
			{	
				int cnt=0;
				int flag=0;
				boolean chgflag;
				
				public clickadapter(int flag) 
				{
					this.chgflag=false;
					this.flag=flag;
				}

				public void onItemSelected(AdapterView<?> parent,View arg1, int position, long arg3) 
				{
					 start=0;
					listvid.dispatchWindowFocusChanged(EventList.this.isFinishing());
					
					if(flag==1) {
					try 
					{
						if(selection1!=position)
						{
							chgflag=true;
						}
						
					    // Choosing a category refetches its subcategories synchronously and swaps
					    // in a new subcategory adapter before sublocid is read from it.
					    sortbycat("subcat",mainsortid[position]);
					    locid=mainsortid[position];
					    
					    
						ArrayAdapter<CharSequence> arr3 = new ArrayAdapter<CharSequence>(EventList.this,android.R.layout.simple_spinner_item,subsortname);
			           
						 arr3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				    
						 subcatspin.setAdapter(arr3);
						 sublocid=subsortid[subcatspin.getSelectedItemPosition()];
					} catch (Exception e) 
					{
						e.printStackTrace();
					}
				   
						sortorder=sortspin.getSelectedItemPosition();
					}
					if(flag==2)
					{
						if(selection2!=position)
						{
							chgflag=true;
						}
						
						// The category id comes from the category spinner's current position; the
						// subcategory id comes from the picked position.
						locid=mainsortid[catspin.getSelectedItemPosition()];
					    sublocid=subsortid[position];
					    
					    sortorder=sortspin.getSelectedItemPosition();
					}
					if(flag==3)
					{
						System.out.println("selection3========"+selection3);
						System.out.println("position========"+position);
						
					    if(selection3!=position)
						{
							chgflag=true;
						}
					    System.out.println("1========");
					    locid=mainsortid[catspin.getSelectedItemPosition()];
					    System.out.println("2========"+subcatspin.getSelectedItemPosition());
					    sublocid=subsortid[subcatspin.getSelectedItemPosition()];
					    System.out.println("3========");
					    // For the sort spinner, the picked position itself is the sort order.
					    sortorder=position;
					    
					}
					if(chgflag)
					{
					    System.out.println("locid===="+locid+", sublocid===="+sublocid); 
					    System.out.println("http://www.directory.example/service_android/listing1.php?cid="+catid+"&locid="+locid+"&sublocid="+sublocid+"&sortorder="+sortorder+"&start="+start);
						
						// The list stays hidden and the progress bar shown until the new task's
						// onPostExecute reveals the results.
						listvid.setVisibility(View.GONE);
						task.cancel(true);
						progressBar1.setVisibility(View.VISIBLE);
						(task=new TestUserTask()).execute();
					}
					
				}

				
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			}
			
			
		
			 
		 
		    public void nextrecords()
		    {
		        // Advances only while more than 25 records remain past start. Example with totcnt
		        // 60: start goes from 0 to 25, then from 25 to 50, then stays at 50 because only
		        // 10 remain, and the same page reloads.
		        if((totcnt-start)>25)
		  	      {
		        	start+=25;
		  	      }
		        /* reload the list for the current page */
		        listvid.setVisibility(View.GONE);
		        task.cancel(true);
		        progressBar1.setVisibility(View.VISIBLE);
		        (task=new TestUserTask()).execute();
		    }
		    
		    public void prevrecords()
		    {
		    	
		           // Steps back only from offset 25 or more, so start never goes below 0.
		           if(start>=25)
		    	      {
		    		   start-=25;
		    	      }
		           /* reload the list for the current page */
		           listvid.setVisibility(View.GONE);
		           task.cancel(true);
		           progressBar1.setVisibility(View.VISIBLE);
		           (task=new TestUserTask()).execute();
		    }
		    
		  
			 
		    @Override
		    public void onDestroy() 
	        {
	    	   super.onDestroy();
	    	   // Releases the list's cached drawing when the activity is destroyed.
	    	   listvid.destroyDrawingCache();
	    }
		    
		    public class ListScroll implements AbsListView.OnScrollListener
		    {
		    
				public void onScrollStateChanged(AbsListView arg0, int arg1) 
				{
				}

				public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3)
				{
				}
		    	
		    }
		    
	}
