package com.galnero.khmer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list made of sections: each is a header row (layout list_header) with its title, followed by
 * the rows of that section's adapter.
 */
public class SeparatedListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<String> titles = new ArrayList<String>();
	private List<Adapter> sections = new ArrayList<Adapter>();

	public SeparatedListAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
	}

	public void addSection(String title, Adapter adapter)
	{
		titles.add(title);
		sections.add(adapter);
	}

	public int getCount()
	{
		int count = 0;
		for (Adapter adapter : sections)
		{
			count += adapter.getCount() + 1;
		}
		return count;
	}

	/** The title for a header row, else what the section's adapter holds for that row. */
	public Object getItem(int position)
	{
		for (int i = 0; i < sections.size(); i++)
		{
			if (position == 0)
			{
				return titles.get(i);
			}
			int size = sections.get(i).getCount() + 1;
			if (position < size)
			{
				return sections.get(i).getItem(position - 1);
			}
			position -= size;
		}
		return null;
	}

	public long getItemId(int position)
	{
		return position;
	}

	/** Headers and the sections' rows differ, so no row view is handed on for reuse. */
	@Override
	public int getItemViewType(int position)
	{
		return IGNORE_ITEM_VIEW_TYPE;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		for (int i = 0; i < sections.size(); i++)
		{
			if (position == 0)
			{
				View header = inflater.inflate(R.layout.list_header, parent, false);
				((TextView) header.findViewById(R.id.list_header_title)).setText(titles.get(i));
				return header;
			}
			int size = sections.get(i).getCount() + 1;
			if (position < size)
			{
				return sections.get(i).getView(position - 1, null, parent);
			}
			position -= size;
		}
		return null;
	}
}
