package com.galnero.khmer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;

/** Drives the app as Android does, and reads the stand-in service's data to compute what it must show. */
class App
{
	/** Lets the screens' background tasks finish and runs what they hand to the UI thread. */
	static void settle() throws Exception
	{
		for (int i = 0; i < 3; i++)
		{
			FutureTask<Void> done = new FutureTask<Void>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(done);
			done.get(30, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits for work of other threads, such as an image arriving, to show. */
	static void waitFor(BooleanSupplier shown) throws Exception
	{
		for (int i = 0; i < 200 && !shown.getAsBoolean(); i++)
		{
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(shown.getAsBoolean());
	}

	/** LaunchPage, its image for the tab, then Tab: the screen its group shows first. */
	static Activity openTab(int image) throws Exception
	{
		LaunchPage launch = Robolectric.buildActivity(LaunchPage.class).setup().get();
		launch.findViewById(image).performClick();
		Intent intent = shadowOf(launch).getNextStartedActivity();
		Tab tab = Robolectric.buildActivity(Tab.class, intent).setup().get();
		settle();
		return ((TabGroupActivity) tab.getLocalActivityManager().getActivity("")).getLocalActivityManager()
				.getCurrentActivity();
	}

	/** The screen a group shows now. */
	static Activity current(Activity child) throws Exception
	{
		settle();
		return ((TabGroupActivity) child.getParent()).getLocalActivityManager().getCurrentActivity();
	}

	/** Starts a screen inside the group of the category tab, as the app's own screens do. */
	static Activity startInGroup(Class<? extends Activity> screen, String key, int value) throws Exception
	{
		TabGroupActivity group = (TabGroupActivity) openTab(R.id.imageView1).getParent();
		group.startChildActivity(screen.getSimpleName(), new Intent(group, screen).putExtra(key, value));
		return current(group.getLocalActivityManager().getCurrentActivity());
	}

	/** The text in each row of a list (of the first of ids that the row holds), its footer left out. */
	static List<String> rows(ListView list, int... ids)
	{
		Adapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter)
		{
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> texts = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
		{
			View row = adapter.getView(i, null, list);
			for (int id : ids)
			{
				if (row.findViewById(id) != null)
				{
					texts.add(((TextView) row.findViewById(id)).getText().toString());
					break;
				}
			}
		}
		return texts;
	}

	/** The view of the list's row whose view id shows text, as the list makes it. */
	static View rowWith(ListView list, int id, String text)
	{
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			View row = list.getAdapter().getView(i, null, list);
			TextView view = row.findViewById(id);
			if (view != null && view.getText().toString().equals(text))
			{
				return row;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	static List<String> entries(Spinner spinner)
	{
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++)
		{
			texts.add(spinner.getItemAtPosition(i).toString());
		}
		return texts;
	}

	/** Picks a spinner entry as a person does, and lets the screen reload. */
	static void choose(Spinner spinner, String entry) throws Exception
	{
		spinner.setSelection(entries(spinner).indexOf(entry));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		settle();
	}

	interface Step
	{
		void run() throws Exception;
	}

	/** Runs the screens with the directory service out of reach. */
	static void withoutService(Step step) throws Exception
	{
		ProxySelector normal = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector()
		{
			public List<Proxy> select(URI uri)
			{
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("unreachable.invalid", 80)));
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e)
			{
			}
		});
		try
		{
			step.run();
		}
		finally
		{
			ProxySelector.setDefault(normal);
		}
	}

	private static List<String[]> data;

	/** The stand-in's records of one kind, each as its fields (see stubs/directory.txt). */
	static List<String[]> records(String kind)
	{
		try
		{
			if (data == null)
			{
				data = Files.readAllLines(Paths.get("stubs/directory.txt")).stream().map(line -> line.split("\\|", -1))
						.collect(Collectors.toList());
			}
			return data.stream().filter(f -> f[0].equals(kind)).collect(Collectors.toList());
		}
		catch (IOException e)
		{
			throw new AssertionError(e);
		}
	}

	static String parentOf(String kind, String id)
	{
		return records(kind).stream().filter(f -> f[1].equals(id)).findFirst().get()[2];
	}

	/** An id of 0 means all; a parent's id takes in its children, as the service does. */
	static boolean under(String kind, String childId, String id)
	{
		return id.equals("0") || childId.equals(id) || parentOf(kind, childId).equals(id);
	}

	/** Field `field` of the listings that match, sorted. */
	static List<String> listings(Predicate<String[]> match, int field)
	{
		return records("listing").stream().filter(match).map(f -> f[field]).sorted().collect(Collectors.toList());
	}

	static List<String> names(String kind, String parent)
	{
		return records(kind).stream().filter(f -> f[2].equals(parent)).map(f -> f[3]).collect(Collectors.toList());
	}

	static List<String> sorted(List<String> texts)
	{
		List<String> copy = new ArrayList<String>(texts);
		Collections.sort(copy);
		return copy;
	}
}
