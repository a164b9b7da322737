/*
 * Base for the models. Each model gets a query object for its context and a list of listeners, and
 * OnMessageResponse hands a reply on to every listener in the order they registered.
 */
package com.gx.jdyy.framework;

import android.content.Context;

import com.gx.jdyy.external.AQuery;
import com.gx.jdyy.external.AjaxStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the models: holds the query object and hands each reply to its listeners.
 */
public class BaseModel implements BusinessResponse {
	protected AQuery aq;
	protected Context mContext;
	protected List<BusinessResponse> businessResponseArrayList = new ArrayList<BusinessResponse>();

	public BaseModel(Context context) {
		mContext = context;
		aq = new AQuery(context);
	}

	public void addResponseListener(BusinessResponse listener) {
		// A listener that is already registered is not added twice, so it is called once per
		// reply.
		if (!businessResponseArrayList.contains(listener)) {
			businessResponseArrayList.add(listener);
		}
	}

	public void removeResponseListener(BusinessResponse listener) {
		businessResponseArrayList.remove(listener);
	}

	/** Called first with every reply, before the model reads it. */
	public void callback(String url, JSONObject jo, AjaxStatus status) {
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Loops over a copy, so a listener may add or remove listeners while it is being called
		// without breaking the loop.
		for (BusinessResponse listener : new ArrayList<BusinessResponse>(businessResponseArrayList)) {
			listener.OnMessageResponse(url, jo, status);
		}
	}
}
