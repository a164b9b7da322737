/*
 * Lists order reminders in an XListView with pull-to-refresh and load-more turned off. onCreate
 * fills the list with ten identical entries built locally and hands them to the inner
 * OrderRemindAdapter. The adapter inflates one row layout per reminder, reuses rows through a
 * ViewHolder kept in the view tag, and binds title, content and date. Tapping any row opens
 * OrderDetailActivity.
 */
package com.gx.jdyy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.protocol.OrderRemind;
import com.gx.jdyy.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class OrderRemindActivity extends BaseActivity {
	XListView orderListView;
	List<OrderRemind> orderReminds;
	OrderRemindAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_remind);
		findViewById(R.id.top_view_back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						OrderRemindActivity.this.finish();
					}
				});
		orderReminds = new ArrayList<OrderRemind>();
		// Builds ten entries with the same fixed date, title and content, so every row looks
		// alike.
		for (int i = 0; i < 10; i++) {
			OrderRemind object = new OrderRemind();
			object.date = "00:00";
			object.title = "发货啦！您有一笔订单卖家已发货";
			object.content = "您购买的。。。。。。。。。卖家已发货";
			orderReminds.add(object);
		}

		orderListView = (XListView) findViewById(R.id.orderListView);
		orderListView.setPullLoadEnable(false);
		orderListView.setPullRefreshEnable(false);
		// A colour value of 0 makes the selector transparent, so tapped rows show no highlight.
		orderListView.setSelector(new ColorDrawable(0));
		orderListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The intent carries no "orderId" extra, so OrderDetailActivity reads null for it
				// whichever row is tapped.
				startActivity(new Intent(OrderRemindActivity.this, OrderDetailActivity.class));
			}
		});
		adapter = new OrderRemindAdapter(this, orderReminds);
		orderListView.setAdapter(adapter);
	}

	public class OrderRemindAdapter extends BaseAdapter {
		Context context;
		List<OrderRemind> orderReminds;
		LayoutInflater inflater;
		/**
		 * Takes the ImageLoader singleton; the constructor calls init on it with a default
		 * configuration every time an adapter is created.
		 */
		ImageLoader imageLoader = ImageLoader.getInstance();

		public OrderRemindAdapter(Context context,
				List<OrderRemind> orderReminds) {
			this.context = context;
			this.orderReminds = orderReminds;
			this.inflater = LayoutInflater.from(context);
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}

		@Override
		public int getCount() {
			return orderReminds.size();
		}

		@Override
		public Object getItem(int position) {
			return orderReminds.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position, for example 3 for the fourth reminder.
			return position;
		}

		@Override
		public View getView(int position, View convertiew, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated with the parent's layout params but not attached, because the
			// list attaches it. The holder stored in the tag lets recycled rows skip findViewById.
			if (null == convertiew) {
				convertiew = inflater.inflate(
						R.layout.order_remind_listview_item, parent, false);
				holder = new ViewHolder();
				holder.title = (TextView) convertiew.findViewById(R.id.title);
				holder.date = (TextView) convertiew.findViewById(R.id.date);
				holder.content = (TextView) convertiew
						.findViewById(R.id.content);
				holder.pic = (ImageView) convertiew.findViewById(R.id.pic);
				convertiew.setTag(holder);
			} else {
				holder = (ViewHolder) convertiew.getTag();
			}
			// Fetched by position on every call, so recycled rows are always overwritten with the
			// current reminder's text.
			OrderRemind or = orderReminds.get(position);
			holder.title.setText(or.title);
			holder.content.setText(or.content);
			holder.date.setText(or.date);
			return convertiew;
		}

		private class ViewHolder {
			TextView title;
			TextView date;
			TextView content;
			ImageView pic;
		}
	}

}
