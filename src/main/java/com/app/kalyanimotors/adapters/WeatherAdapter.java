/*
 * Fills an AdapterView with one row per Weather object, showing its date, min and max temperature
 * with a unit string appended, and an image set from its URL. getView inflates a row only when
 * there is none to recycle, keeps the row's child views in a ViewHolder stored as its tag, then
 * recolours and fills the row for its position. getCount, getItem and getView all read the one
 * list set in the constructor or by setData.
 */
package com.app.kalyanimotors.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.kalyanimotors.R;
import com.app.kalyanimotors.bean.Weather;
import com.app.kalyanimotors.utilities.CustomImageView;

import java.util.ArrayList;

public class WeatherAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Weather> list;

    public WeatherAdapter(Context context, ArrayList<Weather> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the list reference and asks nothing to redraw, so the new rows appear when the
     * widget next calls getCount and getView.
     */
    public void setData(ArrayList<Weather> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null here; an empty list gives zero rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        try {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewholder = null;
            // A null convertView means there is no recycled row, so the layout is inflated and its
            // views are looked up once; keeping them on the tag lets reuse skip findViewById.
            if (convertView == null) {
                row = mInflater.inflate(R.layout.snippet_weather_report, null);
                viewholder = new ViewHolder();
                viewholder.txt_minTemp = (TextView) row.findViewById(R.id.txt_mintemp);
                viewholder.txt_maxTemp = (TextView) row.findViewById(R.id.txt_maxtemp);

                viewholder.txt_day = (TextView) row.findViewById(R.id.txt_title);
                viewholder.img_status = (CustomImageView) row.findViewById(R.id.image_status);
                row.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) row.getTag();
            }


            // Alternate row backgrounds: even rows dark with light text, odd rows light with dark
            // text. Both set the colours, as a reused row may come from the other kind.
            if ((position + 1) % 2 == 0) {
                // Example: position 1 gives (1+1) % 2 == 0 and lands here, while position 0 gives
                // 1 and takes the else branch. Only the min temperature and day text are
                // recoloured; the max temperature keeps its layout colour.
                viewholder.txt_minTemp.setTextColor(context.getResources().getColor(R.color.white));
                viewholder.txt_day.setTextColor(context.getResources().getColor(R.color.white));
                row.findViewById(R.id.main_layout).setBackgroundResource(R.color.black);
            } else {
                viewholder.txt_minTemp.setTextColor(context.getResources().getColor(R.color.black));
                viewholder.txt_day.setTextColor(context.getResources().getColor(R.color.black));
                row.findViewById(R.id.main_layout).setBackgroundResource(R.color.bg_weather);
            }

            // Each temperature is the bean value with the centigrade string appended, so a min
            // temp of 24 shows as 24 followed by that resource text.
            viewholder.txt_minTemp.setText(list.get(position).getMintemp() + context.getResources().getString(R.string.centigrade));
            viewholder.txt_day.setText(list.get(position).getDate());
            viewholder.txt_maxTemp.setText(list.get(position).getMaxTemp() + context.getResources().getString(R.string.centigrade));
            viewholder.img_status.setImageUrl(list.get(position).getImageurl());

            System.out.println("url" + list.get(position).getImageurl());


        } catch (Exception e) {
            // Any failure while binding is printed and swallowed, and the row is still returned,
            // possibly only partly filled.
            e.printStackTrace();
        }
        return row;


    }

    static class ViewHolder {
        TextView txt_minTemp;
        TextView txt_maxTemp;
        TextView txt_day;
        CustomImageView img_status;
    }

}
