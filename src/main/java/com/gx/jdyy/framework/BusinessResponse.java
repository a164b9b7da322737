/*
 * Callback through which a model hands each reply's URL, JSON and status to its listeners.
 */
package com.gx.jdyy.framework;

import com.gx.jdyy.external.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the JSON replies that a model hands on.
 */
public interface BusinessResponse {
	void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException;
}
