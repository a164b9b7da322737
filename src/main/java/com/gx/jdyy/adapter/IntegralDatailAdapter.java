/*
 * Binds points entries to integral_detail_cell rows, setting each row's title, date and amount
 * from an IntegralDetail through a ViewHolder cached on the recycled view.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.protocol.IntegralDetail;

import java.util.List;

/**
 * One row per points entry: what it was for, when, and the amount.
 */
public class IntegralDatailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<IntegralDetail> data;

	/**
	 * The list is kept by reference and must not be null, since getCount reads its size.
	 */
	public IntegralDatailAdapter(Context context, List<IntegralDetail> data) {
		this.data = data;
		inflater = LayoutInflater.from(context);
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
			convertView = inflater.inflate(R.layout.integral_detail_cell, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.amount = (TextView) convertView.findViewById(R.id.amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IntegralDetail detail = data.get(position);
		holder.title.setText(detail.title);
		holder.date.setText(detail.date);
		// amount is shown as the string it is, with no sign or unit added.
		holder.amount.setText(detail.amount);
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView date;
		TextView amount;
	}
}
