package com.app.kalyanimotors.adapters;

import android.content.Context;

import com.app.kalyanimotors.bean.Tips;

import java.util.ArrayList;

/**
 * Lists news items, with their dates, as TipsAdapter lists tips; a tap opens the news detail.
 */
public class AutoNewsAdapter extends TipsAdapter {

	public AutoNewsAdapter(Context context, ArrayList<Tips> list) {
		super(context, list, "AutoNewsDetail");
	}
}
