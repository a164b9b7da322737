/*
 * Parses a lottery response into a status, four integer counters and three collections for gifts
 * and styles. Gifts are keyed by their Position. Each style entry adds its Proportion to
 * proportionList and maps that proportion to its Style string in styleMap. toJson writes back only
 * the status.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "IntegralLotteryResponse")
public class IntegralLotteryResponse extends Model {
    @Column(name = "status")
    public STATUS status;

    /**
     * The counters start at 0 and stay 0 when the data block is missing; optInt also gives 0 for
     * any absent key.
     */
    @Column(name = "luckDrawId")
    public Integer luckDrawId = 0;

    @Column(name = "total")
    public Integer total = 0;

    @Column(name = "integral")
    public Integer integral = 0;

    @Column(name = "size")
    public Integer size = 0;

    /**
     * Keys are gift positions, and values are LotteryGift objects stored as Object.
     */
    @Column(name = "giftList")
    public Map<Integer, Object> giftMap = new HashMap<Integer, Object>();

    /**
     * Keeps every proportion in styleList order, duplicates included.
     */
    @Column(name = "proportion")
    public List<Integer> proportionList = new ArrayList<Integer>();

    @Column(name = "styleMap")
    public Map<Integer, Object> styleMap = new HashMap<Integer, Object>();

    public IntegralLotteryResponse () {
        super();
    }

    @Override
    public void fromJson(JSONObject itemObject) throws JSONException {
        if (itemObject != null) {
            STATUS s = new STATUS();
            s.fromJson(itemObject.optJSONObject("status"));
            status = s;

            JSONObject array = itemObject.optJSONObject("data");
            // error responses may come without a data block
            if (array == null) {
                return;
            }
            total = array.optInt("Total");
            integral = array.optInt("Integral");

            luckDrawId = array.optInt("LuckDrawId");
            size = array.optInt("Size");
            JSONArray giftJSONArray = array.optJSONArray("giftList");
            if (giftJSONArray != null) {
                for (int i = 0; i < giftJSONArray.length(); i++) {
                    LotteryGift lg = new LotteryGift();
                    lg.fromJson(giftJSONArray.optJSONObject(i));
                    // When two gifts share a Position, only the later one stays in giftMap.
                    giftMap.put(lg.Position, lg);
                }
            }

            JSONArray styleJSONArray = array.optJSONArray("styleList");
            if (styleJSONArray != null) {
                for (int i = 0; i < styleJSONArray.length(); i++) {
                    JSONObject json = styleJSONArray.optJSONObject(i);
                    Integer Proportion = json.optInt("Proportion");
                    String Style = json.optString("Style");
                    proportionList.add(Proportion);
                    // Equal proportions collide in styleMap. For example, styles {30, "a"} then
                    // {30, "b"} make proportionList [30, 30] while styleMap ends as {30: "b"}.
                    styleMap.put(Proportion, Style);
                }
            }
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if (status != null) {
            localItemObject.put("status",status.toJson());
        }
        return localItemObject;
    }
}
