/*
 * Shows up to two goods side by side in one row, each with a photo, price, name and specification,
 * and opens the product detail screen when one is tapped. Callers pass a list to bindData, which
 * copies it into cellData and posts a message on mHandler. The handler then calls bindDataDelay,
 * which looks up the child views through init and fills them from the first two items. The click
 * listeners read cellData at tap time, so they use the most recently bound list.
 */
package com.gx.jdyy.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.activity.JdyyMainActivity;
import com.gx.jdyy.activity.ProductDetailActivity;
import com.gx.jdyy.protocol.SIMPLEGOODS;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeClassCell extends LinearLayout {
	Context mContext;
	Handler mHandler;
	private SharedPreferences shared;
	private LinearLayout good_cell_one;
	private LinearLayout good_cell_two;
	private ImageView good_cell_photo_one;
	private ImageView good_cell_photo_two;
	private TextView good_cell_name_one;
	private TextView good_cell_name_two;
	private TextView good_cell_price_one;
	private TextView good_cell_price_two;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView good_cell_format_one;
	private TextView good_cell_format_two;

	/**
	 * The Handler uses the looper of the thread that builds the view, so bindDataDelay runs on
	 * that thread. Returning false lets the Handler's own handleMessage run as well.
	 */
	public HomeClassCell(Context context, AttributeSet attr) {
		super(context, attr);
		this.mContext = context;
		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				bindDataDelay();
				return false;
			}
		});
	}

	/**
	 * Each child view is looked up only while its field is still null. Repeated binds reuse the
	 * first lookup, and each click listener is attached once.
	 */
	void init() {
		if (good_cell_one == null) {
			good_cell_one = (LinearLayout) findViewById(R.id.good_cell_one);
			good_cell_one.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The item is read from cellData when the tap happens, not captured at bind
					// time.
					SIMPLEGOODS simplegoods = cellData.get(0);
					Intent it = new Intent();
					it.setClass(mContext, ProductDetailActivity.class);
					// The id becomes a string by appending an empty string. The other extras are
					// fixed values for this entry point.
					it.putExtra("Merchandiseid", simplegoods.merchandiseID
							+ "");
					it.putExtra("Storeid", "");
					it.putExtra("flag", "4");
					it.putExtra("limit", "0");
					// After the detail screen starts, the context is cast to JdyyMainActivity for
					// the slide transition, so this cell expects to live inside that activity.
					mContext.startActivity(it);
					((JdyyMainActivity) mContext).overridePendingTransition(
							R.anim.push_right_in, R.anim.push_right_out);
				}
			});
		}
		if (good_cell_two == null) {
			good_cell_two = (LinearLayout) findViewById(R.id.good_cell_two);
			good_cell_two.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same as the first cell, read at index 1.
					SIMPLEGOODS simplegoods = cellData.get(1);
					Intent it = new Intent();
					it.setClass(mContext, ProductDetailActivity.class);
					it.putExtra("Merchandiseid", simplegoods.merchandiseID
							+ "");
					it.putExtra("Storeid", "");
					it.putExtra("flag", "4");
					it.putExtra("limit", "0");
					mContext.startActivity(it);
					((JdyyMainActivity) mContext).overridePendingTransition(
							R.anim.push_right_in, R.anim.push_right_out);
				}
			});
		}
		if (good_cell_photo_one == null) {
			good_cell_photo_one = (ImageView) findViewById(R.id.good_cell_photo_one);
		}
		if (good_cell_photo_two == null) {
			good_cell_photo_two = (ImageView) findViewById(R.id.good_cell_photo_two);
		}
		if (good_cell_name_one == null) {
			good_cell_name_one = (TextView) findViewById(R.id.good_cell_name_one);
		}
		if (good_cell_name_two == null) {
			good_cell_name_two = (TextView) findViewById(R.id.good_cell_name_two);
		}
		if (good_cell_format_one == null) {
			good_cell_format_one = (TextView) findViewById(R.id.good_cell_format_one);
		}
		if (good_cell_format_two == null) {
			good_cell_format_two = (TextView) findViewById(R.id.good_cell_format_two);
		}
		if (good_cell_price_one == null) {
			good_cell_price_one = (TextView) findViewById(R.id.good_cell_price_one);
		}
		if (good_cell_price_two == null) {
			good_cell_price_two = (TextView) findViewById(R.id.good_cell_price_two);
		}
	}

	public void bindDataDelay() {
		init();
		// An empty list rewrites nothing, and the views keep whatever they showed before.
		if (cellData.size() > 0) {
			SIMPLEGOODS goodOne = cellData.get(0);
			// The item's image path is appended to a fixed host prefix, and loading is handed to
			// the shared ImageLoader with the app-wide display options.
			imageLoader.displayImage("http://shop-api.example" + goodOne.productImg,
					good_cell_photo_one, JdyyApp.options);
			// The price is shown with a currency sign in front; for example, an nPrice of 12.5
			// gives "￥12.5".
			good_cell_price_one.setText("￥" + goodOne.nPrice);
			good_cell_name_one.setText(goodOne.cName);
			good_cell_format_one.setText(goodOne.SPecification);
			// With one item the second cell is made INVISIBLE rather than GONE, so it keeps its
			// space in the row. Items past index 1 are ignored; for example, a list of three shows
			// only the first two.
			if (cellData.size() > 1) {
				good_cell_two.setVisibility(View.VISIBLE);
				SIMPLEGOODS goodTwo = cellData.get(1);
				imageLoader.displayImage("http://shop-api.example" + goodTwo.productImg,
						good_cell_photo_two, JdyyApp.options);
				good_cell_price_two.setText("￥" + goodTwo.nPrice);
				good_cell_name_two.setText(goodTwo.cName);
				good_cell_format_two.setText(goodTwo.SPecification);
			} else {
				good_cell_two.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Holds the cell's own copy of the bound items, so later changes to the caller's list do not
	 * reach the cell.
	 */
	ArrayList<SIMPLEGOODS> cellData = new ArrayList<SIMPLEGOODS>();

	/**
	 * Calls made within 30 ms of each other collapse into one refresh. Each call drops the pending
	 * message 0 and posts a new one, so bindDataDelay runs once with the latest list. A null list
	 * fails at addAll.
	 */
	public void bindData(List<SIMPLEGOODS> listData) {
		cellData.clear();
		cellData.addAll(listData);
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 30);
	}
}
