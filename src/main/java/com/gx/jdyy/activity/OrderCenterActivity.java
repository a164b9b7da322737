/*
 * Lists the user's orders for the selected tab, whose index is the flag sent to the server, in
 * pages through a pull-to-refresh XListView. A tab click, a pull to refresh and every onResume
 * load page 1, and a pull up loads page + 1. The model owns orderList and the adapter shares it.
 * Responses from the list call and from the row actions both come to OnMessageResponse, which
 * tells them apart by URL and by actionStatus.
 */
package com.gx.jdyy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.adapter.OrderCenterAdapter;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.OrderCenterModel;
import com.gx.jdyy.view.ToastView;
import com.gx.jdyy.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order centre: the user's orders by state, in tabs (the "flag" extra picks the first one:
 * 0 all, 1 to pay, 2 under way, 3 received), a page at a time. The rows' buttons (cancel,
 * delete, paid, refund, receipt, evaluate, tracking, detail) are in OrderCenterAdapter.
 */
public class OrderCenterActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
	private OrderCenterModel model;
	private OrderCenterAdapter adapter;
	private XListView order_list;
	private TextView tv_empty;
	private TextView[] tabs;
	/**
	 * The flag is the index of the selected tab into tabs and is also the state sent with the list
	 * request.
	 */
	private int flag;
	/**
	 * This is the last page requested, which onLoadMore counts on from.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_center);
		flag = getIntent().getIntExtra("flag", 0);
		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tabs = new TextView[] { (TextView) findViewById(R.id.tab_all), (TextView) findViewById(R.id.tab_pay),
				(TextView) findViewById(R.id.tab_dispose), (TextView) findViewById(R.id.tab_complete) };
		for (int i = 0; i < tabs.length; i++) {
			final int tab = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					flag = tab;
					showTabs();
					load(1);
				}
			});
		}
		showTabs();
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		order_list = (XListView) findViewById(R.id.order_list);
		order_list.setPullRefreshEnable(true);
		// Loading more stays off until a list response reports hasMore.
		order_list.setPullLoadEnable(false);
		// The id 0 is handed back in onRefresh and onLoadMore.
		order_list.setXListViewListener(this, 0);
		model = new OrderCenterModel(this);
		model.addResponseListener(this);
		adapter = new OrderCenterAdapter(this, model.orderList, model);
		order_list.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// reloaded on every return, so a rating or a change made elsewhere shows
		load(1);
	}

	private void showTabs() {
		for (int i = 0; i < tabs.length; i++) {
			// The selected tab gets green text on a light green background, and the others get
			// dark grey text on white.
			tabs[i].setTextColor(i == flag ? 0xff2e7d32 : 0xff333333);
			tabs[i].setBackgroundColor(i == flag ? 0xffe8f5e9 : 0xffffffff);
		}
	}

	private void load(int page) {
		// The page is recorded when the request is made, not when its response arrives.
		this.page = page;
		model.getOrderList(String.valueOf(flag), page);
	}

	@Override
	public void onRefresh(int id) {
		load(1);
	}

	@Override
	public void onLoadMore(int id) {
		load(page + 1);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/OrderList!apiOrderList.html2")) {
			// Both indicators are stopped, because either a refresh or a load-more may have
			// started the request.
			order_list.stopRefresh();
			order_list.stopLoadMore();
			// On a failed list response the list and the empty notice are left as they were.
			if (model.responseStatus.success == 1) {
				order_list.setPullLoadEnable(model.hasMore);
				adapter.notifyDataSetChanged();
				tv_empty.setVisibility(model.orderList.isEmpty() ? View.VISIBLE : View.GONE);
			}
			// The list response ends here so it never reaches the action handling below.
			return;
		}
		// the actions: on success the model has already changed the row
		if (model.actionStatus != null) {
			// Any other response is treated as a row action. actionStatus stays null until an
			// action has been made, and in that case nothing happens.
			if (model.actionStatus.success == 1) {
				adapter.notifyDataSetChanged();
				tv_empty.setVisibility(model.orderList.isEmpty() ? View.VISIBLE : View.GONE);
			} else {
				new ToastView(this, model.actionStatus.error_desc).show();
			}
		}
	}
}
