/*
 * Wraps another ListAdapter and passes count, item and id lookups straight through. For each row
 * view it returns, it sets a background by the row's position, so grouped rows get a lone-item,
 * first, middle or last drawable.
 */
package cn.solrerio.tools.appFrame.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import cn.solrerio.powerremember.R;

public class CommonPreAdapter extends BaseAdapter
{
	private ListAdapter mBaseAdapter;

	public CommonPreAdapter(ListAdapter adapter)
	{
		mBaseAdapter = adapter;
	}

	@Override
	public int getCount()
	{
		return mBaseAdapter.getCount();
	}

	@Override
	public Object getItem(int position)
	{
		return mBaseAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position)
	{
		return mBaseAdapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = mBaseAdapter.getView(position, convertView, parent);

		// Position 0 is tested before the last-row case, so a one-row list gets the single-item
		// drawable rather than first or last. With 3 rows, rows 0, 1 and 2 get first, middle and
		// last.
		if (position == 0)// first
		{
			if (getCount() == 1)
			{
				view.setBackgroundResource(R.drawable.preference_single_item);
			} else
			{
				view.setBackgroundResource(R.drawable.preference_first_item);
			}
		} else if (position == getCount() - 1)// last
		{
			view.setBackgroundResource(R.drawable.preference_last_item);
		} else
		{
			view.setBackgroundResource(R.drawable.preference_item);
		}

		return view;
	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}

}
