package com.app.kalyanimotors.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utils {

	/**
	 * True when a network is connected. It touches no view, so it may run on any thread.
	 */
	public static boolean checkInternetConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * GETs the url and parses the reply as a JSON object; null when either fails.
	 */
	public static JSONObject getJsonData(String url) {
		try {
			return new JSONObject(new DefaultHttpClient().execute(new HttpGet(url),
					new BasicResponseHandler()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The weekday of a yyyy-MM-dd date, e.g. "Monday"; the text itself when it is no such date.
	 */
	public static String getDay(String date) {
		try {
			return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(
					new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	public static void setMargins(View v, int left, int top, int right, int bottom) {
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(left, top, right, bottom);
			v.requestLayout();
		}
	}
}
