/*
 * Binds a list of AlertDetail rows to a list view and lets the user open or delete an alert. Rows
 * with status "0" show the hi view, a bold title and no delete icon. Other rows show the delete
 * icon. A row tap passes the item and a category string to the hosting context through
 * AdapterInterface. A delete tap on a status "1" row stores that row's id and position, then asks
 * for confirmation. Confirming runs AlertDeleteTask, which posts the id, parses the JSON reply
 * into reply, and removes the row on "success" or toasts the errors otherwise.
 */
package com.app.kalyanimotors.adapters;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.bean.AlertDetail;
import com.app.kalyanimotors.bean.TestDriveBook;
import com.app.kalyanimotors.interfaces.AdapterInterface;
import com.app.kalyanimotors.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AlertsAdapter extends BaseAdapter {
    /**
     * Static, so this value is shared by every AlertsAdapter instance. It holds the id from the
     * most recent delete tap, and AlertDeleteTask reads it when the request is built.
     */
    public static String id = "";
    List<AlertDetail> rowItems;
    Context context;
    private SharedPreferences.Editor edit;
    private SharedPreferences myAppPreference;
    /**
     * Parsed result of the latest delete request. The task's onPreExecute resets it to null, and
     * onPostExecute treats null as "nothing to act on".
     */
    private TestDriveBook reply;
    RestUrl resturl;
    /**
     * Index into rowItems of the row to remove once the server reports success. It stays -1 until
     * a delete icon is tapped.
     */
    private int positionValue = -1;
    FragmentManager fm;

    public AlertsAdapter(FragmentActivity activity,
                         ArrayList<AlertDetail> a_list,
                         FragmentManager supportFragmentManager) {
        super();
    }

    /**
     * The context is used to inflate rows, to build dialogs and toasts, and as the
     * AdapterInterface target. Row taps cast it, so it must implement that interface.
     */
    public AlertsAdapter(Context context, List<AlertDetail> items,
                         FragmentManager fm, FragmentTransaction fs) {
        myAppPreference = context.getSharedPreferences(
                "APPLIACATION_PREFERENCE",
                Context.MODE_PRIVATE);
        this.context = context;
        resturl = new RestUrl();
        rowItems = items;
        this.fm = fm;
    }

    /* private view holder class */
    private class ViewHolder {
        TextView txtTitle;
        ImageView img_delete;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row inflates its layout and caches the title and delete views in a ViewHolder tag.
        // A recycled row reads the holder back from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.snippet_alerts_list_row, null);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
            holder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Both branches set the hi view, the delete icon and the typeface. A recycled row
        // therefore never keeps the look of the alert it showed before.
        if (rowItems.get(position).getStatus().equals("0")) {
            convertView.findViewById(R.id.hi).setVisibility(View.VISIBLE);
            holder.img_delete.setVisibility(View.GONE);
            holder.txtTitle.setTypeface(null, Typeface.BOLD);
        } else {
            convertView.findViewById(R.id.hi).setVisibility(View.GONE);
            holder.img_delete.setVisibility(View.VISIBLE);
            holder.txtTitle.setTypeface(null, Typeface.NORMAL);
        }
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The type is trimmed before matching. "5" maps to "services", "4" to "sales", and
                // anything else to "AllAlerts". For example, a type of " 4 " trims to "4" and
                // sends "sales".
                AlertDetail t_bean = rowItems.get(position);
                if(t_bean.getType().trim().equals("5")){
                    ((AdapterInterface) context).setadaptertitle("services", t_bean);
                }
                else if(t_bean.getType().trim().equals("4")){
                    ((AdapterInterface) context).setadaptertitle("sales", t_bean);
                }
                else{
                    ((AdapterInterface) context).setadaptertitle("AllAlerts", t_bean);
                }

            }
        });

        holder.txtTitle.setText(rowItems.get(position).getName());
        holder.img_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only status "1" rows start a delete. A row whose status is neither "0" nor "1"
                // shows the icon, but tapping it does nothing.
                if (rowItems.get(position).getStatus().equals("1")) {
                    // The id and position are saved before the dialog opens, because the dialog
                    // and the task read them later, not from the tapped row.
                    id = rowItems.get(position).getId();
                    positionValue = position;
                    Showpopup("Delete this alert?", context);

                }


            }
        });

        return convertView;
    }


    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public AlertDetail getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal element, so two equal items in the list report the same
        // id.
        return rowItems.indexOf(getItem(position));
    }

    /**
     * Pressing OK checks connectivity and, only if connected, starts a new AlertDeleteTask.
     * Otherwise it shows a toast. Cancel only closes the dialog.
     */
    public void Showpopup(String message, Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(message);
        builder.setTitle("Alert");
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (Utils.checkInternetConnection(context))
                            new AlertDeleteTask().execute();
                        else
                            Toast.makeText(context, "No Network Available", Toast.LENGTH_SHORT).show();


                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        builder.create();
        builder.show();
    }


    /**
     * Runs the delete request off the main thread. Its results reach the UI only through the reply
     * field in onPostExecute.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private class AlertDeleteTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Drop the result of any earlier request
            reply = null;

        }

        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
            // Sends the static id captured at tap time as the single "id" form field.
            paramsL.add(new BasicNameValuePair("id", id));
            System.out.println(paramsL);
            String result;
            try {

                result = resturl.queryRESTurlONline(context,
                        "delete_alert_msg/format/json", "post", paramsL);

                // A null result or a parse exception leaves reply null, so onPostExecute
                // returns and the row stays.
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject != null) {
                        reply = new TestDriveBook();
                        // A "status" of "success" stores only the status. Any other status also
                        // reads "errors" for the toast in onPostExecute.
                        if (jsonObject.getString("status").equals(
                                "success")) {
                            reply.setStatus(jsonObject.getString("status"));
                        } else {
                            reply.setStatus(jsonObject.getString("status"));
                            reply.setErrors(jsonObject.getString("errors"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (reply == null) {
                return;
            }
            // On "success", the row at positionValue is removed and the list is redrawn. Any other
            // status shows the server's errors text as a toast.
            if (reply.getStatus().equals(
                    "success")) {

                // remove(int) deletes by index, so positionValue must still point at the row whose
                // id was sent.
                rowItems.remove(positionValue);
                AlertsAdapter.this.notifyDataSetChanged();


            } else
                Toast.makeText(context, reply.getErrors(), Toast.LENGTH_SHORT)
                        .show();

        }
    }


}
