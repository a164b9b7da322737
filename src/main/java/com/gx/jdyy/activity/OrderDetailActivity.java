/*
 * Shows the details of one order, whose id comes from the launching intent. onCreate starts the
 * fetch through OrderDetailModel, registers this activity as its response listener, looks up every
 * view and wires the back, menu and logistics clicks. When the model answers, OnMessageResponse
 * reads orderModel.orderDetail to fill the views and attaches an OrderDetailAdapter for the
 * product rows. The popup menu finishes this screen and reopens JdyyMainActivity after saving a
 * tab flag in the "userInfo" preferences. The logistics row opens the tracking screen with the
 * same order id.
 */
package com.gx.jdyy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.adapter.OrderDetailAdapter;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.OrderDetailModel;
import com.gx.jdyy.view.TagsListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页面
 *
 */
public class OrderDetailActivity extends BaseActivity implements BusinessResponse {
	/**
	 * Holds both the request status (responseStatus) and the parsed orderDetail that
	 * OnMessageResponse reads after each reply.
	 */
	private OrderDetailModel orderModel;
	/**
	 * Replaced with a new adapter on every successful reply rather than refreshed in place.
	 */
	private OrderDetailAdapter detailAdapter;
	private LinearLayout logistic;
	private ImageView top_view_back, right_menu;
	private TextView tv_process;
	private TextView tv_orderId;
	private TextView tv_orderTime;
	private TextView tv_status;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_address;
	private TagsListView lv_orderList;
	private TextView tv_payType;
	private TextView tv_payTime;
	private TextView tv_diliverType;
	private TextView tv_diliverTime;
	private TextView tv_remark;
	private TextView tv_invoiceType;
	private TextView tv_invoiceName;
	private TextView tv_invoiceContent;
	private TextView tv_amount;
	private TextView tv_shipMoney;
	private TextView tv_moneyAll,shop_name,redBag,tv_ladderPrice;
	/**
	 * Set in onCreate before the menu listener that uses it can run.
	 */
	private LayoutInflater inflater;
	private TextView home_page, category;
	/**
	 * Assigned only when a popup entry is tapped, and reused by both entries.
	 */
	private SharedPreferences shared;
	private Editor editor;
	private TextView giftContent,tv_sendMoney,tv_payAccount;
	private View giftLine;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		Intent intent = getIntent();
		// May be null if the caller passed no "orderId" extra; the value is passed unchanged to
		// the model and to the tracking screen.
		String orderId = intent.getStringExtra("orderId");
		orderModel = new OrderDetailModel(OrderDetailActivity.this);
		// The listener is registered before the request starts so the reply has a receiver;
		// OnMessageResponse also depends on the view fields found below being set by the time it
		// runs.
		orderModel.addResponseListener(this);
		orderModel.getOrderList(orderId);
		tv_process = (TextView) findViewById(R.id.tv_process);
		tv_orderId = (TextView) findViewById(R.id.tv_orderId);
		tv_orderTime = (TextView) findViewById(R.id.tv_orderTime);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		lv_orderList = (TagsListView) findViewById(R.id.lv_orderList);
		tv_payType = (TextView) findViewById(R.id.tv_payType);
		tv_payTime = (TextView) findViewById(R.id.tv_payTime);
		tv_diliverType = (TextView) findViewById(R.id.tv_diliverType);
		tv_diliverTime = (TextView) findViewById(R.id.tv_diliverTime);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_invoiceType = (TextView) findViewById(R.id.tv_invoiceType);
		tv_invoiceName = (TextView) findViewById(R.id.tv_invoiceName);
		tv_invoiceContent = (TextView) findViewById(R.id.tv_invoiceContent);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_shipMoney = (TextView) findViewById(R.id.tv_shipMoney);
		tv_moneyAll = (TextView) findViewById(R.id.tv_moneyAll);
		shop_name = (TextView) findViewById(R.id.shop_name);
		redBag = (TextView) findViewById(R.id.redBag);
		tv_ladderPrice = (TextView) findViewById(R.id.tv_ladderPrice);
		giftContent = (TextView) findViewById(R.id.giftContent);
		giftLine = (View) findViewById(R.id.giftLine);
		tv_sendMoney = (TextView) findViewById(R.id.tv_sendMoney);
		tv_payAccount = (TextView) findViewById(R.id.tv_payAccount);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderDetailActivity.this.finish();
			}
		});
		right_menu = (ImageView) findViewById(R.id.right_menu);
		inflater = getLayoutInflater();
		right_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup layout is inflated again on every tap, so home_page and category are
				// rebound to the newest popup each time.
				View popView = inflater.inflate(R.layout.right_menu_settle, null);
				home_page = (TextView) popView.findViewById(R.id.home_page);
				home_page.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Finishes this screen, then commits "tab_one" under "flag" in "userInfo"
						// before starting JdyyMainActivity; commit() writes synchronously, so the
						// value is stored before the new activity starts.
						OrderDetailActivity.this.finish();
						// 首页
						shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
						editor = shared.edit();
						editor.putString("flag", "tab_one");
						editor.commit();
						Intent it = new Intent(OrderDetailActivity.this, JdyyMainActivity.class);
						startActivity(it);
					}
				});
				category = (TextView) popView.findViewById(R.id.category);
				category.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same sequence as the home entry, but stores "tab_two".
						OrderDetailActivity.this.finish();
						// 分类
						shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
						editor = shared.edit();
						editor.putString("flag", "tab_two");
						editor.commit();
						Intent it = new Intent(OrderDetailActivity.this, JdyyMainActivity.class);
						startActivity(it);
					}
				});
				// Focusable, so the popup takes touch and key input while it is shown.
				PopupWindow popWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, true);
				popWindow.setOutsideTouchable(true);
				// An empty background together with outside-touchable lets a touch outside the
				// popup dismiss it.
				popWindow.setBackgroundDrawable(new ColorDrawable());
				// Anchored below right_menu, shifted 3 pixels down.
				popWindow.showAsDropDown(right_menu, 0, 3);
			}
		});
		logistic = (LinearLayout) findViewById(R.id.logistic);
		logistic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tracking screen gets the order id under the "orderId" extra key.
				Intent it = new Intent(OrderDetailActivity.this, KuaiDiDetailActivity.class);
				it.putExtra("orderId", orderId);
				startActivity(it);
			}
		});
	}

	/**
	 * These lifecycle overrides only delegate to BaseActivity.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Replies for other URLs are ignored, and so is an order-detail reply whose success flag
		// is not 1; in that case every view keeps its layout default.
		if (url.endsWith("/OrderDetail!apiOrderDetail.html2")) {
			if (orderModel.responseStatus.success == 1) {
				// A cancelled flag wins over the status code. For example, Stauts "2" with
				// cancelOrder "true" shows 已取消订单. Codes not matched below (such as 6 or 8) leave
				// both texts unchanged.
				if (orderModel.orderDetail.cancelOrder.equals("true")) {
					tv_process.setText("已取消订单");
					tv_status.setText("已取消订单");
				} else if (orderModel.orderDetail.Stauts.equals("0")) {
					tv_process.setText("新增订单");
					tv_status.setText("新增订单");
				} else if (orderModel.orderDetail.Stauts.equals("1")) {
					tv_process.setText("药店确认");
					tv_status.setText("药店确认");
				} else if (orderModel.orderDetail.Stauts.equals("2")) {
					tv_process.setText("已付款");
					tv_status.setText("已付款");
				} else if (orderModel.orderDetail.Stauts.equals("3")) {
					tv_process.setText("配货中");
					tv_status.setText("配货中");
				} else if (orderModel.orderDetail.Stauts.equals("4")) {
					tv_process.setText("已送达");
					tv_status.setText("已送达");
				} else if (orderModel.orderDetail.Stauts.equals("5")) {
					tv_process.setText("已签收");
					tv_status.setText("已签收");
				} else if (orderModel.orderDetail.Stauts.equals("7")) {
					tv_process.setText("无效订单");
					tv_status.setText("无效订单");
				} else if (orderModel.orderDetail.Stauts.equals("9")) {
					tv_process.setText("已取消订单");
					tv_status.setText("已取消订单");
				}
				// Title and PlatTitle are joined with no separator, and null or empty parts are
				// skipped. For example, Title "A" with PlatTitle null gives "A". If both are
				// empty, the gift text and its divider are hidden.
				String title = "";
				if(orderModel.orderDetail.Title!=null && !orderModel.orderDetail.Title.equals("")){
					title+=orderModel.orderDetail.Title;
				}
				if(orderModel.orderDetail.PlatTitle!=null && !orderModel.orderDetail.PlatTitle.equals("")){
					title+=orderModel.orderDetail.PlatTitle;
				}
				if(title.length()>0){
					giftContent.setText(title);
					giftContent.setVisibility(View.VISIBLE);
					giftLine.setVisibility(View.VISIBLE);
				}else{
					giftContent.setVisibility(View.GONE);
					giftLine.setVisibility(View.GONE);
				}
				// An empty or null account is shown as 无.
				if(orderModel.orderDetail.payAccount != null && !orderModel.orderDetail.payAccount.equals("")){
					tv_payAccount.setText(orderModel.orderDetail.payAccount);
				}else{
					tv_payAccount.setText("无");
				}
				tv_orderId.setText(orderModel.orderDetail.billId);
				// The order time field shows paytime, the same value used as the pay time for cash
				// on delivery.
				tv_orderTime.setText(orderModel.orderDetail.paytime);
				tv_name.setText(orderModel.orderDetail.player);
				tv_phone.setText(orderModel.orderDetail.mobile);
				// Removes the "-->" separators from the area name and appends the street address
				// and entered address with no spaces. For example, "A-->B" + "C" + "D" gives
				// "ABCD".
				String address = orderModel.orderDetail.arrareaName.replace("-->", "") + orderModel.orderDetail.address
						+ orderModel.orderDetail.enterAddress;
				tv_address.setText(address);
				String payTypeString = "";
				// 付款方式：cod（货到付款）alipay（支付宝）
				if (orderModel.orderDetail.payType.equals("cod")) {
					payTypeString = "货到付款";
				} else if (orderModel.orderDetail.payType.equals("alipay")) {
					payTypeString = "支付宝";
				}
				tv_payType.setText(payTypeString);
				// Cash on delivery shows paytime; every other pay type shows payMoneyTime.
				if (orderModel.orderDetail.payType.equals("cod")) {
					tv_payTime.setText(orderModel.orderDetail.paytime);
				} else {
					tv_payTime.setText(orderModel.orderDetail.payMoneyTime);
				}
				// 配送方式：1预约自提；2药店送货；3快递配送；
				if (orderModel.orderDetail.shipping.equals("1")) {
					tv_diliverType.setText("预约自提");
				} else if (orderModel.orderDetail.shipping.equals("2")) {
					tv_diliverType.setText("药店送货");
				} else if (orderModel.orderDetail.shipping.equals("3")) {
					tv_diliverType.setText("快递配送");
				}
				// 送货时间：1 不限；2周一至周五；3周六日及公众假；4其他时间；
				if (orderModel.orderDetail.shippingTime.equals("1")) {
					tv_diliverTime.setText("不限送货时间");
				} else if (orderModel.orderDetail.shippingTime.equals("2")) {
					tv_diliverTime.setText("周一至周五");
				} else if (orderModel.orderDetail.shippingTime.equals("3")) {
					tv_diliverTime.setText("周六日及公众假");
				} else if (orderModel.orderDetail.shippingTime.equals("4")) {
					tv_diliverTime.setText("其他时间送货");
				}
				tv_remark.setText(orderModel.orderDetail.remark);
				// Empty invoice content means no invoice, so only 无 is shown. Otherwise the
				// invoice name and content are shown and the type row is hidden, keeping exactly
				// one variant visible.
				if (orderModel.orderDetail.billContent.equals("")) {
					tv_invoiceType.setText("无");
					tv_invoiceType.setVisibility(View.VISIBLE);
					tv_invoiceName.setVisibility(View.GONE);
					tv_invoiceContent.setVisibility(View.GONE);
				} else {
					tv_invoiceName.setText(orderModel.orderDetail.billName);
					tv_invoiceContent.setText(orderModel.orderDetail.billContent);
					tv_invoiceName.setVisibility(View.VISIBLE);
					tv_invoiceContent.setVisibility(View.VISIBLE);
					tv_invoiceType.setVisibility(View.GONE);
				}
				// Amounts are shown as received from the reply, with ￥ prefixed and no number
				// formatting.
				tv_amount.setText("￥" + orderModel.orderDetail.amount);
				tv_shipMoney.setText("￥" + orderModel.orderDetail.carriage);
				tv_sendMoney.setText("￥" + orderModel.orderDetail.agingServiceCost);
				redBag.setText("￥" + orderModel.orderDetail.totalDiscountPrice);
				tv_ladderPrice.setText("￥" + orderModel.orderDetail.LadderPriceSavings);
				tv_moneyAll.setText("￥" + orderModel.orderDetail.Clearingrmb);
				shop_name.setText(orderModel.orderDetail.StoreName);
				// The adapter receives the order's product list and storeId.
				detailAdapter = new OrderDetailAdapter(this, orderModel.orderDetail.proList, orderModel.orderDetail.storeId);
				lv_orderList.setAdapter(detailAdapter);
			}
		}
	}
}
