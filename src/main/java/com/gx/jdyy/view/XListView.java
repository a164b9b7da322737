/*
 * Keeps the header and footer rows in the list for good and only shows or hides their content, so
 * adapter positions never shift. Touch moves while the first row is visible add up into pulled. On
 * release, a pull past 60 dp calls startRefresh, and a shorter one hides the header. Coming to
 * rest on the last row, or tapping the footer, calls startLoadMore. Each sets a busy flag that
 * blocks repeats until stopRefresh, stopLoadMore, setPullLoadEnable or hideFootView clears it. The
 * list takes its own scroll events and hands them on to any listener set from outside.
 */
package com.gx.jdyy.view;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-to-refresh header and a "load more" footer. The header row is always
 * the list's first row (position 0), so item positions of the adapter start at 1. The footer is
 * added at setAdapter when load-more is enabled; tapping it, or scrolling to the end, asks the
 * listener for the next page. The listener gets back the id it was registered with.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh(int id);

		void onLoadMore(int id);
	}

	/**
	 * Pull distance in dp needed to start a refresh; multiplied by the display density when
	 * checked.
	 */
	private static final int PULL_TO_REFRESH = 60;

	private IXListViewListener listener;
	private int listenerId;
	private OnScrollListener scrollListener;

	private final LinearLayout headerView;
	private final LinearLayout headerContent;
	private final TextView headerText;
	private final TextView headerTime;
	private final LinearLayout footerView;
	private final TextView footerText;

	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing = false;
	private boolean loading = false;
	private boolean footerAdded = false;
	/**
	 * Raw Y of the previous touch event, or -1 when no gesture is under way.
	 */
	private float lastY = -1;
	/**
	 * Downward drag in pixels added up since ACTION_DOWN; never below 0.
	 */
	private float pulled = 0;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);

		// The rows stay in the list; hiding their content makes them take no height.
		headerView = new LinearLayout(context);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerView.addView(headerContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerTime = new TextView(context);
		headerTime.setGravity(Gravity.CENTER);
		headerContent.addView(headerText);
		headerContent.addView(headerTime);
		headerContent.setPadding(pad, pad, pad, pad);
		showHeader(false);
		addHeaderView(headerView, null, false);

		footerView = new LinearLayout(context);
		footerView.setGravity(Gravity.CENTER);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(pad, pad, pad, pad);
		footerText.setText("查看更多");
		footerView.addView(footerText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});

		// Registers with the superclass directly, because this class's setOnScrollListener only
		// stores the outside listener.
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only once and before super.setAdapter, since older ListView versions
		// need header and footer views to exist before the adapter is set.
		if (!footerAdded) {
			addFooterView(footerView, null, false);
			footerAdded = true;
		}
		super.setAdapter(adapter);
		footerText.setVisibility(pullLoadEnable ? View.VISIBLE : View.GONE);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			showHeader(false);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Also clears loading and restores the footer text, so this ends a pending load as well.
		loading = false;
		footerText.setText("查看更多");
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Hides the "load more" footer (e.g. when a page came back empty). */
	public void hideFootView() {
		loading = false;
		footerText.setVisibility(View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		showHeader(false);
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText("查看更多");
	}

	/** Shows the current time as the last refresh time. */
	public void setRefreshTime() {
		headerTime.setText("最后更新: "
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
	}

	public void setXListViewListener(IXListViewListener l, int id) {
		listener = l;
		listenerId = id;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	private void showHeader(boolean show) {
		// The label reads refreshing at call time, which is why startRefresh sets the flag before
		// calling this.
		headerText.setText(refreshing ? "正在刷新..." : "下拉刷新");
		headerText.setVisibility(show ? View.VISIBLE : View.GONE);
		// The time line shows only once setRefreshTime has filled it.
		headerTime.setVisibility(show && headerTime.getText().length() > 0 ? View.VISIBLE : View.GONE);
		headerContent.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void startRefresh() {
		if (refreshing || !pullRefreshEnable) {
			return;
		}
		refreshing = true;
		showHeader(true);
		if (listener != null) {
			listener.onRefresh(listenerId);
		}
	}

	private void startLoadMore() {
		// Needs the footer text to be visible, so hideFootView also stops loads started by
		// scrolling until setPullLoadEnable shows the text again.
		if (loading || !pullLoadEnable || footerText.getVisibility() != View.VISIBLE) {
			return;
		}
		loading = true;
		footerText.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore(listenerId);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulled = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Handles a move that comes with no ACTION_DOWN before it; starting from the current Y
			// makes the first delta 0.
			if (lastY < 0) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && pullRefreshEnable && !refreshing) {
				// Upward moves shrink the pull but never below 0: +50 then -80 leaves 0, not -30.
				pulled = Math.max(0, pulled + dy);
				if (pulled > 0) {
					showHeader(true);
				}
			}
			break;
		// UP, CANCEL and every other action end the gesture.
		default:
			lastY = -1;
			// At density 2 the pull must pass 120 px; a shorter pull hides the header unless a
			// refresh is already showing it.
			if (pulled > PULL_TO_REFRESH * getResources().getDisplayMetrics().density) {
				startRefresh();
			} else if (!refreshing) {
				showHeader(false);
			}
			pulled = 0;
			break;
		}
		// The list still scrolls as usual; the pull only changes the header's content.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getAdapter() includes the header and footer rows, so the last position is the footer row
		// once it has been added. The last condition requires at least one real item besides those
		// rows.
		if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null
				&& getLastVisiblePosition() == getAdapter().getCount() - 1
				&& getAdapter().getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
