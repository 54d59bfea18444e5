/*
 * Lays out each grid cell from the layout resource it is given, which must hold a TextView
 * txt_newcar_name and a CustomImageView img_newcar. ArrayAdapter keeps the list and supplies
 * getCount and getItem.
 */
package com.app.kalyanimotors.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.kalyanimotors.R;
import com.app.kalyanimotors.bean.NewCars;
import com.app.kalyanimotors.utilities.CustomImageView;

import java.util.ArrayList;

/**
 * The grid of new models: each cell shows the model's picture and name; getItem gives the model.
 */
public class NewcarsAdapter extends ArrayAdapter<NewCars> {
	private int resource;

	public NewcarsAdapter(Context context, int resource, ArrayList<NewCars> list) {
		super(context, resource, list);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A cell is inflated only when none is recycled. Both views are set on every bind, so a
		// reused cell shows the current model.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		NewCars car = getItem(position);
		((TextView) convertView.findViewById(R.id.txt_newcar_name)).setText(car.getCmodelName());
		((CustomImageView) convertView.findViewById(R.id.img_newcar)).setImageUrl(car.getCarImage());
		return convertView;
	}
}
