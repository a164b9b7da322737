/*
 * Lists INTEGRALGIFT bonuses, filling each row's name, integral, description and picture. Each
 * row's exchange button calls exchangeCoupon on the hosting activity with that row's gift. Rows
 * are recycled through a cached ViewHolder, and pictures load through the shared ImageLoader with
 * the app-wide JdyyApp.options. The constructor's context must be an IntegralChannelActivity,
 * because the click handler casts it to one.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.activity.IntegralChannelActivity;
import com.gx.jdyy.protocol.INTEGRALGIFT;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IntegralChannelBonusAdapter extends BaseAdapter {

	/**
	 * One ImageLoader instance from getInstance is shared with the rest of the app; it must be
	 * configured before displayImage is called.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	Context context ;
	List<INTEGRALGIFT> data;
	LayoutInflater inflater;
	public IntegralChannelBonusAdapter(Context context, List<INTEGRALGIFT> data) {
		this.data = data;
		this.context = context;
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
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.integral_channel_bonus_cell,
					parent, false);
			holder.bonus_name = (TextView)convertView.findViewById(R.id.bonus_name) ;
			holder.bonus_integral = (TextView)convertView.findViewById(R.id.bonus_integral) ;
			holder.bonus_valid = (TextView)convertView.findViewById(R.id.bonus_valid) ;
			holder.bonus_exchange = (Button)convertView.findViewById(R.id.bonus_exchange) ;
			holder.bonus_pic = (ImageView)convertView.findViewById(R.id.bonus_pic) ;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener created below can capture this row's gift.
		final INTEGRALGIFT gift = data.get(position);
		holder.bonus_name.setText(gift.integralGiftName);
		holder.bonus_integral.setText(gift.integral);
		holder.bonus_valid.setText(gift.des);
		// The gift's pic path is appended to a fixed host prefix, and the image is loaded
		// asynchronously into this row's ImageView.
		imageLoader.displayImage("http://api.pharmacy.example"+gift.pic, holder.bonus_pic,JdyyApp.options);
		// A new listener is attached on every bind, so a recycled button acts on the current row's
		// gift and not the gift it was first created for.
		holder.bonus_exchange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				((IntegralChannelActivity)context).exchangeCoupon(gift);
			}
		});
		return convertView;
	}

	class ViewHolder 
	{
		TextView bonus_name ;
		TextView bonus_integral;
		TextView bonus_valid ;
		Button bonus_exchange ;
		ImageView bonus_pic ;
	}
}
