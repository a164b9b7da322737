/*
 * Maps an entry with an id, a merchandise id and content between JSON and the DEPRECIATENEW table.
 * The id field is stored in the column DEPRECIATENEW_id but travels under the plain JSON key "id".
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "DEPRECIATENEW")
public class DEPRECIATENEW  extends Model{
	@Column(name = "DEPRECIATENEW_id")
	public String id;
	@Column(name = "merchandiseId")
	public String merchandiseId;

	@Column(name = "content")
	public String content;
	
	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			// Missing keys become empty strings, so a parsed instance passed through toJson has
			// all three keys present.
			id = json.optString("id");
			content = json.optString("content");
			merchandiseId = json.optString("merchandiseId");
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("content",content);
		object.put("id", id);
		object.put("merchandiseId",merchandiseId);
		return object;
	}
}
