/*
 * Binds a list of ExchangeOrder records to list rows. getView reuses each row's cached views,
 * fills the order header fields and then fills a single product line from the order's items,
 * clearing that line when the order has none.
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
import com.gx.jdyy.protocol.ExchangeOrder;
import com.gx.jdyy.protocol.ExchangeOrderItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 兑换订单数据适配器
 */
public class ExchangeOrderAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Held by reference and read by position on every call, so changes to the list show up only
	 * when the view is rebuilt.
	 */
	List<ExchangeOrder> data;
	
	public ExchangeOrderAdapter(Context context, List<ExchangeOrder> data) {
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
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
		// The id is the position, so it is not stable across reordering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			// Views are looked up once per inflated row and kept in the tag; recycled rows reuse
			// them.
			convertView = inflater.inflate(R.layout.exchange_order_listview, parent, false);
			holder = new ViewHolder();
			holder.Billid		= (TextView) convertView.findViewById(R.id.Billid);
			holder.Player		= (TextView) convertView.findViewById(R.id.Player);
			holder.Mobile		= (TextView) convertView.findViewById(R.id.Mobile);
			holder.address		= (TextView) convertView.findViewById(R.id.address);
			holder.Paytime		= (TextView) convertView.findViewById(R.id.Paytime);
			holder.orderStatus	= (TextView) convertView.findViewById(R.id.orderStatus);
			holder.ExchangeIntegral		= (TextView) convertView.findViewById(R.id.ExchangeIntegral);
			holder.Remark				= (TextView) convertView.findViewById(R.id.Remark);
			holder.name					= (TextView) convertView.findViewById(R.id.name);
			holder.Specification		= (TextView) convertView.findViewById(R.id.Specification);
			holder.integral				= (TextView) convertView.findViewById(R.id.integral);
			holder.count				= (TextView) convertView.findViewById(R.id.count);
			holder.sumIntegral			= (TextView) convertView.findViewById(R.id.sumIntegral);
			holder.pic				= (ImageView) convertView.findViewById(R.id.pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExchangeOrder eo = data.get(position);
		
		// The bill id is followed by the order source in full-width parentheses, so bill 1001 from
		// source App shows as "1001（App）".
		holder.Billid.setText(eo.Billid+"（"+eo.OrderSource+"）");
		holder.Player.setText(eo.Player);
		holder.Mobile.setText(eo.Mobile);
		holder.address.setText(eo.address);
		holder.Paytime.setText(eo.Paytime);
		holder.orderStatus.setText(eo.orderStatus);
		// The same total is also written to sumIntegral in the item section below.
		holder.ExchangeIntegral.setText(eo.ExchangeIntegral);
		holder.Remark.setText(eo.Remark);
		
		// Only the first item of the order is shown
		if(eo.exchangeOrderItems.size() != 0) {
			// exchangeOrderItems must be non-null. With several items the rest are not shown, and
			// with none the item fields are cleared.
			ExchangeOrderItem item = eo.exchangeOrderItems.get(0);
			holder.name.setText(item.ProductName);
			holder.Specification.setText(item.Specification);
			holder.integral.setText(item.Integral);
			// The quantity gets an "X" prefix, so a count of 2 shows as "X2".
			holder.count.setText("X"+item.Count);
			holder.sumIntegral.setText(eo.ExchangeIntegral);
			// The product picture path is appended to a fixed server prefix and loaded
			// asynchronously.
			imageLoader.displayImage("http://api.pharmacy.example"+item.ProductPic, holder.pic, JdyyApp.options);
		} else {
			// Every item field is cleared, because a recycled row would otherwise keep the
			// previous order's product.
			holder.name.setText("");
			holder.Specification.setText("");
			holder.integral.setText("");
			holder.count.setText("");
			holder.sumIntegral.setText("");
			// The pending load is cancelled first, so a late download for the row's previous order
			// cannot land in this reused ImageView after it is cleared.
			imageLoader.cancelDisplayTask(holder.pic);
			holder.pic.setImageDrawable(null);
		}
		return convertView;
	}
	/**
	 * Caches a row's views: the first eight fields are the order header and the rest are the
	 * single product line.
	 */
	class ViewHolder{
		TextView Billid;
		TextView Player;
		TextView Mobile; 
		TextView address;
		TextView Paytime;
		TextView orderStatus;
		TextView ExchangeIntegral;
		TextView Remark;
		
		TextView name;
		TextView Specification;
		TextView integral;
		TextView count;
		TextView sumIntegral;
		ImageView pic;
	}

}
