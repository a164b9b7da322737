/*
 * Lets the user pick an address by moving a Baidu map under a fixed center marker; the point under
 * that marker is reverse-geocoded into province, city, district and street, and submit returns
 * these with the center coordinates as the activity result. Startup trims the region tree in the
 * background and only then starts location, which centers the map on the device and then on any
 * coordinates passed in the launching intent. Each finished map movement stores the center,
 * disables submit until the reverse geocode callback enables it again, and bounces the center
 * image. A keyword box and three region fields run city POI searches whose results fill a
 * drop-down; picking a result or a region pans the map, which starts another reverse geocode.
 * Fields such as provinces, spinnerProvince/City/District, flag and searchString carry state
 * between these callbacks.
 */
package com.gx.jdyy.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.gx.jdyy.R;
import com.gx.jdyy.adapter.MapSelectAddressCellAdapter;
import com.gx.jdyy.external.wheel.TextWheelMain;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.util.ChinaCities;
import com.gx.jdyy.view.MyDropDownListView;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 百度地图选择地址页面
 */
public class MapSelectAddress extends BaseActivity {
	
	/** 地图控件 */
	MapView mMapView;
	/** 百度地图 */
	BaiduMap mBaiduMap;
	/** 设置当前位置的标志 */
	BitmapDescriptor mCurrentMarker;
	/** 是否定位到首次 */
	boolean isFirstLoc = true;

	/** 定位客户端 */
	LocationClient mLocationClient;
	/** 语义化地理编码服务 */
	GeoCoder geoCoder;
	
	/** 中心位置纬度 */
	String Latitude;
	/** 中心位置经度 */
	String Longitude;
	/** 搜索出的地点 */
	List<PoiInfo> poiSearchs;
	/** 附近的地址 */
	List<PoiInfo> aroundAddresss;
	/** 选择地址适配器 */
	MapSelectAddressCellAdapter selectAdapter;
	
	/** 底图中心图标 */
	ImageView centerImage;
	/** 默认地址列表 */
	ListView defaultPoi;
	
	/** 选中的默认地址布局 */
	LinearLayout hintLayout;
	/** 选中的默认地址 */
	TextView selectedAddress;
	
	/** 选中的地址 */
	String address;
	/** 选中的省、市、区 */
	String province, city, district;
	
	/** 定位中的进度对话框 */
	MyProgressDialog dialog;
	
	/** 当前页面的启动intent */
	Intent intent;
	
	Animation translateAnimation;
	
	/**
	 * City POI search shared by the keyword box and the region picker; its result callback fills
	 * both poiSearchs and dropDownData in the same loop, so an index in one matches the other.
	 */
	PoiSearch mPoiSearch;
	// 根据关键字搜索到的地址
	List<Map<String, String>> dropDownData;
	
	/**
	 * Binds each map in dropDownData, by its keys name, address and typeName, to the row views;
	 * created in a runnable posted on the search box in searchEditText.
	 */
	SimpleAdapter dropDownAdapter;
	MyDropDownListView downListView;
	
	// 搜索条
	EditText search;
	/** 选择的省、市、区输入框 */
	EditText provinceET, cityET, districtET;
	/** 需要搜索的关键字 */
	String searchString = "";
	/** 中心地址自动更新位置的标志 */
	boolean isFlag = true;
	/** 根据省市县迅速加载标志 */
	int flag = 0;

