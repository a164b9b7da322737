/*
 * Displays the result of checkout from the "data" bundle: the bill number, the total, a payment
 * label and tip chosen from the pay code, and the orders in a ToPaidAdapter list. The orders
 * button opens the order centre and closes this screen, so going back does not return here.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.adapter.ToPaidAdapter;
import com.gx.jdyy.framework.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The orders just made at checkout, still unpaid: bill number, total, the chosen way to pay and
 * each order (ToPaidAdapter). Online payment (pay 1 Alipay, 2 WeChat) has no SDK here, so the
 * orders stay unpaid and are found again under "to pay" in the order centre.
 */
public class ToPaidActivity extends BaseActivity {

	private ArrayList<HashMap<String, String>> list;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_paid);
		Bundle bundle = getIntent().getBundleExtra("data");
		// A missing list gives an empty order list.
		list = (ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
		if (list == null) {
			list = new ArrayList<HashMap<String, String>>();
		}
		// pay defaults to "3" when absent. Any value other than "1" or "2" is shown as cash on
		// delivery.
		String pay = bundle.getString("pay", "3");

		((TextView) findViewById(R.id.tv_billNum)).setText(bundle.getString("BillNum", ""));
		((TextView) findViewById(R.id.tv_total)).setText("￥" + bundle.getString("Btotal", ""));
		TextView payType = (TextView) findViewById(R.id.tv_payType);
		TextView payTip = (TextView) findViewById(R.id.tv_payTip);
		if ("1".equals(pay) || "2".equals(pay)) {
			payType.setText("1".equals(pay) ? "支付宝" : "微信支付");
			payTip.setText("暂不能在线支付，订单待付款，可在订单中心查看");
		} else {
			payType.setText("货到付款");
			payTip.setText("订单已提交，请在收货时付款");
		}
		ListView orders = (ListView) findViewById(R.id.order_list);
		orders.setAdapter(new ToPaidAdapter(this, list));

		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_orders).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(ToPaidActivity.this, OrderCenterActivity.class);
				it.putExtra("flag", 0);
				it.putExtra("back", 1);
				startActivity(it);
				// finish removes this screen from the back stack once the order centre opens.
				finish();
			}
		});
	}
}
