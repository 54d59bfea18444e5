package com.app.kalyanimotors.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.app.kalyanimotors.Common.RestUrl;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the device for push messages and tells the backend its registration id. Both steps
 * run as background tasks, in the order they are called. The id is kept in the preference
 * "registration_id", which registration and login also send as "device_token".
 */
public class GCMHelper {

	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	private Context context;
	private String url;
	private String mobile;
	private SharedPreferences myAppPreference;

	public GCMHelper(Context context, String url, String mobile) {
		this.context = context.getApplicationContext();
		this.url = url;
		this.mobile = mobile;
		myAppPreference = this.context.getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
	}

	/**
	 * Registers once; a stored id is kept.
	 */
	public void gcmRegisteration() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				if (myAppPreference.getString("registration_id", "").equals("")) {
					try {
						String regId = GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
						myAppPreference.edit().putString("registration_id", regId).commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return null;
			}
		}.execute();
	}

	/**
	 * Posts the mobile number with the registration id, and returns the id stored now ("" before
	 * the first registration has finished).
	 */
	public String sendRegistrationIdVariableToBackend() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
				paramsL.add(new BasicNameValuePair("mobile", mobile));
				paramsL.add(new BasicNameValuePair("device_token",
						myAppPreference.getString("registration_id", "")));
				paramsL.add(new BasicNameValuePair("os_type", "android"));
				new RestUrl().queryRESTurlONline(context, url, "post", paramsL);
				return null;
			}
		}.execute();
		return myAppPreference.getString("registration_id", "");
	}
}
