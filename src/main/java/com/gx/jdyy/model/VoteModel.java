/*
 * Loads the shows open for voting and sends a vote, keeping the status of the newest reply. Both
 * requests carry the app-wide SESSION instance, which session overwrites with the given uid and
 * sid before the request is serialized. A successful show list sets voted and refills Votelist. A
 * successful vote refills Votelist with the standings the server returns, so one list serves both.
 * Listeners are notified for every reply with a body, whatever its status.
 */
package com.gx.jdyy.model;

import android.content.Context;

import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.GetVoteCommitRequest;
import com.gx.jdyy.protocol.GetVoteCommitResponse;
import com.gx.jdyy.protocol.GetVoteRequest;
import com.gx.jdyy.protocol.GetVoteResponse;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.protocol.VOTE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shows open for voting, and a vote with the standings it returns.
 */
public class VoteModel extends BaseModel {

	public STATUS responseStatus;
	/**
	 * The shows of the last reply. The list object stays the same, refilled in place, so an
	 * adapter built on it sees each new reply.
	 */
	public ArrayList<VOTE> Votelist = new ArrayList<VOTE>();
	/** "1" when the user has voted already (from the show list). */
	public String voted;

	public VoteModel(Context context) {
		super(context);
	}

	/**
	 * Writes the ids into the shared instance, so anything else holding SESSION.getInstance() sees
	 * them from now on.
	 */
	private SESSION session(String uid, String sid) {
		SESSION session = SESSION.getInstance();
		session.uid = uid;
		session.sid = sid;
		return session;
	}

	/** 获取节目列表 */
	public void getVote(String uid, String sid) {
		GetVoteRequest request = new GetVoteRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				VoteModel.this.callback(url, jo, status);
				try {
					GetVoteResponse response = new GetVoteResponse();
					response.fromJson(jo);
					if (jo != null) {
						responseStatus = response.status;
						if (response.status.success == 1) {
							// Only the show list sets voted; CommitVote leaves it as it was.
							voted = response.voted;
							Votelist.clear();
							Votelist.addAll(response.data);
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session(uid, sid);
		Map<String, String> params = new HashMap<String, String>();
		try {
			// A failed toJson leaves out the json field, and the request is still sent.
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/GetShowList!apiGetShowList.html2").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}

	/** 投票（ShowId 为空时只取投票结果） */
	public void CommitVote(String uid, String sid, String ShowId) {
		GetVoteCommitRequest request = new GetVoteCommitRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				VoteModel.this.callback(url, jo, status);
				try {
					GetVoteCommitResponse response = new GetVoteCommitResponse();
					response.fromJson(jo);
					if (jo != null) {
						responseStatus = response.status;
						// On failure Votelist keeps the previous shows or standings.
						if (response.status.success == 1) {
							Votelist.clear();
							Votelist.addAll(response.data);
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session(uid, sid);
		request.ShowId = ShowId;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/ShowVote!apiShowVote.html2").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
