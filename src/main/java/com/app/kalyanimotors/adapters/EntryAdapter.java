package com.app.kalyanimotors.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.kalyanimotors.R;
import com.app.kalyanimotors.bean.EntryItem;
import com.app.kalyanimotors.interfaces.Item;

import java.util.ArrayList;

/**
 * The on-road price list: a row with the model's name for each SectionItem, then for each
 * EntryItem the variant, its on-road price and its two offers. It keeps a copy of the items, as
 * the screen empties its list while a sync runs.
 */
public class EntryAdapter extends SpecificationAdapter {

	public EntryAdapter(Context context, ArrayList<Item> list) {
		super(context, new ArrayList<Item>(list));
	}

	@Override
	protected View entryView(EntryItem entry, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.snippet_onroad_price_row, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_onroad_variant)).setText(entry.getVariant());
		((TextView) convertView.findViewById(R.id.txt_onroad_price)).setText(entry.getOnROadPrice());
		((TextView) convertView.findViewById(R.id.txt_onroad_coffer)).setText(entry.getCoffer());
		((TextView) convertView.findViewById(R.id.txt_onroad_eoffer)).setText(entry.getEoffer());
		return convertView;
	}
}
