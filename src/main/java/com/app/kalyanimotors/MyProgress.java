package com.app.kalyanimotors;

import android.content.Context;

import com.app.kalyanimotors.Common.UiUtils;

/**
 * The app's progress dialog under the names the weather screen uses.
 */
public class MyProgress extends UiUtils {

	public static void show(Context context, String title, String message) {
		showProgressBar(context, message);
	}

	/**
	 * Safe to call when no dialog is showing.
	 */
	public static void CancelDialog() {
		dismissProgressBar();
	}
}
