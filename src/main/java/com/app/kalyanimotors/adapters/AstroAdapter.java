/*
 * Feeds a list view from a list of AstroObj that it holds by reference, so its rows follow the
 * caller's list at each redraw. Each row shows the sign's title with the sign's icon on the left.
 * Clicking a row passes "AstroDetail" and that sign to the host's setadaptertitle.
 */
package com.app.kalyanimotors.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.kalyanimotors.R;
import com.app.kalyanimotors.bean.AstroObj;
import com.app.kalyanimotors.interfaces.AdapterInterface;

import java.util.ArrayList;

/**
 * Lists the signs, each with its icon. A tap asks the host, which the context must be, for the
 * sign's horoscope.
 */
public class AstroAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AstroObj> list;

	public AstroAdapter(Context context, ArrayList<AstroObj> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AstroObj getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so every field it shows is set again below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.snippet_common_list_row, parent, false);
		}
		final AstroObj sign = list.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.textView_title);
		title.setText(sign.getTitle());
		title.setCompoundDrawablesWithIntrinsicBounds(sign.getId(), 0, 0, 0);
		// A new listener on each bind keeps a recycled row from opening the sign it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((AdapterInterface) context).setadaptertitle("AstroDetail", sign);
			}
		});
		return convertView;
	}
}
