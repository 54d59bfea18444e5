package com.app.kalyanimotors.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.kalyanimotors.R;
import com.app.kalyanimotors.bean.EntryItem;
import com.app.kalyanimotors.bean.SectionItem;
import com.app.kalyanimotors.interfaces.Item;

import java.util.ArrayList;

/**
 * The specifications of a variant: a header row for each SectionItem, then a name and value row
 * for each EntryItem (coffer is the name, eoffer the value, "-" when it has none).
 */
public class SpecificationAdapter extends BaseAdapter {
	protected Context context;
	private ArrayList<Item> list;

	public SpecificationAdapter(Context context, ArrayList<Item> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Item getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return list.get(position).isSection() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = list.get(position);
		if (item.isSection()) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.snippet_section_row, parent, false);
			}
			((TextView) convertView).setText(((SectionItem) item).getTitle());
			return convertView;
		}
		return entryView((EntryItem) item, convertView, parent);
	}

	/** The row of an entry: its name and value. */
	protected View entryView(EntryItem entry, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.snippet_table_row_features, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_feture)).setText(entry.getCoffer());
		((TextView) convertView.findViewById(R.id.txt_feture_value)).setText(entry.getEoffer() == null ? "-" : entry.getEoffer());
		return convertView;
	}
}
