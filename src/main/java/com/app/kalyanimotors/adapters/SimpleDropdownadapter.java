package com.app.kalyanimotors.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * A spinner over the caller's own list of texts: a change to that list shows after
 * notifyDataSetChanged(), and getItem gives the text.
 */
public class SimpleDropdownadapter extends ArrayAdapter<String> {

	public SimpleDropdownadapter(Context context, int resource, ArrayList<String> list) {
		super(context, resource, list);
	}
}
