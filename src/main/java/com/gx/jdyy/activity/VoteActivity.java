/*
 * Shows the vote list for the user whose uid and sid are stored in the "userInfo" preferences,
 * fetched through VoteModel.getVote. The model reports back through OnMessageResponse, where a
 * successful GetShowList reply fills the ListView through VoteListAdapter and shows the ll_tou
 * block. The vote_resul text opens VoteResultActivity, and the back image finishes the screen.
 * When VoteResultActivity returns for request code 1, which VoteListAdapter uses after a confirmed
 * vote, onActivityResult asks for the list again.
 */
package com.gx.jdyy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.adapter.VoteListAdapter;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.VoteModel;
import com.gx.jdyy.protocol.VOTE;
import com.gx.jdyy.view.MyConfirmDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteActivity extends BaseActivity implements BusinessResponse {
	private SharedPreferences shared;
	private ArrayList<VOTE> list = new ArrayList<VOTE>();
	private ListView list_vote;
	private ImageView top_view_back;
	private String uid, sid;
	private VoteModel voteModel;
	private VoteListAdapter adapter;
	private TextView vote_result;
	private LinearLayout ll_tou;
	private MyConfirmDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_vote);

		// 1，获得sharedPreferences
		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// uid and sid fall back to empty strings when never stored, and are sent as they are with
		// every request from this screen.
		uid = shared.getString("uid", "");
		sid = shared.getString("sid", "");
		voteModel = new VoteModel(this);
		// The listener is added before getVote, so this activity is registered when the list reply
		// is delivered to OnMessageResponse.
		voteModel.addResponseListener(this);
		voteModel.getVote(uid, sid);

		vote_result = (TextView) findViewById(R.id.vote_resul);
		// No ShowId extra is put here, so VoteResultActivity reads null for it when opened from
		// this link.
		vote_result.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 1，设定意图的动作
				Intent intent = new Intent(VoteActivity.this, VoteResultActivity.class);
				startActivity(intent);
			}
		});

		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ll_tou = (LinearLayout) findViewById(R.id.ll_tou);
		list_vote = (ListView) findViewById(R.id.list_vote);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 comes from VoteListAdapter's confirm dialog; a new model is built and the list
		// requested again, and the adapter is rebuilt over that model's Votelist.
		if (requestCode == 1) {
			voteModel = new VoteModel(this);
			voteModel.addResponseListener(this);
			voteModel.getVote(uid, sid);
			list = voteModel.Votelist;
			adapter = new VoteListAdapter(VoteActivity.this, list);
			list_vote.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Replies are told apart by URL suffix; only the list request changes the screen here.
		if (url.endsWith("/GetShowList!apiGetShowList.html2")) {
			if (voteModel.responseStatus.success == 1) {
				list = voteModel.Votelist;
				ll_tou.setVisibility(View.VISIBLE);
				// The first successful reply creates the adapter over the model's list; later ones
				// only ask the existing adapter, which keeps the list it was built with, to
				// redraw.
				if (adapter == null) {
					adapter = new VoteListAdapter(VoteActivity.this, list);
					list_vote.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			} else {
				// Any success value other than 1 hides ll_tou.
				ll_tou.setVisibility(View.GONE);
			}
		}
		if (url.endsWith("/ShowVote!apiShowVote.html2")) {
			int success = voteModel.responseStatus.success;
		}
	}
}
