/*
 * Fetches promotion activities matching a title, page by page, and fills the caller's list in
 * place. getActiveDiscount builds a request stamped with the session and posts it as a single
 * "json" parameter. The callback parses the reply, updates the list on success, then notifies the
 * model's listeners through OnMessageResponse. A null lastid marks a fresh query: the list is
 * cleared and a progress dialog is shown, while a non-null lastid appends the next page without a
 * dialog.
 */
package com.gx.jdyy.model;

import android.content.Context;
import android.widget.Toast;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AQuery;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.ActiveDiscount;
import com.gx.jdyy.protocol.ActiveDiscountRequest;
import com.gx.jdyy.protocol.ActiveDiscountResponse;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveDiscountModel extends BaseModel {
		/**
		 * The same list object passed to the constructor, so every change is visible to the caller
		 * holding it.
		 */
		public List<ActiveDiscount> data;
		Context context;
		String uid;
		String sid;
		public STATUS responseStatus;	
	public ActiveDiscountModel(Context context, List<ActiveDiscount> data) {
		super(context);
		this.data = data;
		// uid and sid are read once here; a later change to the SESSION singleton is not seen by
		// this model.
		this.uid = SESSION.getInstance().uid;
		this.sid = SESSION.getInstance().sid;
		this.context = context;
	}	
	public void getActiveDiscount(String title,final String lastid) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ActiveDiscountModel.this.callback(url, jo, status);
				try {
					ActiveDiscountResponse response = new ActiveDiscountResponse();
					response.fromJson(jo);	
					responseStatus = response.status;
					// On a failed reply the list is left unchanged; listeners are still notified
					// below.
					if(jo != null && response.status.success == 1){
						if (lastid == null) {
							data.clear();
						} 
						data.addAll(response.data);
						// The toast fires only when a successful reply leaves no items, e.g. a
						// fresh query returning zero rows, or a later page with no rows when the
						// list was already empty.
						if(data.size() == 0){
							Toast.makeText(context, "最近没有优惠活动！", Toast.LENGTH_SHORT).show();
						}		
					}			
					ActiveDiscountModel.this.OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		ActiveDiscountRequest request = new ActiveDiscountRequest();
		SESSION session = new SESSION();
		session.sid = sid;
		session.uid = uid;
		request.session = session;
		request.title = title;	
		request.lastid = lastid;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {		
		}
		cb.url("/QueryPromotionActivityByTitle!apiQueryPromotionActivityByTitle.html2")
		.type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources()
				.getString(R.string.hold_on));
		if (lastid == null) {
			((AQuery) aq.progress(pd.mDialog)).ajax(cb);
		}else{
			((AQuery) aq.progress(null)).ajax(cb); 
		}		
	}	
}
