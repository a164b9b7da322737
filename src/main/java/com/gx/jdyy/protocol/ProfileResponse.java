package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile fields are stored flat on this response, though they are read from the nested "data"
 * object.
 */
public class ProfileResponse extends Model {
    @Column(name = "status")
    public STATUS status;

    /**
     * data
     */
    @Column(name = "stauts5")
    public String stauts5;

    @Column(name = "importance")
    public String importance;

    @Column(name = "nbill")
    public String nbill;

    @Column(name = "stauts2")
    public String stauts2;

    @Column(name = "stauts0")
    public String stauts0;

    @Column(name = "stauts")
    public String stauts;

    @Column(name = "PersonalImage")
    public String PersonalImage;    // 头像

    @Column(name = "UnReadInnerinfos")
    public int UnReadInnerinfos;    // 消息提醒个数


    @Column(name = "meeting")
    public String meeting;    // 参会

    @Column(name = "inviteCode")
    public String inviteCode;    // 邀请码



    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null argument leaves every field as it was.
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;
            // Missing string keys become empty strings and a missing UnReadInnerinfos becomes 0,
            // by the optString and optInt defaults; so do all of them in a reply without "data".
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                data = new JSONObject();
            }
            this.stauts5 = data.optString("stauts5");
            this.importance = data.optString("importance");
            this.nbill = data.optString("nbill");
            this.stauts2 = data.optString("stauts2");
            this.stauts0 = data.optString("stauts0");
            this.stauts = data.optString("stauts");
            this.PersonalImage = data.optString("PersonalImage");
            this.UnReadInnerinfos = data.optInt("UnReadInnerinfos");
            this.meeting = data.optString("meeting");
            this.inviteCode = data.optString("inviteCode");
        }
    }

}
