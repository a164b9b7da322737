/*
 * Order rating in three steps that share the order field. getOrderInfo fetches the order with its
 * products, the gift text and the share info, and swaps them in on success. The screen then writes
 * the store and product grades into that same order object, and insertEvaluate copies those grades
 * into a comment request and posts it; orderShare reports a share. Each request has its own status
 * field (responseStatus, insertStatus, orderStatus), and the fetch and the submit show a hold-on
 * dialog while they run. sid and uid come from userInfo at each call.
 */
package com.gx.jdyy.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AQuery;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.BonusShareCommit;
import com.gx.jdyy.protocol.EvaluationCommentRequest;
import com.gx.jdyy.protocol.EvaluationCommentResponse;
import com.gx.jdyy.protocol.EvaluationRequest;
import com.gx.jdyy.protocol.EvaluationResponse;
import com.gx.jdyy.protocol.ORDERS;
import com.gx.jdyy.protocol.OrderShareResponse;
import com.gx.jdyy.protocol.PRODUCT_EVA;
import com.gx.jdyy.protocol.ProComment;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Evaluation of a received order: loads the order's products and ratings, sends the ratings the
 * screen gathered in order (storeInt) and its products (proInt, priceGrade, curativeEffectGrade,
 * comment), and reports a share.
 */
public class EvaluationModel extends BaseModel {

	/** The order being rated; the screen writes storeInt and the products' grades into it. */
	public ORDERS order = new ORDERS();
	/**
	 * Outcome of getOrderInfo only; submit and share have their own fields.
	 */
	public STATUS responseStatus;
	/**
	 * Starts as an empty string and keeps its last value when a fetch fails.
	 */
	public String CommentToGift = "";
	public BonusShareCommit share = new BonusShareCommit();
	public STATUS insertStatus;
	public STATUS orderStatus;

	private SharedPreferences shared;

	public EvaluationModel(Context context) {
		super(context);
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	/**
	 * A new SESSION per request, so nothing is written to the shared instance.
	 */
	private SESSION session() {
		SESSION session = new SESSION();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		return session;
	}

	/** 获取订单评价信息 */
	public void getOrderInfo(String orderId) {
		EvaluationRequest request = new EvaluationRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				EvaluationModel.this.callback(url, jo, status);
				try {
					EvaluationResponse response = new EvaluationResponse();
					response.fromJson(jo);
					responseStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
							// order is replaced, not filled, so grades the screen wrote into an
							// older order object are not carried over; insertEvaluate reads
							// whatever order holds at the time it is called.
							order = response.data;
							CommentToGift = response.CommentToGift;
							share = response.share;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session();
		request.orderId = orderId;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/OrderEvaluation!apiOrderEvaluation.html2").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		((AQuery) aq.progress(pd.mDialog)).ajax(cb);
	}

	/** 提交评价 */
	public void insertEvaluate(String orderId) {
		EvaluationCommentRequest request = new EvaluationCommentRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				EvaluationModel.this.callback(url, jo, status);
				try {
					EvaluationCommentResponse response = new EvaluationCommentResponse();
					response.fromJson(jo);
					insertStatus = response.status;
					if (jo != null) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session();
		request.orderId = orderId;
		// Store id and rating come from order as it stands now, so getOrderInfo must have
		// succeeded and the screen filled storeInt before this call; until then order is the empty
		// ORDERS made at construction.
		request.storeId = order.storeId;
		request.storeInt = order.storeInt;
		// One ProComment per product of the order, in the same order; for example, an order of two
		// products sends two entries, each with its own item ids, comment and three grades.
		for (PRODUCT_EVA product : order.proList) {
			ProComment comment = new ProComment();
			comment.productId = product.ProductID;
			comment.proInt = product.proInt;
			comment.comment = product.comment;
			comment.merchandiseID = product.merchandiseID;
			comment.productOrderItemID = product.productOrderItemID;
			comment.priceGrade = product.priceGrade;
			comment.curativeEffectGrade = product.curativeEffectGrade;
			request.proCommentList.add(comment);
		}
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/InsertEvaluation!apiInsertEvaluation.html2").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		((AQuery) aq.progress(pd.mDialog)).ajax(cb);
	}

	/** 订单分享 */
	public void orderShare(String orderId) {
		// The share call reuses the evaluation request type, filled with just the session and the
		// order id.
		EvaluationRequest request = new EvaluationRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				EvaluationModel.this.callback(url, jo, status);
				try {
					OrderShareResponse response = new OrderShareResponse();
					response.fromJson(jo);
					orderStatus = response.status;
					if (jo != null) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session();
		request.orderId = orderId;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/OrderShare!apiOrderShare.html2").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
