/*
 * Shows a five-question service rating form for one alert passed in as an AlertDetail, and sends
 * the answers to the server. On creation it reads the alert's date, vehicle number, status and id.
 * If the status is "0" and a network is up, AlertUpdateTask posts the id to alert_update and, on a
 * "Sucess" reply, lowers the stored alerts badge. Each rating bar's listener stores its rounded
 * value as a string in a field. The submit click checks that all five are set, then runs
 * serviceQuestionTask, which posts them with the comment to rating and goes back to the previous
 * screen on success.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.Common.UiUtils;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.bean.AlertDetail;
import com.app.kalyanimotors.bean.TestDriveBook;
import com.app.kalyanimotors.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ServiceQuestions extends ChildFragments implements View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * newInstance stores the alert under this key and onCreateView reads it back, so both sides
	 * must use the same key.
	 */
	private static final String DESCRIBABLE_KEY_SERVICE = "Service_key";
	SharedPreferences myAppPreference;
	SharedPreferences.Editor edit;
	private RestUrl resturl;
	private RatingBar rt_question1, rt_question2, rt_question3, rt_question4,
			rt_question5;
	private ScrollView scroll_service;
	private EditText edt_comment;
	View rootView;
	private AlertDetail alertsObj;
	/**
	 * Each stays "" until its bar reports a change, and the submit check treats "" as unanswered.
	 */
	private String rating1 = "", rating2 = "", rating3 = "", rating4 = "",
			rating5 = "";
	/**
	 * updateReply is filled by AlertUpdateTask and ratingReply by serviceQuestionTask, each in
	 * doInBackground, and each is read only in its own task's onPostExecute.
	 */
	private TestDriveBook updateReply,ratingReply;
	private String sdate = "", vehicalNum = "", AlertStatus = "", msg_id = "";

	/**
	 * onCreateView depends on the arguments this method attaches; a fragment built without it has
	 * no arguments, and getArguments() there returns nothing to read.
	 */
	public static ServiceQuestions newInstance(AlertDetail describable) {
		ServiceQuestions fragment = new ServiceQuestions();
		Bundle bundle = new Bundle();
		bundle.putSerializable(DESCRIBABLE_KEY_SERVICE, describable);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frgment_service_question,
				container, false);
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Activity.MODE_PRIVATE);
		resturl = new RestUrl();
		// The cast needs the object stored by newInstance; a different type under this key throws
		// ClassCastException here.
		alertsObj = (AlertDetail) this.getArguments().getSerializable(
				DESCRIBABLE_KEY_SERVICE);
		sdate = alertsObj.getSdate();
		vehicalNum = alertsObj.getVehiclenum();
		// init runs first so the views exist before functionalities can start a network task.
		init(rootView);
		functionalities();
		return rootView;
	}

	private void functionalities() {
		AlertStatus = alertsObj.getStatus();
		sdate = alertsObj.getSdate();
		vehicalNum = alertsObj.getVehiclenum();
		msg_id = alertsObj.getId();
		// A null status skips the update entirely, which also keeps the equals call below from
		// running on null.
		if (alertsObj.getStatus() != null) {
			// Only status "0" triggers the read update; any other status opens the form without a
			// server call.
			if (AlertStatus.equals("0")) {
				if (Utils.checkInternetConnection(getActivity())) {
					new AlertUpdateTask().execute();
				} else {
					Toast.makeText(getActivity(), "No Network Available",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void init(View view) {
		rt_question1 = (RatingBar) view.findViewById(R.id.question1_rating);
		rt_question2 = (RatingBar) view.findViewById(R.id.question2_rating);
		rt_question3 = (RatingBar) view.findViewById(R.id.question3_rating);
		rt_question4 = (RatingBar) view.findViewById(R.id.question4_rating);
		rt_question5 = (RatingBar) view.findViewById(R.id.question5_rating);
		scroll_service = (ScrollView) view.findViewById(R.id.scrol_service);
		edt_comment = (EditText) view.findViewById(R.id.edt_service_experience);
		LayerDrawable stars;
		// A RatingBar's progress drawable is a LayerDrawable whose layer 2 draws the filled stars,
		// so SRC_ATOP tints only the selected stars. The same step repeats for each of the five
		// bars.
		stars = (LayerDrawable) rt_question1.getProgressDrawable();
		stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.home_folder),
				PorterDuff.Mode.SRC_ATOP);
		stars = (LayerDrawable) rt_question2.getProgressDrawable();
		stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.home_folder),
				PorterDuff.Mode.SRC_ATOP);
		stars = (LayerDrawable) rt_question3.getProgressDrawable();
		stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.home_folder),
				PorterDuff.Mode.SRC_ATOP);
		stars = (LayerDrawable) rt_question4.getProgressDrawable();
		stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.home_folder),
				PorterDuff.Mode.SRC_ATOP);
		stars = (LayerDrawable) rt_question5.getProgressDrawable();
		stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.home_folder),
				PorterDuff.Mode.SRC_ATOP);
		rt_question1
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// Math.round turns the float into a whole number, so 3.5 is stored as "4"
						// and 2.0 as "2".
						rating1 = String.valueOf(Math.round(rating));
					}
				});
		rt_question2
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						rating2 = String.valueOf(Math.round(rating));
					}
				});
		rt_question3
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						rating3 = String.valueOf(Math.round(rating));
					}
				});
		rt_question4
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						rating4 = String.valueOf(Math.round(rating));
					}
				});
		rt_question5
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						rating5 = String.valueOf(Math.round(rating));
					}
				});
		// Only the submit button is given this click listener here, so its clicks fall through to
		// onClick's default branch.
		view.findViewById(R.id.btn_serviceQuestion_submit)
				.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edt_service_experience:
			// Posting runs the scroll on a later pass of the UI thread, after pending layout work,
			// so getBottom reflects the current size.
			scroll_service.post(new Runnable() {
				public void run() {
					scroll_service.scrollTo(0, scroll_service.getBottom());
				}
			});
			break;
		default:
			// Checks the answers in order from 1 to 5, shows one toast for the first empty one and
			// sends nothing.
			if(rating1.equals("")){
				Toast.makeText(getActivity(), "Please answer all questions", Toast.LENGTH_SHORT).show();
			}else if(rating2.equals("")){
				Toast.makeText(getActivity(), "Please answer all questions", Toast.LENGTH_SHORT).show();
			}else if(rating3.equals("")){
				Toast.makeText(getActivity(), "Please answer all questions", Toast.LENGTH_SHORT).show();
			}else if(rating4.equals("")){
				Toast.makeText(getActivity(), "Please answer all questions", Toast.LENGTH_SHORT).show();
			}else if(rating5.equals("")){
				Toast.makeText(getActivity(), "Please answer all questions", Toast.LENGTH_SHORT).show();
			}else{
			// All five answers are set, so the request starts only if a connection is available.
			if (Utils.checkInternetConnection(getActivity())) {
				new serviceQuestionTask().execute();
			} else {
				Toast.makeText(getActivity(), "No Network Available",
						Toast.LENGTH_SHORT).show();
			}}
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {
			switch (v.getId()) {
			case R.id.edt_service_experience:
				scroll_service.post(new Runnable() {
					public void run() {
						scroll_service.scrollTo(0, scroll_service.getBottom());
					}
				});
				break;

			}
		}

	}
	
	
	/**
	 * Runs without a progress bar; its result only changes the stored badge count and is never
	 * shown to the user.
	 */
	private class AlertUpdateTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			paramsL.add(new BasicNameValuePair("msg_id", msg_id));
			System.out.println(paramsL);
			try {
				// A null result or one that does not parse as JSON leaves updateReply unchanged,
				// null on the first run, so onPostExecute skips the badge change.
				String result = resturl.queryRESTurlONline(getActivity(),
						"alert_update/format/json", "post", paramsL);
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject != null) {
						updateReply = new TestDriveBook();
						// The comparison ignores case and uses the spelling "Sucess", and
						// onPostExecute matches the same spelling, so the two must change
						// together.
						if (jsonObject.getString("status").equalsIgnoreCase(
								"Sucess")) {
							updateReply.setStatus(jsonObject.getString("status"));
						} else {
							updateReply
									.setStatus(jsonObject.getString("status"));
							// If the reply has no "errors" key, getString throws, the exception is
							// caught below, and updateReply keeps only its status.
							updateReply.setErrors(jsonObject
									.getString("errors"));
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
			try {
				// The badge goes down by one, never below 0, when the server reports the alert
				// read. For example, a stored 3 becomes 2.
				if(updateReply!= null && "Sucess".equalsIgnoreCase(updateReply.getStatus()))
					{
					// commit writes synchronously, so the println below reads back the new value.
					edit = myAppPreference.edit();
					int badge = myAppPreference.getInt("AlertsBadgeValue", 0);
					edit.putInt("AlertsBadgeValue", Math.max(badge - 1, 0));
					edit.commit();
					
					System.out.println("badge alerts"
							+ myAppPreference.getInt("AlertsBadgeValue", 0));
					
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * A blocking progress bar is shown in onPreExecute and stays up until onPostExecute dismisses
	 * it.
	 */
	private class serviceQuestionTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(), "Wait...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			// The customer id comes from the "userId" preference, and "" is sent if none is
			// stored.
			paramsL.add(new BasicNameValuePair("customer_id", myAppPreference
					.getString("userId", "")));
			paramsL.add(new BasicNameValuePair("type", "services"));
			paramsL.add(new BasicNameValuePair("ques1", rating1));
			paramsL.add(new BasicNameValuePair("ques2", rating2));
			paramsL.add(new BasicNameValuePair("ques3", rating3));
			paramsL.add(new BasicNameValuePair("ques4", rating4));
			paramsL.add(new BasicNameValuePair("ques5", rating5));
			// The alert's date and vehicle number go with the answers so the server can tell which
			// service visit is being rated.
			paramsL.add(new BasicNameValuePair("sdate", sdate));
			paramsL.add(new BasicNameValuePair("vehiclenum", vehicalNum));
			paramsL.add(new BasicNameValuePair("comments", edt_comment.getText()
					.toString()));
			System.out.println(paramsL.toString());
			// Cleared before each request so a reply from an earlier submit on this fragment is
			// not reused if this one fails.
			ratingReply = null;
			try {
				String result = resturl.queryRESTurlONline(getActivity(),
						"rating/format/json", "post", paramsL);
				System.err.println(result);
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject != null) {
						ratingReply = new TestDriveBook();
						// An exact, case-sensitive match on "success", unlike the case-insensitive
						// check in AlertUpdateTask.
						if (jsonObject.getString("status").equals("success")) {
							ratingReply
									.setStatus(jsonObject.getString("status"));
						} else {
							ratingReply
									.setStatus(jsonObject.getString("status"));
							// A reply without "errors" throws after the status is set, leaving
							// ratingReply with a status but no error text for the toast below.
							ratingReply.setErrors(jsonObject
									.getString("errors"));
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
			UiUtils.dismissProgressBar();
			// No reply, or one that is not JSON, leaves ratingReply null: the network message shows.
			if (ratingReply == null) {
				Toast.makeText(getActivity(), "No Network Available",
						Toast.LENGTH_SHORT).show();
			} else if ("success".equals(ratingReply.getStatus())) {
				Toast.makeText(getActivity(), "Submitted Successfully",
						200).show();
				// Success removes this form by popping the back stack to the previous fragment.
				getFragmentManager().popBackStack();
			} else {
				Toast.makeText(getActivity(), ratingReply.getErrors(),
						200).show();
			}
		}

	}
}
