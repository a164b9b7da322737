/*
 * Drives a pharmacy screen's server calls: symptom keywords, level-three drug categories, a paged
 * product search, adding an item to the cart and reading the cart count. Each request method fills
 * a request object, serializes it into a single "json" form parameter and submits it with a
 * BeeCallback. The callback parses the reply into the public lists and STATUS fields, then calls
 * OnMessageResponse so listeners can read them. Location-dependent requests take their place from
 * the Location passed at construction, preferring address, then district, then device location.
 * Cart calls attach the SESSION instance filled from the "userInfo" preferences.
 */
package com.gx.jdyy.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.gx.jdyy.R;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.AddToCartRequest;
import com.gx.jdyy.protocol.AddToCartResponse;
import com.gx.jdyy.protocol.CHEMICAL;
import com.gx.jdyy.protocol.ChemicalResponse;
import com.gx.jdyy.protocol.ChemicalSymtomRequest;
import com.gx.jdyy.protocol.ChemicalSymtomResponse;
import com.gx.jdyy.protocol.PRODUCT_CELL;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.protocol.SYMTOMS;
import com.gx.jdyy.protocol.ScanListRequest;
import com.gx.jdyy.protocol.ScanListResponse;
import com.gx.jdyy.protocol.SearchCartNumRequest;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChemicalModel extends BaseModel
{
    //购物车数量
    public String cartNum;
    //商品列表
    public ArrayList<PRODUCT_CELL> productList = new ArrayList<PRODUCT_CELL>();
    //症状列表
    public ArrayList<SYMTOMS> symtomList = new ArrayList<SYMTOMS>();
    //分类列表
    public ArrayList<CHEMICAL> chemicalList = new ArrayList<CHEMICAL>();

    /**
     * Written by both getChemical and getScanList, so it holds the status of whichever of those
     * replies was parsed last.
     */
    public STATUS responseStatus;
    public STATUS symtomStatus;
    /**
     * searchStatus comes from searchCartNum and shopcarStatus from addToCart, so a listener can
     * tell the two cart replies apart even though both write cartNum.
     */
    public STATUS searchStatus;
    public STATUS shopcarStatus;
    public String sym;
    private SharedPreferences shared;
    //页数
    public int page = 1;
    public int flag = 0;
    //用来标识下拉刷新和上拉加载
    public boolean pullFlag = true;
    //首页传递的位置信息
    public Location location_init;

    /**
     * location must be non-null, because every location-based request dereferences it without a
     * check.
     */
    public ChemicalModel(Context context,Location location)
    {
        super(context);
        // The preferences object is opened once, but sid and uid are read from it each time a cart
        // request is built, so a login after construction is still picked up.
        shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        this.location_init = location;
    }

    /**
     * 获取症状关键词
     * @param sym
     */
    public void getSymtom(String sym)
    {
        // Requests symptom keywords under parent sym. symtomList is replaced only when the reply
        // succeeds with at least one entry, so an empty or failed reply keeps the previous
        // keywords on screen.
        ChemicalSymtomRequest request = new ChemicalSymtomRequest();

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                // The base model's callback is invoked first for every reply, before any parsing.
                ChemicalModel.this.callback(url, jo, status);
                try
                {
                    ChemicalSymtomResponse response = new ChemicalSymtomResponse();
                    response.fromJson(jo);
                    symtomStatus = response.status;

                    if (jo != null)
                    {
                        if (response.status.success == 1)
                        {
                            ArrayList<SYMTOMS> newData = response.data;
                            if (newData != null && newData.size() > 0)
                            {
                                symtomList.clear();
                                symtomList.addAll(newData);
                            }
                        }
                        // Listeners are notified only when a body arrived; a JSONException from
                        // parsing jumps to the catch and skips notification.
                        OnMessageResponse(url, jo, status);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        };
        request.parentId = sym;
        // Place precedence: a non-empty address city wins, then a non-empty district city, else
        // the device location fields. This request sends no coordinates.
        if(this.location_init.getAddress_city()!=null && !this.location_init.getAddress_city().equals("")){
            request.districtId = this.location_init.getAddress_id();
            request.city = this.location_init.getAddress_city();
            request.district = this.location_init.getAddress_district();
        }else if(this.location_init.getDistrict_city()!=null && !this.location_init.getDistrict_city().equals("")){
            request.districtId = this.location_init.getDistrict_id();
            request.city = this.location_init.getDistrict_city();
            request.district = this.location_init.getDistrict_district();
        }else {
            request.districtId = this.location_init.getLocation_id();
            request.city = this.location_init.getLocation_city();
            request.district = this.location_init.getLocation_district();
        }
        Map<String, String> params = new HashMap<String, String>();
        // If serialization throws, the exception is swallowed and the request still goes out
        // without a json parameter.
        try
        {
            //此处将request转换成JSONObject类型的数据
            params.put("json", request.toJson().toString());
        }
        catch (JSONException e)
        {
        }
        cb.url("/GetSymtomKeyword!apiGetSymtomKeyword.html2").type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    /**
     * 获取药品分类
     * @param sym
     */
    public void getChemical(String sym,String keys)
    {
        // Loads drug categories under parent sym, filtered by keys, near the chosen place.
        ChemicalSymtomRequest request = new ChemicalSymtomRequest();

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                ChemicalModel.this.callback(url, jo, status);
                try
                {
                    ChemicalResponse response = new ChemicalResponse();
                    response.fromJson(jo);
                    responseStatus = response.status;
                    if (jo != null)
                    {
                        // Cleared for every reply with a body, before success is checked, so a
                        // failed or empty reply leaves chemicalList empty instead of showing stale
                        // categories. This differs from getSymtom, which keeps the old list.
                        chemicalList.clear();
                        if (response.status.success == 1)
                        {
                            ArrayList<CHEMICAL> newData = response.data;
                            if (newData != null && newData.size() > 0)
                            {
                                chemicalList.addAll(newData);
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
        request.parentId = sym;
        request.keys = keys;
        // Same address, district, device-location precedence as getSymtom, plus coordinates. In
        // the district branch the latitude and longitude still come from the device location
        // getters.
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
        cb.url("/PharmicTypeLevel3!apiPharmicTypeLevel3.html2").type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    /**
     * Fetches one page of products for a keyword and appends it to productList, so repeated calls
     * page forward. stype, storeid and sie must be non-null because each is compared with equals.
     * The last non-empty one picks Keywords and Status: sie gives "2", otherwise storeid gives
     * "3", otherwise stype gives "1". For example, stype "cold" with sie "x" sends Keywords "x"
     * and Status "2". The storeid argument is only ever sent as a keyword; request.storeid is set
     * to empty.
     */
    public void getScanList(String stype, final String storeid,String sie, final String cname,String jixing,String type)
    {
        ScanListRequest request = new ScanListRequest();
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                ChemicalModel.this.callback(url, jo, status);
                try
                {
                    ScanListResponse response = new ScanListResponse();
                    response.fromJson(jo);
                    responseStatus = response.status;

                    if (jo != null)
                    {
                        if (response.status.success == 1)
                        {
                            ArrayList<PRODUCT_CELL> newData = response.data;
                            if (newData != null && newData.size() > 0)
                            {
                                // Appended, not replaced, because the next call derives its page
                                // number from this list's size.
                                productList.addAll(newData);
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
        if(!stype.equals("")){
            request.storeid = "";
            request.Keywords = stype;
            request.Status = "1";
        }
        if (!storeid.equals("")){
            request.storeid = "";
            request.Keywords = storeid;
            request.Status = "3";
        }
        if(!sie.equals("")){
            request.storeid = "";
            request.Keywords = sie;
            request.Status = "2";
        }
        request.orderBy = type;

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
        // The page is recomputed from the number of products held, at six per page. 0 items gives
        // 1, 6 gives 6/6 + 1 = 2, and 7 gives 1 + 1 = 2, then 3 because the remainder is non-zero.
        page = (productList.size()) / 6 + 1;
        if ((productList.size()) % 6 == 0) {
        } else {
            page += 1;
        }
        // The field keeps the computed page, so the dialog choice below tests the same value that
        // was sent.
        request.page = String.valueOf(page);
        request.cname = cname;
        request.jixing = jixing;
        Map<String, String> params = new HashMap<String, String>();
        try
        {
            //此处将request转换成JSONObject类型的数据
            params.put("json", request.toJson().toString());
        }
        catch (JSONException e)
        {
        }
        cb.url("/GetProductByKeywordsNoCname!apiGetProductByKeywordsNo.html2").type(JSONObject.class).params(params)
                .timeout(1000000);

        // Only the first page blocks with a progress dialog; later pages load without one.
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
    /**
     * 加入药篮
     */

    public void addToCart(String productID,String storeId,String price)
    {
        // Adds one product from a store at the given price. On success the server's returned count
        // replaces cartNum.
        AddToCartRequest request = new AddToCartRequest();

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                ChemicalModel.this.callback(url, jo, status);
                try
                {
                    AddToCartResponse response = new AddToCartResponse();
                    response.fromJson(jo);
                    shopcarStatus = response.status;

                    if (jo != null)
                    {
                        if (response.status.success == 1)
                        {
                            cartNum = response.data;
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
        request.productid = productID;
        request.storeId = storeId;
        request.price = price;
        // cou and recSrc are sent as the same fixed values on every call.
        request.cou = "1";
        request.recSrc = "20";

        //组装请求的session
        SESSION session = SESSION.getInstance();
        // The instance returned by SESSION.getInstance() is mutated here, not copied, and its sid
        // and uid are overwritten from preferences each call. They are empty strings when nothing
        // is stored.
        session.sid = shared.getString("sid", "");
        session.uid = shared.getString("uid", "");
        request.session = session;
        Map<String, String> params = new HashMap<String, String>();
        try
        {
            //此处将request转换成JSONObject类型的数据
            params.put("json", request.toJson().toString());
        }
        catch (JSONException e)
        {
        }
        cb.url("/OnlineShoppingCart!apiOnlineShoppingCart.html2").type(JSONObject.class).params(params);
        // This dialog uses inline text instead of the shared "hold on" string resource.
        MyProgressDialog pd = new MyProgressDialog(mContext, "加入药篮中~");
        aq.progress(pd.mDialog).ajax(cb);
    }
    /**
     * 购物车数量
     */

    public void searchCartNum()
    {
        // Reads the cart count without a progress dialog. It parses the reply with
        // AddToCartResponse and writes cartNum just as addToCart does, but records its status in
        // searchStatus.
        SearchCartNumRequest request = new SearchCartNumRequest();
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                ChemicalModel.this.callback(url, jo, status);
                try
                {
                    AddToCartResponse response = new AddToCartResponse();
                    response.fromJson(jo);
                    searchStatus = response.status;

                    if (jo != null)
                    {
                        if (response.status.success == 1)
                        {
                            // cartNum stays unchanged unless success is 1.
                            cartNum = response.data;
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
        //组装请求的session
        SESSION session = SESSION.getInstance();
        session.sid = shared.getString("sid", "");
        session.uid = shared.getString("uid", "");
        request.session = session;
        Map<String, String> params = new HashMap<String, String>();
        try
        {
            //此处将request转换成JSONObject类型的数据
            params.put("json", request.toJson().toString());
        }
        catch (JSONException e)
        {
        }
        cb.url("/SearchCartNum!apiSearchCartNum.html2").type(JSONObject.class).params(params);
        aq.ajax(cb);
    }

}
