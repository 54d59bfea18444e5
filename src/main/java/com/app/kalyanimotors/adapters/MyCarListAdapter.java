/*
 * Lists MyCarDetails entries by their getRno text, each row with an edit button. Only the button
 * reacts to taps. It passes the car to the hosting context with "MyCarDetailView" through
 * AdapterInterface, then commits the "refresh" preference as true. No row-level click listener is
 * set.
 */
package com.app.kalyanimotors.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.app.kalyanimotors.R;
import com.app.kalyanimotors.bean.MyCarDetails;
import com.app.kalyanimotors.interfaces.AdapterInterface;

import java.util.List;

public class MyCarListAdapter extends BaseAdapter {

	List<MyCarDetails> rowItems;
	Context context;
    private SharedPreferences.Editor edit;
    private SharedPreferences myAppPreference;
	public MyCarListAdapter(Context context, List<MyCarDetails> items) {
		this.context = context;
		this.rowItems = items;
        myAppPreference = context.getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);

	}

	/* private view holder class */
	private class ViewHolder {
		TextView txtTitle;
        Button btn_edit;

	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row inflates its layout and caches the title and edit button. A recycled row reads
		// them back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.snippet_mycars_list_row,
					null);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.txt_mycars_tile);
            holder.btn_edit=(Button) convertView
                    .findViewById(R.id.btn_mycars_edit);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

        // The button listener is replaced on each bind with this position captured. An edit tap on
        // a recycled row therefore opens the car that row now shows.
        holder.btn_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MyCarDetails car = rowItems.get(position);
                ((AdapterInterface) context).setadaptertitle("MyCarDetailView",car);
                // The flag is committed after the callback returns, not before.
                edit = myAppPreference.edit();
                edit.putBoolean("refresh",true);
                edit.commit();


            }
        });
			
		// The row title is getRno, passed straight to setText.
		holder.txtTitle.setText(rowItems.get(position).getRno());
		

		return convertView;
	}


	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public MyCarDetails getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the index of the first equal entry, so equal entries share an id.
		return rowItems.indexOf(getItem(position));
	}
}
