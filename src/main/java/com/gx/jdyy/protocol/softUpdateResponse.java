/*
 * Parses a version check reply: "status" goes to STATUS, and the nested data.softVersion object
 * goes to VersionUpdate. toJson writes the pair only when both are set, and it puts the version
 * under "versionUpdate" rather than data.softVersion, so its output does not parse back through
 * fromJson.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "softUpdateResponse")
public class softUpdateResponse extends Model {

	@Column(name = "status")
	public STATUS status;
	@Column(name = "versionUpdate")
	public VersionUpdate versionUpdate;

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			status = new STATUS();
			status.fromJson(json.optJSONObject("status"));
			versionUpdate = new VersionUpdate();
			// responses without a "data" object leave the version fields empty
			JSONObject data = json.optJSONObject("data");
			versionUpdate.fromJson(data != null ? data.optJSONObject("softVersion") : null);
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		if (status != null && versionUpdate != null) {
			json.put("status", status.toJson());
			json.put("versionUpdate", versionUpdate.toJson());
		}
		return json;
	}
}
