/*
 * Loads a product's comments in batches and appends each batch to commentList. Paging uses a
 * cursor: the GuestRemarkID of the last comment already held is sent as Page, with "0" before
 * anything is loaded. Listeners read responseStatus and the list after OnMessageResponse.
 */
package com.gx.jdyy.model;

import android.content.Context;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.CommentMoreRequest;
import com.gx.jdyy.protocol.CommentMoreResponse;
import com.gx.jdyy.protocol.GUEST_REMARK;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentMoreModel extends BaseModel
{
    public STATUS responseStatus;
    //分页标识，取最后一条评论的ID
    public String page = "0";
    //评论列表
    public ArrayList<GUEST_REMARK> commentList = new ArrayList<GUEST_REMARK>();

    public CommentMoreModel(Context context)
    {
        super(context);
    }

    /**
     * Clearing commentList alone does not restart paging. page keeps the last cursor, because it
     * is reassigned only when the list is non-empty.
     */
    public void getCommentMore(String productID)
    {
        CommentMoreRequest request = new CommentMoreRequest();
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                CommentMoreModel.this.callback(url, jo, status);
                try
                {
                    CommentMoreResponse response = new CommentMoreResponse();
                    response.fromJson(jo);
                    responseStatus = response.status;

                    if (jo != null)
                    {
                        if (response.status.success == 1)
                        {
                            ArrayList<GUEST_REMARK> newData = response.data;
                            if (newData != null && newData.size() > 0)
                            {
                                commentList.addAll(newData);
                            }
                        }
                        OnMessageResponse(url, jo, status);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        };

        // Example: if the last held comment has GuestRemarkID "57", the next request sends Page
        // "57".
        if (commentList.size() > 0)
        {
            page = commentList.get(commentList.size()-1).GuestRemarkID;
        }
        request.Page = page;
        request.productID = productID;
        Map<String, String> params = new HashMap<String, String>();
        try
        {
            //此处将request转换成JSONObject类型的数据
            params.put("json", request.toJson().toString());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        cb.url("/GetProductComment!apiGetProductComment.html2").type(JSONObject.class).params(params);


        // The progress dialog is shown only while page still holds its initial value, which means
        // before any comment has been loaded.
        if (this.page == "0")
        {
            MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on) );
            aq.progress(pd.mDialog).ajax(cb);
        }
        else
        {
            aq.ajax(cb);
        }
    }
}