	/**
	 * Order matters: the region tree is loaded before location starts, and the map, geocoder and
	 * POI search are set up before any map movement or search result can arrive.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 在使用 SDK 各组件之前初始化 context 信息，传入 ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_map_select_address);
		
		/** 点击返回 */
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Loads and trims the region tree off the UI thread behind a progress dialog;
		// startLocation runs only in onPostExecute, so provinces is filled before location and
		// geocode results reach formatProvince and formatCity.
		new AsyncTask<Void, Void, Void>() {
			
			MyProgressDialog d;
			
			protected void onPreExecute() {
				super.onPreExecute();
				d = new MyProgressDialog(MapSelectAddress.this, "正在加载...");
				d.show();
			};
			
			@Override
			protected Void doInBackground(Void... p) {
				// Trims the list in place: the first and the last two provinces are dropped, then
				// the first and last city of each province, then the first and last district of
				// each city.
				provinces = ChinaCities.getProvinces();
				provinces.remove(0);
				provinces.remove(provinces.size() - 1);
				provinces.remove(provinces.size() - 1);
				for (ChinaCities.Province p1 : provinces) {
					if (p1.city.size() > 0) {
						p1.city.remove(0);
						p1.city.remove(p1.city.size() - 1);
						for (ChinaCities.City c : p1.city) {
							if (c.district.size() > 0) {
								c.district.remove(0);
								c.district.remove(c.district.size() - 1);
								// Each trimmed district list gets the placeholder entry at index
								// 0; for example districts [a, b, c, d] become [placeholder, b,
								// c]. The picker later treats this entry as no district.
								c.district.add(0, new ChinaCities.District("选择区"));
							}
						}
					}
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				d.dismiss();
				startLocation();
			}
		}.execute();
		
		/** 选择提交 */
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// centerLatLng is set only when a map movement finishes, so submit does nothing
				// before the map has settled at least once.
				if (centerLatLng != null) {
					Intent data = new Intent();
					Latitude = String.valueOf(centerLatLng.latitude);
					Longitude = String.valueOf(centerLatLng.longitude);
					// 如果纬度和经度都与源数据相同，则使用原来的省市区地址
					if (Latitude.equals(getIntent().getStringExtra("Latitude")) && Longitude.equals(getIntent().getStringExtra("Longitude"))) {
						data.putExtra("province", intent.getStringExtra("province"));
						data.putExtra("city", intent.getStringExtra("city"));
						data.putExtra("district", intent.getStringExtra("district"));
						data.putExtra("address", intent.getStringExtra("address"));
					} else {
						data.putExtra("province", province);
						data.putExtra("city", city);
						data.putExtra("district", district);
						data.putExtra("address", address);
					}
					data.putExtra("Latitude", Latitude);
					data.putExtra("Longitude", Longitude);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
		
		centerImage = (ImageView) findViewById(R.id.centerImage);
		defaultPoi = (ListView) findViewById(R.id.defaultPoi);
		hintLayout = (LinearLayout) findViewById(R.id.hintLayout);
		selectedAddress = (TextView) hintLayout.findViewById(R.id.selectedAddress);
		
		// initMap registers a movement listener that calls geoCoder, which initGeoCoder creates on
		// the next line, and POI results need dropDownData, which is created later in a posted
		// runnable.
		initMap();
		initGeoCoder();
		initPoiSearch();
		
		searchEditText();
	}
	
	
	/**
	 * Trimmed region tree from the background task; it stays null until that task ends, which is
	 * why the focus listener checks it.
	 */
	List<ChinaCities.Province> provinces;
	
	/**
	 * Current region selection, set by the reverse geocode and by the wheel picker; an empty
	 * spinnerDistrict means no district is chosen.
	 */
	String spinnerProvince, spinnerCity, spinnerDistrict;
	
	private void searchEditText() {
		search = (EditText) findViewById(R.id.search);
		provinceET = (EditText) findViewById(R.id.province);
		cityET = (EditText) findViewById(R.id.city);
		districtET = (EditText) findViewById(R.id.district);
		
		// 下拉列表
		search.post(new Runnable() {
			@Override
			public void run() {
				dropDownData = new ArrayList<Map<String, String>>();
				dropDownAdapter = new SimpleAdapter(MapSelectAddress.this, dropDownData, R.layout.dropdown_listview_item,
						new String[] {"name", "address", "typeName"}, new int[] {R.id.name, R.id.address, R.id.typeName});
				
				// 下拉列表
				downListView = new MyDropDownListView(MapSelectAddress.this, search, dropDownAdapter);
				
				downListView.setOnMyDropDownItemClickListener(new MyDropDownListView.OnMyDropDownItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// position indexes dropDownData and poiSearchs alike, because both come
						// from the same POI result loop.
						searchString = dropDownData.get(position).get("name");
						// Storing the picked name in searchString first lets the text watcher skip
						// this programmatic setText instead of starting another search.
						search.setText(searchString);
						
						InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(search.getWindowToken(), 0);
						
						// Panning the map ends in onMapStatusChangeFinish, which reverse-geocodes
						// the picked place; isFlag is cleared here and set back by that geocode
						// result.
						MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(poiSearchs.get(position).location);
						mBaiduMap.animateMapStatus(u);
						isFlag = false;
						downListView.popupWindow.dismiss();
					}
				});
			}
		});
		
		
		// 设置文字改变监听事件
		search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// A search starts only when the text differs from the last picked name, so user
				// typing searches but a drop-down pick does not.
				if (!searchString.equals(arg0.toString())) {
					if (spinnerCity != null || spinnerDistrict != null) {
						// The search city is the district when one is chosen, otherwise the city;
						// for example city C with district "" searches within C.
						mPoiSearch.searchInCity((new PoiCitySearchOption())
								.city(spinnerDistrict.equals("") ? spinnerCity : spinnerDistrict)
								.keyword(arg0.toString())
								.pageCapacity(15)
								.pageNum(0));
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		
		// 根据焦点自行选择省、市、区
		View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
			
			// The popup and wheel are rebuilt on every focus gain, so they always reflect the
			// current selection.
			PopupWindow popupWindow;
			TextWheelMain wheelMain;
			
			String[] ps, cs, ds;
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// Opens only on gaining focus and after the region tree has loaded; focus is
				// cleared at the end either way, so the next tap on a field focuses it again and
				// reopens the picker.
				if (arg1 && provinces != null) {
					View view = LayoutInflater.from(MapSelectAddress.this).inflate(R.layout.text_spinner, null);
					wheelMain = new TextWheelMain(view, MapSelectAddress.this);
					wheelMain.setVisibleItems(9);
					((TextView) view.findViewById(R.id.title)).setText("区域");
					
					// All three arrays are built from the current selection; the focused field
					// decides which one the wheel shows, and the ok handler reads the same arrays.
					ps = getP();
					cs = getC(spinnerProvince);
					ds = getD(spinnerProvince, spinnerCity);
					
					final int id = arg0.getId();
					if (id == provinceET.getId()) {
						wheelMain.initTextPicker(ps);
					} else if (id == cityET.getId()) {
						wheelMain.initTextPicker(cs);
					} else if (id == districtET.getId()) {
						wheelMain.initTextPicker(ds);
					}
					view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (id == provinceET.getId()) {
								// Picking a province resets the city to that province's first city
								// and clears the district, so lower levels never refer to another
								// province.
								spinnerProvince = ps[wheelMain.getCurrentItem()];
								cs = getC(spinnerProvince);
								spinnerCity = cs.length == 0 ? "" : cs[0];
								ds = getD(spinnerProvince, spinnerCity);
								spinnerDistrict = "";
							} else if (id == cityET.getId()) {
								// Picking a city keeps the province and clears the district.
								spinnerCity = cs.length == 0 ? "" : cs[wheelMain.getCurrentItem()];
								spinnerDistrict = "";
							} else if (id == districtET.getId()) {
								spinnerDistrict = ds.length == 0 ? "" : ds[wheelMain.getCurrentItem()];
								// The placeholder entry counts as no district, so it is stored as
								// an empty string.
								spinnerDistrict = spinnerDistrict.equals("选择区") ? "" : spinnerDistrict;
							}
							provinceET.setText(spinnerProvince);
							cityET.setText(spinnerCity);
							districtET.setText(spinnerDistrict.equals("") ? "选择区" : spinnerDistrict);
							
							// With no district the search city is the province text and the
							// keyword is province plus city; for example province P, city C and
							// the placeholder search within P for "PC". With district D the search
							// runs in C for "PCD".
							mPoiSearch.searchInCity((new PoiCitySearchOption())
									.city(districtET.getText().toString().equals("选择区") ? 
											provinceET.getText().toString() : cityET.getText().toString())
									.keyword(provinceET.getText().toString() + 
											cityET.getText().toString() + 
											(districtET.getText().toString().equals("选择区") ? "" : 
												districtET.getText().toString()))
									.pageCapacity(15)
									.pageNum(0));
							
							// Tells the POI result callback to pan to the first hit and close the
							// drop-down, which makes the map follow a region pick.
							flag = 1;
							popupWindow.dismiss();
						}
					});
					
