package com.app.kalyanimotors.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.kalyanimotors.bean.NewCars;

import java.util.ArrayList;

/**
 * A spinner of models that shows each model's name; getItem gives its model id, "" for a
 * placeholder without one. Positions are the list's indexes.
 */
public class CarmodelsSpinnerdapter extends BaseAdapter {
	private Context context;
	private int resource;
	private ArrayList<NewCars> list;

	public CarmodelsSpinnerdapter(Context context, int resource, ArrayList<NewCars> list) {
		this.context = context;
		this.resource = resource;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position).getModelId();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(resource, parent, false);
		}
		((TextView) convertView).setText(list.get(position).getCmodelName());
		return convertView;
	}
}
