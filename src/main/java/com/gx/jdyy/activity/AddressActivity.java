/*
 * Lists the user's delivery addresses and supports add, edit, select-all and bulk delete. The
 * entries live in AdressManagerModel.addressList and are shown through AdressManagerAdapter. They
 * come from the server, or from the local ADDRESS table when the isFlag extra is true. Add and
 * edit open AddAdressActivity with request code 1, and a RESULT_OK reply reloads the list from the
 * server. OnMessageResponse reacts to each reply by URL suffix and sets isUpdata, so leaving the
 * screen then reports RESULT_OK to the caller.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gx.jdyy.R;
import com.gx.jdyy.adapter.AdressManagerAdapter;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.external.Select;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.AdressManagerModel;
import com.gx.jdyy.protocol.ADDRESS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends BaseActivity implements BusinessResponse{
	private ListView standing_kit_list;
	
	private ImageView top_view_back,bonus_add;
	
	private SharedPreferences user;

	private String userName,sid;
	
	private AdressManagerAdapter addressAdapter;
	
	private AdressManagerModel addressManagerModel;
	
	/**
	 * Set to true after any server reply, including the first list load. When true, both back
	 * paths return RESULT_OK.
	 */
	boolean isUpdata;
	LinearLayout iv_all;
	LinearLayout iv_delete;
	
	/**
	 * Select-all state: "0" means none selected, "1" means all selected. The iv_all click toggles
	 * it.
	 */
	private String selectFlag="0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_manager);
		addressManagerModel = new AdressManagerModel(this);
		user = getSharedPreferences("userInfo", 0);
		userName = user.getString("uid", "");
		sid = user.getString("sid", "");
		standing_kit_list = (ListView) findViewById(R.id.standing_kit_list);
		iv_all=(LinearLayout) findViewById(R.id.iv_all);
		boolean isFlag=getIntent().getBooleanExtra("isFlag", false);
		// On the local path no server reply will build the adapter, so it is built here before the
		// rows are copied in. On the server path it is built in OnMessageResponse.
		if(isFlag){
			addressAdapter = new AdressManagerAdapter(AddressActivity.this,addressManagerModel.addressList,addressManagerModel,iv_all);
			standing_kit_list.setAdapter(addressAdapter);
			List<ADDRESS> address = new Select().from(ADDRESS.class).execute();
			addressManagerModel.addressList.clear();
			addressManagerModel.addressList.addAll(address);
			addressAdapter.notifyDataSetChanged();
		}else{
		addressManagerModel.getAdressManager(userName,sid);
		}
		addressManagerModel.addResponseListener(this);

		top_view_back = (ImageView)findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(isUpdata){
					setResult(RESULT_OK);
				}
				finish();
			}
		});
		
		bonus_add = (ImageView)findViewById(R.id.bonus_add);
		bonus_add.setOnClickListener(new View.OnClickListener()
	      {
	          public void onClick(View v)
	          {
	        	  Intent intent=new Intent(AddressActivity.this,AddAdressActivity.class);
	        	  startActivityForResult(intent, 1);
	          }
	      }
			);
		standing_kit_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(AddressActivity.this,AddAdressActivity.class);
				// position indexes addressList directly. The chosen key puts AddAdressActivity
				// into edit mode.
				intent.putExtra("Addressid", addressManagerModel.addressList.get(position).Addressid);
				startActivityForResult(intent, 1);				
			}
		
		});
		
		iv_all.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			if(addressAdapter!=null){
				// Each tap sets every item's slect to the same value, swaps the header icon and
				// redraws the list.
				if(selectFlag=="0"){
					iv_all.findViewById(R.id.iv_all1).setBackgroundResource(R.drawable.shop_car_select);
					for(int i=0;i<addressManagerModel.addressList.size();i++){
						addressManagerModel.addressList.get(i).slect="1";
					}
					selectFlag="1";
				}else{
					iv_all.findViewById(R.id.iv_all1).setBackgroundResource(R.drawable.shop_car_no_select);
					for(int i=0;i<addressManagerModel.addressList.size();i++){
						addressManagerModel.addressList.get(i).slect="0";
					}
					selectFlag="0";
				}
				addressAdapter.notifyDataSetChanged();
			}
			}});
		iv_delete=(LinearLayout) findViewById(R.id.iv_delete);
		iv_delete.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Collects the keys of items whose slect is "1". No delete request is sent when
				// none are selected.
				ArrayList<String> id=new ArrayList<String>();
				for(int i=0;i<addressManagerModel.addressList.size();i++){
					if(addressManagerModel.addressList.get(i).slect=="1"){
						id.add(addressManagerModel.addressList.get(i).Addressid);
					}
				}
				if(id.size()>0){
					addressManagerModel.deleteAddress(userName, sid, id);
				}
			}});
	}
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both add and edit use request code 1. A successful return fetches the list from the
		// server again.
		if(requestCode==1&&resultCode==RESULT_OK){
			addressManagerModel.getAdressManager(userName,sid);
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
      // The back key follows the same rule as the back icon: it returns RESULT_OK only after a
      // server reply.
      if(keyCode==KeyEvent.KEYCODE_BACK){
	    	if(isUpdata){
	    	setResult(RESULT_OK);
	    	}
	    	finish();
	    }
	     return super.onKeyDown(keyCode, event);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if(url.endsWith("/ReceivingAddressList!apiReceivingAddressList.html2")){
			// Each list reply gets a new adapter over the refreshed addressList, with select boxes
			// shown.
			addressAdapter = new AdressManagerAdapter(AddressActivity.this,addressManagerModel.addressList,addressManagerModel,iv_all);
			standing_kit_list.setAdapter(addressAdapter);
			addressAdapter.setIsShowSelect(true);
		addressAdapter.notifyDataSetChanged();
		}
		if(url.endsWith("/ReceivingDefaultAddressChange!apiReceivingDefaultAddressChange.html2")){
			// After a default-address change, the adapter updates its local flags and no new list
			// is fetched.
			addressAdapter.updataAddressDefault();
			addressAdapter.notifyDataSetChanged();
		}
		if(url.endsWith("/ReceivingAddressDelete!apiReceivingAddressDelete.html2")){
			// After a delete, the whole list is fetched again rather than updated locally.
			addressManagerModel.getAdressManager(userName, sid);
		}
		isUpdata = true;
	}
}
