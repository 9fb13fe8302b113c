/*
 * Starts NearMe as the first child screen of this tab group, under the id "NearMe".
 */
package com.galnero.khmer;

import android.content.Intent;
import android.os.Bundle;

public class TabGroup3Activity extends TabGroupActivity 
{
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		startChildActivity("NearMe", 
		new Intent(TabGroup3Activity.this,NearMe.class));
	}
}
