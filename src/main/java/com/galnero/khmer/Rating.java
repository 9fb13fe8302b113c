/*
 * Lets the user pick a one-to-five star score for the listing whose id arrives in the launching
 * intent, type a comment, and send both to a rating server. Each star image gets its own clicker.
 * The clicker fills the stars up to the tapped one and records the count in star_cnt. postData
 * later reads that count along with the comment text and the user id held in Session. Both the
 * back button and this screen rely on running inside a TabGroupActivity, whose startChildActivity
 * switches to the category details screen.
 */
package com.galnero.khmer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Rating extends Activity
{
	TextView txtcomment;
	ImageView star1,star2,star3,star4,star5;
	/**
	 * listid stays 0 when the intent carries no extras, and star_cnt stays 0 until a star is
	 * tapped, so an untouched rating is sent as 0 votes.
	 */
	public int listid,star_cnt;
	Button submitBtn;
	public int uid;
	ImageView arrimg[];
	Button rtbackbtn;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout.rating);
		rtbackbtn=(Button)findViewById(R.id.rtbackbtn);
		
		
		Bundle extras = getIntent().getExtras(); 
        if(extras !=null)
        {
        	listid=extras.getInt("listid");
        }

		
		rtbackbtn.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				// getParent is cast without a check, so this screen must be started as a child of
				// a TabGroupActivity.
				TabGroupActivity parentActivity = (TabGroupActivity)getParent();

			     Intent intent = new Intent(getApplicationContext(), CategoryDetails.class);       
			     parentActivity.startChildActivity("CategoryDetails", intent);   
			}
			
		});
		
		System.out.println("listid====="+listid);
		txtcomment=(TextView)findViewById(R.id.txtcomment);
		submitBtn=(Button)findViewById(R.id.submitBtn);
		
		star1=(ImageView)findViewById(R.id.star1);
		star2=(ImageView)findViewById(R.id.star2);
		star3=(ImageView)findViewById(R.id.star3);
		star4=(ImageView)findViewById(R.id.star4);
		star5=(ImageView)findViewById(R.id.star5);
		arrimg=new ImageView[]{star1,star2,star3,star4,star5};
		for(int i=0;i<arrimg.length;i++)
		{
		 	arrimg[i].setOnClickListener(new clicker(i));
		}
		
		submitBtn.setOnClickListener(new View.OnClickListener()
		{
				

			public void onClick(View arg0)
			{
				// Only a completely empty comment is blocked; a comment made only of spaces is
				// still sent.
				if(txtcomment.getText().toString().equalsIgnoreCase(""))
				{
					Toast.makeText(getApplicationContext(), "Please enter comments", Toast.LENGTH_SHORT).show();
				}
				else
				{
					postData();
				}
			}	
		});
		
		
		
		
}
	public void postData()
	{
		String votes_val=String.valueOf(star_cnt);
		
		HttpClient httpclient = new DefaultHttpClient();
        // specify the URL you want to post to
		HttpPost httppost = new HttpPost("http://ratings.example/bslogic_android/rate.php");
        try {
                // create a list to store HTTP variables and their values
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);
                // add an HTTP variable and value pair
                nameValuePairs.add(new BasicNameValuePair("listid", String.valueOf(listid)));
                nameValuePairs.add(new BasicNameValuePair("uid", Session.getUserId()));
                nameValuePairs.add(new BasicNameValuePair("votes", String.valueOf(star_cnt)));
                nameValuePairs.add(new BasicNameValuePair("comments", txtcomment.getText().toString()));

                // send HTTP variables to the server
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                
                System.out.println("Hiiiiiiiiiiiiiiiiiiiiiiiiiiiii");
                // Any status other than 200 is turned into an IOException so it reaches the same
                // failure toast as network and encoding errors.
                if (httpclient.execute(httppost).getStatusLine().getStatusCode() != 200)
                	throw new IOException("the rating was refused");
                Toast.makeText(getApplicationContext(), "Rated Successfully.", Toast.LENGTH_SHORT).show();
        }
        catch (Exception e) {
        	Toast.makeText(getApplicationContext(), "Rating failed. Please try again.", Toast.LENGTH_SHORT).show();
        }
        // Runs after both the success path and the failure path, releasing the connections this
        // one-request client opened.
        httpclient.getConnectionManager().shutdown();
		
	}
public class clicker implements View.OnClickListener
{
	int position;
	
	public clicker(int pos)
	{
		position = pos;
	}
	public void onClick(View view) 
	{
			int j=0;
				// Worked example: tapping the third star gives position 2, so stars 0 to 2 get the
				// full image and star_cnt ends at 3.
				for(j=0;j<=position;j++)
				{
					arrimg[j].setImageResource(R.drawable.star);
					star_cnt=j+1;
					
				}
				
						// j equals position + 1 here, so the remaining stars up to index 4 are
						// reset to the half image, which undoes a higher earlier choice.
						for(int k=j;k<5;k++)
						{
							arrimg[k].setImageResource(R.drawable.star_half);
						}	
	}
}
	
}
