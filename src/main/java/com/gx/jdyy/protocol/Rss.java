/*
 * A subscribable article category read from JSON into the Rss table: its type id, type name,
 * whether it is selected and its subscription id.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Rss")
public class Rss extends Model {

    @Column(name = "rssId")
    public String rssId;

    @Column(name = "title")
    public String title;

    @Column(name = "selectState")
    public boolean selectState;

    @Column(name = "articleSubscribeID")
    public String articleSubscribeID;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // JSON keys differ from the fields: ArticleTypeID feeds rssId and ArticleType feeds
            // title. Missing strings become empty, and a missing SelectState reads as false.
            rssId = jsonObject.optString("ArticleTypeID");
            title = jsonObject.optString("ArticleType");
            selectState = jsonObject.optBoolean("SelectState");
            articleSubscribeID = jsonObject.optString("ArticleSubscribeID");
        }
    }

    @Override
    public JSONObject toJson() throws JSONException{
        JSONObject localItemObject = new JSONObject();
        return localItemObject;
    }
}
