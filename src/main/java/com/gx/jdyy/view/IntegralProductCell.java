/*
 * Shows up to two products in one row, each with a picture, name, format and integral value.
 * bindData copies the given list into cellData and posts a delayed message on mHandler. The
 * handler calls bindDataDelay, which finds the child views through init and fills them from the
 * first two items.
 */
package com.gx.jdyy.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.protocol.INTEGRAL_PRODUCT_CELL;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class IntegralProductCell extends LinearLayout {
	private Context mContext;
	Handler mHandler;
	private SharedPreferences shared;
	private LinearLayout good_cell_one;
	private LinearLayout good_cell_two;
	private ImageView good_cell_photo_one;
	private ImageView good_cell_photo_two;
	private TextView good_cell_name_one;
	private TextView good_cell_name_two;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView good_cell_format_one;
	private TextView good_cell_format_two;
	private TextView good_cell_integral_one;
	private TextView good_cell_integral_two;
	private Button btn_exchange_one;
	private Button btn_exchange_two;

	/**
	 * mHandler is bound to the constructing thread's looper, so every bind is applied on that
	 * thread. Returning false also lets the Handler's default handling run.
	 */
	public IntegralProductCell(Context context, AttributeSet attr) {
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
	 * Each child view is looked up only while its field is null. The lookup therefore happens on
	 * the first bind, and later binds reuse the cached references.
	 */
	void init() {
		if (good_cell_one == null) {
			good_cell_one = (LinearLayout) findViewById(R.id.good_cell_one);
		}
		if (good_cell_two == null) {
			good_cell_two = (LinearLayout) findViewById(R.id.good_cell_two);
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
		if (good_cell_integral_one == null) {
			good_cell_integral_one = (TextView) findViewById(R.id.good_cell_integral_one);
		}
		if (good_cell_integral_two == null) {
			good_cell_integral_two = (TextView) findViewById(R.id.good_cell_integral_two);
		}
		if (btn_exchange_one == null) {
			btn_exchange_one = (Button) findViewById(R.id.btn_exchange_one);
		}
		if (btn_exchange_two == null) {
			btn_exchange_two = (Button) findViewById(R.id.btn_exchange_two);
		}
	}

	public void bindDataDelay() {
		init();
		// With an empty list nothing is rewritten, and the previous contents stay on screen.
		if (cellData.size() > 0) {
			INTEGRAL_PRODUCT_CELL goodOne = cellData.get(0);
			// The picture path is joined to a fixed host prefix and loaded asynchronously by the
			// shared ImageLoader with the app's display options.
			imageLoader.displayImage("http://shop-api.example" + goodOne.product_pic,
					good_cell_photo_one, JdyyApp.options);
			good_cell_name_one.setText(goodOne.product_name);
			good_cell_format_one.setText(goodOne.product_format);
			good_cell_integral_one.setText(goodOne.product_integral);
			// A single item hides the second cell with INVISIBLE, so the row keeps its space. Only
			// indexes 0 and 1 are ever shown.
			if (cellData.size() > 1) {
				good_cell_two.setVisibility(View.VISIBLE);
				INTEGRAL_PRODUCT_CELL goodTwo = cellData.get(1);
				imageLoader.displayImage("http://shop-api.example" + goodTwo.product_pic,
						good_cell_photo_two, JdyyApp.options);
				good_cell_name_two.setText(goodTwo.product_name);
				good_cell_format_two.setText(goodTwo.product_format);
				good_cell_integral_two.setText(goodTwo.product_integral);
			} else {
				good_cell_two.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Holds a copy of the last bound list; only bindDataDelay reads it.
	 */
	ArrayList<INTEGRAL_PRODUCT_CELL> cellData = new ArrayList<INTEGRAL_PRODUCT_CELL>();

	/**
	 * Clearing before addAll makes each call replace the data. Removing message 0 before posting
	 * means calls less than 30 ms apart trigger a single refresh with the last list.
	 */
	public void bindData(List<INTEGRAL_PRODUCT_CELL> listData) {
		cellData.clear();
		cellData.addAll(listData);
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 30);
	}
}
