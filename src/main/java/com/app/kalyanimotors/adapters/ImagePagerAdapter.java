/*
 * Builds each pager page on demand. instantiateItem makes a fresh CustomImageView, loads the URL
 * at page modulo image count and adds the view to the container. destroyItem removes that same
 * view. isViewFromObject matches by identity, since the view itself is the page's key. For
 * example, with 3 images, page 7 shows image 1.
 */
package com.app.kalyanimotors.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.kalyanimotors.utilities.CustomImageView;

import java.util.List;

/**
 * Pages of images from their URLs. With the infinite loop on there are Integer.MAX_VALUE pages,
 * and page p shows image p modulo the number of images.
 */
public class ImagePagerAdapter extends PagerAdapter {
	private Context context;
	private List<String> imageUrls;
	private boolean isInfiniteLoop = false;

	public ImagePagerAdapter(Context context, List<String> imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
	}

	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	@Override
	public int getCount() {
		// With no images the count is 0 even in loop mode, so the pager asks for no page and the
		// modulo below is not reached with a zero size.
		return isInfiniteLoop && imageUrls.size() > 0 ? Integer.MAX_VALUE : imageUrls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		CustomImageView image = new CustomImageView(context, null);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setImageUrl(imageUrls.get(position % imageUrls.size()));
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
