package com.app.kalyanimotors.navigationdrawer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.kalyanimotors.ChildFragments;
import com.app.kalyanimotors.R;

/**
 * "Finance Process & Documents": the steps of a car loan and the documents it needs, a text of
 * the app's own (R.string.finance_process).
 */
public class FinanceProcessFragment extends ChildFragments {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_finance, container, false);
	}
}