					view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
						}
					});
					
					popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					popupWindow.setAnimationStyle(R.style.remind_popwindow_anim_style);
					popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
					popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					// A focusable, outside-touchable popup with a background drawable closes when
					// the user taps outside it.
					popupWindow.setFocusable(true);
					popupWindow.setOutsideTouchable(true);
					popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				}
				((EditText) arg0).clearFocus();
			}
			
			// Province names in list order, so the wheel index selects the same entry in
			// provinces.
			private String[] getP() {
				String[] ps = new String[provinces.size()];
				for (int i = 0; i < provinces.size(); i++) {
					ps[i] = provinces.get(i).province;
				}
				return ps;
			}
			
			// Returns an empty array when no province has that name, including a null name, so
			// callers check length before indexing.
			private String[] getC(String province) {
				String[] cs = new String[0];
				for (ChinaCities.Province p : provinces) {
					if (p.province.equals(province)) {
						cs = new String[p.city.size()];
						for (int i = 0; i < p.city.size(); i++) {
							cs[i] = p.city.get(i).city;
						}
						return cs;
					}
				}
				return cs;
			}
			
			// Returns an empty array unless both the province and the city are found; district
			// arrays keep the placeholder at index 0.
			private String[] getD(String province, String city) {
				String[] ds = new String[0];
				for (ChinaCities.Province p : provinces) {
					if (p.province.equals(province)) {
						for (ChinaCities.City c : p.city) {
							if (c.city.equals(city)) {
								ds = new String[c.district.size()];
								for (int i = 0; i < c.district.size(); i++) {
									ds[i] = c.district.get(i).district;
								}
								return ds;
							}
						}
					}
				}
				return ds;
			}
		};
		provinceET.setOnFocusChangeListener(focusChangeListener);
		cityET.setOnFocusChangeListener(focusChangeListener);
		districtET.setOnFocusChangeListener(focusChangeListener);
	}
	
	private void initPoiSearch() {
		mPoiSearch = PoiSearch.newInstance();
		OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiResult(PoiResult result) {
				// A failed or null search leaves the drop-down and poiSearchs unchanged.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

				} else {
					poiSearchs = result.getAllPoi();
					dropDownData.clear();
					for (PoiInfo p : poiSearchs) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("name", p.name);
						map.put("address", p.address);
						map.put("typeName", getTypeName(p.type.name()));
						dropDownData.add(map);
					}
					dropDownAdapter.notifyDataSetChanged();
					downListView.show();
					// flag is set only by a region pick; it is reset here so later keyword
					// searches just show the list without moving the map.
					if (flag == 1) {
						flag = 0;
						MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(poiSearchs.get(0).location);
						mBaiduMap.animateMapStatus(u);
						downListView.popupWindow.dismiss();
					}
					
				}
			}
			
			// Adds a readable suffix only for bus and subway stations and lines; every other POI
			// type gets an empty string.
			private String getTypeName(String type) { 
				String typeName = "";
				if (type.equals(PoiInfo.POITYPE.BUS_STATION.name())) {
					typeName = " - 公交站";
				} else if (type.equals(PoiInfo.POITYPE.BUS_LINE.name())) {
					typeName = " - 公交线路";
				} else if (type.equals(PoiInfo.POITYPE.SUBWAY_LINE.name())) {
					typeName = " - 地铁线路";
				} else if (type.equals(PoiInfo.POITYPE.SUBWAY_STATION.name())) {
					typeName = " - 地铁站";
				}
				return typeName;
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
				if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {

				}
			}
		};

		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
	}

	/**
	 * 初始化逆地址解析
	 */
	private void initGeoCoder() {
		geoCoder = GeoCoder.newInstance();
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					
				} else {
					// The geocode fills the nearby-address list, the region fields and the street
					// address from the same result.
					ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
					aroundAddresss = result.getPoiList();
					province = addressDetail.province;
					city = addressDetail.city;
					district = addressDetail.district;
					selectAdapter = new MapSelectAddressCellAdapter(MapSelectAddress.this, aroundAddresss,
							province, city, district);
					if (selectAdapter != null) {
						defaultPoi.setAdapter(selectAdapter);
					}
					// Enables submit again after onMapStatusChangeFinish disabled it, so submit
					// can only use a center whose address has arrived.
					findViewById(R.id.submit).setEnabled(true);
					address = addressDetail.street + addressDetail.streetNumber;
					
					if ((province + city + district + address) != null) {
						selectedAddress.setText("地址：" + province + city + district + address);
					}
					
					if (!isFlag) {
						isFlag = true;
					}
					
					// formatProvince must run before formatCity, because formatCity only looks
					// inside the province stored in spinnerProvince.
					spinnerProvince = formatProvince(addressDetail.province);
					spinnerCity = formatCity(addressDetail.city);
					spinnerDistrict = addressDetail.district;
					
					provinceET.setText(spinnerProvince);
					cityET.setText(spinnerCity);
					districtET.setText(spinnerDistrict);
					
					provinceET.setVisibility(View.VISIBLE);
					cityET.setVisibility(View.VISIBLE);
					districtET.setVisibility(View.VISIBLE);
					
					// 如果是在加载中，获取完成后自动提交
					if (dialog != null) {
						dialog.dismiss();
						findViewById(R.id.submit).performClick();
					}
				}
			}
			
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result != null) {
					if (result.error != SearchResult.ERRORNO.NO_ERROR) {
						
					} else {
						
					}
				}
			}
		};
		geoCoder.setOnGetGeoCodeResultListener(listener);
	}
	
	/**
	 * Removes the province suffix and returns the first trimmed-tree province whose name occurs in
	 * the rest, or "" when none does; for example "Xsheng" becomes "X" and matches province X.
	 */
	private String formatProvince(String text) {
		text = text.replace("省", "");
		for (ChinaCities.Province p : provinces) {
			if (text.contains(p.province)) {
				return p.province;
			}
		}
		return "";
	}
	
	/**
	 * Same matching for cities, but only within the province named by spinnerProvince; "" when
	 * that province or no city matches.
	 */
	private String formatCity(String text) {
		text = text.replace("市", "");
		for (ChinaCities.Province p : provinces) {
			if (p.province.equals(spinnerProvince)) {
				for (ChinaCities.City c : p.city) {
					if (text.contains(c.city)) {
						return c.city;
					}
				}
			}
		}
		return "";
	}
	
	/**
	 * Same matching for districts within spinnerProvince and spinnerCity after removing the
	 * district suffix.
	 */
	private String formatDistrict(String text) {
		text = text.replace("区", "");
		for (ChinaCities.Province p : provinces) {
			if (p.province.equals(spinnerProvince)) {
				for (ChinaCities.City c : p.city) {
					if (c.city.equals(spinnerCity)) {
						for (ChinaCities.District d : c.district) {
							if (text.contains(d.district)) {
								return d.district;
							}
						}
					}
				}
			}
		}
		return "";
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent arg0) {
				// Touching the map hides the address hint; the end of the center image animation
				// shows it again.
				hintLayout.setVisibility(View.INVISIBLE);
			}
		});
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
				
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {
				
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				// Clearing dialog here means a geocode result caused by this movement does not
				// submit by itself.
				dialog = null;
				
				// The map target is the point under the fixed center image, and it is what gets
				// geocoded and submitted.
				centerLatLng = mBaiduMap.getMapStatus().target;
				
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(centerLatLng));
				
				// Disabled until the reverse geocode for this center comes back.
				findViewById(R.id.submit).setEnabled(false);
				centerImageAnimator(centerImage);
			}
		});
		UiSettings mUiSettings = mBaiduMap.getUiSettings();
		// Rotation and tilt are turned off, so a gesture can only pan or zoom the map.
		mUiSettings.setRotateGesturesEnabled(false);
		mUiSettings.setOverlookingGesturesEnabled(false);
	}
	
	/** 当前地点的经纬度 */
	LatLng centerLatLng = null;

	/**
	 * 开始定位
	 */
	private void startLocation() {
		// Shown until the first fix arrives; the location callback dismisses it.
		dialog = new MyProgressDialog(this, "正在定位...");
		dialog.show();
		
		// 声明LocationClient类
		mLocationClient = new LocationClient(getApplicationContext());
		// 配置LocationClientOption之前，先把LocationClientOption类的对象实例化
		LocationClientOption option = new LocationClientOption();
		// 设置打开网络并使用GPS来进行定位
		option.setOpenGps(true);
		// 设置定位模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置百度经纬度坐标系：gcj02(国测局加密经纬度坐标)、bd09(百度墨卡托坐标)、bd09ll(百度经纬度坐标)
		option.setCoorType("bd09ll");
		// 设置扫描间隔时间 
		option.setScanSpan(5000);
		// 设置需要地址信息
		option.setIsNeedAddress(true);
		// 设置定位参数
		mLocationClient.setLocOption(option);
		// 启动定位服务
		mLocationClient.start();
		
		// 初始化POI检索
		initPoiSearch();
		
		// 注册事件监听接口
		mLocationClient.registerLocationListener(new BDLocationListener() {
			/**
			 * 定位接口回调
			 */
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null && mMapView != null) {
					if (isFirstLoc) {
						isFirstLoc = false;
						
						// The first fix pans to the device at maximum zoom; the intent
						// coordinates, if given, then override it at one level below maximum.
						float max = mBaiduMap.getMaxZoomLevel();
						// 将地图以最大缩放级别移动到定位位置
						LatLng ll = new LatLng(location.getLatitude(),
								location.getLongitude());
						MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, max);
						mBaiduMap.animateMapStatus(u);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						
						intent = getIntent();
						Latitude = intent.getStringExtra("Latitude");
						Longitude = intent.getStringExtra("Longitude");

						// Both extras must be present and non-empty; the resulting movement leads
						// to a geocode of the passed-in point.
						if (Latitude != null && !Latitude.equals("") && Longitude != null && !Longitude.equals("")) {
							LatLng lll = new LatLng(Double.parseDouble(Latitude), Double.parseDouble(Longitude));
							MapStatusUpdate uu = MapStatusUpdateFactory.newLatLngZoom(lll, mBaiduMap.getMaxZoomLevel()-1);
							mBaiduMap.animateMapStatus(uu);
						}
					}
				}
			}
		});
	}
	
	/**
	 * 中心位置动画
	 * 
	 * @param view
	 */
	private void centerImageAnimator(View view) {
		// Moves the view up 100 px and back over 500 ms; the anticipate interpolator first dips
		// slightly before rising.
		float[] position = new float[] { 0F, -100F, 0F };  
        PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, position);
        
        Animator animator = ObjectAnimator.ofPropertyValuesHolder(view, pvh).setDuration(500);
        
        animator.setInterpolator(new AnticipateInterpolator());

        animator.start();
        
        animator.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator arg0) {
				// Shows the address hint once the bounce has finished.
				hintLayout.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationCancel(Animator arg0) {
				
			}
		});
	}

	/**
	 * 生命周期管理
	 */
	@Override
	public void onResume() {
		super.onResume();

		// mLocationClient is null until startLocation runs after the region tree loads, so early
		// resumes only resume the map.
		if (mLocationClient != null) {
			mLocationClient.start();
		}
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The geocoder and POI search are released before the map view is destroyed and cleared.
		geoCoder.destroy();
		mPoiSearch.destroy();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		dialog = null;
	}
}
