/*
 * Holds one store's offer of a product as read by fromJson: IDs, names, several prices, flags and
 * stock kept as raw strings, a list of ladder prices, and a list of bundle entries. Each bundle
 * entry is parsed by its own SETITEMS.fromJson. This class defines no toJson of its own.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品属性类
 */
@Table(name = "STORE_FORMAT")
public class STORE_FORMAT extends Model{
	
	/** 产品表ID */
	@Column(name = "ProductID")
	public String ProductID;	
	/** 商城ID */
	@Column(name = "StoreID")
	public String StoreID;	
	/** 规格 */
	@Column(name = "SPecification")
	public String SPecification;	
	/** 通用名称 */
	@Column(name = "CName")
	public String CName;	
	/** 商品名称 */
	@Column(name = "TName")
	public String TName;	
	/** 网上价 */
	@Column(name = "netPrice")
	public String netPrice;	
	/** 会员价 */
	@Column(name = "pNetPrice")
	public String pNetPrice;	
	/** 是否收藏 */
	@Column(name = "Collect")
	public String Collect;	
	/** 是否电商专供 */
	@Column(name = "isPhoneExclusive")
	public String isPhoneExclusive;	
	/** 电商专供价格 */
	@Column(name = "phoneExclusivePrice")
	public String phoneExclusivePrice;	
	/** 是否处方药 */
	@Column(name = "IsPdrug")
	public String IsPdrug;	
	/** 剂型类型 */
	@Column(name = "Arrpharmictypename")
	public String Arrpharmictypename;	
	/** 是否为促销产品 */
	@Column(name = "isPromPro")
	public String isPromPro;	
	/** 促销价格 */
	@Column(name = "PromProPrice")
	public String PromProPrice;	
	/** 店铺内库存量 */
	@Column(name = "StoreStockNum")
	public String StoreStockNum;	
	/** 梯度价格 */
	@Column(name = "ladderPrice")
	public List<String> ladderPrice;
	/** 套装商品 */
	@Column(name = "SetItemsList")
	public ArrayList<SETITEMS> SetItemsList = new ArrayList<SETITEMS>();
	
	@Override
	public void fromJson(JSONObject json) throws JSONException{
		// A null json leaves every field unchanged, including both lists.
		if(json!=null){
			// optString gives an empty string for a missing key, so after parsing these fields are
			// never null; a numeric JSON value arrives as its text form.
			this.ProductID=json.optString("ProductID");
			this.StoreID=json.optString("StoreID");
			this.SPecification=json.optString("SPecification");
			this.CName=json.optString("CName");
			this.TName=json.optString("TName");
			this.netPrice=json.optString("netPrice");
			this.pNetPrice=json.optString("pNetPrice");
			this.Collect=json.optString("Collect");
			this.isPhoneExclusive=json.optString("isPhoneExclusive");
			this.phoneExclusivePrice=json.optString("phoneExclusivePrice");
			this.IsPdrug=json.optString("IsPdrug");
			this.Arrpharmictypename=json.optString("Arrpharmictypename");
			this.isPromPro=json.optString("isPromPro");
			this.PromProPrice=json.optString("PromProPrice");
			this.StoreStockNum=json.optString("StoreStockNum");
			// ladderPrice gets a fresh list on each call, so earlier values are dropped; if the
			// key is missing or isn't an array, it stays an empty list rather than null.
			ladderPrice = new ArrayList<String>();
			JSONArray jsonArray = json.optJSONArray("ladderPrice");
			if(jsonArray!=null){
				for(int i=0;i<jsonArray.length();i++){
					String JsonItem = jsonArray.getString(i);
					ladderPrice.add(JsonItem);
				}
			}
			// The empty array made here is overwritten at once; optJSONArray returns null when
			// SetItemsList is absent or isn't an array, and the null check then skips the loop.
			JSONArray SetItemsListList = new JSONArray();
			SetItemsListList = json.optJSONArray("SetItemsList");
			if(SetItemsListList!=null){
				for(int i=0;i<SetItemsListList.length();i++){
					// getJSONObject throws JSONException for an element that isn't an object, so
					// one bad entry stops the parse with the earlier entries already added.
					JSONObject jsonArrayItemdata=SetItemsListList.getJSONObject(i);
					SETITEMS SetItemslistitemdata=new SETITEMS();
					SetItemslistitemdata.fromJson(jsonArrayItemdata);
					// Unlike ladderPrice, entries are appended to the existing SetItemsList, so
					// calling fromJson twice on one instance leaves both sets of items in the
					// list.
					this.SetItemsList.add(SetItemslistitemdata);
				}
			}
		}
	} 
	
	
	
	
	
	
	
	
	
	}
