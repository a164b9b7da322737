/*
 * Replaces the height spec with AT_MOST of a very large size. ListView then measures every row and
 * reports their total height, as it does in an unbounded container.
 */
package com.gx.jdyy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that measures all its rows, so it can sit inside a ScrollView and show every item
 * without scrolling of its own.
 */
public class TagsListView extends ListView {

	public TagsListView(Context context) {
		super(context);
	}

	public TagsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifted right by 2 because the top two bits of a measure spec hold the mode.
		int expand = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expand);
	}
}
