/*
 * Parses a comment page into its status and a list of GUEST_REMARK entries; a null object changes
 * nothing.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of a product's comments.
 */
public class CommentMoreResponse extends Model {
	public STATUS status;
	public ArrayList<GUEST_REMARK> data = new ArrayList<GUEST_REMARK>();

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			STATUS status = new STATUS();
			status.fromJson(json.optJSONObject("status"));
			this.status = status;
			// A new list on every parse, so a list taken from an earlier parse keeps its own
			// entries and is never mixed with the new page.
			data = new ArrayList<GUEST_REMARK>();
			JSONArray array = json.optJSONArray("data");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					GUEST_REMARK remark = new GUEST_REMARK();
					remark.fromJson(array.getJSONObject(i));
					data.add(remark);
				}
			}
		}
	}
}
