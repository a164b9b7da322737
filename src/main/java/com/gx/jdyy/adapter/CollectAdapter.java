/*
 * Shows favourite products with a pick mark on each row. The picked state lives in each
 * CollectCommodity's select field, so it survives row recycling. select(boolean) sets every item
 * at once, while a row tap flips one item, redraws the list and tells CollectActivity whether
 * every item is now picked.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.activity.CollectActivity;
import com.gx.jdyy.protocol.CollectCommodity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The favourite products, each with a check to pick it for deletion. Picking one tells the
 * favourites screen whether all are now picked, which also rebuilds its list to delete.
 */
public class CollectAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<CollectCommodity> data;

	public CollectAdapter(Context context, List<CollectCommodity> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	/** Picks or unpicks every item. */
	public void select(boolean select) {
		// Every item is set first, then a single notifyDataSetChanged redraws all rows.
		for (CollectCommodity item : data) {
			item.select = select;
		}
		notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.collect_cell, null);
			holder = new ViewHolder();
			holder.ll_select = (LinearLayout) convertView.findViewById(R.id.ll_select);
			holder.select_flag = (ImageView) convertView.findViewById(R.id.select_flag);
			holder.pro_img = (ImageView) convertView.findViewById(R.id.pro_img);
			holder.pro_name = (TextView) convertView.findViewById(R.id.pro_name);
			holder.pro_format = (TextView) convertView.findViewById(R.id.pro_format);
			holder.pro_price = (TextView) convertView.findViewById(R.id.pro_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The item is final so the click listener acts on the item bound now. The listener is
		// replaced on each bind, so a recycled row never flips an older item.
		final CollectCommodity item = data.get(position);
		holder.pro_name.setText(item.Cname);
		holder.pro_format.setText(item.SPecification);
		holder.pro_price.setText("￥" + item.Netprice);
		// Spic is a path on the API host, like the other product pictures.
		ImageLoader.getInstance().displayImage("http://api.pharmacy.example" + item.Spic, holder.pro_img, JdyyApp.options);
		// The mark is drawn from the item's field, not the view, so it stays right after
		// recycling.
		holder.select_flag.setImageResource(item.select ? R.drawable.shop_car_select : R.drawable.shop_car_no_select);
		holder.ll_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.select = !item.select;
				notifyDataSetChanged();
				// all starts true and any unpicked item clears it; for example, three items with
				// one unpicked give false.
				boolean all = true;
				for (CollectCommodity one : data) {
					all &= one.select;
				}
				// Only a CollectActivity host is told; any other context just sees the redraw.
				if (context instanceof CollectActivity) {
					CollectActivity activity = (CollectActivity) context;
					activity.setAllSelectFlag(all);
					activity.allImage(all);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		LinearLayout ll_select;
		ImageView select_flag;
		ImageView pro_img;
		TextView pro_name;
		TextView pro_format;
		TextView pro_price;
	}
}
