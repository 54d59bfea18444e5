/*
 * Shows one news item that arrives as a serialized Tips argument: its title, its description, and
 * an auto-scrolling image pager. onCreateView reads the item, clears the CountEnable flag in
 * shared preferences, then calls init and functionalities. init must follow the read of tip,
 * because it hands the item's image list to ImagePagerAdapter. onDestroyView stops the pager's
 * scrolling when the view is detached.
 */
package com.app.kalyanimotors.navigationdrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.Common.RestUrl;
import com.app.kalyanimotors.R;
import com.app.kalyanimotors.adapters.ImagePagerAdapter;
import com.app.kalyanimotors.bean.Tips;
import com.app.kalyanimotors.database.DatabaseAdapter;
import com.jakewharton.salvage.AutoScrollViewPager;

public class AutoNewsDetail extends ChildFragments implements AdapterView.OnItemClickListener {
	private static final String DESCRIBABLE_KEY_AutoNews = "AutoNews_key";
	private Tips tip;

	private TextView txt_description;
	private TextView txt_title;
	private View rootView;
	private SharedPreferences myAppPreference;
	private DatabaseAdapter myDb;
	RestUrl resturl;
	private AutoScrollViewPager viewPager;

	private SharedPreferences.Editor edit;

	private String id;

	public static AutoNewsDetail newInstance(Tips describable) {
		AutoNewsDetail fragment = new AutoNewsDetail();

		Bundle bundle = new Bundle();
		bundle.putSerializable(DESCRIBABLE_KEY_AutoNews, describable);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_news_detail, container,
				false);

		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE",
				Context.MODE_PRIVATE);
		resturl = new RestUrl();
		// tip must be set before init, which reads tip.getList_img().
		tip = (Tips) getArguments().getSerializable(DESCRIBABLE_KEY_AutoNews);

		edit = myAppPreference.edit();
		// CountEnable is written as false, with commit, every time this view is created.
		edit.putBoolean("CountEnable", false);
		edit.commit();

		init(rootView);

		functionalities();

		return rootView;
	}

	private void functionalities() {
		if (tip != null) {

			id = tip.getId();
			// Only "&amp;" is turned back into "&". Any other entity is shown exactly as received.
			txt_description.setText(tip.getDescription().replace("&amp;", "&"));
			txt_title.setText(tip.getName());
			System.out.println(tip.getList_img().size());
		}

	}

	private void init(View v) {

		txt_description = (TextView) v.findViewById(R.id.txt_tdetail_subtitle);
		txt_title = (TextView) v.findViewById(R.id.txt_tdetail_title);

		viewPager = (AutoScrollViewPager) rootView
				.findViewById(R.id.view_pager);
		// With infinite looping the pager reports a very large item count, which is why the start
		// position below is taken near Integer.MAX_VALUE / 2.
		viewPager.setAdapter(new ImagePagerAdapter(getActivity(), tip
				.getList_img()).setInfiniteLoop(true));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Auto scroll advances every 6000 ms.
		viewPager.setInterval(6000);
		viewPager.startAutoScroll();
		// Start in the middle of the infinite loop, aligned to the first image
		int imageCount = ListUtils.getSize(tip.getList_img());
		if (imageCount > 0) {
			// Integer.MAX_VALUE / 2 is 1073741823. With 3 images the remainder is 0, so the start
			// is 1073741823. With 4 images the remainder is 3, giving 1073741820. The imageCount
			// check avoids dividing by zero.
			viewPager.setCurrentItem((Integer.MAX_VALUE / 2)
					- (Integer.MAX_VALUE / 2) % imageCount);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/*
	 * Detaches the root view from its parent and stops the auto scroll.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (rootView != null) {
			ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
			if (parentViewGroup != null) {
				// Auto scroll is stopped only when the root view still has a parent.
				viewPager.stopAutoScroll();
				parentViewGroup.removeAllViews();
			}
		}
	}

	/**
	 * All three callbacks are empty, so page changes have no side effects here.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

		}

	}

}
