/*
 * Shows the comments for one product in an XListView with load-more on and pull-to-refresh off.
 * The productID from the intent is sent to CommentMoreModel both at creation and on every
 * load-more. Each successful reply either creates the CommentAdapter over the model's commentList
 * or notifies the existing one.
 */
package com.gx.jdyy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.gx.jdyy.R;
import com.gx.jdyy.adapter.CommentAdapter;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.CommentMoreModel;
import com.gx.jdyy.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentMoreActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener {
	private ImageView top_view_back;
	private CommentMoreModel listModel;
	private XListView comment_list;
	private CommentAdapter commentAdapter;
    private String productID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_more);
		productID = getIntent().getStringExtra("productID");
		
		comment_list = (XListView) this.findViewById(R.id.comment_list);
		comment_list.setPullLoadEnable(true);
		comment_list.setPullRefreshEnable(false);
		comment_list.setXListViewListener(this, 0);
		top_view_back = (ImageView) this.findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listModel = new CommentMoreModel(CommentMoreActivity.this);
		listModel.addResponseListener(this);
		listModel.getCommentMore(productID);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// 获取评论列表
		if (url.endsWith("/GetProductComment!apiGetProductComment.html2")) {
			// The first success creates and attaches the adapter, and later successes only notify
			// it. The adapter keeps the list object it was built with, so new comments appear only
			// while the model keeps filling that same list.
			if (listModel.responseStatus.success == 1) {
				if (commentAdapter == null) {
					commentAdapter = new CommentAdapter(CommentMoreActivity.this,
					listModel.commentList);
					comment_list.setAdapter(commentAdapter);
				} else {
					commentAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		
	}

	@Override
	public void onLoadMore(int id) {
		// Sends the same request with the same productID; choosing the next batch is up to the
		// model.
		listModel.getCommentMore(productID);
	}

}
