/*
 * Feeds a home-screen grid. Each cell shows a GridViewItems name and icon resource. Only a cell
 * named "Tips" (after trimming) can show a badge. The badge count is read from the
 * "TipsBadgeValue" integer preference on every bind, so redrawing the grid picks up a changed
 * count. No click handling is set here.
 */
package com.app.kalyanimotors.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.kalyanimotors.R;
import com.app.kalyanimotors.bean.GridViewItems;

import java.util.ArrayList;

public class GridViewItemsAdapter extends BaseAdapter {
    /**
     * The context inflates cells and opens the preferences that hold the Tips badge count.
     */
    private Context mContext;
    private ArrayList<GridViewItems> list;
    private SharedPreferences myAppPreference;
    public GridViewItemsAdapter(Context c, ArrayList<GridViewItems> list) {
        this.mContext = c;
        myAppPreference = mContext.getSharedPreferences("APPLIACATION_PREFERENCE",Context.MODE_PRIVATE);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GridViewItems getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0, so item ids do not tell cells apart.
        return 0;
    }

    @SuppressLint("ResourceAsColor")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // There is no view holder here. The three child views are looked up with findViewById on
        // each bind.
        View grid;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated only when there is none to recycle. Text, icon and badge are set
        // on either.
        if (convertView == null) {

            grid = inflater.inflate(R.layout.snippet_home_grid_row, null);
        } else {
            grid = convertView;
        }
        TextView textView = (TextView) grid.findViewById(R.id.home_txt);
        ImageView imageView = (ImageView) grid.findViewById(R.id.home_icon);
        Button btn_badge = (Button)grid.findViewById(R.id.btn_badge);

        // "New Car" and "My Cars" get a trailing newline, which adds an empty second line. Every
        // other name is shown unchanged. These checks do not trim, unlike the "Tips" check below.
        if(list.get(position).getName().equals("New Car"))
            textView.setText(list.get(position).getName()+"\n");
        else if(list.get(position).getName().equals("My Cars"))
            textView.setText(list.get(position).getName()+"\n");
        else
        textView.setText(list.get(position).getName());
        // getIcon must return a drawable resource id for setImageResource.
        imageView.setImageResource(list.get(position).getIcon());
        // The badge is hidden first on every bind. A recycled cell that last showed Tips therefore
        // does not carry its badge to another cell.
        btn_badge.setVisibility(View.GONE);
        if (list.get(position).getName().trim()
                .equals("Tips")) {
            // Defaults to 0 when no value is stored. A stored 3 shows "3" on the badge, while 0 or
            // a negative value leaves it hidden.
            int badge = myAppPreference.getInt(
                    "TipsBadgeValue", 0);
            // At 0 or below, the badge stays hidden.
            if (badge > 0) {
                btn_badge.setText(String.valueOf(badge));
                btn_badge.setVisibility(View.VISIBLE);
            }
        }

        return grid;
    }
}
