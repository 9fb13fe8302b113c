/*
 * Starts CategoryList as the first child screen under the id "Categories" and keeps the running
 * instance in the static tg1 so other classes can reach it.
 */
package com.galnero.khmer;

import android.content.Intent;
import android.os.Bundle;

public class TabGroup1Activity extends TabGroupActivity 
{
	public static TabGroup1Activity tg1;
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		tg1 = this;
		startChildActivity("Categories", 
		new Intent(TabGroup1Activity.this,CategoryList.class));
	}
}
