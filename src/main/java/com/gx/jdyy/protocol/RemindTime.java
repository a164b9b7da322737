/*
 * One reminder time row in the RemindTime table, linked to its reminder through sqliteRemindId;
 * Remind.getTimes loads these rows and Remind.fromJson creates them with only time set.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "RemindTime")
public class RemindTime extends Model {
    @Column(name = "time")
    public String time;

    @Column(name = "sqliteRemindId")
    public String sqliteRemindId;

    /**
     * Remind.fromJson builds its times through this no-argument constructor.
     */
    public RemindTime(){}

    public RemindTime(String remindId, String time) {
        this.time = time;
        this.sqliteRemindId = remindId;
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {

    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        return localItemObject;
    }


}
