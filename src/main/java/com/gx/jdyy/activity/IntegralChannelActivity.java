/*
 * Runs the points channel screen. Three views are backed by lists that IntegralChannelModel owns
 * and fills and that the adapters share, so each response only needs notifyDataSetChanged. A
 * product exchange runs in steps: createOrder shows a dialog, SelectAddressActivity returns an
 * address id, onActivityResult loads that ADDRESS and rebuilds the dialog, and the exchange
 * request is sent. A coupon exchange sends no address or remark. A successful exchange of either
 * kind closes the dialog, reports the remaining points and reloads the orders.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.adapter.ExchangeOrderAdapter;
import com.gx.jdyy.adapter.IntegralChannelBonusAdapter;
import com.gx.jdyy.adapter.IntegralChhannelGridViewAdapter;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.external.Select;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.IntegralChannelModel;
import com.gx.jdyy.protocol.ADDRESS;
import com.gx.jdyy.protocol.INTEGRALGIFT;
import com.gx.jdyy.view.MyConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分频道: three tabs, the products bought with points (sent to an address), the coupons bought
 * with points (put in the user's account), and the user's exchange orders.
 */
public class IntegralChannelActivity extends BaseActivity implements BusinessResponse {
	/**
	 * Request code that marks the result of SelectAddressActivity in onActivityResult.
	 */
	private static final int SELECT_ADDRESS = 1;

