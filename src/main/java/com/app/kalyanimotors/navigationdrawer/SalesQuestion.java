/*
 * Shows a five-question sales feedback form for one alert and posts a star rating for each
 * question, plus a free-text comment, to the rating endpoint. The alert arrives as a serialized
 * argument set by newInstance. onCreateView reads the alert's date and vehicle number, wires the
 * views in init, then calls functionalities, which tells the server the alert was read when its
 * status is "0". Each rating bar listener stores its rounded value in a string field, and a submit
 * click starts the upload only once all five fields are non-empty. Each network task writes its
 * parsed reply into a field that its onPostExecute reads on the main thread.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.content.Context;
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

public class SalesQuestion  extends ChildFragments implements View.OnClickListener,View.OnFocusChangeListener
{
	View rootView;
	SharedPreferences myAppPreference;
	SharedPreferences.Editor edit;
	private RatingBar rt_question1,rt_question2,rt_question3,rt_question4,rt_question5;
	private ScrollView scroll_sales;
	private EditText edt_comment;
	private RestUrl resturl;
	private TestDriveBook updateReply,ratingReply;
	/**
	 * Each rating stays empty until its bar reports a change, and onClick treats an empty value as
	 * unanswered.
	 */
	private String rating1 = "",rating2="",rating3="",rating4="",rating5="";
	/**
	 * Copied from the alert argument: sdate and vehicalNum are sent with the ratings, while
	 * AlertStatus and msg_id drive the read update.
	 */
	private String sdate="",vehicalNum="",AlertStatus="",msg_id="";
	private AlertDetail alertsObj;
	private static final String DESCRIBABLE_KEY_Sales = "Sales_key";
	/**
	 * Passes the alert through the arguments bundle under the same key onCreateView reads it back
	 * with, so AlertDetail must be Serializable for putSerializable to accept it.
	 */
	public static SalesQuestion newInstance(AlertDetail describable) {
		SalesQuestion fragment = new SalesQuestion();
		Bundle bundle = new Bundle();
		bundle.putSerializable(DESCRIBABLE_KEY_Sales, describable);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_sales_questions, container, false);
		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		resturl = new RestUrl();
		// getArguments is null for a fragment created without newInstance, so this cast and the
		// getters below depend on that factory.
		alertsObj = (AlertDetail) getArguments().getSerializable(DESCRIBABLE_KEY_Sales);
		sdate=alertsObj.getSdate();
		vehicalNum=alertsObj.getVehiclenum();
		System.out.println(vehicalNum);
		init(rootView);
		// Runs on every view creation, and the bundled alert keeps its original status, so
		// recreating this view with a status of "0" sends the update again.
		functionalities();
		return rootView;
	}
	private void functionalities() 
	{
		AlertStatus=alertsObj.getStatus();
		sdate=alertsObj.getSdate();
		vehicalNum=alertsObj.getVehiclenum();
		msg_id=alertsObj.getId();
		// Only a status of exactly "0" triggers the update, and a null status is stopped by the
		// first check before equals is called.
		if(alertsObj.getStatus()!=null&&AlertStatus.equals("0"))
		{
			// When offline, the update is not queued for later and the user sees only a toast.
			if (Utils.checkInternetConnection(getActivity())) 
			{
				new AlertUpdateTask().execute();
			} 
			else 
			{
				Toast.makeText(getActivity(), "No Network Available", Toast.LENGTH_SHORT).show();
			}
		}
	}
	private void init(View view) 
	{
		rt_question1 = (RatingBar) view.findViewById(R.id.question1_rating);
		rt_question2 = (RatingBar) view.findViewById(R.id.question2_rating);
		rt_question3 = (RatingBar) view.findViewById(R.id.question3_rating);
		rt_question4 = (RatingBar) view.findViewById(R.id.question4_rating);
		rt_question5 = (RatingBar) view.findViewById(R.id.question5_rating);
		scroll_sales=(ScrollView) view.findViewById(R.id.scroll_sales);
		edt_comment=(EditText) view.findViewById(R.id.edt_sales_experience);


		// Index 2 is the progress layer of the platform's rating bar drawable, and SRC_ATOP tints
		// only its opaque pixels, so only the filled stars take the colour.
		LayerDrawable stars1 = (LayerDrawable) rt_question1.getProgressDrawable();
		stars1.getDrawable(2).setColorFilter(getResources().getColor(R.color.home_folder), PorterDuff.Mode.SRC_ATOP);

		LayerDrawable stars2 = (LayerDrawable) rt_question2.getProgressDrawable();
		stars2.getDrawable(2).setColorFilter(getResources().getColor(R.color.home_folder), PorterDuff.Mode.SRC_ATOP);

		LayerDrawable stars3 = (LayerDrawable) rt_question3.getProgressDrawable();
		stars3.getDrawable(2).setColorFilter(getResources().getColor(R.color.home_folder), PorterDuff.Mode.SRC_ATOP);


		LayerDrawable stars4 = (LayerDrawable) rt_question4.getProgressDrawable();
		stars4.getDrawable(2).setColorFilter(getResources().getColor(R.color.home_folder), PorterDuff.Mode.SRC_ATOP);

		LayerDrawable stars5 = (LayerDrawable) rt_question5.getProgressDrawable();
		stars5.getDrawable(2).setColorFilter(getResources().getColor(R.color.home_folder), PorterDuff.Mode.SRC_ATOP);

		// Math.round turns the float into whole stars, so 3.5 becomes "4" and 3.4 becomes "3". A
		// bar set back to zero stores "0", which still counts as answered.
		rt_question1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {


			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser)
			{             
				rating1 = String.valueOf(Math.round(rating)); 
			}
		});

		rt_question2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {


			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser)
			{             
				rating2 = String.valueOf(Math.round(rating)); 
			}
		});

		rt_question3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {


			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser)
			{             
				rating3 = String.valueOf(Math.round(rating)); 
			}
		});
		rt_question4.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {


			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser)
			{             
				rating4 = String.valueOf(Math.round(rating)); 
			}
		});
		rt_question5.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {


			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser)
			{             
				rating5 = String.valueOf(Math.round(rating)); 
			}
		});

		// Submit is the click target registered here, and onClick sends every id other than the
		// comment box to the validation branch.
		view.findViewById(R.id.btn_salesQuestions_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId()==R.id.edt_sales_experience)
		{
			// Posting the scroll to the view's queue defers it until the current event has
			// finished.
			scroll_sales.post(new Runnable() 
			{ 
				@Override
				public void run() 
				{ 
					scroll_sales.scrollTo(0, scroll_sales.getBottom()); 
				} 
			}); 
		}
		else
		{
			// The ratings are checked in order and the chain stops at the first empty one, so each
			// click shows at most one toast.
			if(rating1.equals(""))
			{
				Toast.makeText(getActivity(), "Please answer all questions", Toast.LENGTH_SHORT).show();
			}
			else if(rating2.equals(""))
			{
				Toast.makeText(getActivity(), "Please answer all questions", Toast.LENGTH_SHORT).show();
			}
			else if(rating3.equals(""))
			{
				Toast.makeText(getActivity(), "Please answer all questions", Toast.LENGTH_SHORT).show();
			}
			else if(rating4.equals(""))
			{
				Toast.makeText(getActivity(), "Please answer all questions", Toast.LENGTH_SHORT).show();
			}
			else if(rating5.equals(""))
			{
				Toast.makeText(getActivity(), "Please answer all questions", Toast.LENGTH_SHORT).show();
			}
			else
			{
				// Validation runs before the connectivity check, so an offline user still sees the
				// unanswered-questions message first.
				if (Utils.checkInternetConnection(getActivity())) 
				{

					// The task reads the rating fields and the comment box when it runs, not when
					// it is created.
					new serviceQuestionTask().execute();

				} 
				else 
				{
					Toast.makeText(getActivity(), "No Network Available", Toast.LENGTH_SHORT).show();
				}
			}

		}
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) 
	{
		if(hasFocus)
		{
			if(v.getId()==R.id.edt_sales_experience)
			{

				scroll_sales.post(new Runnable() 
				{ 
					@Override
					public void run() 
					{ 
						scroll_sales.scrollTo(0, scroll_sales.getBottom()); 
					} 
				}); 
			}
		}
	}
	/**
	 * Posts the ratings on a background thread and reports the outcome on the main thread, and
	 * ratingReply carries the parsed reply between the two.
	 */
	private class serviceQuestionTask extends AsyncTask<Void, Void, Void> 
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(), "Wait...");

		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			// When no userId is stored, an empty string is sent instead of failing.
			paramsL.add(new BasicNameValuePair("customer_id",myAppPreference.getString("userId", "")));
			paramsL.add(new BasicNameValuePair("type","sales"));
			paramsL.add(new BasicNameValuePair("ques1",rating1));
			paramsL.add(new BasicNameValuePair("ques2",rating2));
			paramsL.add(new BasicNameValuePair("ques3",rating3));
			paramsL.add(new BasicNameValuePair("ques4",rating4));
			paramsL.add(new BasicNameValuePair("ques5",rating5));
			paramsL.add(new BasicNameValuePair("sdate",sdate));
			// The comment is optional, and an empty box sends an empty value.
			paramsL.add(new BasicNameValuePair("comments",edt_comment.getText().toString()));
			paramsL.add(new BasicNameValuePair("vehiclenum",vehicalNum));
			System.out.println(paramsL.toString());
			// Reset first so that a reply from an earlier submit cannot be read as this one in
			// onPostExecute.
			ratingReply = null;
			try
			{
				String result = resturl.queryRESTurlONline(getActivity(), "rating/format/json", "post", paramsL);
				System.err.println(result);
				// A null result skips parsing and leaves ratingReply null.
				if (result != null) 
				{
					// A reply that is not a JSON object throws here and is caught below.
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject != null) 
					{

						ratingReply = new TestDriveBook();
						// getString throws if "status" or "errors" is absent. The catch below then
						// leaves ratingReply with whatever was set before the throw.
						if (jsonObject.getString("status").equals(
								"success"))
						{
							ratingReply.setStatus(jsonObject.getString("status"));
						} else
						{
							ratingReply.setStatus(jsonObject.getString("status"));
							ratingReply.setErrors(jsonObject.getString("errors"));
						}
					}

				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			UiUtils.dismissProgressBar();
			// ratingReply stays null when the request returned null or threw before it was created.
			// In that case the network message is shown and the screen stays open.
			if(ratingReply!=null&&"success".equals(ratingReply.getStatus()))
			{
				Toast.makeText(getActivity(),"Submitted Successfully",Toast.LENGTH_LONG).show();
				// The form is popped off the back stack only on success, so after a failure the
				// answers stay on screen for another try.
				getFragmentManager().popBackStack();
			}
			else if(ratingReply!=null)
			{
				// Shows the errors text the server sent with a non-success status.
				Toast.makeText(getActivity(),ratingReply.getErrors(),Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(getActivity(),"No Network Available",Toast.LENGTH_LONG).show();
			}

		}

	}
	/**
	 * Tells the server that the alert identified by msg_id has been opened, then lowers the stored
	 * unread badge once the server confirms. It shows no progress bar and no toast.
	 */
	private class AlertUpdateTask extends AsyncTask<Void, Void, Void>
	{


		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) 
		{

			List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
			paramsL.add(new BasicNameValuePair("msg_id",msg_id));
			System.out.println(paramsL);
			try
			{
				String result = resturl.queryRESTurlONline(getActivity(), "alert_update/format/json", "post", paramsL);
				if (result != null) 
				{
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject != null)
					{
						updateReply = new TestDriveBook();
						// The status is compared ignoring case against the same literal that
						// onPostExecute checks, so the two must change together.
						if (jsonObject.getString("status").equalsIgnoreCase(
								"Sucess"))
						{
							updateReply.setStatus(jsonObject.getString("status"));

						}
						else
						{
							updateReply.setStatus(jsonObject.getString("status"));
							updateReply.setErrors(jsonObject.getString("errors"));
						}
					}

				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Any exception while updating the badge is only printed and the screen carries on.
			try {
				if(updateReply!=null&&"Sucess".equalsIgnoreCase(updateReply.getStatus()))
				{
					// The alert has been read, so lower the unread alerts badge count.
					edit=myAppPreference.edit();
					// The count defaults to 0 when none has been saved, so a stored 3 becomes 2
					// after this alert.
					int badge=myAppPreference.getInt("AlertsBadgeValue", 0);
					// The badge drops by one only when the server reports the alert read, and
					// never below 0.
					edit.putInt("AlertsBadgeValue", Math.max(badge-1, 0));
					// commit writes the change synchronously, before the print below runs.
					edit.commit();
					System.out.println("badge alerts"+myAppPreference.getInt("AlertsBadgeValue", 0));

				}

			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}

		}
	}
}
