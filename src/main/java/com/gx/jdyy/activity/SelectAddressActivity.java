/*
 * Shows the signed-in user's saved receiving addresses and writes the chosen one into the Location
 * object held by JdyyApp. onCreate reads uid and sid from the userInfo preferences, asks
 * AdressManagerModel for the list and registers for its reply; OnMessageResponse then binds or
 * refreshes the list adapter. Tapping a row, or coming back from AddAdressActivity with a new
 * address, loads the matching ADDRESS record from the local database and copies it into the
 * Location. A background thread then asks the business-area service for an area id and stores it
 * in the same Location. The locate-again row clears the Location and starts the main screen.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gx.jdyy.Application;
import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.adapter.ScanListAdapter;
import com.gx.jdyy.adapter.ScanListDetailAdapter;
import com.gx.jdyy.adapter.SearchInShopAdapter;
import com.gx.jdyy.adapter.SelectAdressAdapter;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.external.Select;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.AdressManagerModel;
import com.gx.jdyy.protocol.ADDRESS;
import com.gx.jdyy.protocol.AddAdressRequest;
import com.gx.jdyy.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectAddressActivity extends BaseActivity implements BusinessResponse{
	TextView addressManager;
	ListView addressListView;
	LinearLayout ll_tianjia;
	LinearLayout ll_dingwei;
	AddAdressRequest address;
	JdyyApp app;
	/**
	 * Only mutated after onCreate and never reassigned, so every setter call below lands on the
	 * object the application returned.
	 */
	Location location_init;//定义供导航界面更新内容用的location
	/**
	 * Query parameters for the business-area lookup; they are set on the UI thread before the
	 * thread that reads them is started, and Address_Id receives the reply.
	 */
	private String province;
	private String city;
	private String x;
	private String y;
	private String Address_Id;
	private String county;
	AdressManagerModel addressManagerModel; 
	SelectAdressAdapter addressAdapter;
	SharedPreferences user;	
	SharedPreferences shared;
	SharedPreferences.Editor editor;
	String userName;
	String sid;
	/**
	 * Message code sent, after a delay, to whichever handler the yilei extra picks.
	 */
	private static final int CHANGED = 16;
	private Application App = null;
	/**
	 * Handlers fetched from the Application in onCreate; at most one of them is sent CHANGED after
	 * a row is picked.
	 */
	private SearchInShopAdapter.MyHandler Handler = null;
	private ScanListAdapter.MyHandler1 Handler1 = null;
	private ProductDetailActivity2.MyHandler2 Handler2 = null;
	private ProductDetailActivity.MyHandler3 Handler3 = null;
	private ScanListDetailAdapter.MyHandler4 Handler4 = null;
	/**
	 * Plain Handler on the creating thread; the add-address path posts an empty message 0 to it
	 * once its lookup ends.
	 */
	private Handler handler = new Handler();  
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address);
		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		addressManagerModel = new AdressManagerModel(this);
		// Mode 0 is MODE_PRIVATE; a missing uid or sid reads as an empty string and is passed to
		// the model as is.
		user=getSharedPreferences("userInfo", 0); 
		userName = user.getString("uid", "");
		sid = user.getString("sid", "");
		address = new AddAdressRequest();	
		app=(JdyyApp)getApplication();
		location_init=app.getLocation();//初始化供导航界面更新内容用的location
		// Starts loading the address list; the result arrives through OnMessageResponse, which
		// binds addressListView.
		addressManagerModel.getAdressManager(userName,sid);
		addressManagerModel.addResponseListener(this);
		intent = getIntent();
		// yilei picks which handler is notified after a row tap: yy, yl, ee, ly and ll map to
		// Handler through Handler4 in that order, and null or any other value notifies none.
		final String yy=intent.getStringExtra("yilei");
		//获取当前实例
		App = (Application) getApplication();				
	    Handler = App.getHandler();
	    Handler1 = App.getHandler1();
	    Handler2 = App.getHandler2();
	    Handler3 = App.getHandler3();
	    Handler4 = App.getHandler4();
	    //添加新地址
		ll_tianjia=(LinearLayout)findViewById(R.id.ll_tianjia);
		ll_tianjia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(SelectAddressActivity.this,AddAdressActivity.class);	
				i.setAction("selectAddress");
				// Request code 1 is the one onActivityResult checks to apply the newly added
				// address.
				startActivityForResult(i, 1);
			}
		});
		//重新定位
		ll_dingwei=(LinearLayout)findViewById(R.id.dingwei);
		ll_dingwei.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Blanks both the district and the address fields of the shared Location, then
				// stores flag tab_one in userInfo before JdyyMainActivity is started.
				location_init.setDistrict_city("");
				location_init.setDistrict_district("");
				location_init.setDistrict_name("");
				location_init.setDistrict_id("");
				location_init.setAddress_province("");
				location_init.setAddress_city("");
				location_init.setAddress_district("");
				location_init.setAddress_address("");
				location_init.setAddress_enterAddress("");
				location_init.setAddress_latitude("");
				location_init.setAddress_lontitude("");
				location_init.setAddress_address_id("");
				location_init.setAddress_player("");
				location_init.setAddress_phone("");
				// finish() only marks this activity to close, so the preference write and
				// startActivity below still run.
				finish();
				shared=getSharedPreferences("userInfo",0); 
				editor = shared.edit();
				editor.putString("flag", "tab_one");
				editor.commit();
				Intent it = new Intent(SelectAddressActivity.this, JdyyMainActivity.class);
				startActivity(it);
			}
		});
		
		//列表每项单击事件处理
		addressListView = (ListView) findViewById(R.id.addressListView);
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// arg2 is the tapped position and indexes the model's list; the full record is
				// then read from the local ADDRESS table by that Addressid.
				String  addressid = addressManagerModel.addressList.get(arg2).Addressid;
				ADDRESS address = new Select().from(ADDRESS.class).where("Addressid=?", addressid).executeSingle();
				location_init.setAddress_province(address.province);
				location_init.setAddress_city(address.city);
				location_init.setAddress_district(address.areaname);
				location_init.setAddress_address(address.Address);
				location_init.setAddress_enterAddress(address.EnterAddress);
				location_init.setAddress_latitude(address.Latitude);
				location_init.setAddress_lontitude(address.Longitude);
				location_init.setAddress_address_id(address.Addressid);
				location_init.setAddress_player(address.Player);
				location_init.setAddress_phone(address.Mobile);
				// The address id is cleared here and filled in later by the background lookup; the
				// name and district fields stay empty.
				location_init.setAddress_id("");
				location_init.setAddress_name("");
				location_init.setDistrict_city("");
				location_init.setDistrict_district("");
				location_init.setDistrict_id("");
				location_init.setDistrict_name("");
				// The province suffix 省 is stripped before sending, e.g. 广东省 becomes 广东; city and
				// county are sent unchanged.
				province = address.province.replace("省", "");
				city = address.city;
				county = address.areaname;
				x=String.valueOf(address.Longitude);
				y=String.valueOf(address.Latitude);
				// The HTTP call runs off the UI thread. Any exception is printed and swallowed,
				// leaving Address_Id at its previous value, and the handler notification below
				// still goes out.
				new Thread(){
					public void run() {
						try {
							 //使用get请求
				            String path = "?action=" + "queryBusinessAreaId" + "&" +
				            		"province=" +province + "&city=" + city + "&county=" + county
				            		+ "&x=" + x + "&y=" + y ;    
				            String url = "http://api.pharmacy.example/baw/servlet/BusinessAreaHandler" + path;
				            // The returned string is stored unchanged as the Location's address
				            // id.
				            Address_Id = HttpUtil.get(url);
				            location_init.setAddress_id(Address_Id);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(yy!=null){
						if(yy.equals("yy")){
							// Sent 2000 ms after the lookup finishes or fails.
							Handler.sendEmptyMessageDelayed(CHANGED,2000);
						}else if(yy.equals("yl")){
							Handler1.sendEmptyMessageDelayed(CHANGED,2000);
						}else if(yy.equals("ee")){
							Handler2.sendEmptyMessageDelayed(CHANGED,2000);
						}else if(yy.equals("ly")){
							Handler3.sendEmptyMessageDelayed(CHANGED,2000);
						}else if(yy.equals("ll")){
							Handler4.sendEmptyMessageDelayed(CHANGED,2000);
						}
						}
					};
				}.start();
				// The result is set and the activity finished at once, without waiting for the
				// lookup thread, which may still update location_init afterwards.
				Intent intent = new Intent();
				intent.putExtra("addressid",addressManagerModel.addressList.get(arg2).Addressid);
				setResult(RESULT_OK, intent);
				finish();
			} 
		});	
}
	/**
	 * Handles the return from AddAdressActivity (request 1). It reloads the list so the new
	 * address appears, then applies the returned addressid as a row tap does, but ends by posting
	 * message 0 to handler instead of notifying another screen.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if(requestCode ==1 && resultCode==RESULT_OK){
    		addressManagerModel.getAdressManager(userName,sid);
    		String addressid=data.getStringExtra("addressid");
    		ADDRESS address = new Select().from(ADDRESS.class).where("Addressid=?", addressid).executeSingle();
    		location_init.setAddress_province(address.province);
    		location_init.setAddress_city(address.city);
    		location_init.setAddress_district(address.areaname);
			location_init.setAddress_address(address.Address);
			location_init.setAddress_enterAddress(address.EnterAddress);
			location_init.setAddress_latitude(address.Latitude);
			location_init.setAddress_lontitude(address.Longitude);
			location_init.setAddress_address_id(address.Addressid);
			location_init.setAddress_player(address.Player);
			location_init.setAddress_phone(address.Mobile);
			location_init.setAddress_id("");
			location_init.setAddress_name("");
			location_init.setDistrict_city("");
			location_init.setDistrict_district("");
			location_init.setDistrict_id("");
			location_init.setDistrict_name("");
			province = address.province.replace("省", "");
			city = address.city;
			county = address.areaname;
			x=String.valueOf(address.Longitude);
			y=String.valueOf(address.Latitude);						
			new Thread(){
				public void run() {
					try {
						 //使用get请求
			            String path = "?action=" + "queryBusinessAreaId" + "&" +
			            		"province=" +province + "&city=" + city + "&county=" + county
			            		+ "&x=" + x + "&y=" + y ;    
			            String url = "http://api.pharmacy.example/baw/servlet/BusinessAreaHandler" + path;
			            Address_Id = HttpUtil.get(url);
			            location_init.setAddress_id(Address_Id);
					} catch (Exception e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(0);
				};
			}.start();
    	}
    }
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the address-list reply is handled. The adapter is built once over the model's
		// addressList, and later replies just call notifyDataSetChanged, which relies on the model
		// keeping that same list instance.
		if (url.endsWith("/ReceivingAddressList!apiReceivingAddressList.html2")) {
			if (addressAdapter == null) {
				addressAdapter = new SelectAdressAdapter(this, addressManagerModel.addressList,addressManagerModel);
				addressListView.setAdapter(addressAdapter);
			} else {
				addressAdapter.notifyDataSetChanged();
			}		
			// Scrolls back to the first row after every load.
			addressListView.setSelection(0);
		} 
		
	}
}
