/*
 * Shows one tip passed in as a serialized Tips object and, when that tip is still unread, lowers
 * the saved tip badge count and tells the server it was read. newInstance stores the tip in the
 * arguments, onCreateView reads it back, finds the views and then runs functionalities to fill
 * them. The read report runs on TipReadTask in the background, and its reply is ignored.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.bean.Tips;
import com.app.kalyanimotors.database.DatabaseAdapter;
import com.app.kalyanimotors.utilities.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TipsDetailFragment extends ChildFragments implements
		AdapterView.OnItemClickListener {

	private View rootView;
	RestUrl resturl;
	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;
	/**
	 * Bundle key shared by newInstance, which writes the tip, and onCreateView, which reads it.
	 */
	private final static String DESCRIBABLE_KEY_TIPSDETAIL = "TIPSDETAIL_key";
	private Tips tip;
	private DatabaseAdapter myDb;
	private TextView txt_description, txt_title;
	private ImageView img_tip;
	/**
	 * Copied from the tip in functionalities before TipReadTask starts, so the background task can
	 * send it.
	 */
	private String id;

	public static TipsDetailFragment newInstance(Tips describable) {
		TipsDetailFragment fragment = new TipsDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(DESCRIBABLE_KEY_TIPSDETAIL, describable);
		fragment.setArguments(bundle);
		return fragment;
	}

	@SuppressWarnings("static-access")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tip_detail, container,
				false);

		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE",
				Context.MODE_PRIVATE);
		resturl = new RestUrl();

		tip = (Tips) getArguments().getSerializable(
				DESCRIBABLE_KEY_TIPSDETAIL);

		edit = myAppPreference.edit();
		// Saves CountEnable as false each time this detail view is created.
		edit.putBoolean("CountEnable", false);
		edit.commit();

		init(rootView);
		functionalities();
		return rootView;
	}

	private void functionalities() {
		// With no tip in the arguments the views stay empty and nothing is reported.
		if (tip != null) {
			
			id=tip.getId();
			txt_description.setText(tip.getDescription().replace("&amp;", "&"));
			txt_title.setText(tip.getName());

		Picasso.with(getActivity()).
		load(tip.getList_img().get(0))
		.placeholder(R.drawable.placeholder)
		.error(R.drawable.placeholder)	.into(img_tip);
			
			// unread tip: lower the badge count and report it as read
			if(tip.getStatus() != null && tip.getStatus().equals("0")){

				edit=myAppPreference.edit();
				int badge = myAppPreference.getInt("TipsBadgeValue", 0);
				// Lowers the saved count by one for each unread tip opened here, for example 3
				// becomes 2.
				edit.putInt("TipsBadgeValue", badge-1);
				edit.commit();
				System.out.println("badge"+myAppPreference.getInt("TipsBadgeValue", 0));
				
			if(Utils.checkInternetConnection(getActivity())){
				new TipReadTask().execute();
			}else{
				Toast.makeText(getActivity(), "No Network Available", Toast.LENGTH_SHORT).show();
			}
				
			}
			
		}

	}

	private void init(View v) {

		txt_description = (TextView) v.findViewById(R.id.txt_tdetail_subtitle);
		txt_title = (TextView) v.findViewById(R.id.txt_tdetail_title);
		img_tip = (ImageView) v.findViewById(R.id.img_tdetail_logo);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches rootView, along with anything else in the same container, from its parent when
		// the view is torn down.
		if (rootView != null) {
			ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Reports the tip as read for the saved user and mobile number; the reply and any exception
	 * are dropped, so a failed report is only logged.
	 */
	private class TipReadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			System.out.println(myAppPreference.getString("mobile", ""));
			 List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
		     paramsL.add(new BasicNameValuePair("customer_id", myAppPreference.getString("userId", "")));
		     paramsL.add(new BasicNameValuePair("tip_id", id));
		     paramsL.add(new BasicNameValuePair("mobile",myAppPreference.getString("mobileNumber", "")));
		     System.out.println(paramsL);
			try {

				resturl.queryRESTurlONline(getActivity(), "tipsread/format/json", "post", paramsL);

				
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
		}
	}

}
