/*
 * Maps a record with an id, a product id and name, a creation time and an integer type between
 * JSON and annotated fields; fromJson and toJson use the same capitalized keys, so a parsed object
 * serializes back to the same key set.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "NoticeCollect")
public class NoticeCollect extends Model {

	@Column(name = "noticeCollectId")
	public String noticeCollectId;// 主键ID

	@Column(name = "productId")
	public String productId;// 商品Id

	@Column(name = "productName")
	public String productName;// 商品名称

	@Column(name = "createTime")
	public String createTime;// 创建时间

	@Column(name = "type")
	public Integer type;// 类型

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// The JSON keys are capitalized, and Createtime keeps a lowercase t, unlike the column
			// names, so edit both methods together.
			noticeCollectId = jsonObject.optString("NoticeCollectId");
			productId = jsonObject.optString("ProductId");
			productName = jsonObject.optString("ProductName");
			createTime = jsonObject.optString("Createtime");
			// optInt gives 0 for a missing or non-numeric Type.
			type = jsonObject.optInt("Type");
		}

	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("NoticeCollectId", noticeCollectId);
		localItemObject.put("ProductId", productId);
		localItemObject.put("ProductName", productName);
		localItemObject.put("Createtime", createTime);
		// Null fields are passed straight to put, which removes the key instead of writing null.
		localItemObject.put("Type", type);

		return localItemObject;
	}
}
