package com.gx.jdyy.external.swipelistview;

/**
 * What a SwipeListView tells its screen; each does nothing unless overridden.
 */
public class BaseSwipeListViewListener {

	/** A tap on the front of the row at position. */
	public void onClickFrontView(int position) {
	}

	/** A tap on the uncovered back of the row at position. */
	public void onClickBackView(int position) {
	}

	/** The rows at these positions were dismissed, highest position first. */
	public void onDismiss(int[] reverseSortedPositions) {
	}
}