	private IntegralChannelModel model;
	private TextView tabProduct, tabCoupon, tabOrder, tip;
	private GridView productGrid;
	private ListView couponList, orderList;
	private IntegralChhannelGridViewAdapter productAdapter;
	private IntegralChannelBonusAdapter couponAdapter;
	private ExchangeOrderAdapter orderAdapter;
	private MyConfirmDialog dialog;
	/** The product being ordered, its remark and address, kept while the address is picked. */
	private INTEGRALGIFT gift;
	private String remark;
	private ADDRESS address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_channel);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tip = (TextView) findViewById(R.id.tip);
		tabProduct = (TextView) findViewById(R.id.tab_product);
		tabCoupon = (TextView) findViewById(R.id.tab_coupon);
		tabOrder = (TextView) findViewById(R.id.tab_order);
		productGrid = (GridView) findViewById(R.id.product_grid);
		couponList = (ListView) findViewById(R.id.coupon_list);
		orderList = (ListView) findViewById(R.id.order_list);

		model = new IntegralChannelModel(this);
		model.addResponseListener(this);
		// Each adapter is given the model's own list rather than a copy, which is why the
		// responses below only notify.
		productAdapter = new IntegralChhannelGridViewAdapter(this, model.productList);
		productGrid.setAdapter(productAdapter);
		couponAdapter = new IntegralChannelBonusAdapter(this, model.couponList);
		couponList.setAdapter(couponAdapter);
		orderAdapter = new ExchangeOrderAdapter(this, model.orderList);
		orderList.setAdapter(orderAdapter);

		View.OnClickListener tabs = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(v.getId());
			}
		};
		tabProduct.setOnClickListener(tabs);
		tabCoupon.setOnClickListener(tabs);
		tabOrder.setOnClickListener(tabs);
		showTab(R.id.tab_product);
		// Products and coupons come from the same endpoint with a class argument, so each response
		// refreshes both adapters.
		model.getIntegralGifts(IntegralChannelModel.CLASS_PRODUCT);
		model.getIntegralGifts(IntegralChannelModel.CLASS_COUPON);
		model.getExchangeOrders();
	}

	private void showTab(int id) {
		productGrid.setVisibility(id == R.id.tab_product ? View.VISIBLE : View.GONE);
		couponList.setVisibility(id == R.id.tab_coupon ? View.VISIBLE : View.GONE);
		orderList.setVisibility(id == R.id.tab_order ? View.VISIBLE : View.GONE);
		tabProduct.setSelected(id == R.id.tab_product);
		tabCoupon.setSelected(id == R.id.tab_coupon);
		tabOrder.setSelected(id == R.id.tab_order);
		// Until the orders response arrives the list is empty, so the tip shows at first. The
		// response then calls showTab again to recheck it.
		if (id == R.id.tab_order && model.orderList.size() == 0) {
			tip.setText("您还没有兑换订单");
			tip.setVisibility(View.VISIBLE);
		} else {
			tip.setVisibility(View.GONE);
		}
	}

	/**
	 * 兑换商品: a dialog with the product, a remark and the delivery address; the address is
	 * picked in SelectAddressActivity, after which the dialog is built again.
	 */
	public void createOrder(final INTEGRALGIFT gift) {
		this.gift = gift;
		View view = LayoutInflater.from(this).inflate(R.layout.get_award_settle, null);
		((TextView) view.findViewById(R.id.name)).setText(gift.integralGiftName + "（" + gift.integral + "积分）");
		EditText remarkText = (EditText) view.findViewById(R.id.remark);
		// The remark field survives the rebuild after an address is picked, so the text typed
		// before picking is restored here.
		remarkText.setText(remark);
		remarkText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The field is updated on every change, so the text is kept when this dialog is
				// dismissed and rebuilt.
				remark = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		ImageLoader.getInstance().displayImage("http://api.pharmacy.example" + gift.pic,
				(ImageView) view.findViewById(R.id.imageview), JdyyApp.options);
		TextView addressView = (TextView) view.findViewById(R.id.selectAddress);
		addressView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(IntegralChannelActivity.this, SelectAddressActivity.class),
						SELECT_ADDRESS);
			}
		});
		// The address is null until one is picked. The dialog then shows the hint text from the
		// layout.
		if (address != null) {
			addressView.setText("收货人：" + address.Player + "\n电话：" + address.Mobile + "\n地址："
					+ address.province + address.city + address.areaname + address.Address + address.EnterAddress);
		}
		dialog = new MyConfirmDialog(this);
		dialog.setTitle("");
		dialog.setMessage(view);
		// The dialog stays open when no address is set or the exchange fails. It is dismissed only
		// on a successful response.
		dialog.setIsYesAutoDismiss(false);
		dialog.setOnYesListener("兑换", new MyConfirmDialog.IMyConfirmDialogYes() {
			@Override
			public void yes() {
				if (address == null) {
					Toast.makeText(IntegralChannelActivity.this, "请选择收货地址!", Toast.LENGTH_SHORT).show();
				} else {
					// The gift field equals the gift parameter here, because createOrder sets it
					// first.
					model.exchange(IntegralChannelActivity.this.gift.integralGiftId, address.Addressid, remark);
				}
			}
		});
		dialog.show();
	}

	/** 兑换优惠券: asks first, then exchanges; the coupon goes to the user's account. */
	public void exchangeCoupon(final INTEGRALGIFT gift) {
		dialog = new MyConfirmDialog(this);
		dialog.setTitle("兑换优惠券");
		dialog.setMessage("确定用 " + gift.integral + " 积分兑换" + gift.integralGiftName + "？");
		dialog.setOnYesListener("确定", new MyConfirmDialog.IMyConfirmDialogYes() {
			@Override
			public void yes() {
				// Coupons go to the account, so no address or remark is sent.
				model.exchange(gift.integralGiftId, null, null);
			}
		});
		dialog.setOnNoListener("取消", new MyConfirmDialog.IMyConfirmDialogNo() {
			@Override
			public void no() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SELECT_ADDRESS && resultCode == RESULT_OK) {
			// The id from SelectAddressActivity is looked up in the local ADDRESS table.
			// executeSingle gives null when no row matches, and the dialog then asks again for an
			// address.
			address = new Select().from(ADDRESS.class)
					.where("Addressid=?", data.getStringExtra("addressid")).executeSingle();
			// createOrder replaces the dialog field, so the old dialog must be dismissed first or
			// it would stay on screen.
			dialog.dismiss();
			createOrder(gift);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/GetIntegralGifts!apiGetIntegralGifts.html2")) {
			productAdapter.notifyDataSetChanged();
			couponAdapter.notifyDataSetChanged();
		}
		if (url.endsWith("/GetExchangeOrders!apiGetExchangeOrders.html2")) {
			orderAdapter.notifyDataSetChanged();
			if (orderList.getVisibility() == View.VISIBLE) {
				showTab(R.id.tab_order);
			}
		}
		if (url.endsWith("/IntegralExchange!apiIntegralExchange.html2")) {
			// A success code of 1 means the exchange went through. Otherwise the server's error
			// text is shown and the dialog stays open.
			if (model.responseStatus.success == 1) {
				// The dialog dismissed is whichever one asked last, the product dialog or the
				// coupon dialog.
				dialog.dismiss();
				Toast.makeText(this, "兑换成功，剩余积分 " + model.integral, Toast.LENGTH_SHORT).show();
				// The orders are reloaded so the new exchange order appears in the orders tab.
				model.getExchangeOrders();
			} else {
				Toast.makeText(this, model.responseStatus.error_desc, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
