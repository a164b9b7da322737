/*
 * Holds one slide record that fromJson fills from a JSONObject and toJson turns back into one,
 * using the same key names in both directions, so a round trip keeps all six values.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PLAYER")
public class PLAYER extends Model {

    @Column(name = "PlayerId")
    public int PlayerId;

    // 类型
    @Column(name = "activityType")
    public int activityType;

    // 标题
    @Column(name = "slideTitle")
    public String slideTitle;

    // 图片
    @Column(name = "slideImg")
    public String slideImg;

    // 跳转URL
    @Column(name = "slideUrl")
    public String slideUrl;

    // 序号
    @Column(name = "orderby")
    public String orderby;

    /**
     * A null argument returns with the fields unchanged; otherwise each field is overwritten, a
     * missing text key giving an empty string and a missing or non-numeric number key giving 0.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        this.slideTitle = json.optString("slideTitle");
        this.slideImg = json.optString("slideImg");
        this.slideUrl = json.optString("slideUrl");
        this.orderby = json.optString("orderby");
        this.PlayerId = json.optInt("PlayerId");
        this.activityType = json.optInt("activityType");
    }

    /**
     * A field that is still null is left out of the result, because put with a null value drops
     * the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("slideTitle", this.slideTitle);
        obj.put("slideImg", this.slideImg);
        obj.put("slideUrl", this.slideUrl);
        obj.put("activityType", this.activityType);
        obj.put("orderby", this.orderby);
        obj.put("PlayerId", this.PlayerId);
        obj.put("activityType", this.activityType);

        return obj;
    }
}
