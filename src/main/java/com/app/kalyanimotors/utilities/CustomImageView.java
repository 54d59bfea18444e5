package com.app.kalyanimotors.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * An ImageView that shows the image at a URL, fetched through a SmartImage in the background.
 * When the view is reused for another URL before an image arrives, the late image is dropped.
 */
public class CustomImageView extends ImageView {

	private String url;

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(final String url) {
		this.url = url;
		setImageDrawable(null);
		final SmartImage image = new SmartImage() {
			@Override
			public Bitmap getBitmap(Context context) {
				try {
					InputStream in = new URL(url).openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					return bitmap;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
		};
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return image.getBitmap(getContext());
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null && url.equals(CustomImageView.this.url)) {
					setImageBitmap(bitmap);
				}
			}
		}.execute();
	}
}
