/*
 * Shows a store's details. The name from the extras appears at once; SearchInShopModel then
 * fetches the rest by storeId, and OnMessageResponse fills in the picture, address, phone, service
 * labels and delivery text. The model is built with the app's current location and reports back
 * through the listener registered before the request.
 */
package com.gx.jdyy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.SearchInShopModel;
import com.gx.jdyy.protocol.STORE_DETAIL;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's introduction, opened from the store page with the extras storeId and storeName:
 * its picture, address, telephone, services and way of delivery, from /StoreDateil.
 */
public class ShopIntroductionActivity extends BaseActivity implements BusinessResponse {
	private SearchInShopModel model;
	private ImageView pic;
	private TextView name, address, tel, services, shipping;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_introduction);
		String storeId = getIntent().getStringExtra("storeId");
		String storeName = getIntent().getStringExtra("storeName");
		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.head_title)).setText(R.string.shop_introduction);
		pic = (ImageView) findViewById(R.id.intro_pic);
		name = (TextView) findViewById(R.id.intro_name);
		address = (TextView) findViewById(R.id.intro_address);
		tel = (TextView) findViewById(R.id.intro_tel);
		services = (TextView) findViewById(R.id.intro_services);
		shipping = (TextView) findViewById(R.id.intro_shipping);
		// The extra's name is shown until a successful response overwrites it with the server's
		// StoreName.
		name.setText(storeName);
		model = new SearchInShopModel(this, ((JdyyApp) getApplication()).getLocation());
		// The listener is registered before the request so that the response reaches
		// OnMessageResponse.
		model.addResponseListener(this);
		model.getStoreDitail(storeId);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only a successful response to this request changes the views; a failure leaves the
		// extra's name and empty fields.
		if (url.endsWith("/StoreDateil!apiStoreDateil.html2") && model.responseStatus.success == 1) {
			STORE_DETAIL store = model.storedetail;
			// Picture is a path that is appended to the API host.
			ImageLoader.getInstance().displayImage("http://api.pharmacy.example" + store.Picture, pic, JdyyApp.options);
			name.setText(store.StoreName);
			address.setText(store.Address);
			tel.setText(store.tel);
			// the flags are read as the store page reads them: Is24Hour "true", the others "1"
			StringBuilder text = new StringBuilder();
			if ("1".equals(store.IsYibaodian)) {
				text.append("医保定点  ");
			}
			if ("true".equals(store.Is24Hour)) {
				text.append("24小时营业  ");
			}
			if ("1".equals(store.OnSiteDoctors)) {
				text.append("坐堂医生  ");
			}
			if ("1".equals(store.HerbalMedicine)) {
				text.append("中草药  ");
			}
			if ("1".equals(store.MedicineDecoction)) {
				text.append("代客熬药  ");
			}
			services.setText(text.toString().trim());
			// Shipping "1" shows pickup and "2" shows two-hour delivery. Any other value, null
			// included, shows express.
			if ("1".equals(store.Shipping)) {
				shipping.setText("到店自取");
			} else if ("2".equals(store.Shipping)) {
				shipping.setText("两小时送达");
			} else {
				shipping.setText("快递配送");
			}
		}
	}
}
