/*
 * Drives the points lottery: it loads the draw's board, records a won prize, lists the unclaimed
 * awards, and places the order that claims one. Each request first refreshes the shared SESSION
 * with the stored sid and uid, then sends its body as a "json" form field. On success the reply's
 * data is copied into public fields before OnMessageResponse, so listeners read the new values.
 * The board load and the claim show a waiting dialog; recording a prize and listing awards do not.
 */
package com.gx.jdyy.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AQuery;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.AddAwardRecordRequest;
import com.gx.jdyy.protocol.AddAwardRecordResponse;
import com.gx.jdyy.protocol.AwardRecord;
import com.gx.jdyy.protocol.GetAwardRecordRequest;
import com.gx.jdyy.protocol.GetAwardRecordResponse;
import com.gx.jdyy.protocol.IntegralLotteryRequest;
import com.gx.jdyy.protocol.IntegralLotteryResponse;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.protocol.UserAwardOrderRequest;
import com.gx.jdyy.protocol.UserAwardOrderResponse;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The points lottery: the draw's prizes and proportions, recording a won prize, the user's
 * unclaimed awards and the order that claims one.
 */
public class IntegralLotteryModel extends BaseModel {
	/**
	 * The "userInfo" preferences, which hold the sid and uid.
	 */
	private SharedPreferences shared;

	public STATUS responseStatus;
	/** Prizes by their position on the board (1 to 8). */
	public Map<Integer, Object> giftMap = new HashMap<Integer, Object>();
	/** Each proportion, in the order served; styleMap gives the positions sharing it. */
	public List<Integer> proportionList = new ArrayList<Integer>();
	public Map<Integer, Object> styleMap = new HashMap<Integer, Object>();
	public Integer luckDrawId = 0;
	/** The sum of the proportions. */
	public Integer total = 0;
	/** The user's points. */
	public Integer integral = 0;
	/** The points one draw costs. */
	public Integer size = 0;
	/** The unclaimed awards. */
	public List<AwardRecord> arList = new ArrayList<AwardRecord>();

	public IntegralLotteryModel(Context context) {
		super(context);
		shared = context.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
	}

	/**
	 * Returns nothing: it only writes the stored sid and uid onto the object SESSION.getInstance()
	 * returns, with an empty string for a missing key.
	 */
	private void session() {
		SESSION session = SESSION.getInstance();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
	}

	/**
	 * Wraps the request's JSON text in the single "json" form field the server reads.
	 */
	private Map<String, String> params(JSONObject json) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", json.toString());
		return params;
	}

	/** 获取抽奖活动 */
	public void getIntegralLottery() {
		IntegralLotteryRequest request = new IntegralLotteryRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base model's callback sees every reply, including a null one, before it is
				// parsed.
				IntegralLotteryModel.this.callback(url, jo, status);
				try {
					IntegralLotteryResponse response = new IntegralLotteryResponse();
					response.fromJson(jo);
					if (jo != null) {
						responseStatus = response.status;
						if (response.status.success == 1) {
							// The maps and the list are replaced by the reply's own objects, not
							// refilled, so a reference taken before this load keeps the old board.
							giftMap = response.giftMap;
							proportionList = response.proportionList;
							styleMap = response.styleMap;
							luckDrawId = response.luckDrawId;
							total = response.total;
							integral = response.integral;
							// All seven values change together and only on success; a failed load
							// leaves the whole previous board, points and cost in place.
							size = response.size;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		session();
		try {
			cb.url("/GetIntegralLottery!apiGetIntegralLottery.html2").type(JSONObject.class)
					.params(params(request.toJson()));
		} catch (JSONException e) {
		}
		// The dialog is passed to aq.progress so it shows while the board loads; the cast brings
		// the result back to AQuery to call ajax.
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		((AQuery) aq.progress(pd.mDialog)).ajax(cb);
	}

	/** 保存中奖记录（扣除一次抽奖的积分） */
	public void addAwardRecord(Integer luckDrawId, String lotterGiftId, String giftName) {
		AddAwardRecordRequest request = new AddAwardRecordRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				IntegralLotteryModel.this.callback(url, jo, status);
				try {
					AddAwardRecordResponse response = new AddAwardRecordResponse();
					response.fromJson(jo);
					if (jo != null) {
						responseStatus = response.status;
						if (response.status.success == 1) {
							// The reply carries the points left after the draw's cost is taken,
							// and these replace integral; a failed save leaves integral unchanged.
							integral = response.integral;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		session();
		// Here luckDrawId is the parameter, which hides the model field of the same name; the
		// field is not read.
		request.luckDrawId = luckDrawId;
		request.lotterGiftId = lotterGiftId;
		request.giftName = giftName;
		try {
			cb.url("/AddAwardRecord!apiAddAwardRecord.html2").type(JSONObject.class)
					.params(params(request.toJson()));
		} catch (JSONException e) {
		}
		aq.ajax(cb);
	}

	/** 获取未领取的奖品 */
	public void getAwardRecord() {
		GetAwardRecordRequest request = new GetAwardRecordRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				IntegralLotteryModel.this.callback(url, jo, status);
				try {
					GetAwardRecordResponse response = new GetAwardRecordResponse();
					response.fromJson(jo);
					if (jo != null) {
						responseStatus = response.status;
						if (response.status.success == 1) {
							// Replaced by the reply's list on success; a failed reply keeps the
							// previous awards.
							arList = response.arList;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		session();
		try {
			cb.url("/GetAwardRecordByUserId!apiGetAwardRecordByUserId.html2").type(JSONObject.class)
					.params(params(request.toJson()));
		} catch (JSONException e) {
		}
		aq.ajax(cb);
	}

	/** 领取奖品：下单到所选的收货地址 */
	public void userAwardOrder(String luckygiftId, String lotterGiftId, String addressId, String remark) {
		UserAwardOrderRequest request = new UserAwardOrderRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				IntegralLotteryModel.this.callback(url, jo, status);
				try {
					UserAwardOrderResponse response = new UserAwardOrderResponse();
					response.fromJson(jo);
					if (jo != null) {
						responseStatus = response.status;
						// Only the status is recorded; arList is not touched and still holds the
						// claimed award until getAwardRecord runs again.
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		session();
		request.luckygiftId = luckygiftId;
		// The lottery gift id travels in the request's productId field.
		request.productId = lotterGiftId;
		request.addressId = addressId;
		request.remark = remark;
		try {
			cb.url("/UserAwardOrder!apiUserAwardOrder.html2").type(JSONObject.class)
					.params(params(request.toJson()));
		} catch (JSONException e) {
		}
		// The claim shows a waiting dialog while it runs, in the same way as the board load.
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		((AQuery) aq.progress(pd.mDialog)).ajax(cb);
	}
}
