package com.app.kalyanimotors.Common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog for the whole app, shown while a task talks to the server.
 */
public class UiUtils {

	private static ProgressDialog progressDialog;

	public static void showProgressBar(Context context, String message) {
		dismissProgressBar();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Safe to call when no dialog is showing.
	 */
	public static void dismissProgressBar() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (IllegalArgumentException e) {
			// The screen that showed it is already gone.
		}
		progressDialog = null;
	}
}
