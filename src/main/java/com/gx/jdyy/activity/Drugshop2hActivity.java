/*
 * Lists nearby drugstores for a keyword passed in as "shopName", with two tabs that re-query the
 * same model using a different Shipping value. Drugshop2hModel sends the requests and reports back
 * through OnMessageResponse, which fills the XListView from the model's stores1 list or shows the
 * empty view. Address state is held in the Location taken from JdyyApp; it is changed by address
 * selection, by the location broadcast and by the change-address button. Each change triggers a
 * page-1 reload through the same model.
 */
package com.gx.jdyy.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.adapter.Drugshop2hAdapter;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.external.Select;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.Drugshop2hModel;
import com.gx.jdyy.protocol.ADDRESS;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.util.HttpUtil;
import com.gx.jdyy.util.UpdateManager;
import com.gx.jdyy.view.ToastView;
import com.gx.jdyy.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Drugshop2hActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
	private XListView lvdrugshop;
	private ImageView map2h;
	private ImageView map2h_search;
	private Handler handler;
	private Drugshop2hModel shopModel;
	private Drugshop2hAdapter shopAdapter;
	private RelativeLayout ll_not;
	private LinearLayout ll_drugshop;
	private ImageView jiantou;
	private ImageView top_view_back;
	private LinearLayout ll_drug, ll_internet;
	private TextView tv_drug, tv_internet;
	private EditText et_phone;
	private Button btn_com;
	/**
	 * Empty selects the first tab and "3" the second; it is sent with every list request and
	 * decides which branch of OnMessageResponse runs.
	 */
	private String Shipping = "";
	/**
	 * True until the first response on the empty-Shipping tab has been handled; only that first
	 * response may switch tabs on its own.
	 */
	private boolean isfirst = true;
	/**
	 * Written by the background lookup thread in onActivityResult and read afterwards in handler.
	 */
	private String Address_Id;
	private String province, city, county;
	private String x, y;
	private TextView current_loc;
	JdyyApp app;
	Location location_init;
	private String shopName;
	
	MyBroadcastReciver receive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drugshop2h);
		// Registered before the model exists, so the receiver depends on onCreate having finished
		// before a location broadcast arrives.
		registerReceiver();
		shopName = getIntent().getStringExtra("shopName");
		app = (JdyyApp) getApplication();
		location_init = app.getLocation();
		ll_drug = (LinearLayout) findViewById(R.id.ll_drug);
		ll_internet = (LinearLayout) findViewById(R.id.ll_internet);
		tv_drug = (TextView) findViewById(R.id.tv_drug);
		tv_internet = (TextView) findViewById(R.id.tv_internet);
		et_phone = (EditText) findViewById(R.id.et_num);
		btn_com = (Button) findViewById(R.id.btn_com);
		btn_com.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The mobile alternative of the pattern accepts 11 digits starting with 13, 14,
				// 15, 17 or 18. An empty field fails the first check before the regex is tried.
				if (!et_phone.getText().toString().equals("")
						&& et_phone.getText()
								.toString()
								.matches(
										"((^(13|14|15|17|18)[0-9]{9}$)|(^0[1,2]{1}d{1}-?d{8}$)|(^0[3-9] {1}d{2}-?d{7,8}$)"
												+ "|(^0[1,2]{1}d{1}-?d{8}-(d{1,4})$)|"
												+ "(^0[3-9]{1}d{2}-? d{7,8}-(d{1,4})$))")) {
					// Picks the address to submit in the same priority as setAddress: a saved
					// address first, then a chosen district, then the located position. The phone
					// number, "Android" and the app version name are sent with it.
					if (location_init.getAddress_city() != null && !location_init.getAddress_city().equals("")) {
						shopModel.GetCustomer(location_init.getAddress_city() + location_init.getAddress_district()
								+ location_init.getAddress_address() + location_init.getAddress_enterAddress(), et_phone
								.getText().toString(), "Android", UpdateManager.getVersionName(Drugshop2hActivity.this));
					} else if (location_init.getDistrict_city() != null && !location_init.getDistrict_city().equals("")) {
						shopModel.GetCustomer(location_init.getDistrict_city() + location_init.getDistrict_district(),
								et_phone.getText().toString(), "Android", UpdateManager.getVersionName(Drugshop2hActivity.this));
					} else if (location_init.getLocation_city() != null && !location_init.getLocation_city().equals("")) {
						shopModel.GetCustomer(location_init.getLocation_city() + location_init.getLocation_district()
								+ location_init.getLocation_address(), et_phone.getText().toString(), "Android", UpdateManager.getVersionName(Drugshop2hActivity.this));
					} else {
						// None of the three city fields is set, so no request is sent.
						new ToastView(Drugshop2hActivity.this, "地址错误").show();
					}
				} else {
					new ToastView(Drugshop2hActivity.this, "请输入正确的手机号码").show();
				}
			}
		});
		ll_not = (RelativeLayout) findViewById(R.id.ll_not);
		ll_drugshop = (LinearLayout) findViewById(R.id.ll_drugshop);
		jiantou = (ImageView) findViewById(R.id.jiantou);
		jiantou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Address selection needs a session; an empty sid sends the user to login instead.
				// Request code 1 is the one onActivityResult handles.
				SESSION session = SESSION.getInstance();
				if (session.sid.equals("")) {
					Intent intent = new Intent();
					intent.setClass(Drugshop2hActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(Drugshop2hActivity.this, SelectAddressActivity.class);
					intent.setAction("selectAddress");
					startActivityForResult(intent, 1);
				}
			}
		});
		current_loc = (TextView) findViewById(R.id.current_loc);
		current_loc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SESSION session = SESSION.getInstance();
				if (session.sid.equals("")) {
					Intent intent = new Intent();
					intent.setClass(Drugshop2hActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					// Same flow as the arrow button, but without setting the "selectAddress"
					// action on the intent.
					Intent intent = new Intent(Drugshop2hActivity.this, SelectAddressActivity.class);
					startActivityForResult(intent, 1);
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
		// Reloads the store list once the business area lookup has finished
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (Address_Id == null || Address_Id.equals("") || Address_Id.equals("null")) {
					shopModel.page = 1;
					shopModel.stores1.clear();
					shopModel.getShopListByKewords(shopName, Shipping);
				} else {
					location_init.setAddress_id(Address_Id);
					shopModel.page = 1;
					shopModel.stores1.clear();
					shopModel.getShopListByKewords(shopName, Shipping);
				}
			};
		};
		// Built after handler but before the list view is looked up; the request sent next can
		// only answer through OnMessageResponse, which uses lvdrugshop.
		shopModel = new Drugshop2hModel(Drugshop2hActivity.this,location_init);
		shopModel.addResponseListener(this);
		shopModel.getShopListByKewords(shopName, Shipping);
		map2h = (ImageView) findViewById(R.id.map2h);
		map2h.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies each store's Latitude, Longitude and StoreName into a map under the keys
				// the map screen receives. The ArrayList of HashMaps can travel as a Serializable
				// extra.
				if (shopModel.stores1.size() != 0) {

					ArrayList<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < shopModel.stores1.size(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("Latitude", shopModel.stores1.get(i).Latitude);
						map.put("Longitude", shopModel.stores1.get(i).Longitude);
						map.put("storeName", shopModel.stores1.get(i).StoreName);
						mapList.add(map);
					}
					Intent it = new Intent(Drugshop2hActivity.this, Map2hActivity.class);
					it.putExtra("location", mapList);
					startActivity(it);
				} else {
					ToastView toast = new ToastView(Drugshop2hActivity.this, "没有要显示的药店");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		});
		lvdrugshop = (XListView) findViewById(R.id.lvdrugshop);
		// Pull-to-refresh is off, which leaves onRefresh empty; only load-more is used.
		lvdrugshop.setPullRefreshEnable(false);
		lvdrugshop.setXListViewListener(this, 0);
		map2h_search = (ImageView) findViewById(R.id.map2h_search);
		map2h_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent it = new Intent(Drugshop2hActivity.this, HomeSearchActivity.class);
				startActivity(it);
			}
		});

		ll_drug.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching tabs resets page to 1 and clears stores1 before the request, so
				// results from the other tab are not mixed in. The text colours mark the active
				// tab.
				Shipping = "";
				shopModel.page = 1;
				shopModel.stores1.clear();
				shopModel.getShopListByKewords(shopName, Shipping);
				tv_drug.setTextColor(0xff009900);
				tv_internet.setTextColor(0xff4b4b47);
			}
		});
		ll_internet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Shipping = "3";
				shopModel.page = 1;
				shopModel.stores1.clear();
				shopModel.getShopListByKewords(shopName, Shipping);
				tv_drug.setTextColor(0xff4b4b47);
				tv_internet.setTextColor(0xff009900);
			}
		});

		findViewById(R.id.changeAddress).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears every district and saved-address field on the shared Location and
				// restarts this screen. The new instance's setAddress then falls through to the
				// located address or the placeholder.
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
				Intent intent = new Intent(Drugshop2hActivity.this, Drugshop2hActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the label on every return to the screen, including after address selection
		// changed the shared Location.
		setAddress();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the store-list endpoint changes the list; the FocusCustomer endpoint below only
		// confirms a submission.
		if (url.endsWith("/NearbyStoreScreeningTuning!apiNearbyStoreScreeningTuning.html2")) {
			if (Shipping.equals("")) {
				// First answer on the first tab: if the request failed or found no stores, the
				// screen switches to the second tab by itself and queries again. ll_not is not
				// shown here; the second query's response decides what is visible.
				if (isfirst) {
					if (shopModel.responseStatus.success == 1) {
						if (shopModel.stores1.size() > 0) {
							// Fewer than six stores turns off load-more. With six or more it stays
							// on, but the footer is hidden when the model's list is empty, which
							// the model's last fetch decides.
							if (shopModel.stores1.size() < 6) {
								lvdrugshop.setPullLoadEnable(false);
							} else {
								lvdrugshop.setPullLoadEnable(true);
								if (shopModel.list.size() == 0) {
									lvdrugshop.hideFootView();
								}
							}
							// The adapter wraps stores1 itself and is created once. Later
							// responses only call notifyDataSetChanged, which works because the
							// model keeps changing that same list.
							if (shopAdapter == null) {
								shopAdapter = new Drugshop2hAdapter(this, shopModel.stores1);
								lvdrugshop.setAdapter(shopAdapter);
							} else {
								shopAdapter.notifyDataSetChanged();
							}
							ll_drugshop.setVisibility(View.VISIBLE);
							ll_not.setVisibility(View.GONE);
						} else {
							ll_drugshop.setVisibility(View.GONE);
							Shipping = "3";
							shopModel.page = 1;
							shopModel.stores1.clear();
							shopModel.getShopListByKewords(shopName, Shipping);
							tv_drug.setTextColor(0xff4b4b47);
							tv_internet.setTextColor(0xff009900);
						}
					} else {
						ll_drugshop.setVisibility(View.GONE);
						Shipping = "3";
						shopModel.page = 1;
						shopModel.stores1.clear();
						shopModel.getShopListByKewords(shopName, Shipping);
						tv_drug.setTextColor(0xff4b4b47);
						tv_internet.setTextColor(0xff009900);
					}
					// Set after either outcome, so a later empty result on this tab shows ll_not
					// instead of switching tabs again.
					isfirst = false;
				} else {
					if (shopModel.responseStatus.success == 1) {
						if (shopModel.stores1.size() > 0) {
							if (shopModel.stores1.size() < 6) {
								lvdrugshop.setPullLoadEnable(false);
							} else {
								lvdrugshop.setPullLoadEnable(true);
								if (shopModel.list.size() == 0) {
									lvdrugshop.hideFootView();
								}
							}
							if (shopAdapter == null) {
								shopAdapter = new Drugshop2hAdapter(this, shopModel.stores1);
								lvdrugshop.setAdapter(shopAdapter);
							} else {
								shopAdapter.notifyDataSetChanged();
							}
							ll_drugshop.setVisibility(View.VISIBLE);
							ll_not.setVisibility(View.GONE);
						} else {
							ll_drugshop.setVisibility(View.GONE);
							ll_not.setVisibility(View.VISIBLE);
						}
					} else {
						ll_drugshop.setVisibility(View.GONE);
						ll_not.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// On the second tab a failed or empty result always shows the empty view; there is
				// no further fallback.
				if (shopModel.responseStatus.success == 1) {
					if (shopModel.stores1.size() > 0) {
						if (shopModel.stores1.size() < 6) {
							lvdrugshop.setPullLoadEnable(false);
						} else {
							lvdrugshop.setPullLoadEnable(true);
							if (shopModel.list.size() == 0) {
								lvdrugshop.hideFootView();
							}
						}
						if (shopAdapter == null) {
							shopAdapter = new Drugshop2hAdapter(this, shopModel.stores1);
							lvdrugshop.setAdapter(shopAdapter);
						} else {
							shopAdapter.notifyDataSetChanged();
						}
						ll_drugshop.setVisibility(View.VISIBLE);
						ll_not.setVisibility(View.GONE);
					} else {
						ll_drugshop.setVisibility(View.GONE);
						ll_not.setVisibility(View.VISIBLE);
					}
				} else {
					ll_drugshop.setVisibility(View.GONE);
					ll_not.setVisibility(View.VISIBLE);
				}
			}

		}
		if(url.endsWith("/FocusCustomer!apiFocusCustomer.html2")){
			// A failed submission gives no feedback; only success shows a toast.
			if(shopModel.responseStatus.success == 1){
				new ToastView(this, "提交成功").show();
			}
		}

	}

	@Override
	public void onRefresh(int id) {
		
	}

	@Override
	public void onLoadMore(int id) {
		// Neither page is reset nor stores1 cleared, so the request continues from the model's
		// current paging state.
		shopModel.getShopListByKewords(shopName, Shipping);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only handles the address picker started with request code 1 that returned RESULT_OK. The
		// chosen address is then read from the local ADDRESS table by its id.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			String addressid = data.getStringExtra("addressid");
			ADDRESS address = (ADDRESS) new Select().from(ADDRESS.class).where("Addressid=?", addressid).executeSingle();
			location_init.setAddress_province(address.province);
			location_init.setAddress_city(address.city);
			location_init.setAddress_district(address.areaname);
			location_init.setAddress_address(address.Address);
			location_init.setAddress_latitude(address.Latitude);
			location_init.setAddress_lontitude(address.Longitude);
			location_init.setAddress_address_id(address.Addressid);
			location_init.setAddress_enterAddress(address.EnterAddress);
			location_init.setAddress_player(address.Player);
			location_init.setAddress_phone(address.Mobile);
			// The business-area id and district fields are blanked. This makes the saved address
			// the source that setAddress and the phone submission use, until the lookup below sets
			// a new id.
			location_init.setAddress_id("");
			location_init.setAddress_name("");

			location_init.setDistrict_city("");
			location_init.setDistrict_district("");
			location_init.setDistrict_id("");
			location_init.setDistrict_name("");
			
			// The province has the 省 suffix removed before it is put into the lookup query.
			province = address.province.replace("省", "");
			city = address.city;
			county = address.areaname;
			x = String.valueOf(address.Longitude);
			y = String.valueOf(address.Latitude);
			// The HTTP lookup runs off the main thread. The handler message is sent even when it
			// throws, so a reload happens either way; on failure Address_Id keeps its previous
			// value.
			new Thread() {
				@Override
				public void run() {
					try {
						String methodName = "?action=queryBusinessAreaId&province=" + province + "&city=" + city + "&county=" + county + "&x=" + x
								+ "&y=" + y;
						String url = "http://api.drugstore.example/baw/servlet/BusinessAreaHandler" + methodName;
						Address_Id = HttpUtil.get(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(0);
				};
			}.start();

		}
	}
	
	public void setAddress(){
		String currString;
		// Priority: saved address, then chosen district, then located address, else a placeholder
		// text. For example, district city A, district B and district name C give "【BC】"; with no
		// district the result is "【A】".
		if (location_init.getAddress_city() != null && !location_init.getAddress_city().equals("")) {
			currString = location_init.getAddress_city() + location_init.getAddress_district()
					+ location_init.getAddress_address() + location_init.getAddress_enterAddress();
		} else if (location_init.getDistrict_city() != null && !location_init.getDistrict_city().equals("")) {
			String cityText = "【" + location_init.getDistrict_city() + "】";
			if (location_init.getDistrict_district() != null && !location_init.getDistrict_district().equals("")) {
				String districtText = "【" + location_init.getDistrict_district() + "】";
				if (location_init.getDistrict_name() != null && !location_init.getDistrict_name().equals("")) {
					currString = "【" + location_init.getDistrict_district() + location_init.getDistrict_name() + "】";
				} else {
					currString = "【" + location_init.getDistrict_district() + "】";
				}
			} else {
				currString = "【" + location_init.getDistrict_city() + "】";
			}
		} else if (location_init.getLocation_address() != null && !location_init.getLocation_address().equals("")) {
			currString = location_init.getLocation_address();
		} else {
			currString = "定位中...";
		}
		current_loc.setText(currString);
	}	
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver nulls itself after its first broadcast, so this check stops it from being
		// unregistered twice. Unregistering twice would throw.
		if (receive != null) {
			unregisterReceiver(receive);
		}
	}
	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.jdyy.location");
		receive = new MyBroadcastReciver();
		registerReceiver(receive, intentFilter);
	}
	/**
	 * One-shot listener for the "com.jdyy.location" broadcast: it refreshes the address label and
	 * the store list, then unregisters itself.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.jdyy.location")) {
				setAddress();
				// Requests the list without resetting page or clearing stores1, unlike the tab and
				// address reloads.
				shopModel.getShopListByKewords(shopName, Shipping);
				unregisterReceiver(receive);
				receive = null;
			}
		}
		
	}
}
