/*
 * Binds a list of PRODUCT records to grid cells that show an image, name, specification and
 * prices. Cells are reused through a ViewHolder kept in the view's tag. getView inflates a cell
 * only when no recycled view is given, and sizes its image from the app-wide display dimensions.
 * It then fills every field on each call, so a recycled cell never keeps the previous product's
 * data. The struck-through market price is shown or hidden by comparing the two price strings.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.protocol.PRODUCT;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActivityDetailProductGridViewAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater = null;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Held by reference, so the caller's later changes to this list show up once the adapter is
	 * notified.
	 */
	private List<PRODUCT> merchandiseList;
	Context context;

	public ActivityDetailProductGridViewAdapter(Context context,
			List<PRODUCT> merchandiseList) {
		layoutInflater = LayoutInflater.from(context);
		this.merchandiseList = merchandiseList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return merchandiseList.size();
	}

	@Override
	public Object getItem(int position) {
		return merchandiseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.activity_detail_grid_item, null);
			holder = new ViewHolder();
			holder.productImage = (ImageView) convertView
					.findViewById(R.id.productimage);
			// The image box is 40% of the display width by 20% of the display height, rounded to
			// nearest by adding 0.5 before the int cast; a 1080-pixel width gives (int) 432.5 =
			// 432.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) ((0.4f * JdyyApp.displayWidth) + 0.5f),
					(int) ((0.2f * JdyyApp.displayHeight) + 0.5f));
			holder.productImage.setLayoutParams(params);
			holder.productName = (TextView) convertView
					.findViewById(R.id.product_name);
			holder.productSpecification = (TextView) convertView
					.findViewById(R.id.product_specification);
			holder.productPrice = (TextView) convertView
					.findViewById(R.id.product_price);
			holder.productMarketPrice = (TextView) convertView
					.findViewById(R.id.product_Marketprice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PRODUCT p = merchandiseList.get(position);
		// Spic is appended straight after a fixed host prefix, so it must be the path part of the
		// image address.
		imageLoader.displayImage("http://api.shop.example" + p.Spic,
				holder.productImage, JdyyApp.options);
		holder.productName.setText(p.Cname);
		holder.productSpecification.setText(p.Specification);

		// An empty pNetprice hides the price and shows only the market price. Otherwise the market
		// price appears only when pNetprice parses to a smaller float than Netprice: "12.5"
		// against "15" shows both, while "15" against "15" hides it. In that branch both strings
		// must parse as floats, or Float.valueOf throws NumberFormatException.
		if (p.pNetprice.equals("")) {
			holder.productPrice.setVisibility(View.GONE);
			holder.productMarketPrice.setVisibility(View.VISIBLE);
		} else {
			holder.productPrice.setVisibility(View.VISIBLE);
			if (Float.valueOf(p.pNetprice) < Float.valueOf(p.Netprice)) {
				holder.productMarketPrice.setVisibility(View.VISIBLE);
			} else {
				holder.productMarketPrice.setVisibility(View.GONE);
			}
		}

		holder.productPrice.setText(p.pNetprice);
		holder.productMarketPrice.setText("￥" + p.Netprice);
		// setFlags replaces the whole flag set with just strike-through, so any other flags on
		// this paint are cleared.
		holder.productMarketPrice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);

		return convertView;
	}

	/**
	 * Holds the child views found once per inflated cell, so binding skips repeated findViewById
	 * calls.
	 */
	class ViewHolder {
		ImageView productImage;
		TextView productName;
		TextView productSpecification;
		TextView productPrice;
		TextView productMarketPrice;

	}
}
