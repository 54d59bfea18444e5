/*
 * Binds Mileage records to rows showing date, fuel quantity, kilometres run and actual mileage.
 * Tapping a row hands that record to the hosting context with "Edit Mileage Form" through
 * AdapterInterface. After the callback returns, it commits the "refresh" boolean as true. Actual
 * mileage "0.0" shows as "0". Any other value is parsed as a float and shown with two decimals.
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
import com.app.kalyanimotors.bean.Mileage;
import com.app.kalyanimotors.interfaces.AdapterInterface;

import java.util.List;

public class MileageListAdapter extends BaseAdapter {

	List<Mileage> rowItems;
	Context context;
    private SharedPreferences.Editor edit;
    private SharedPreferences myAppPreference;
	public MileageListAdapter(Context context, List<Mileage> items) {
		this.context = context;
		this.rowItems = items;
        myAppPreference = context.getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);

	}

	/* private view holder class */
	private class ViewHolder {
		TextView txtdate;
        TextView txtfuel;
        TextView txtkms;
        TextView txtaMileage;

	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row inflates its layout and caches all four text views in the holder. A recycled
		// row reuses the holder from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.snippet_mileage_wallet,
					null);
			holder = new ViewHolder();
			holder.txtdate = (TextView) convertView
					.findViewById(R.id.txt_milege_Date);
            holder.txtfuel=(TextView) convertView
                    .findViewById(R.id.txt_milege_Fuel_Qty);
            holder.txtkms=(TextView) convertView
                    .findViewById(R.id.txt_milege_Run_KMS);
            holder.txtaMileage=(TextView) convertView
                    .findViewById(R.id.txt_milege_Actual_Mileage);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

        // The listener is replaced on every bind and captures this call's position. A tap
        // therefore opens the record currently shown in the row, not the one shown when the view
        // was first made.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Mileage mileage = rowItems.get(position);
                    ((AdapterInterface) context).setadaptertitle("Edit Mileage Form",mileage);
                // "refresh" is committed only after setadaptertitle returns, so anything it does
                // runs before the flag is stored.
                edit = myAppPreference.edit();
                edit.putBoolean("refresh", true);
                edit.commit();


            }
        });
		// Date, fuel and kilometres are shown as given, with no parsing.
		holder.txtdate.setText(rowItems.get(position).getDate());
		holder.txtfuel.setText(rowItems.get(position).getFuel());
        holder.txtkms.setText(rowItems.get(position).getKms());
        // Only the exact trimmed text "0.0" takes the "0" branch. "0" or "0.00" are parsed and
        // shown as "0.00".
        if(rowItems.get(position).getActualMileage().trim().equals("0.0")){
        holder.txtaMileage.setText("0");}
        else{
            // For example, "12.5" is shown as "12.50". Text that is not a number throws
            // NumberFormatException. String.format uses the default locale, so the decimal mark
            // may be a comma.
            holder.txtaMileage.setText(String.format("%.2f",
                    Float.parseFloat(rowItems.get(position).getActualMileage())));}

		return convertView;
	}


	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public Mileage getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the index of the first equal record, so equal records share an id.
		return rowItems.indexOf(getItem(position));
	}
}
