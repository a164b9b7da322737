/*
 * Holds one answer option of a question: its ids, text, order and an IsTrue flag, all kept as
 * strings exactly as read from JSON.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ANSWER")
public class ANSWER extends Model{

	
	@Column(name="QuestionId")
	public String QuestionId;
	@Column(name="AnswerId")
	public String AnswerId;
	@Column(name="IsTrue")
	public String IsTrue;
	@Column(name="AnswerContent")
	public String AnswerContent;
	@Column(name="OrderBy")
	public String OrderBy;
	
	
	@Override
	public void fromJson(JSONObject json) throws JSONException {
		// A null object leaves every field unchanged. Missing keys become empty strings.
		if (json != null) {
			IsTrue=json.optString("IsTrue");
			OrderBy=json.optString("OrderBy");
			AnswerContent=json.optString("AnswerContent");
			QuestionId=json.optString("QuestionId");
			AnswerId=json.optString("AnswerId");
			
		}
		
	}

	
}
