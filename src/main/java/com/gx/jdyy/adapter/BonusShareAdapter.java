/*
 * Lists BonusShare coupons, each cell showing the name, validity, amount, spend condition and an
 * image, with a share button per coupon. The button is visible only for coupons whose isShare is
 * set. Tapping it looks up the coupon's image, already loaded, in the image loader's memory cache.
 * It passes the first match to Share with the coupon's share title, content and URL, or a bundled
 * default image when the lookup returns an empty list.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.protocol.BonusShare;
import com.gx.jdyy.view.Share;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import java.util.ArrayList;
import java.util.List;

public class BonusShareAdapter extends BaseAdapter {

	/**
	 * The process-wide ImageLoader singleton, shared with every other user of the library in the
	 * app.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	List<BonusShare> data;

	Context context;

	LayoutInflater inflater;

	public BonusShareAdapter(Context context, List<BonusShare> data) {
		super();
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Runs on every construction of this adapter and configures the shared singleton with a
		// default configuration built from this context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			// Inflating with the parent and false applies the parent's layout params without
			// attaching the view, which the list does itself.
			convertView = inflater.inflate(R.layout.bonus_share_cell, parent,
					false);
			holder = new ViewHolder();
			holder.bonus_name = (TextView) convertView
					.findViewById(R.id.bonus_name);
			holder.bonus_valid = (TextView) convertView
					.findViewById(R.id.bonus_valid);
			holder.btn_share = (TextView) convertView
					.findViewById(R.id.btn_share);
			holder.bonus_pic = (ImageView) convertView
					.findViewById(R.id.bonus_pic);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.consumption = (TextView) convertView
					.findViewById(R.id.consumption);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final BonusShare bonusShare = data.get(position);
		holder.bonus_name.setText(bonusShare.Name);
		holder.bonus_valid.setText(bonusShare.validTime);
		holder.money.setText(bonusShare.CouponMoney);
		holder.consumption.setText(bonusShare.consumption);
		// The address here is built exactly as in the share lookup below; the cache is searched by
		// this full string, so the two must stay identical.
		imageLoader.displayImage("http://api.shop.example" + bonusShare.Image,
				holder.bonus_pic, JdyyApp.options);

		// Set in both branches because a recycled cell may still have the other visibility.
		if (bonusShare.isShare) {
			holder.btn_share.setVisibility(View.VISIBLE);
		} else {
			holder.btn_share.setVisibility(View.GONE);
		}

		// A new listener is attached on each bind so it captures this row's bonusShare, not the
		// coupon a recycled cell first showed.
		holder.btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				List<Bitmap> bitmap = new ArrayList<Bitmap>();
				// The memory cache can hold several sizes of the same image; only the first bitmap
				// found is shared.
				bitmap = MemoryCacheUtil.findCachedBitmapsForImageUri(
						"http://api.shop.example" + bonusShare.Image,
						imageLoader.getMemoryCache());
				if (bitmap == null || bitmap.size() == 0) {
					// Fallback image used when nothing for this address is in memory yet.
					Bitmap item = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.default_image);
					bitmap.add(item);
				}
				new Share(context, bonusShare.ShareTitle,
						bonusShare.ShareContent, bonusShare.URL, bitmap.get(0))
						.showShareView();
			}
		});
		return convertView;
	}

	/**
	 * Caches each cell's child views once per inflated cell.
	 */
	private class ViewHolder {
		TextView bonus_name;
		TextView bonus_valid;
		TextView btn_share;
		ImageView bonus_pic;
		TextView money;
		TextView consumption;
	}

}
