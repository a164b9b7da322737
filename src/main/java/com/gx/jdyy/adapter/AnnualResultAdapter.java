/*
 * Binds WINNER records to annual_result_cell rows, showing each winner's mobile and PrizeTime
 * fields through a ViewHolder cached on each recycled row.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.protocol.WINNER;

import java.util.ArrayList;

/**
 * The winners of a prize: the (masked) mobile number and when the prize was won.
 */
public class AnnualResultAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<WINNER> data;

	/**
	 * The list is kept by reference and must not be null, since getCount reads its size.
	 */
	public AnnualResultAdapter(Context context, ArrayList<WINNER> data) {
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
			// Inflating with the parent but without attaching lets the row's layout parameters
			// apply while the list keeps control of adding it.
			convertView = inflater.inflate(R.layout.annual_result_cell, parent, false);
			holder = new ViewHolder();
			holder.mobile = (TextView) convertView.findViewById(R.id.mobile);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WINNER winner = data.get(position);
		// mobile is shown exactly as the server gives it; no masking happens here.
		holder.mobile.setText(winner.mobile);
		holder.time.setText(winner.PrizeTime);
		return convertView;
	}

	class ViewHolder {
		TextView mobile;
		TextView time;
	}
}
