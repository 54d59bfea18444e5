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
 * The on-road price list: a row with the model's name for each SectionItem, then for each
 * EntryItem the variant, its on-road price and its two offers. It keeps a copy of the items, as
 * the screen empties its list while a sync runs.
 */
public class EntryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Item> list;

	public EntryAdapter(Context context, ArrayList<Item> list) {
		this.context = context;
		this.list = new ArrayList<Item>(list);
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.snippet_onroad_price_row, parent, false);
		}
		EntryItem entry = (EntryItem) item;
		((TextView) convertView.findViewById(R.id.txt_onroad_variant)).setText(entry.getVariant());
		((TextView) convertView.findViewById(R.id.txt_onroad_price)).setText(entry.getOnROadPrice());
		((TextView) convertView.findViewById(R.id.txt_onroad_coffer)).setText(entry.getCoffer());
		((TextView) convertView.findViewById(R.id.txt_onroad_eoffer)).setText(entry.getEoffer());
		return convertView;
	}
}
