/*
 * Writes a JSON request with "Session" and "NoticeCollectID". fromJson can read a "session" object
 * back into the session field.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteNoticeCollectRequest extends Model {
    @Column(name = "session")
    public SESSION session;
    public String noticeCollectId;

    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        // The output takes the session from SESSION.getInstance(), not from the session field, so
        // setting that field does not change what is written.
        itemObject.put("Session", SESSION.getInstance().toJson() );
        // A null noticeCollectId leaves the key out, since org.json drops a key that is put with
        // null.
        itemObject.put("NoticeCollectID", noticeCollectId);

        return itemObject;
    }
    public void fromJson(JSONObject object) throws JSONException {

        // A null object leaves session unchanged.
        if (object != null) {

            SESSION session = new SESSION();

            session.fromJson(object
                    .optJSONObject("session"));

            this.session = session;

        }
    }
}
