package com.app.kalyanimotors.adapters;

import android.content.Context;

import java.util.ArrayList;

/**
 * A spinner of model names, "Select Model" first, as SimpleDropdownadapter shows texts.
 */
public class NewModelAdaper extends SimpleDropdownadapter {

	public NewModelAdaper(Context context, int resource, ArrayList<String> list) {
		super(context, resource, list);
	}
}
