/*
 * Backs a list of promotion activities using the view-holder pattern. Each recycled row keeps its
 * picture and title views in its tag, and getView fills them from the item and starts an image
 * load with the advert display options.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.protocol.ActiveDiscount;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Lists promotion activities: each row shows the activity's picture and title. It reads the list
 * passed in, so changes to it show after notifyDataSetChanged.
 */
public class ActiveDiscountAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<ActiveDiscount> data;
	private final ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The list is kept by reference and must not be null, since getCount reads its size.
	 */
	public ActiveDiscountAdapter(Context context, List<ActiveDiscount> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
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
		// A new row is inflated and its lookups are cached in the tag. A reused row reads the tag,
		// so findViewById runs once per row view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.active_discount_item, null);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.active_pic);
			holder.title = (TextView) convertView.findViewById(R.id.active_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ActiveDiscount item = data.get(position);
		holder.title.setText(item.Title);
		// pic is a path on the shop server, beginning with a slash
		imageLoader.displayImage("http://api.shop.example" + item.pic, holder.pic, JdyyApp.options_advert);
		return convertView;
	}

	class ViewHolder {
		ImageView pic;
		TextView title;
	}
}
