/*
 * Fetches keyword suggestions from the server for a typed search key and turns each returned
 * keyword into a SpannableStringBuilder where every literal occurrence of the key is coloured.
 * Results go into the list passed to the constructor, which is cleared and refilled in place, so a
 * view holding that same list sees the new entries. responseStatus keeps the last parsed status,
 * and OnMessageResponse tells listeners that a reply arrived.
 */
package com.gx.jdyy.model;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.gx.jdyy.external.AQuery;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.KeyWord;
import com.gx.jdyy.protocol.KeyWordRequest;
import com.gx.jdyy.protocol.KeyWordResponse;
import com.gx.jdyy.protocol.STATUS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyWordModel extends BaseModel {

	/**
	 * Shared with the caller, because the constructor keeps the given reference and does not copy
	 * it.
	 */
	public List<SpannableStringBuilder> data;
	public STATUS responseStatus;
	public KeyWordModel(Context context,List<SpannableStringBuilder> data) {
		super(context);
		this.data = data;
	}

	public void getKeyWord(final String key) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				KeyWordModel.this.callback(url, jo, status);
				try {
					KeyWordResponse response = new KeyWordResponse();
					response.fromJson(jo);
					responseStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
							// Clearing happens only on success, so a failed reply leaves the
							// previous suggestions in place.
							data.clear();
							for(KeyWord kw:response.data){
								SpannableStringBuilder style = new SpannableStringBuilder(kw.Keysword);
								// Each start index plus key.length() gives an end-exclusive span:
								// Keysword "abcab" with key "ab" yields spans [0,2) and [3,5).
								for(Integer i:getCharacterPosition(kw.Keysword, key)){
									style.setSpan(new ForegroundColorSpan(0xff999999), i,  i+ key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
								data.add(style);
							}
						}
					}
					// Unlike the success branch above, this notification also runs when jo is
					// null.
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		KeyWordRequest request = new KeyWordRequest();
		request.Keysword = key;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/QueryKeysWord!apiQueryKeysWord.html2")
				.type(JSONObject.class).params(params);
		((AQuery) aq.progress(null)).ajax(cb);
	}

	/**
	 * Scans left to right and records the start of each non-overlapping occurrence, and
	 * Pattern.quote makes characters such as '.' or '+' match literally. A null or empty input or
	 * pattern gives an empty list. Input "aaa" with pattern "aa" gives [0], because matching
	 * resumes after each hit.
	 */
	public static List<Integer> getCharacterPosition(String input, String pattern) {

		// 获取pattern在input中每次出现的起始位置
		List<Integer> index = new ArrayList<Integer>();
		if (input != null && !input.equals("") && pattern != null
				&& !pattern.equals("")) {
			Matcher slashMatcher = Pattern.compile(Pattern.quote(pattern)).matcher(input);
			while (slashMatcher.find()) {
				index.add(slashMatcher.start());
			}
		}
		return index;
	}

}
