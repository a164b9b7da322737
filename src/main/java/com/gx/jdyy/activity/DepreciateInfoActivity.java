/*
 * Shows the user's notices in a swipeable list, where each row can be opened as a product or
 * deleted. DepreciateInfoModel fetches the notices, and each successful fetch rebuilds the adapter
 * and the swipe listener. The adapter reports delete requests back through the delete callback. A
 * successful delete calls GetDepreciateInfo again, so the list is rebuilt from a new fetch. ncList
 * is shared by the adapter, the delete callback and the swipe listener.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gx.jdyy.R;
import com.gx.jdyy.adapter.DepreciateInfoListAdapter;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.external.swipelistview.BaseSwipeListViewListener;
import com.gx.jdyy.external.swipelistview.SwipeListView;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.DepreciateInfoModel;
import com.gx.jdyy.protocol.NoticeCollect;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DepreciateInfoActivity extends BaseActivity implements
		BusinessResponse, DepreciateInfoListAdapter.deleteItemListener {
	private SwipeListView sysMsgListView;
	private ImageButton backImgBtn;
	private DepreciateInfoListAdapter mAdapter;
	private List<NoticeCollect> ncList;
	private DepreciateInfoModel model;
	private TextView tipText;
	/**
	 * Static, so every instance shares it. It is set after a successful fetch and read by reload.
	 */
	public static int deviceWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.depreciate_info);

		tipText = (TextView) this.findViewById(R.id.tip);
		backImgBtn = (ImageButton) this.findViewById(R.id.backbtn);
		sysMsgListView = (SwipeListView) this
				.findViewById(R.id.system_message_list);

		model = new DepreciateInfoModel(this);
		model.addResponseListener(this);
		model.GetDepreciateInfo();
		backImgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 获取屏幕宽度
	private int getDeviceWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	private void reload() {
		// The offset is three quarters of the screen width in pixels; with integer division, a
		// width of 1080 gives 810.
		sysMsgListView.setOffsetLeft(deviceWidth * 3 / 4); // 设置主部分左边偏移量
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// A first back press finishes the activity and reports the key as handled. Repeated back
		// events from a held key, and all other keys, go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/GetNoticeCollectByUserID!apiGetNoticeCollectByUserID.html2")) {
			if (model.responseStatus.success == 1) {
				tipText.setVisibility(View.GONE);
				ncList = model.ncList;
				mAdapter = new DepreciateInfoListAdapter(this, ncList);
				mAdapter.setDeleteItemListener(this);
				sysMsgListView.setAdapter(mAdapter);
				sysMsgListView.setSwipeListViewListener(new TestBaseSwipeListViewListener());
				// / Set deviceWidth;
				deviceWidth = getDeviceWidth();
				// The width is read just before reload, so the offset uses the current screen
				// width on each successful fetch.
				reload(); // / Reset widthOffset.
			} else {
				// On failure the old rows are cleared in place and the tip is shown. ncList is set
				// only by an earlier success, in the same step as mAdapter, so the notify call
				// always has an adapter.
				if (ncList != null) {
					ncList.clear();
					mAdapter.notifyDataSetChanged();
				}
				tipText.setText("没有相关消息");
				tipText.setVisibility(View.VISIBLE);
			}
		}
		// 删除
		if (url.endsWith("/DeleteNoticeCollectByID!apiDeleteNoticeCollectByID.html2")) {
			if (model.responseStatus.success == 1) {
				model.GetDepreciateInfo();
			} else {
				Toast.makeText(getApplicationContext(), "删除失败，请稍后再试。",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void delete(Integer position) {
		// Only the server request is sent here. The row disappears when the delete reply triggers
		// a new fetch, and position must be a valid index into ncList.
		model.DeleteDepreciateInfo(ncList.get(position).noticeCollectId);
	}

	class TestBaseSwipeListViewListener extends BaseSwipeListViewListener {

		@Override
		public void onClickFrontView(int position) {
			Intent intent = new Intent();
			// Opens the product with an empty Storeid, passing the same flag and limit values as
			// the collect list.
			intent.putExtra("Merchandiseid", ncList.get(position).productId);
			intent.putExtra("Storeid", "");
			intent.putExtra("flag", "4");
			intent.putExtra("limit", "1");
			intent.setClass(DepreciateInfoActivity.this,
					ProductDetailActivity.class);
			startActivity(intent);
		}

		@Override
		public void onClickBackView(int position) {
			super.onClickBackView(position);
		}

		@Override
		public void onDismiss(int[] reverseSortedPositions) {
			// Positions arrive in descending order, so removing higher indices first keeps the
			// lower ones valid; [5, 2] removes index 5 and then index 2 without shifting it.
			for (int position : reverseSortedPositions) {
				ncList.remove(position);
			}
			mAdapter.notifyDataSetChanged();
		}

	}
}
