/*
 * Fills a grid with INTEGRALGIFT entries, each cell showing the name, description, integral and
 * picture. A cell's exchange button calls createOrder on the hosting activity with that cell's
 * gift. getView inflates a new cell on each call instead of reusing convertView. The context must
 * be an IntegralChannelActivity for the click cast to succeed.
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

public class IntegralChhannelGridViewAdapter extends BaseAdapter{
	private List<INTEGRALGIFT> integralGiftList;
	Context context;
	private LayoutInflater inflater;
	 ImageLoader imageLoader = ImageLoader.getInstance();
	public IntegralChhannelGridViewAdapter(Context context,List<INTEGRALGIFT> integralGiftList ) {
		this.integralGiftList = integralGiftList;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return integralGiftList.size();
	}

	@Override
	public Object getItem(int position) {
		return integralGiftList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Inflated with a null parent, so the cell is not attached to the grid here; the grid adds
		// the returned view itself.
		View view = inflater.inflate(R.layout.integral_gift_cell, null);
		TextView name = (TextView)view.findViewById(R.id.name) ;
		TextView specification = (TextView)view.findViewById(R.id.specification) ;
		TextView integral = (TextView)view.findViewById(R.id.integral) ;
		ImageView pic = (ImageView)view.findViewById(R.id.image) ;
		Button moreBtn = (Button)view.findViewById(R.id.btn_exchange);
		// The listener looks up integralGiftList at click time with the captured position, so it
		// orders whatever the list holds at that index when clicked.
		moreBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((IntegralChannelActivity)context).createOrder(integralGiftList.get(position));
			}
		});
		name.setText(integralGiftList.get(position).integralGiftName);
		specification.setText(integralGiftList.get(position).des);
		integral.setText(integralGiftList.get(position).integral);
		// The picture path is appended to a fixed host prefix and loaded asynchronously with the
		// shared display options.
		imageLoader.displayImage("http://api.pharmacy.example"+integralGiftList.get(position).pic, pic,JdyyApp.options);
		return view;
	}

}
