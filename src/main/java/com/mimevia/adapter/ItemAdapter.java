package com.mimevia.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of the app's adapters. It works on the very list it is given: the activities clear that
 * list, call addItem and then read list.get(position), so addItem adds into it.
 */
public abstract class ItemAdapter<T> extends BaseAdapter {
	protected Context context;
	protected ArrayList<T> list;

	public ItemAdapter(Context context, ArrayList<T> list) {
		this.context = context;
		this.list = list;
	}

	public void addItem(ArrayList<T> items) {
		list.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
