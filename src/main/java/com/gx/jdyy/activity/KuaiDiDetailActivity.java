/*
 * Shows the tracking entries of one order. The order id in the "orderId" extra goes to
 * OrderDetailModel.getLogistic, and the model fills logisticList. The adapter shares that list, so
 * the response handler only notifies it and shows the empty notice when no entry came back.
 */
package com.gx.jdyy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.adapter.LogisticAdapter;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.OrderDetailModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracking of the order named by the "orderId" extra: its entries, oldest first, in a
 * LogisticAdapter list.
 */
public class KuaiDiDetailActivity extends BaseActivity implements BusinessResponse {
	private OrderDetailModel model;
	private LogisticAdapter adapter;
	private ListView logistic_list;
	private TextView tv_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kuaidi_detail);
		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		logistic_list = (ListView) findViewById(R.id.logistic_list);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		model = new OrderDetailModel(this);
		model.addResponseListener(this);
		// The adapter reads the model's list directly, so no copy is made when the response fills
		// it.
		adapter = new LogisticAdapter(this, model.logisticList);
		logistic_list.setAdapter(adapter);
		model.getLogistic(getIntent().getStringExtra("orderId"));
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/OrderLogistic!apiOrderLogistic.html2")) {
			adapter.notifyDataSetChanged();
			// The empty notice is set only after the response, so it stays as the layout has it
			// while the request runs.
			tv_empty.setVisibility(model.logisticList.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
