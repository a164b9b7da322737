/*
 * Stores a medication reminder with its dose, unit, period, note, status and daily times, mapped
 * to the Remind table. In JSON the times travel as one semicolon-joined string: fromJson splits it
 * into RemindTime objects and toJson joins them back. Stored times are RemindTime rows that
 * getTimes loads through the sqliteRemindId link.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Remind")
public class Remind extends Model {
    @Column(name = "medicationRemindID")
    public String medicationRemindID;

    @Column(name = "medicationMate")
    public String medicationMate;

    @Column(name = "userId")
    public String userId;

    @Column(name = "dose")
    public String dose;

    @Column(name = "unit")
    public String unit;


    @Column(name = "period")
    public String period;

    @Column(name = "note")
    public String note;

    @Column(name = "status")
    public String status;

    /**
     * Not a column; it is filled by fromJson or getTimes, and toJson needs it non-null.
     */
    public List<RemindTime> remindTimes;


    public List<RemindTime> getTimes() {
        // Replaces the in-memory list with the RemindTime rows whose sqliteRemindId refers to this
        // reminder, as the Model base looks them up.
        remindTimes = getMany(RemindTime.class, "sqliteRemindId");
        return remindTimes;
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.medicationRemindID = jsonObject.optString("medicationRemindID");
            this.medicationMate = jsonObject.optString("medicationMate");
            this.userId = jsonObject.optString("userId");
            this.dose = jsonObject.optString("dose");
            this.unit = jsonObject.optString("unit");
            this.period = jsonObject.optString("period");
            this.note = jsonObject.optString("note");
            this.status = jsonObject.optString("status");
            // "08:00;12:30" gives two times; a missing key gives an empty string, which splits
            // into one empty time, and split drops trailing separators, so "08:00;" gives one.
            String[] times = jsonObject.optString("times").split(";");
            remindTimes = new ArrayList<>();
            // These RemindTime objects get only time; sqliteRemindId stays null.
            for (String time : times) {
                RemindTime remindTime = new RemindTime();
                remindTime.time = time;
                remindTimes.add(remindTime);
            }
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("MedicationRemindID", medicationRemindID);
        localItemObject.put("medicationMate", medicationMate);
        localItemObject.put("dose", dose);
        localItemObject.put("unit", unit);
        localItemObject.put("period", period);
        localItemObject.put("note", note);
        localItemObject.put("status", status);
        String times = "";
        // The separator goes between entries only: times a and b give "a;b", a single time gives
        // it alone, and an empty list gives "".
        for (int i=0;i<remindTimes.size();i++) {
            if (i==remindTimes.size()-1) {
                times = times + remindTimes.get(i).time;
            } else {
                times = times + remindTimes.get(i).time + ";";
            }
        }
        localItemObject.put("times", times);
        return localItemObject;
    }

}
