/*
 * Shows a paged, pull-to-refresh list of inner info messages loaded through InnerInfoModel. The
 * user can clear all of them or open one in InnerInfoDetailActivity. Every request goes out
 * through the model, and every answer comes back in OnMessageResponse, which tells the replies
 * apart by URL suffix and by the isRefresh and isLoadMore flags that onRefresh and onLoadMore set.
 * The first successful page creates the adapter, and later pages append to or replace iiList,
 * which the adapter reads directly. When the detail screen returns RESULT_OK, the clicked message
 * is marked read in place.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gx.jdyy.R;
import com.gx.jdyy.adapter.StandKitAdapter;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.InnerInfoModel;
import com.gx.jdyy.protocol.InnerInfo;
import com.gx.jdyy.view.MyConfirmDialog;
import com.gx.jdyy.view.XListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InnerInfoActivity extends BaseActivity implements
		BusinessResponse, StandKitAdapter.DeleteStandKitListener,
		XListView.IXListViewListener {
	private TextView tip;
	private View emptyBtn;
	private InnerInfoModel iiModel;
	private List<InnerInfo> iiList;
	private InnerInfoAdapter iiAdapter;
	private InnerInfo innerInfo;
	/**
	 * Request code for the detail screen, matched in onActivityResult to recognise its result.
	 */
	private static final Integer INTENT_TO_INNER_INFO_MESSAGE = 121;
	private XListView innerInfoList;
	private ImageView top_view_back;

	/**
	 * Page number sent with the next request: reset to 1 on refresh and advanced before each
	 * load-more request.
	 */
	private int WhichPage = 1;
	/**
	 * These flags record which kind of request is in flight, so OnMessageResponse can choose
	 * between replacing, appending or first building the list; the response handler clears them.
	 */
	private boolean isRefresh = false;
	private boolean isLoadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inner_info);
		tip = (TextView) findViewById(R.id.tip);
		innerInfoList = (XListView) findViewById(R.id.inner_info_list);
		innerInfoList.setXListViewListener(this, 6);
		innerInfoList.setPullRefreshEnable(true);
		innerInfoList.setPullLoadEnable(true);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		emptyBtn = (View) findViewById(R.id.empty);
		emptyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for confirmation only when there is something to clear; iiList stays null
				// until a first page succeeds.
				if (null != iiList && iiList.size() > 0) {
					final MyConfirmDialog mcd = new MyConfirmDialog(
							InnerInfoActivity.this);
					mcd.setTitle("清空信息");
					mcd.setMessage("你确定要清空全部信息吗？");
					mcd.setOnYesListener("确定",
							new MyConfirmDialog.IMyConfirmDialogYes() {

								@Override
								public void yes() {
									// The rows are removed only later, in OnMessageResponse, once
									// the server reports success.
									iiModel.emptInnerInfos();
								}
							});
					mcd.setOnNoListener("取消",
							new MyConfirmDialog.IMyConfirmDialogNo() {

								@Override
								public void no() {
									mcd.dismiss();
								}
							});
					mcd.show();
				} else {
					Toast.makeText(getApplicationContext(), "没有需要清空的信息",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		iiModel = new InnerInfoModel(this);
		iiModel.addResponseListener(this);
		// Loads the first page; with neither flag set, the reply takes the branch that builds the
		// adapter.
		iiModel.getInnerInfos(WhichPage);
		innerInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is one greater than the matching iiList index, so one is
				// subtracted. The chosen item is kept in innerInfo so that onActivityResult can
				// mark it read.
				innerInfo = iiList.get(position - 1);
				Intent it = new Intent(InnerInfoActivity.this,
						InnerInfoDetailActivity.class);
				it.putExtra("innerInfoId", innerInfo.Innerinfoid);
				startActivityForResult(it, INTENT_TO_INNER_INFO_MESSAGE);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first key-down event of a press, so holding Back does not finish twice;
		// it returns RESULT_OK just like the top back button.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			setResult(RESULT_OK);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnIntent) {
		// InnerInfoDetailActivity returns RESULT_OK only after it loaded the message, so only then
		// is the unread marker on the clicked row hidden.
		if (resultCode == RESULT_OK) {
			if (requestCode == INTENT_TO_INNER_INFO_MESSAGE) {
				innerInfo.Isread = 1;
				iiAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Reads the activity's iiList field on every call, so reassigning that field and then calling
	 * notifyDataSetChanged is enough to show a new list.
	 */
	class InnerInfoAdapter extends BaseAdapter {
		LayoutInflater inflater;

		public InnerInfoAdapter() {
			inflater = LayoutInflater.from(InnerInfoActivity.this);
		}

		public int getCount() {
			return iiList.size();
		}

		public Object getItem(int position) {
			return iiList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the row view and its ViewHolder when one is passed in, so findViewById runs only
		 * for newly inflated rows.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.inner_info_cell, parent,
						false);
				holder = new ViewHolder();
				holder.contentTextView = (TextView) convertView
						.findViewById(R.id.content);
				holder.discoverImageView = (ImageView) convertView
						.findViewById(R.id.discover);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			InnerInfo innerInfo = iiList.get(position);
			holder.contentTextView.setText(innerInfo.Innerinfotitle + "："
					+ innerInfo.Innerinfocontent);
			// An Isread value of 1 hides the unread indicator; any other value shows it.
			if (innerInfo.Isread == 1) {
				holder.discoverImageView.setVisibility(View.GONE);
			} else {
				holder.discoverImageView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView contentTextView;
			ImageView discoverImageView;
		}
	}

	public void delete(int id) {

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/GetInnerInfosByUserId!apiGetInnerInfosByUserId.html2")) {
			// Both loading indicators are stopped, whichever kind of request this reply answers.
			innerInfoList.stopLoadMore();
			innerInfoList.stopRefresh();
			if (iiModel.responseStatus.success == 1) {
				tip.setVisibility(View.GONE);
				if (isLoadMore) {
					isLoadMore = false;
					iiList.addAll(iiModel.innerInfoList);
					iiAdapter.notifyDataSetChanged();
				} else if (isRefresh && iiAdapter != null) {
					isRefresh = false;
					iiList.clear();
					iiList = iiModel.innerInfoList;
					iiAdapter.notifyDataSetChanged();
				}
				else {
					isRefresh = false;
					iiList = iiModel.innerInfoList;
					iiAdapter = new InnerInfoAdapter();
					innerInfoList.setAdapter(iiAdapter);
				}
			} else {
				// A failed first load shows the empty tip. A failed refresh or load-more shows a
				// toast saying there is no more. In every failure case, pull-to-load-more is
				// turned off until onRefresh turns it on again.
				if (!isLoadMore && !isRefresh) {
					tip.setVisibility(View.VISIBLE);
					tip.setText("您还没有消息");
				} else {
					isRefresh = false;
					isLoadMore = false;
					Toast.makeText(getApplicationContext(), "没有更多的消息了", Toast.LENGTH_SHORT)
							.show();
				}
				innerInfoList.setPullLoadEnable(false);
			}
		}
		if (url.endsWith("/EmptyInnerInfosByUserId!apiEmptyInnerInfosByUserId.html2")) {
			if (iiModel.responseStatus.success == 1) {
				// Clears the list in place; because the adapter reads this same list, the rows
				// vanish on notify.
				iiList.clear();
				iiAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getApplicationContext(), "清空失败，请稍候再试",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		isRefresh = true;
		// Turns load-more back on, since an earlier failed page may have turned it off.
		innerInfoList.setPullLoadEnable(true);
		WhichPage = 1;
		iiModel.getInnerInfos(WhichPage);
	}

	@Override
	public void onLoadMore(int id) {
		isLoadMore = true;
		// Example: after the first page, the first load-more asks for page 2 and the next asks for
		// page 3.
		WhichPage++;
		iiModel.getInnerInfos(WhichPage);
	}
}
