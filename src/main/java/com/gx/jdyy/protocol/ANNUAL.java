/*
 * Holds one lottery question as a Model: its text, ordering, ids and answer count as strings, plus
 * the ANSWER objects parsed from the nested AnswerList array. Each array element is handed to
 * ANSWER.fromJson, so one JSON question with its answers becomes one ANNUAL holding a list of
 * ANSWER objects.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖内容
 *
 */
@Table(name = "ANNUAL")
public class ANNUAL extends Model {

	@Column(name = "QuestionContent")
	public String QuestionContent;// 抽奖内容
	@Column(name = "OrderBy")
	public String OrderBy;
	
	@Column(name = "QuestionId")
	public String QuestionId;
	@Column(name = "PrizeId")
	public String PrizeId;
	
	/**
	 * Created empty with the instance, and fromJson only appends to it. Parsing twice into the
	 * same object therefore keeps the first set of answers and adds the second.
	 */
	@Column(name = "ANSWER")
	public ArrayList<ANSWER> AnswerList = new ArrayList<ANSWER>();
	
	
	@Column(name = "AnswerCount")
	public String AnswerCount;

	@Override
	public void fromJson(JSONObject jsonobject) throws JSONException {
		if (jsonobject != null) {
			QuestionContent = jsonobject.optString("QuestionContent");
			OrderBy = jsonobject.optString("OrderBy");
			QuestionId=jsonobject.optString("QuestionId");
			PrizeId=jsonobject.optString("PrizeId");
			AnswerCount=jsonobject.optString("AnswerCount");
			JSONArray answerJSONArray = new JSONArray();
			answerJSONArray = jsonobject.optJSONArray("AnswerList");
			// A missing or non-array AnswerList leaves the list unchanged. Each element must be a
			// JSON object, because getJSONObject throws JSONException otherwise.
			if (answerJSONArray != null) {
				for (int i = 0; i < answerJSONArray.length(); i++) {
					JSONObject itemJSONObject = answerJSONArray
							.getJSONObject(i);
					ANSWER itemBean = new ANSWER();
					itemBean.fromJson(itemJSONObject);
					AnswerList.add(itemBean);
				}
			}
		}
	}

	
}
