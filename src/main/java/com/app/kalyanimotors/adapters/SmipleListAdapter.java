/*
 * Shows a list of strings as single-title rows. Each of four known titles maps to a "pid"
 * preference code and is passed to the hosting context through AdapterInterface: "SAFETY" maps to
 * "2", "COMFORT" to "3", "INTERIOR" to "4" and "EXTERIOR" to "5". The INTERIOR and EXTERIOR codes
 * match GalleryListAdapter's, but here the callback gets the bare title instead of a title ending
 * in " Gallery". Each code is committed before the callback. A title outside the four cases only
 * prints to the error stream.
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

public class SmipleListAdapter extends BaseAdapter {

	List<String> rowItems;
	Context context;
    private SharedPreferences.Editor edit;
    private SharedPreferences myAppPreference;
	public SmipleListAdapter(Context context, List<String> items) {
		this.context = context;
		this.rowItems = items;
        myAppPreference = context.getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);

	}

	/* private view holder class */
	private class ViewHolder {
		TextView txtTitle;

	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row inflates the shared common row layout and caches its title view. A recycled
		// row reuses the cached holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.snippet_common_list_row,
					null);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.textView_title);


			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		
		
		
		
		
        // The listener is set on every bind with this call's position captured, so a recycled row
        // acts for the string it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               String value=rowItems.get(position);
                System.err.println("value" + value);
                // The match is exact and case-sensitive. "Safety" or "SAFETY " with a trailing
                // space falls through every case, so nothing is stored.
                switch (value){
                    case "SAFETY":
                        // commit writes synchronously, so "pid" holds "2" before setadaptertitle
                        // runs.
                        edit = myAppPreference.edit();
                        edit.putString("pid", "2");
                        edit.commit();
                        // Only the SAFETY branch also prints the stored "ModelId", or an empty
                        // string if none is stored.
                        System.err.println("modelid"+myAppPreference
                                .getString("ModelId", ""));
                        ((AdapterInterface) context).setadaptertitle("SAFETY");
                        break;
                    case "COMFORT":
                        edit = myAppPreference.edit();
                        edit.putString("pid", "3");
                        edit.commit();
                        ((AdapterInterface) context).setadaptertitle("COMFORT");
                        break;
                    case "INTERIOR":
                        edit = myAppPreference.edit();
                        edit.putString("pid", "4");
                        edit.commit();
                        ((AdapterInterface) context).setadaptertitle("INTERIOR");
                        break;
                    case "EXTERIOR":
                        edit = myAppPreference.edit();
                        edit.putString("pid", "5");
                        edit.commit();
                        ((AdapterInterface) context).setadaptertitle("EXTERIOR");
                        break;

                }
            }
        });
			
		// The displayed text is the same string the switch matches on tap.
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
