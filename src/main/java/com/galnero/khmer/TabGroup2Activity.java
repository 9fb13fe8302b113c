/*
 * Starts LocationCatList as the first child screen of this tab group, under the id
 * "LocationCategoryList".
 */
package com.galnero.khmer;

import android.content.Intent;
import android.os.Bundle;

public class TabGroup2Activity extends TabGroupActivity 
{
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		startChildActivity("LocationCategoryList", 
		new Intent(TabGroup2Activity.this,LocationCatList.class));
	}
}
