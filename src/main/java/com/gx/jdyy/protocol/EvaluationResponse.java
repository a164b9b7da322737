/*
 * Parses a response holding a STATUS, an ORDERS record, the text CommentToGift and a
 * BonusShareCommit. fromJson creates the STATUS, ORDERS and BonusShareCommit objects even when
 * their keys are absent. It passes each one the result of optJSONObject, which is null for a
 * missing key. CommentToGift becomes "" when it is missing. No toJson is defined.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationResponse extends Model {
    public STATUS status;
    public ORDERS data;
    public String CommentToGift;
    public BonusShareCommit share;


    public void fromJson(JSONObject object) throws JSONException {

        if (object != null) {
            STATUS status = new STATUS();

            status.fromJson(object
                    .optJSONObject("status"));

            this.status = status;

            ORDERS data = new ORDERS();

            data.fromJson(object
                    .optJSONObject("data"));

            this.data = data;

            CommentToGift = object.optString("CommentToGift");

            BonusShareCommit share = new BonusShareCommit();

            share.fromJson(object
                    .optJSONObject("share"));

            this.share = share;
        }
    }
}
