/*
 * Submits a complaint or suggestion with a title, body and integer target type, showing a
 * "submitting" dialog while the post runs. It exposes the server's status in responseStatus for
 * listeners notified through OnMessageResponse.
 */
package com.gx.jdyy.model;

import android.content.Context;

import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.CityResponse;
import com.gx.jdyy.protocol.ComplaintAndSuggestionRequest;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉与建议model层
 */
public class ComplaintAndSuggestionModel extends BaseModel
{
    public STATUS responseStatus;

    public ComplaintAndSuggestionModel(Context context)
    {
        super(context);
    }
    /**
     * No success check is made here. Any reply with a body notifies listeners, who must read
     * responseStatus to learn whether the submission was accepted.
     */
    public void comlaintAndSuggestion(String tittle,String body,Integer type)
    {
        ComplaintAndSuggestionRequest request = new ComplaintAndSuggestionRequest();
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                ComplaintAndSuggestionModel.this.callback(url, jo, status);
                try
                {
                    // CityResponse is used only to parse the common status out of the reply;
                    // nothing else from it is kept.
                    CityResponse response = new CityResponse();
                    response.fromJson(jo);
                    responseStatus = response.status;
                    if (jo != null)
                    {
                        OnMessageResponse(url, jo, status);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        };

        request.Title = tittle;
        request.Content = body;
        // type goes into the request's Object field unchanged.
        request.Object = type;
        Map<String, String> params = new HashMap<String, String>();
        try
        {
            //此处将request转换成JSONObject类型的数据
            params.put("json", request.toJson().toString());
        }
        catch (JSONException e)
        {
            // A serialization failure is only logged, and the post still goes out.
            e.printStackTrace();
        }
        cb.url("/SuggestionAddByStore!apiSuggestionAddByStore.html2").type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, "提交中...");
        aq.progress(pd.mDialog).ajax(cb);
    }

}
