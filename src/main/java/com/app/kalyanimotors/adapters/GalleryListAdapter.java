/*
 * Shows a list of strings as single-title rows. Tapping "INTERIOR" or "EXTERIOR" stores a "pid"
 * preference and asks the hosting context, through AdapterInterface, to open the matching gallery.
 * "INTERIOR" stores "4" and "EXTERIOR" stores "5". The preference is committed before the
 * callback, so the value is already saved when the host reacts. Any other row text only prints to
 * the error stream.
 */
package com.app.kalyanimotors.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.kalyanimotors.R;
import com.app.kalyanimotors.interfaces.AdapterInterface;

import java.util.List;

public class GalleryListAdapter extends BaseAdapter {

	List<String> rowItems;
	Context context;
    private SharedPreferences.Editor edit;
    private SharedPreferences myAppPreference;
	public GalleryListAdapter(Context context, List<String> items) {
		this.context = context;
		this.rowItems = items;
        myAppPreference = context.getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);

	}

	/* private view holder class */
	private class ViewHolder {
		TextView txtTitle;

	}

	/**
	 * Uses a ViewHolder cached in the view tag, so a recycled row skips the findViewById lookup.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.snippet_common_list_row,
					null);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.textView_title);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

        // A new listener replaces the old one on every bind, capturing this call's position. A
        // recycled row therefore reacts as the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               String value=rowItems.get(position);
                System.err.println("value"+value);
                // A String switch compares with equals and is case-sensitive. "Interior" matches
                // neither case, so nothing is stored or opened.
                switch (value){
                    case "INTERIOR":
                        edit = myAppPreference.edit();
                        edit.putString("pid", "4");
                        // commit writes synchronously, so "pid" is saved before setadaptertitle
                        // runs.
                        edit.commit();
                       ((AdapterInterface) context).setadaptertitle("INTERIOR Gallery");
                        break;
                    case "EXTERIOR":
                        edit = myAppPreference.edit();
                        edit.putString("pid", "5");
                        edit.commit();
                        ((AdapterInterface) context).setadaptertitle("EXTERIOR Gallery");
                        break;

                }
            }
        });
		// The row text is the list string itself, so the text shown is the same text the switch
		// matches.
		holder.txtTitle.setText(rowItems.get(position));


		return convertView;
	}


	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public String getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the index of the first equal string, so duplicate titles share an id.
		return rowItems.indexOf(getItem(position));
	}
}
