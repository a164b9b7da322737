/*
 * Three requests about the annual quiz, each sent through aq with its request JSON under a single
 * "json" parameter. Each reply is handled by an anonymous BeeCallback that stores the parsed
 * result in public fields and only then calls OnMessageResponse, so listeners read fresh values.
 * getAnnul fills prize and Annualist, getAnswer fills answer, and getWinners replaces prize and
 * refills winnerlist. All three overwrite responseStatus, so when calls overlap it holds whichever
 * reply came last. Before each request is built, the uid and sid passed in are written into the
 * shared SESSION instance.
 */
package com.gx.jdyy.model;

import android.content.Context;

import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.ANNUAL;
import com.gx.jdyy.protocol.GetAnnualRequest;
import com.gx.jdyy.protocol.GetAnnualResponse;
import com.gx.jdyy.protocol.GetAnswerRequest;
import com.gx.jdyy.protocol.GetAnswerResponse;
import com.gx.jdyy.protocol.GetWinnersRequest;
import com.gx.jdyy.protocol.GetWinnersResponse;
import com.gx.jdyy.protocol.PRIZE;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.protocol.WINNER;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annual event's quiz: its prize and questions, the finished quiz, and the prize's winners.
 */
public class AnnualModel extends BaseModel {

	/**
	 * Status of the most recent reply of any of the three requests; it is set whenever a reply
	 * body arrived, even when success is not 1.
	 */
	public STATUS responseStatus;
	public PRIZE prize;
	/**
	 * Unlike winnerlist, this field is swapped for the reply's own list on success, so an adapter
	 * still holding the old list would not see the new questions.
	 */
	public ArrayList<ANNUAL> Annualist = new ArrayList<ANNUAL>();
	/** The reply to a finished quiz. */
	public String answer;
	/** The winners; the list object stays the same, refilled in place on each reply. */
	public ArrayList<WINNER> winnerlist = new ArrayList<WINNER>();

	public AnnualModel(Context context) {
		super(context);
	}

	/**
	 * Writes uid and sid onto the instance SESSION.getInstance returns, so every later user of
	 * that instance sees these values too.
	 */
	private SESSION session(String uid, String sid) {
		SESSION session = SESSION.getInstance();
		session.uid = uid;
		session.sid = sid;
		return session;
	}

	/**
	 * Wraps the whole request body as one string under the key "json", the form all three
	 * endpoints are sent in.
	 */
	private Map<String, String> params(JSONObject json) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", json.toString());
		return params;
	}

	/** 获取奖项与题目 */
	public void getAnnul(String uid, String sid) {
		GetAnnualRequest request = new GetAnnualRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base model's handling runs first, before the reply is parsed.
				AnnualModel.this.callback(url, jo, status);
				try {
					GetAnnualResponse response = new GetAnnualResponse();
					response.fromJson(jo);
					// A null body leaves every field as it was and notifies no listener.
					if (jo != null) {
						responseStatus = response.status;
						// Only success == 1 replaces prize and the questions; any other status
						// still reaches listeners through responseStatus.
						if (response.status.success == 1) {
							prize = response.prize;
							Annualist = response.data;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session(uid, sid);
		try {
			// If toJson throws, url and type are already set on the callback but params is never
			// called, and the request is still sent below.
			cb.url("/FirstOpenPage!apiFirstOpenPage.html2").type(JSONObject.class)
					.params(params(request.toJson()));
		} catch (JSONException e) {
		}
		aq.ajax(cb);
	}

	/** 提交答题（全部答对后） */
	public void getAnswer(String uid, String sid, String prizeId) {
		GetAnswerRequest request = new GetAnswerRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AnnualModel.this.callback(url, jo, status);
				try {
					GetAnswerResponse response = new GetAnswerResponse();
					response.fromJson(jo);
					if (jo != null) {
						responseStatus = response.status;
						if (response.status.success == 1) {
							answer = response.data;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session(uid, sid);
		request.prizeId = prizeId;
		try {
			cb.url("/AnswerQuestion!apiAnswerQuestion.html2").type(JSONObject.class)
					.params(params(request.toJson()));
		} catch (JSONException e) {
		}
		aq.ajax(cb);
	}

	/** 获取获奖名单 */
	public void getWinners(String uid, String sid, String prizeId) {
		GetWinnersRequest request = new GetWinnersRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AnnualModel.this.callback(url, jo, status);
				try {
					GetWinnersResponse response = new GetWinnersResponse();
					response.fromJson(jo);
					if (jo != null) {
						responseStatus = response.status;
						if (response.status.success == 1) {
							prize = response.prize;
							// Cleared and refilled rather than reassigned, so a list handed to an
							// adapter stays the one being updated.
							winnerlist.clear();
							winnerlist.addAll(response.data);
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session(uid, sid);
		request.prizeId = prizeId;
		try {
			cb.url("/apiWinners!apiWinners.html2").type(JSONObject.class)
					.params(params(request.toJson()));
		} catch (JSONException e) {
		}
		aq.ajax(cb);
	}
}
