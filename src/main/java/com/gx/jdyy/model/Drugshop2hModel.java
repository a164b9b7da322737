/*
 * Finds nearby stores matching a shop name and a shipping filter one page at a time, and
 * separately posts customer details to the server. Store pages accumulate in stores1, whose size
 * sets the next page number, while list holds only the latest batch. responseStatus is shared by
 * both requests, so it reflects whichever reply arrived last. Place and coordinates come from the
 * Location given at construction, preferring address, then district, then device location.
 */
package com.gx.jdyy.model;

import android.content.Context;

import com.gx.jdyy.R;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.Drugshop2hByKewordsRequest;
import com.gx.jdyy.protocol.Drugshop2hResponse;
import com.gx.jdyy.protocol.GetCustomerRequest;
import com.gx.jdyy.protocol.GetCustomerResponse;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.protocol.STORE;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Drugshop2hModel extends BaseModel
{
    public STATUS responseStatus;
    public ArrayList<STORE> stores = new ArrayList<STORE>();
    /**
     * Accumulates every store page received. Its size drives the page number, so clearing it
     * restarts the search from page 1.
     */
    public ArrayList<STORE> stores1 = new ArrayList<STORE>();
    /**
     * Replaced by each successful reply's data, which may be null or empty, so it never
     * accumulates.
     */
    public ArrayList<STORE> list = new ArrayList<STORE>();
    public String districtId;
    public int page = 1;
    //首页传递的位置信息
    public Location location_init;
    /**
     * location must be non-null, because getShopListByKewords reads it without a check.
     */
    public Drugshop2hModel(Context context,Location location)
    {
        super(context);
        this.location_init = location;
    }
    			    /*根据条件获取附近门店*/
    public void getShopListByKewords(String shopName,String Shipping)
    {
        // Fetches the next page of nearby stores filtered by shopName and Shipping and appends it
        // to stores1.
        Drugshop2hByKewordsRequest request = new Drugshop2hByKewordsRequest();
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                Drugshop2hModel.this.callback(url, jo, status);
                try
                {
                    Drugshop2hResponse response = new Drugshop2hResponse();
                    response.fromJson(jo);
                    responseStatus = response.status;
                    if (jo != null)
                    {
                        if (response.status.success == 1)
                        {
                            list = response.data;
                            if (list!= null && list.size() > 0)
                            {
                                stores1.addAll(list);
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
        // At six stores per page, 0 held gives page 1, 12 gives 12/6 + 1 = 3, and 13 gives 3, then
        // 4 because the remainder is non-zero.
        page = (stores1.size()) / 6 + 1;
        if ((stores1.size()) % 6 == 0) {
        } else {
            page += 1;
        }
        request.page = String.valueOf(page);
        request.shopName = shopName;
        request.Shipping = Shipping;
        // Address city first, then district city paired with the device coordinates, otherwise the
        // device location for everything.
        if(this.location_init.getAddress_city()!=null && !this.location_init.getAddress_city().equals("")){
            request.Latitude = this.location_init.getAddress_latitude();
            request.Longitude = this.location_init.getAddress_lontitude();
            request.districtId = this.location_init.getAddress_id();
            request.city = this.location_init.getAddress_city();
            request.district = this.location_init.getAddress_district();
        }else if(this.location_init.getDistrict_city()!=null && !this.location_init.getDistrict_city().equals("")){
            request.Latitude = this.location_init.getLocation_latitude();
            request.Longitude = this.location_init.getLocation_lontitude();
            request.districtId = this.location_init.getDistrict_id();
            request.city = this.location_init.getDistrict_city();
            request.district = this.location_init.getDistrict_district();
        }else {
            request.Latitude = this.location_init.getLocation_latitude();
            request.Longitude = this.location_init.getLocation_lontitude();
            request.districtId = this.location_init.getLocation_id();
            request.city = this.location_init.getLocation_city();
            request.district = this.location_init.getLocation_district();
        }
        Map<String, String> params = new HashMap<String, String>();
        try
        {
            //此处将request转换成JSONObject类型的数据
            params.put("json", request.toJson().toString());
        }
        catch (JSONException e)
        {
        }
        cb.url("/NearbyStoreScreeningTuning!apiNearbyStoreScreeningTuning.html2").type(JSONObject.class).params(params);
        // Only the first page blocks with a progress dialog.
        if (this.page == 1)
        {
            MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
            aq.progress(pd.mDialog).ajax(cb);
        }
        else
        {
            aq.ajax(cb);
        }
    }

    /*提交客户信息*/
    public void GetCustomer(String city,String mobile,String clientName,String clientVersion)
    {
        // Posts city, mobile, client name and client version with no dialog and no session. The
        // outcome is visible only through responseStatus, which getShopListByKewords also writes.
        GetCustomerRequest request = new GetCustomerRequest();
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                Drugshop2hModel.this.callback(url, jo, status);
                try
                {
                    GetCustomerResponse response = new GetCustomerResponse();
                    response.fromJson(jo);
                    responseStatus = response.status;
                    if (jo != null)
                    {
                        int success = response.status.success;
                        // Listeners are notified whenever a body arrived, whatever its success
                        // value.
                        OnMessageResponse(url, jo, status);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        };
        request.mobile = mobile;
        request.city = city;
        request.clientName = clientName;
        request.clientVersion = clientVersion;
        Map<String, String> params = new HashMap<String, String>();
        try
        {
            //此处将request转换成JSONObject类型的数据
            params.put("json", request.toJson().toString());
        }
        catch (JSONException e)
        {
        }
        cb.url("/FocusCustomer!apiFocusCustomer.html2").type(JSONObject.class).params(params);
        aq.ajax(cb);
    }
}
