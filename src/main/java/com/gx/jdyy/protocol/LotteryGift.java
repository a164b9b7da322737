/*
 * Maps a lottery gift record, with an id, name, picture and three integer attributes, from JSON
 * into annotated fields.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "LotteryGift")
public class LotteryGift extends Model {

	@Column(name = "LotterGiftId")
	public String LotterGiftId;

	@Column(name = "Name")
	public String Name;

	@Column(name = "Pic")
	public String Pic;

	@Column(name = "Proportion")
	public Integer Proportion;

	@Column(name = "Position")
	public Integer Position;

	@Column(name = "Class")
	public Integer Class;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		// A null input leaves every field as it was.
		if (jsonObject != null) {
			LotterGiftId = jsonObject.optString("LotterGiftId");
			Name = jsonObject.optString("Name");
			Pic = jsonObject.optString("Pic");
			// optInt returns 0 when a key is missing or not numeric, so these Integer fields are
			// never null after a non-null object is parsed.
			Proportion = jsonObject.optInt("Proportion");
			Position = jsonObject.optInt("Position");
			Class = jsonObject.optInt("Class");
		}

	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		return localItemObject;
	}

}
