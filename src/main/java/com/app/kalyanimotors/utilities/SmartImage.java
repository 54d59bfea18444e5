/*
 * Declares one operation: produce a Bitmap using an Android Context.
 */
package com.app.kalyanimotors.utilities;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
	public Bitmap getBitmap(Context context);
}
