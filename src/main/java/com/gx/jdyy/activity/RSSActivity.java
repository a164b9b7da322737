/*
 * Shows the article subscription list in a pull-to-refresh XListView and lets the user subscribe
 * to or unsubscribe from each entry. RSSModel performs the requests and reports back to
 * OnMessageResponse, which tells the three endpoints apart by URL suffix. A list response either
 * wraps the model's list in a new RssAdapter or, when refresh is set, copies it into the existing
 * list. A successful subscribe or cancel sets refresh and reloads the list, so the checkmarks
 * follow the server's state. isFrequent, cleared by mHandler after a delay, throttles taps on the
 * select icon.
 */
package com.gx.jdyy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.RSSModel;
import com.gx.jdyy.protocol.Rss;
import com.gx.jdyy.view.XListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅设置
 */

public class RSSActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {

	XListView rssListView;
	RssAdapter adapter;
	List<Rss> data;
	private RSSModel rssModel;
	/**
	 * Set before a reload so the next list response refills the existing adapter instead of
	 * replacing it.
	 */
	private boolean refresh = false;// 自定义刷新控制

	/**
	 * Set on every select tap; only mHandler's delayed message clears it.
	 */
	boolean isFrequent = false;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isFrequent = false;
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rss);
		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rssListView = (XListView) findViewById(R.id.rssListView);
		// Only pull-to-refresh is enabled, which is why onLoadMore does nothing.
		rssListView.setPullLoadEnable(false);
		rssListView.setPullRefreshEnable(true);
		rssListView.setXListViewListener(this, 6);
		rssModel = new RSSModel(this);
		rssModel.addResponseListener(this);
		rssModel.getRSS();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/GetArticleSubscribe!apiGetArticleSubscribe.html2")) {// 文章订阅列表
			if (rssModel.responseStatus.success == 1) {
				// data is the same list object the adapter holds, so clearing and refilling it and
				// then calling notifyDataSetChanged shows the new rows.
				if (refresh && adapter != null) {
					rssListView.stopRefresh();
					if (data != null) {
						data.clear();
					}
					data.addAll(rssModel.rssList);
					adapter.notifyDataSetChanged();
					refresh = false;
				} else {
					rssListView.stopRefresh();
					refresh = false;
					// First load: data refers directly to the model's list and a new adapter is
					// attached.
					data = rssModel.rssList;
					adapter = new RssAdapter(data, this);
					rssListView.setAdapter(adapter);
				}
			}
		}
		if (url.endsWith("/SubscribeArticle!apiSubscribeArticle.html2")) {// 订阅文章
			if (rssModel.responseStatus.success == 1) {
				// 当前点击的为选中状态
				refresh = true;
				rssModel.getRSS();
			} else
				Toast.makeText(getApplicationContext(), "订阅失败，请稍后再试。", 0).show();
		}
		if (url.endsWith("/CancelArticleSubscribe!apiCancelArticleSubscribe.html2")) {// 取消订阅
			if (rssModel.responseStatus.success == 1) {
				// 当前点击的为非选中状态
				refresh = true;
				rssModel.getRSS();
			} else
				Toast.makeText(getApplicationContext(), "取消订阅失败，请稍后再试。", 0).show();
		}
	}

	/**
	 * Binds each Rss to a row: tapping its title opens RSSListActivity for its rssId, and tapping
	 * its select icon toggles the subscription through rssModel.
	 */
	public class RssAdapter extends BaseAdapter {

		List<Rss> data;
		Context context;
		LayoutInflater inflater;

		public RssAdapter(List<Rss> data, Context context) {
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
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.rss_listview_item, parent, false);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.select = (ImageView) convertView.findViewById(R.id.select);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			final Rss rss = data.get(position);
			holder.title.setText(rss.title);
			holder.title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("rssId", rss.rssId);
					intent.setClass(context, RSSListActivity.class);
					startActivity(intent);
				}
			});

			holder.select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap inside the throttle window only shows a toast and schedules another
					// reset after 2500 ms; otherwise the request is sent and the window lasts 300
					// ms.
					if (isFrequent) {
						isFrequent = true;
						Toast.makeText(getApplicationContext(), "请勿频繁操作。", 0).show();
						mHandler.sendEmptyMessageDelayed(1, 2500);
					} else {
						isFrequent = true;
						// Selected rows are cancelled by articleSubscribeID; unselected rows are
						// subscribed by rssId and title.
						if (rss.selectState) {
							rssModel.cancelRSS(rss.articleSubscribeID);
						} else {
							rssModel.selectRSS(rss.rssId, rss.title);
						}
						notifyDataSetChanged();
						mHandler.sendEmptyMessageDelayed(1, 300);
					}
				}
			});

			// The icon reflects selectState from the last list response, so it changes only after
			// the reload that follows a successful request.
			if (rss.selectState) {
				holder.select.setImageResource(R.drawable.shop_car_select);
			} else {
				holder.select.setImageResource(R.drawable.shop_car_no_select);
			}

			return convertView;
		}

		private class ViewHolder {
			TextView title;
			ImageView select;
		}
	}

	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh uses the same in-place refill path in OnMessageResponse.
		refresh = true;
		rssModel.getRSS();
	}

	@Override
	public void onLoadMore(int id) {
	}
}
