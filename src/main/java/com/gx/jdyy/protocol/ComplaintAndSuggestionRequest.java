/*
 * Builds a feedback or complaint submission: a session object made from the SESSION singleton's
 * sid and uid, plus title, content and target.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户反馈投诉建议协议
 */
public class ComplaintAndSuggestionRequest extends Model{

    public String Title;    //投诉建议标题
    public String Content;  //投诉建议内容
    public Integer Object;  //投诉建议对象

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // Title and Content must both be set; if either is null the whole body, session included,
        // is an empty object. Object may be null, and then its key is dropped.
        if((this.Title != null) && (this.Content != null)){
            JSONObject session = new JSONObject();
            session.put("SessionID", SESSION.getInstance().sid);
            session.put("UserID", SESSION.getInstance().uid);
            localItemObject.put("Session", session);

            localItemObject.put("Title", this.Title);
            localItemObject.put("Content", this.Content);
            localItemObject.put("Object", this.Object);
        }

        return localItemObject;
    }
}
