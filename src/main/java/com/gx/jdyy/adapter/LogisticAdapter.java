/*
 * Lists LOGISTIC tracking entries, showing each one's track text and time next to a marker image.
 * The marker depends only on the position counted from the end: the last entry, the second-to-last
 * entry, and all earlier ones each get a different picture. Rows are recycled through a cached
 * ViewHolder.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.protocol.LOGISTIC;

import java.util.ArrayList;

public class LogisticAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<LOGISTIC> logisticList;
	public LogisticAdapter(Context context,ArrayList<LOGISTIC> logisticList ) {
		this.logisticList = logisticList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return logisticList.size();
	}

	@Override
	public Object getItem(int position) {
		return logisticList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder ;
		if (null == convertView)
		{
			holder = new ViewHolder();
			// Inflated without a parent and tagged with its holder, so later binds reuse the
			// looked-up views.
			convertView = inflater.inflate(R.layout.logistic_cell, null);
			holder.pic = (ImageView)convertView.findViewById(R.id.pic);
			holder.track = (TextView)convertView.findViewById(R.id.track);
			holder.time = (TextView)convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.track.setText(logisticList.get(position).track);
		holder.time.setText(logisticList.get(position).time);
		// With 4 entries, position 3 gets wuliu_littlepic1, position 2 gets wuliu_littlepic2, and
		// positions 0 and 1 get wuliu_littlepic3; a single entry gets only wuliu_littlepic1. Each
		// branch sets the background so a recycled row never keeps an old marker.
		if (position == logisticList.size()-1)
		{
			holder.pic.setBackgroundResource(R.drawable.wuliu_littlepic1);
		}
		else if (position == logisticList.size()-2)
		{
			holder.pic.setBackgroundResource(R.drawable.wuliu_littlepic2);
		}
		else {
			holder.pic.setBackgroundResource(R.drawable.wuliu_littlepic3);
		}
		return convertView;
	}
	class ViewHolder
	{
		ImageView pic;
		TextView track;
		TextView time;
	}

}
