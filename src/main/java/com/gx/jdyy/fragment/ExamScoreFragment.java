/*
 * Shows a product's average comment grade above a list of its comments. The product comes through
 * the two-argument constructor. When the fragment is made through the no-argument one, product is
 * null and the view is an empty layout.
 */
package com.gx.jdyy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gx.jdyy.adapter.CommentAdapter;
import com.gx.jdyy.framework.BaseFragment;
import com.gx.jdyy.protocol.GUEST_REMARK;
import com.gx.jdyy.protocol.PRODUCT;

/**
 * The product's scores: the average of its comments' grades and the comments themselves.
 */
public class ExamScoreFragment extends BaseFragment {
	private int position;
	private PRODUCT product;

	public ExamScoreFragment() {
	}

	public ExamScoreFragment(int position, PRODUCT product) {
		this.position = position;
		this.product = product;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		if (product == null) {
			return layout;
		}
		TextView score = new TextView(getActivity());
		score.setTextSize(15);
		score.setTextColor(0xff333333);
		score.setPadding(20, 20, 20, 20);
		score.setText(scoreText());
		layout.addView(score);
		ListView list = new ListView(getActivity());
		list.setAdapter(new CommentAdapter(getActivity(), product.GuestRemark));
		layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return layout;
	}

	/** "综合评分 4.5（2条评价）", or "暂无评价" when there is no comment. */
	String scoreText() {
		// With no comments this returns early, which also keeps the average from dividing by zero.
		if (product.GuestRemark.isEmpty()) {
			return "暂无评价";
		}
		double sum = 0;
		for (GUEST_REMARK remark : product.GuestRemark) {
			// Each RemarkGrade is a number held as text; grades "4" and "5" give a sum of 9.
			sum += Double.parseDouble(remark.RemarkGrade);
		}
		// The average is rounded to one decimal: 9 over 2 comments shows 4.5, and 13 over 3 shows
		// 4.3.
		return "综合评分 " + String.format("%.1f", sum / product.GuestRemark.size()) + "（"
				+ product.GuestRemark.size() + "条评价）";
	}
}
