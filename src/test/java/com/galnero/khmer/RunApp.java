/*
 * Starts LaunchPage as the launcher intent would and prints its view tree to standard output, one
 * view per line; nothing is asserted.
 */
package com.galnero.khmer;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start in its host: Robolectric runs LaunchPage, the launcher, and this prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class RunApp
{
	@Test
	public void start()
	{
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		print(Robolectric.buildActivity(LaunchPage.class, main).setup().get().getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent)
	{
		// A TextView shows its text in quotes, any other view its content description in brackets,
		// or nothing when it has none.
		String shown = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
				: view.getContentDescription() != null ? " [" + view.getContentDescription() + "]" : "";
		System.out.println(indent + view.getClass().getSimpleName() + shown);
		// Each level is indented two more spaces. For a view that is not a group, the loop
		// condition fails at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
