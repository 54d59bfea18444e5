/*
 * Binds UsedCars records to rows showing model, year, kilometres done and price, with no click
 * handling. The model column shows the model id when it is present. When the model id is null or
 * empty, the model column shows the variant id. The other three columns show the record's values
 * unchanged.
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
import com.app.kalyanimotors.bean.UsedCars;

import java.util.List;

public class UsedCarAdapter extends BaseAdapter {

    List<UsedCars> rowItems;
    Context context;
    private SharedPreferences.Editor edit;
    private SharedPreferences myAppPreference;
    public UsedCarAdapter(Context context, List<UsedCars> items) {
        this.context = context;
        this.rowItems = items;
        myAppPreference = context.getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);

    }

    /* private view holder class */
    private class ViewHolder {
        /**
         * Four text views cached per row, so a recycled row skips the findViewById calls.
         */
        TextView txt_model;	TextView txt_year;	TextView txt_kmsDone;	TextView txt_price;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row inflates the used-car layout and fills the holder. A recycled row reads the
        // holder from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.snippet_used_cars,
                    null);
            holder = new ViewHolder();
            holder.txt_model = (TextView) convertView
                    .findViewById(R.id.used_modelid);
            holder.txt_year=(TextView) convertView
                    .findViewById(R.id.used_year);
            holder.txt_kmsDone=(TextView) convertView
                    .findViewById(R.id.used_kmsdone);
            holder.txt_price=(TextView) convertView
                    .findViewById(R.id.used_price);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // The null check runs first, so equals is never called on null. For example, a model id of
        // "" with variant "V2" shows "V2". A model id of " " is not empty and is shown as is.
        if(rowItems.get(position).getModel_id()!=null&&!rowItems.get(position).getModel_id().equals("")){
        holder.txt_model.setText(rowItems.get(position).getModel_id());}
        else{
            holder.txt_model.setText(rowItems.get(position).getVariant_id());
        }
        // Year, kilometres and price are shown as given.
        holder.txt_year.setText(rowItems.get(position).getYear());
        holder.txt_kmsDone.setText(rowItems.get(position).getKms_done());
        holder.txt_price.setText(rowItems.get(position).getPrice());

        return convertView;
    }


    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public UsedCars getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the index of the first equal record, so equal records share an id.
        return rowItems.indexOf(getItem(position));
    }
}
