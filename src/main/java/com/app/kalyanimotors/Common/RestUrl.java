/*
 * Sends name-value parameters to an endpoint under a fixed base URL and returns the response body
 * as text, and also saves strings to and reads them from app-private files. queryRESTurlONline
 * records the relative path, full URL and context in instance fields, creates a new HTTP client
 * for each call and shuts its connection manager down when the call ends. It returns null when the
 * method string is neither "post" nor "get", when the response has no entity, or when the request
 * fails with an I/O or protocol error. The file helpers swallow failures and use fixed fallback
 * strings for reads.
 */
package com.app.kalyanimotors.Common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;

public class RestUrl {

	String TAG = "RestUrl";
	public static String LIVE_URL = "http://ios.dealer-portal.example/api/";
	ConnectivityManager connectionManager;
	NetworkInfo wifi;
	public String rec = null;
	public Header csfrtooken = null;
	public String urlname = null;
	public String homeurl = null;
	Context activityname = null;

	public String queryRESTurlONline(Context activity, String url,
			String postget, List<NameValuePair> nparams) {
		urlname = url;
		activityname = activity;
		HttpClient httpclient = new DefaultHttpClient();
		homeurl = LIVE_URL + urlname;
		Log.v("URL", homeurl);
		HttpPost httppost;

		AtomicReference<String> result = null;
		InputStream instream = null;
		// The comparison is exact and case-sensitive, so "POST" or any other value skips the
		// request and the method returns null.
		if ("post".equals(postget) || "get".equals(postget)) {
			httppost = new HttpPost(homeurl);

			UrlEncodedFormEntity ent = null;
			try {
				ent = new UrlEncodedFormEntity(nparams, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			httppost.setEntity(ent);
			try {
				// For "get" the parameters go into the query string, e.g. a=1 and b="x y" give
				// homeurl?a=1&b=x+y; for "post" they are sent as a UTF-8 form body.
				HttpResponse resp = httpclient.execute("get".equals(postget) ? new HttpGet(homeurl
						+ "?" + URLEncodedUtils.format(nparams, "UTF-8")) : httppost);
				System.out.println("resp:" + resp.toString());

				HttpEntity entity = resp.getEntity();
				System.out.println("Entity:" + entity);
				if (entity != null) {
					total_Url_Size = ent.getContentLength();

					instream = entity.getContent();
					result = new AtomicReference<String>(
							convertStreamToString(instream));
					instream.close();

					Log.v(TAG, "- result" + homeurl + "\n" + result.get());

				} else {
					return null;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Shutting down in finally releases the connection even when execute or reading
				// throws, since this client is never reused.
				httpclient.getConnectionManager().shutdown();
			}

		}

		// The result stays null when an exception was caught before the body was read.
		return result == null ? null : result.get();
	}

	public static long total_Url_Size = 0;

	/**
	 * Reads line by line and appends "\n" after each, so line endings become "\n" and a trailing
	 * newline is added, e.g. "a\r\nb" becomes "a\nb\n"; the stream is closed here and errors while
	 * closing are ignored.
	 */
	public String convertStreamToString(InputStream is) throws IOException {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is),
				2048);
		StringBuilder sb = new StringBuilder(2048);
		String line = null;

		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return sb.toString();
	}

	/**
	 * MODE_PRIVATE replaces any existing file of that name; the string is encoded in the platform
	 * default charset, and write errors are silently dropped.
	 */
	public void toWriteinLocalFile(Activity activity,
			String result, String FileName) {

		byte[] bRay = (result.getBytes());

		try {
			FileOutputStream fos = activity.getApplicationContext().openFileOutput(FileName,
					Context.MODE_PRIVATE);
			fos.write(bRay);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {

		}
	}

	/**
	 * Returns "No File Found" when the file cannot be opened or read, "[]" when it holds only
	 * whitespace, and otherwise its trimmed contents.
	 */
	public String toreadLocalFile(Activity activity,
			String Filename) {

		String nullJsonArray = "No File Found";

		try {
			FileInputStream in = activity.getApplicationContext().openFileInput(Filename);
			String s = convertStreamToString(in);

			if (s.trim().equals("")) {
				nullJsonArray = "[]";
				return nullJsonArray;
			}
			nullJsonArray = s.trim();
			return nullJsonArray;
		} catch (IOException e) {
			return nullJsonArray;
		}

	}

}
