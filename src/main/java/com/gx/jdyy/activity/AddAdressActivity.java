/*
 * Lets the user add a new delivery address or edit a saved one, then sends it to the server
 * through AddAdressModel and closes with a result. All working values go into one
 * AddAdressRequest. Text watchers fill it, the map picker reply fills it, and in edit mode the
 * stored ADDRESS row fills it. After each change isEnabledSave() checks again whether every
 * required field is set. The save button checks the session and the recipient name, then calls
 * AddAdress or modifyAdress depending on whether an Addressid extra was passed. OnMessageResponse
 * matches the server reply by URL suffix and finishes with RESULT_OK.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.external.Select;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.AddAdressModel;
import com.gx.jdyy.protocol.ADDRESS;
import com.gx.jdyy.protocol.AddAdressRequest;
import com.gx.jdyy.protocol.ModifyResquest;
import com.gx.jdyy.protocol.SESSION;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAdressActivity extends BaseActivity implements
		BusinessResponse {
	private EditText et_user, et_phone, et_postcode,
			et_detail_address, et_address;
	private ImageView top_view_back;
	private Button bt_save_address;
	private TextView et_district;
	private ImageView iv_on_off;
	private LinearLayout llpostcode;
	private AddAdressModel addAdressModel;
	private String sid;

	private SharedPreferences shared;
	private String uid;

	/**
	 * Holds every field sent to the server. In edit mode its values are copied into a
	 * ModifyResquest before sending.
	 */
	AddAdressRequest address;
	/**
	 * Starts false. Only isEnabledSave() sets it from the fields, except edit mode, which forces
	 * it to true.
	 */
	boolean isEnabledSave;
	
	JdyyApp app;
	Location location_init;
	ModifyResquest modifyResquest;
	private Intent intent;
	/**
	 * A null value means a new address is being added. Any value switches saving to modifyAdress
	 * and loads that row into the form.
	 */
	String Addressid;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_adress);
		
		addAdressModel = new AddAdressModel(this);
		addAdressModel.addResponseListener(this);
		// Mode 0 opens the preferences privately. A missing uid or sid comes back as an empty
		// string.
		shared = getSharedPreferences("userInfo", 0);
		uid = shared.getString("uid", "");
		sid = shared.getString("sid", "");

		address = new AddAdressRequest();
		app = (JdyyApp) getApplication();
		location_init = app.getLocation();
		
        intent = getIntent();
        Addressid=intent.getStringExtra("Addressid"); //获取修改地址对应主键的字符串数据
		
		
		et_user = (EditText) findViewById(R.id.et_user);
		et_phone = (EditText) findViewById(R.id.et_phone);
		// The phone field is filled before the watcher is attached, so this setText does not reach
		// the watcher. The request field therefore has to be set directly here.
		if(uid!=null){
			et_phone.setText(uid);
			address.moblie = uid;
		}
		et_district = (TextView) findViewById(R.id.et_district);
		et_address = (EditText) findViewById(R.id.et_address);
		et_detail_address = (EditText) findViewById(R.id.et_detail_address);
		et_postcode = (EditText) findViewById(R.id.et_postcode);
		iv_on_off = (ImageView) findViewById(R.id.iv_on_off);
		llpostcode= (LinearLayout) findViewById(R.id.llpostcode);
		// The postcode row stays hidden. Both edit mode and the modify request use a fixed
		// postcode instead.
		llpostcode.setVisibility(View.GONE);
		et_user.addTextChangedListener(textWatcher);
		et_phone.addTextChangedListener(textWatcher);
		et_detail_address.addTextChangedListener(textWatcher);
		et_postcode.addTextChangedListener(textWatcher);
		// On the first call addressDefault is null, so it becomes "1" and is then flipped to "0"
		// with the closed icon. A new address therefore starts as not default.
		addressDefault();
		iv_on_off.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips addressDefault between "0" and "1" and swaps the icon.
				addressDefault();

			}
		});
		findViewById(R.id.selectAddress).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sends the current selection so the map picker can start from it. Its
						// reply comes back in onActivityResult under request code 0.
						Intent intent = new Intent(AddAdressActivity.this,
								MapSelectAddress.class);
						intent.putExtra("province", address.province);
						intent.putExtra("city", address.city);
						intent.putExtra("district", address.district);
						intent.putExtra("address", address.address);
						intent.putExtra("Latitude", address.Latitude);
						intent.putExtra("Longitude", address.Longitude);
						startActivityForResult(intent, 0);
					}
				});
		et_district.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the district text does the same as the select-address row.
				findViewById(R.id.selectAddress).performClick();

			}
		});
        bt_save_address = (Button) findViewById(R.id.bt_save_address);
		bt_save_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SESSION session = SESSION.getInstance();
				// An empty session id means nobody is logged in. The user is sent to LoginActivity
				// and nothing is saved.
				if (session.sid.equals("")) {
					Intent intent = new Intent();
					intent.setClass(AddAdressActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					boolean isFlag = true;
					// Only true once every required field is non-null. It is recomputed by the
					// text watcher, after the map pick and in onRestart.
					if (isEnabledSave) {
						// player is non-null here because isEnabledSave requires it. An empty
						// string still passes that check, so the length-below-one test catches an
						// empty name.
						if (address.player.length() > 20) {
							et_user.setError("收件人姓名长度不能超过20个字符");
							isFlag = false;
						}
						if (address.player.length() < 1) {
							et_user.setError("收件人姓名不能为空");
							isFlag = false;
						}
						if (address.moblie.length() > 30) {
							et_phone.setError("手机号码不能超过30个字符");
						}
						if (isFlag) {
							// Without an Addressid this is a new address. Otherwise the existing
							// row is changed through a separate request.
							if(Addressid==null){
							addAdressModel.AddAdress(uid, sid, address);
							}else {
								// Copies the request field by field. The postcode is fixed to six
								// zeros, and addressid names the row to change.
								modifyResquest=new ModifyResquest();
								modifyResquest.addressDefault=address.addressDefault;
								modifyResquest.EnterAddress=address.EnterAddress;
								modifyResquest.province=address.province;
								modifyResquest.city=address.city;
								modifyResquest.district=address.district;
								modifyResquest.address=address.address;
								modifyResquest.Latitude=address.Latitude;
								modifyResquest.Longitude=address.Longitude;
								modifyResquest.moblie=address.moblie;
								modifyResquest.player=address.player;
								modifyResquest.postcode="000000";
								modifyResquest.addressid=Addressid;
								
								addAdressModel.modifyAdress(uid, sid, modifyResquest);
							}
						}
					} else {
						 // Shows a toast for each of phone, recipient and detail address that is
						 // still null. phone is also null when its text did not match the
						 // watcher's pattern.
						 if(address.moblie== null)	
							 Toast.makeText(AddAdressActivity.this, "请输入正确的手机号哦", Toast.LENGTH_SHORT).show();
						 if(address.player== null)	
							 Toast.makeText(AddAdressActivity.this, "收件人不能为空哦", Toast.LENGTH_SHORT).show();
						 if(address.EnterAddress== null)	
							 Toast.makeText(AddAdressActivity.this, "地址不能为空哦", Toast.LENGTH_SHORT).show();
					}
				}      
				
				
				
			}
		});

		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		if(Addressid!=null){
			// Reads the stored row from the local ADDRESS table by key and copies it into the
			// request before filling the views.
			ADDRESS item = new Select().from(ADDRESS.class).where("Addressid=?", Addressid).executeSingle();
			address.player=item.Player;
			address.moblie=item.Mobile;
			address.province=item.province;
			address.city=item.city;
			address.district=item.areaname;
			address.address = item.Address;
			address.EnterAddress=item.EnterAddress;
			address.postcode="000000";
			// The stored flag is inverted here because addressDefault() inverts it again below.
			// Example: stored "1" becomes "0" here, then "1" with the open icon. Stored "0" ends
			// as "0" with the closed icon.
			address.addressDefault=item.AddressDefault.equals("0")?"1":"0";
			address.Latitude = item.Latitude;
			address.Longitude = item.Longitude;
			et_user.setText(address.player);
			et_phone.setText(address.moblie);
			et_district.setText(address.province+address.city+address.district);
			et_address.setText(address.address);
			et_detail_address.setText(address.EnterAddress);
			et_postcode.setText(address.postcode);
			addressDefault();
			// The form counts as savable without checking the fields. The next watcher event or
			// map pick recomputes the flag.
			isEnabledSave = true;
		}
		// The selectAddress action opens the map picker at once. The same action later makes
		// OnMessageResponse return the new address id.
		if(getIntent().getAction()!=null&&getIntent().getAction().equals("selectAddress")){
			findViewById(R.id.selectAddress).performClick();
		}
	}

	/**
	 * Flips address.addressDefault and shows the icon for the new value: "0" becomes "1" with the
	 * open icon, any other value becomes "0" with the closed icon. A null value is first set to
	 * "1", so it ends as "0".
	 */
	public void addressDefault() {
		if(address.addressDefault== null)
			address.addressDefault="1";
		if (address.addressDefault.equals("0")) {
			iv_on_off.setImageResource(R.drawable.state_address_open);
			address.addressDefault = "1";
		} else {
			iv_on_off.setImageResource(R.drawable.state_address_close);
			address.addressDefault = "0";
		}
	}

	/**
	 * Recomputes the flag from scratch. It is true only when all nine fields are non-null, and
	 * empty strings still count as set.
	 */
	private void isEnabledSave() {
		isEnabledSave=false;
		if (address.player != null && address.moblie != null
				&& address.EnterAddress != null && address.province != null
				&& address.city != null && address.district != null
				&& address.address != null && address.Latitude != null
				&& address.Longitude != null) {
			isEnabledSave = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Handles only a RESULT_OK reply to request 0, the map picker. A cancelled pick leaves the
		// request unchanged.
		if (resultCode == RESULT_OK && requestCode == 0) {
			String province = data.getStringExtra("province");
			String city = data.getStringExtra("city");
			String district = data.getStringExtra("district");
			String cityDistrict=city+district;
			String address = data.getStringExtra("address");
			String LatitudeString = data.getStringExtra("Latitude");
			String LongitudeString = data.getStringExtra("Longitude");

			et_district.setText(province+city+district);
			this.address.province = province;
			this.address.city = city;
			this.address.district = district;		
			// Example: city "A", district "B", address "XABY" gives cityDistrict "AB". The first
			// "AB" is found, and replace removes every occurrence of it, leaving "XY".
			if(address.contains(cityDistrict)){
				// strip the city and district part already shown in et_district
				String addressStr=address.replace(address.substring(address.indexOf(cityDistrict), address.indexOf(cityDistrict) + cityDistrict.length()), "");
				this.address.address=addressStr;
				et_address.setText(addressStr);
			}else{
			 this.address.address=address;
			 et_address.setText(address);
			}
			// The coordinates are stored as the strings the picker returned. Both must be non-null
			// for saving to be enabled.
			this.address.Latitude = LatitudeString;
			this.address.Longitude = LongitudeString;
			isEnabledSave();
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Checks the save flag again each time the screen comes back from being stopped.
		isEnabledSave();
	}
	
	/**
	 * One watcher serves four fields and tells them apart by the id of the focused view. With no
	 * focused view nothing is stored. Postcode edits only trigger the recheck.
	 */
	TextWatcher textWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(getCurrentFocus()!=null){
			int id=getCurrentFocus().getId();
			String str=s.toString();
			if(id==R.id.et_user){
				address.player=str;
			}else if(id==R.id.et_phone){
				// The phone is stored only when the whole text matches this pattern. Otherwise
				// moblie becomes null, which disables saving and triggers the phone toast.
				String regex1="((^(13|14|15|17|18)[0-9]{9}$)|(^0[1,2]{1}d{1}-?d{8}$)|(^0[3-9] {1}d{2}-?d{7,8}$)|(^0[1,2]{1}d{1}-?d{8}-(d{1,4})$)|(^0[3-9]{1}d{2}-? d{7,8}-(d{1,4})$))";
				if(str.matches(regex1)){
					address.moblie=str;	
				}else {
					address.moblie=null;
				}				
			}else if(id==R.id.et_detail_address){
			
				address.EnterAddress=str;
			}
			isEnabledSave();
		  }
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)	throws JSONException {
		// On a successful add from a plain launch, the screen only returns RESULT_OK, which makes
		// AddressActivity reload its list.
		if(url.endsWith("/ReceivingAddressAdd!apiReceivingAddressAdd.html2")){
			if(getIntent().getAction()==null){
				setResult(RESULT_OK);
				finish();
			}else {
				// When launched to pick an address, the new address is also saved locally under
				// the id the model received. That id is returned as the addressid extra.
				if(getIntent().getAction().equals("selectAddress")){
					ADDRESS adress=new ADDRESS();
					adress.Addressid=addAdressModel.Addressid;
					adress.Player=this.address.player;
					adress.Mobile=this.address.moblie;
					adress.province=this.address.province;
					adress.city=this.address.city;
					adress.areaname=this.address.district;
					adress.Address=this.address.address;
					adress.EnterAddress=this.address.EnterAddress;
					adress.postcode=this.address.postcode;
					adress.Latitude = this.address.Latitude;
					adress.Longitude = this.address.Longitude;
					adress.save();
					Intent i=new Intent();
					i.putExtra("addressid", adress.Addressid);
					setResult(RESULT_OK,i);
					finish();
				}
			}
		}
		// A successful modify just returns RESULT_OK so the caller reloads.
		if(url.endsWith("/ReceivingAddressChange!apiReceivingAddressChange.html2")){
			setResult(RESULT_OK);
			finish();
		}
	}
}
