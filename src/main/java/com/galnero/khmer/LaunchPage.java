/*
 * Serves as the start menu. It checks connectivity, restores a saved user id from the private file
 * user.txt into Session, and wires four images that each open Tab with a different 'Category'
 * extra. When the device is offline, each of these routes opens Offline instead. isOnline and
 * showMessage are public static, so other screens can reuse them.
 */
package com.galnero.khmer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class LaunchPage extends Activity
{
	Context context;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launchpage);
		
		context = this;
		// check whether internet connection persist or not 
		if(!isOnline(context))
		{
			Intent switchView = new Intent(getApplicationContext(),Offline.class);
			startActivity(switchView);
		}
		
		//***** reading user details from file  *********//
		File file=new File(getFilesDir(),"user.txt");
		FileInputStream fi;
		try 
		{
			fi = new FileInputStream(file);
			BufferedReader bf=new BufferedReader(new InputStreamReader(fi));

			String userid="";
			String line;
			while((line=bf.readLine())!=null)
			{
				userid+=line;
			}
			bf.close();
			// An empty file counts as logged out; only a non-empty id is stored, together with the
			// session value "login".
			if(!userid.isEmpty())
			{
				Session.setUserId(userid);
				Session.setSessionId("login");
			}
		}
		catch (FileNotFoundException e1) 
		{
			e1.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}

		ImageView img_category=(ImageView) findViewById(R.id.imageView1);
		// The four handlers differ only in the Category value, 1 to 4, passed to Tab.
		img_category.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View arg0) 
			{
				// Connectivity is checked again at click time because it can change after launch.
				if(isOnline(context))
				{
					Intent intent=new Intent(getApplicationContext(),Tab.class);
					intent.putExtra("Category", 1);
					startActivity(intent);
				} 
				else 
				{
					Intent switchView = new Intent(getApplicationContext(),Offline.class);
					startActivity(switchView);
				}
			}
		});
		
		ImageView img_location=(ImageView) findViewById(R.id.imageView2);
		img_location.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				if(isOnline(context))
				{
					Intent intent=new Intent(getApplicationContext(),Tab.class);
					intent.putExtra("Category", 2);
					startActivity(intent);
				} 
				else 
				{
					Intent switchView = new Intent(getApplicationContext(),Offline.class);
					startActivity(switchView);
				}
			}
		});
		
		ImageView img_nearme=(ImageView) findViewById(R.id.imageView3);
		img_nearme.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				if(isOnline(context))
				{
					Intent intent=new Intent(getApplicationContext(),Tab.class);
					intent.putExtra("Category", 3);
					startActivity(intent);
				} 
				else 
				{
					Intent switchView = new Intent(getApplicationContext(),Offline.class);
					startActivity(switchView);
				}
			}
		});
		
		ImageView img_sitting=(ImageView) findViewById(R.id.imageView4);
		img_sitting.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				if(isOnline(context))
				{
					Intent intent=new Intent(getApplicationContext(),Tab.class);
					intent.putExtra("Category", 4);
					startActivity(intent);
				} 
				else 
				{
					Intent switchView = new Intent(getApplicationContext(),Offline.class);
					startActivity(switchView);
				}
			}
		});
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}
	//method to check status of the network
	public static boolean isOnline(Context ctx)
    {
		// With no active network, getActiveNetworkInfo gives null, which maps to false; a network
		// that is still connecting already counts as online.
		ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni!=null?ni.isConnectedOrConnecting():false;
    }

	//method to display message on the screen
	public static void showMessage(Context context,String title,String msg)
	{
		// The dialog needs a context that can show a window, such as an Activity.
		AlertDialog.Builder aBuilder=new AlertDialog.Builder(context);
		aBuilder.setTitle(title);
		aBuilder.setMessage(msg);
		aBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});
		aBuilder.show();
	}
}
