/*
 * Lets the user pick coupons (red bags) for checkout from two lists, stackable and single-use, and
 * returns the choice to the caller. onCreate asks SelectRedBagModel for the usable coupons, and
 * OnMessageResponse shows each list, or its empty-list tip, once the reply reports success. The
 * confirm button walks the model's lists for items whose SELECT is YES. It returns their ids, the
 * summed amount and a usePrice with result code 200.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.adapter.SelectRedBagAdapter;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.SelectRedBagModel;
import com.gx.jdyy.view.TagsListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectRedBagActivity extends BaseActivity implements BusinessResponse {
	// 逻辑控制层：红包列表
	private SelectRedBagModel listModel = null;

	/**
	 * Confirm button; its handler builds the result Intent from the model's selection flags.
	 */
	private TextView useRedBag;
	//可叠加红包列表
	private TagsListView manyList;
	//不可叠加红包列表
	private TagsListView oneList;
	//列表为空时的提示
	private TextView tips_one;
	private TextView tips_two;

	private ImageView top_view_back;
	// 可叠加红包列表适配器
	private SelectRedBagAdapter overLayAdapter = null;
	// 不可叠加红包列表适配器
	private SelectRedBagAdapter singleAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_red_bag);

		manyList = (TagsListView) findViewById(R.id.manyList);
		oneList = (TagsListView) findViewById(R.id.oneList);
		tips_one = (TextView) findViewById(R.id.tips_one);
		tips_two = (TextView) findViewById(R.id.tips_two);

		// 逻辑控制层
		listModel = new SelectRedBagModel(this);
		listModel.addResponseListener(this);

		// 获取可用红包列表
		listModel.getRedBag();

		// 返回
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		useRedBag = (TextView) findViewById(R.id.useRedBag);
		useRedBag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> bagIds = new ArrayList<String>();

				Double money = 0.0;
				Double usePrice = 0.0;
				// Single-use coupons are checked first; money sums every selected one, while
				// usePrice keeps only the last selected one's value.
				for(int i = 0 ; i < listModel.singleList.size() ; i++) {
					if(listModel.singleList.get(i).SELECT.equals("YES")) {
						bagIds.add(listModel.singleList.get(i).couponId);
						money += Double.valueOf(listModel.singleList.get(i).couponMoney);
						usePrice = Double.valueOf(listModel.singleList.get(i).usePrice);
					}
				}

				// Stackable coupons count only when no single coupon added money. For example, a
				// selected single coupon of 10 gives money 10 and skips this list, while with none
				// selected, stackable coupons of 5 and 3 give 8.
				if(money == 0) {
					for(int i = 0 ; i < listModel.overLayList.size() ; i++) {
						if(listModel.overLayList.get(i).SELECT.equals("YES")) {
							bagIds.add(listModel.overLayList.get(i).couponId);
							money += Double.valueOf(listModel.overLayList.get(i).couponMoney);
						}
					}
				}


				Intent it = new Intent();
				// Amounts travel as strings, e.g. 8.0 from money + ""; usePrice stays 0.0 when no
				// single coupon is chosen.
				it.putExtra("money",money + "");
				it.putExtra("usePrice", usePrice+"");
				it.putStringArrayListExtra("bagIds", bagIds);

				// Result code 200, not RESULT_OK, so the caller must check for 200.
				setResult(200, it);
				finish();
			}
		});
	}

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
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/SettleRedbagList!apiSettleRedbagList.html2")) { // 获取结算界面可用红包列表接口
			// When success is not 1, nothing on screen changes.
			if (listModel.responseStatus.success == 1) {
				if (listModel.overLayList.size() > 0) {
					if (overLayAdapter == null) {
						// Both adapters get both lists and differ only in the last argument, 1
						// here and 2 for the single-use list.
						overLayAdapter = new SelectRedBagAdapter(this,listModel.overLayList,listModel.singleList,1);
					} 
					// setAdapter runs on every successful reply, even when the adapter already
					// existed.
					manyList.setAdapter(overLayAdapter);
					tips_one.setVisibility(View.GONE);
					manyList.setVisibility(View.VISIBLE);
				} else {
					tips_one.setVisibility(View.VISIBLE);
					manyList.setVisibility(View.GONE);
				}
				if(listModel.singleList.size() > 0) {
					if (singleAdapter == null) {
						singleAdapter = new SelectRedBagAdapter(this,listModel.overLayList,listModel.singleList,2);
					}
					oneList.setAdapter(singleAdapter);
					tips_two.setVisibility(View.GONE);
					oneList.setVisibility(View.VISIBLE);
				} else {
					tips_two.setVisibility(View.VISIBLE);
					oneList.setVisibility(View.GONE);
				}

			}
		}
	}
}
