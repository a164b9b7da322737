/*
 * Holds nine postage values that fromJson copies as text from a JSONObject; there is no toJson, so
 * data only flows into this class.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class POSTAGE extends Model {
    public String Ord;

    public String Corp;

    public String Post;

    // 偏远地区
    public String remote;

    public String pord;

    public String pcorp;

    public String ppost;

    // 偏远地区
    public String premote;

    // EMS运费
    public String EMS;

    /**
     * Returns at once on null; otherwise each missing key sets its field to an empty string, never
     * to null.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        this.Ord = json.optString("Ord");
        this.Corp = json.optString("Corp");
        this.Post = json.optString("Post");
        this.remote = json.optString("remote");
        this.pord = json.optString("pord");
        this.pcorp = json.optString("pcorp");
        this.ppost = json.optString("ppost");
        this.premote = json.optString("premote");
        this.EMS = json.optString("EMS");
    }
}
