/*
 * Submits a vote for the ShowId passed in the starting intent through VoteModel.CommitVote. The
 * ShowVote reply arrives in OnMessageResponse, where success == 1 shows the model's Votelist in a
 * ListView through VoteListResultAdapter. The back image finishes the screen.
 */
package com.gx.jdyy.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.gx.jdyy.R;
import com.gx.jdyy.adapter.VoteListResultAdapter;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.VoteModel;
import com.gx.jdyy.protocol.VOTE;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteResultActivity extends BaseActivity implements BusinessResponse {
	private SharedPreferences shared;
	private ArrayList<VOTE> list = new ArrayList<VOTE>();
	private ListView list_result;
	private ImageView top_view_back;
	private String uid, sid;
	private VoteModel voteModel;
	private VoteListResultAdapter resultAdapter;
	private String ShowId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_vote_result);

		// 1，获得sharedPreferences
		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		uid = shared.getString("uid", "");
		sid = shared.getString("sid", "");
		// 3，拿到提交上来的ID
		ShowId = getIntent().getStringExtra("ShowId");
		voteModel = new VoteModel(this);
		voteModel.addResponseListener(this);
		// The listener is registered before the commit is sent so the ShowVote reply reaches this
		// activity.
		voteModel.CommitVote(uid, sid, ShowId);

		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		list_result = (ListView) findViewById(R.id.list_result);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/ShowVote!apiShowVote.html2")) {
			// On failure nothing changes and the list stays empty.
			if (voteModel.responseStatus.success == 1) {
				list = voteModel.Votelist;
				// The adapter is built on the first successful reply; later replies only trigger a
				// redraw of the list it already holds.
				if (resultAdapter == null) {
					resultAdapter = new VoteListResultAdapter(VoteResultActivity.this, list);
					list_result.setAdapter(resultAdapter);
				} else {
					resultAdapter.notifyDataSetChanged();
				}
			}
		}
	}

}
