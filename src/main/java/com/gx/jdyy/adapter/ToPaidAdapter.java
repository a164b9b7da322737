/*
 * Shows orders awaiting payment. Each row comes from one map whose BillId, CreateTime and Status
 * values are written into three text views. The adapter only reads the caller's list and adds no
 * click handling.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gx.jdyy.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 待支付列表的分类适配器
 */
public class ToPaidAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> paidList;
	private LayoutInflater inflater;

	public ToPaidAdapter(Context context,ArrayList<HashMap<String, String>> paidList) {
		this.paidList = paidList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return paidList.size();
	}

	@Override
	public Object getItem(int position) {
		return paidList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates to_paid_cell and caches its three text views; recycled rows reuse the
		// holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.to_paid_cell, null);
			holder.OrderId = (TextView) convertView
					.findViewById(R.id.OrderId);
			holder.Time = (TextView) convertView
					.findViewById(R.id.Time);
			holder.OrderStatus = (TextView) convertView
					.findViewById(R.id.OrderStatus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every map must hold all three keys, because a missing key returns null and calling
		// toString on it throws NullPointerException.
		holder.OrderId.setText(paidList.get(position).get("BillId").toString());
		holder.Time.setText(paidList.get(position).get("CreateTime")
				.toString());
		holder.OrderStatus.setText(paidList.get(position).get("Status")
				.toString());
		return convertView;
	}

	class ViewHolder {
		TextView OrderId;
		TextView Time;
		TextView OrderStatus;
	}
}
