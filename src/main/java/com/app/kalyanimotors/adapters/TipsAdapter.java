/*
 * Backs a list with Tips, holding the caller's list by reference. The one-argument constructor
 * opens details under "TipsDetail". Subclasses pass their own key through the protected
 * constructor, as the news list does with "AutoNewsDetail". Each bind rewrites the text and
 * weight, then sets the row's click.
 */
package com.app.kalyanimotors.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.kalyanimotors.R;
import com.app.kalyanimotors.bean.Tips;
import com.app.kalyanimotors.interfaces.AdapterInterface;

import java.util.ArrayList;

/**
 * Lists tips by name, an unread one (status "0") in bold, and a dated item with its date. A tap
 * asks the host, which the context must be, for the detail screen under the adapter's key.
 */
public class TipsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Tips> list;
	private String key;

	public TipsAdapter(Context context, ArrayList<Tips> list) {
		this(context, list, "TipsDetail");
	}

	protected TipsAdapter(Context context, ArrayList<Tips> list, String key) {
		this.context = context;
		this.list = list;
		this.key = key;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Tips getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.snippet_common_list_row, parent, false);
		}
		final Tips tip = list.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.textView_title);
		// A null date shows only the name; otherwise the date goes on its own line under the name.
		title.setText(tip.getDate() == null ? tip.getName() : tip.getName() + "\n" + tip.getDate());
		// "0".equals avoids a NullPointerException when status is null. Any value other than "0"
		// gives normal weight, which also resets a recycled row that was bold.
		title.setTypeface(null, "0".equals(tip.getStatus()) ? Typeface.BOLD : Typeface.NORMAL);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((AdapterInterface) context).setadaptertitle(key, tip);
			}
		});
		return convertView;
	}
}
