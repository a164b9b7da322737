/*
 * Shows one store's page: a header with the store's photo, contact details and service badges,
 * then a paged product list that can be filtered by keyword, sort order or category. onCreate
 * wires the views and fires the first requests to HomeModel (category guide) and SearchInShopModel
 * (store detail, first product page, cart count). OnMessageResponse then fills the UI, telling
 * responses apart by URL suffix. The activity and SearchInShopModel share paging state (flag,
 * page, pullFlag, catogry), which the search box, onLoadMore and onItemClick read and reset. The
 * sort/category bar exists twice, once pinned above the list and once as a list header, and every
 * selection updates both copies.
 */
package com.gx.jdyy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.adapter.SearchHeaderTitleAdapter;
import com.gx.jdyy.adapter.SearchInShopAdapter;
import com.gx.jdyy.adapter.SectionAdapter;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.external.widget.ActionSheetDialog;
import com.gx.jdyy.external.widget.ActionSheetDialog.SheetItemColor;
import com.gx.jdyy.external.widget.MyAlertDialog;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.HomeModel;
import com.gx.jdyy.model.SearchInShopModel;
import com.gx.jdyy.protocol.GUIDE;
import com.gx.jdyy.view.ToastView;
import com.gx.jdyy.view.XListView;
import com.gx.jdyy.view.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the response listener for both models, the list's load-more and scroll listener, the
 * click handler for most views, and the item listener for the popup section list.
 */
public class SearchInShopActivity extends BaseActivity implements BusinessResponse,IXListViewListener,OnScrollListener,OnClickListener,OnItemClickListener{
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView top_view_back;
	private XListView shopProList;
	private EditText inShopSearch;
	private SharedPreferences shared;
	private SearchInShopAdapter listAdapter;
	private TextView good_detail_shopping_cart_num;
	private TextView adress;
	private TextView phone;
	private ImageView introduction_img;
	private TextView zitis;
	private TextView songhuos;
	private TextView kuaidis;
	private TextView yibaos;
	private TextView hourss;
	private TextView zuotangs;
	private TextView zhongcaos;
	private TextView aos;
	private TextView search_result;
    private Button introduction;
    private PopupWindow mPopWin;
    private String storeId;
    private String storeName;
    private SearchInShopModel listModel;
    private HomeModel dataModel;
    private ArrayList<String> catgorylist;
    private LinearLayout pop;
    private ListView section_list;
    /**
     * Sort key sent with every product request; it is replaced by an entry of orderBys when a sort
     * row is picked.
     */
    private String orderBy="1";
    /**
     * secindex says which popup is open (0 sort, 1 category); selectPos keeps the last picked row
     * for each, so a reopened popup shows it as selected.
     */
    private int secindex=0,selectPos[]=new int[2];
    private SectionAdapter secAdapter1;
    private SearchHeaderTitleAdapter secAdapter;
    private TextView section_order,section_catgory,tv_storeName;
    private ImageView section_trian_order,section_trian_catgory;
    private TextView section_order1,section_catgory1;
    private ImageView section_trian_order1,section_trian_catgory1;
    private LinearLayout ll_adress,ll_phone,ll_section,ll_category;
    private LinearLayout ll_section1,ll_category1;
    private LinearLayout ll_title;
    private String[] strTitle;
    private String[] orderBys;
    private LinearLayout linLayout;
    private View search_headview;
    private View search_titleview;
    private FrameLayout fl_cart;
    /**
     * True while the pinned section bar is visible; showSectionPop uses it to choose which bar
     * copy the popup drops from.
     */
    private boolean headviewTitle=true;
    /**
     * Guide entries from HomeModel; catgorylist holds their names shifted by one, so row i of the
     * category popup maps to entry i-1.
     */
    ArrayList<GUIDE> list;
    Location location_init ;
	JdyyApp app;
	private Button to_call;
	private LinearLayout ll_headview_title;
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_in_shop);

		// Sets up the shared image loader before the header photo is loaded in OnMessageResponse.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		Intent it = getIntent();
		storeId = it.getStringExtra("storeId");
		storeName = it.getStringExtra("storeName");
		app = (JdyyApp) getApplication();
		location_init=app.getLocation();
		strTitle=getResources().getStringArray(R.array.scan_list);
		orderBys=getResources().getStringArray(R.array.scan_list_order);
		// Both header views are inflated by hand and added to the list further down, so their
		// children must be looked up through these views, not through findViewById.
		search_headview=LayoutInflater.from(this).inflate(R.layout.search_headview, null);

		// In-list copy of the sort/category bar; its ids match the pinned copy's, so it gets its
		// own listeners instead of going through onClick.
		search_titleview=LayoutInflater.from(this).inflate(R.layout.search_titleview, null);
		ll_title=(LinearLayout) search_titleview.findViewById(R.id.ll_title);
		section_order1 = (TextView) search_titleview.findViewById(R.id.section1);
		section_catgory1 = (TextView) search_titleview.findViewById(R.id.section3);
		section_trian_order1 = (ImageView) search_titleview.findViewById(R.id.mark1);
		section_trian_catgory1 = (ImageView) search_titleview.findViewById(R.id.mark3);
		ll_section1 = (LinearLayout) search_titleview.findViewById(R.id.ll1);
		ll_category1 = (LinearLayout) search_titleview.findViewById(R.id.ll2);

		ll_section1.setOnClickListener(onclick1);
		ll_category1.setOnClickListener(onclick2);
		
		introduction_img = (ImageView) search_headview.findViewById(R.id.introduction_img);
		ll_adress = (LinearLayout) search_headview.findViewById(R.id.ll_adress);
		ll_phone = (LinearLayout) search_headview.findViewById(R.id.ll_phone);
		adress = (TextView) search_headview.findViewById(R.id.tv_ad);
		phone = (TextView) search_headview.findViewById(R.id.tv_phone);
		zitis = (TextView) search_headview.findViewById(R.id.zitis);
		songhuos = (TextView) search_headview.findViewById(R.id.songhuos);
		kuaidis = (TextView) search_headview.findViewById(R.id.kuaidis);
		yibaos = (TextView) search_headview.findViewById(R.id.yibaos);
		hourss = (TextView) search_headview.findViewById(R.id.hourss);
		zuotangs = (TextView) search_headview.findViewById(R.id.zuotangs);
		zhongcaos = (TextView) search_headview.findViewById(R.id.zhongcaos);
		aos = (TextView) search_headview.findViewById(R.id.aos);
		
		// Pinned bar found in the activity layout; onScroll shows or hides it.
		ll_headview_title = (LinearLayout) findViewById(R.id.ll_headview_title);
		section_order = (TextView) findViewById(R.id.section1);
		section_catgory = (TextView) findViewById(R.id.section3);
		section_trian_order = (ImageView) findViewById(R.id.mark1);
		section_trian_catgory = (ImageView) findViewById(R.id.mark3);
		ll_section = (LinearLayout) findViewById(R.id.ll1);
		ll_category = (LinearLayout) findViewById(R.id.ll2);
		linLayout = (LinearLayout) findViewById(R.id.three);
		ll_section.setOnClickListener(this);
		ll_category.setOnClickListener(this);
		ll_adress.setOnClickListener(this);
		ll_phone.setOnClickListener(this);
		to_call = (Button) findViewById(R.id.to_call);
		to_call.setOnClickListener(this);
		fl_cart=(FrameLayout) findViewById(R.id.fl_cart);
		fl_cart.setOnClickListener(this);
		// The requests below run before the list view is wired; their results only arrive later
		// through OnMessageResponse.
		dataModel = new HomeModel(this,location_init);
		dataModel.addResponseListener(this);
		dataModel.fetchHotSelling();
		listModel = new SearchInShopModel(this,location_init);
		listModel.addResponseListener(this);	
		listModel.getStoreDitail(storeId);
		// First page, with no keyword and no category, sorted by the default orderBy.
		listModel.getProList(storeId, "", "", orderBy);
		shared = getSharedPreferences("userInfo", 0);
		// A cart count is requested only when a non-empty session id is stored.
		if(!shared.getString("sid", "").equals("")) {
			listModel.searchCartNum();
		}
		shopProList = (XListView) findViewById(R.id.shopProList);	
		shopProList.addHeaderView(search_headview);
		shopProList.addHeaderView(search_titleview);
		shopProList.setOnScrollListener(this);
		// Load-more stays off until a product response shows at least six items.
		shopProList.setPullRefreshEnable(false);
		shopProList.setPullLoadEnable(false);
		shopProList.setXListViewListener(this, 0);	
		
		good_detail_shopping_cart_num=(TextView) findViewById(R.id.good_detail_shopping_cart_num);
		  search_result = (TextView) findViewById(R.id.search_result);
		  tv_storeName= (TextView) findViewById(R.id.tv_storeName);
		  tv_storeName.setText(storeName);
		inShopSearch = (EditText) findViewById(R.id.inShopSearch);
		inShopSearch.setOnEditorActionListener(new OnEditorActionListener() {			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Runs only on the keyboard's search action with non-empty text. flag=1 switches
				// paging to keyword mode, and clearing the list with page=1 restarts paging from
				// the first page. Returning false lets the editor's default handling go on.
				if (actionId == EditorInfo.IME_ACTION_SEARCH&&!inShopSearch.getText().toString().equals("")) {
					listModel.flag=1;
					listModel.pullFlag=true;
					listModel.productList.clear();
					listModel.page=1;
					listModel.getProList(storeId,inShopSearch.getText().toString(),"",orderBy);
				}
				return false;
			}
		});
		
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(this);	
		introduction=(Button)findViewById(R.id.introduction);
	    introduction.setOnClickListener(this); 
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {		
		super.onStart();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Each request returns here, and the URL suffix chooses the branch; more than one branch never
	 * matches a single URL.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) 
			throws JSONException {
		if (url.endsWith("/AdIndexColumn!apiAdIndexColumn.html2")) {
			list = dataModel.guideList;
			// Rebuilt on each guide response. The label added at index 0 makes popup row 0 mean no
			// category. With guides [A, B] the rows are [label, A, B], and row 2 maps to
			// list.get(1).
			catgorylist= new ArrayList<String>();
			for(int i=0;i<list.size();i++) {
				catgorylist.add(list.get(i).Name);
			}
			catgorylist.add(0,"全部分类");			
		}
		if (url.endsWith("/StoreDateil!apiStoreDateil.html2")) {
			// All badge flags are compared as strings: most are on when "1", but Is24Hour is on
			// only when "true".
			if (listModel.responseStatus.success == 1) {
				imageLoader.displayImage("http://api.pharmacy.example"+listModel.storedetail.Picture, introduction_img, JdyyApp.options);
				phone.setText(listModel.storedetail.tel);
				adress.setText(listModel.storedetail.Address);
				
				if (listModel.storedetail.IsYibaodian.equals("1")) {
					yibaos.setVisibility(View.VISIBLE);
				} else {
					yibaos.setVisibility(View.GONE);
				}	
				
				if (listModel.storedetail.Is24Hour.equals("true")) {
					hourss.setVisibility(View.VISIBLE);
				} else {
					hourss.setVisibility(View.GONE);
				}	

				if (listModel.storedetail.OnSiteDoctors.equals("1")) {
					zuotangs.setVisibility(View.VISIBLE);
				} else {
					zuotangs.setVisibility(View.GONE);
				}	
				
				if (listModel.storedetail.MedicineDecoction.equals("1")) {
					aos.setVisibility(View.VISIBLE);
				} else {
					aos.setVisibility(View.GONE);
				}	
				
				if (listModel.storedetail.HerbalMedicine.equals("1")) {
					zhongcaos.setVisibility(View.VISIBLE);
				} else {
					zhongcaos.setVisibility(View.GONE);
				}	
				
				// Shipping "1" shows only zitis and "2" only songhuos; any other value shows only
				// kuaidis.
				if (listModel.storedetail.Shipping.equals("1")) {
					zitis.setVisibility(View.VISIBLE);
					songhuos.setVisibility(View.GONE);
					kuaidis.setVisibility(View.GONE);		
				}else if (listModel.storedetail.Shipping.equals("2")) {
					zitis.setVisibility(View.GONE);
					songhuos.setVisibility(View.VISIBLE);
					kuaidis.setVisibility(View.GONE);
				}else {
					zitis.setVisibility(View.GONE);
					songhuos.setVisibility(View.GONE);
					kuaidis.setVisibility(View.VISIBLE);
				}
			}
		}
		if (url.endsWith("/GetProductByKeywords!apiGetProductByKeywords.html2")) {
			// Stops the footer's loading state first, whatever the outcome.
			shopProList.stopLoadMore();
			if(listModel.responseStatus.success==1) {
				if(listModel.productList.size()>0){					
					// Checks the whole accumulated list: with 4 items load-more is turned off,
					// with 12 it is on. When listModel.list is empty, the footer is hidden.
					if(listModel.productList.size()<6) {
						shopProList.setPullLoadEnable(false);
					} else {
						shopProList.setPullLoadEnable(true);
						if(listModel.list.size() == 0) {
							shopProList.hideFootView();
						}
					}
					// The adapter is built once on the model and later only notified, so appended
					// or cleared pages show up without a new adapter.
					if(listAdapter==null){
						listAdapter=new SearchInShopAdapter(SearchInShopActivity.this, listModel,location_init);
						shopProList.setAdapter(listAdapter);
					}else{
						listAdapter.notifyDataSetChanged();
					}
					shopProList.setVisibility(View.VISIBLE);
					search_result.setVisibility(View.GONE);
				} else {
					shopProList.setPullLoadEnable(false);
					shopProList.setVisibility(View.VISIBLE);
					search_result.setVisibility(View.VISIBLE);
				}
				// Only a successful response frees onLoadMore to ask for the next page.
				listModel.pullFlag=true;
			} else {
				shopProList.setVisibility(View.GONE);
			}
		}
		// Handles the add-to-cart response: a success dialog offers the cart, and the badge is
		// updated from cartNum.
		if(url.endsWith("/OnlineShoppingCart!apiOnlineShoppingCart.html2")) {
			if (listModel.shopcarStatus.success==1) {
				MyAlertDialog		dialog = new MyAlertDialog(SearchInShopActivity.this).builder();
				dialog.setTitle("温馨提示");
				dialog.setMsg("加入成功");
				
				dialog.setNegativeButton("去购物车结算", new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent(SearchInShopActivity.this,ShopCartActivity.class);
						if (listModel.productList.size()>0) {
							// The cart screen gets the Shipping value of the first listed product,
							// or an empty string when the list is empty.
							String isDrug = listModel.productList.get(0).Shipping;
							it.putExtra("isDrug", isDrug);
						} else {
							it.putExtra("isDrug", "");
						}
						startActivity(it);
					}
				});
				dialog.setPositiveButton("继续购物", new OnClickListener() {
					@Override
					public void onClick(View v) {
				
					}
				});
				dialog.show();
				
				// The badge is capped: a cartNum of "135" shows as 99.
				int num = Integer.valueOf(listModel.cartNum);
				if(num > 99) {
					num = 99;
				}			
				good_detail_shopping_cart_num.setText(num+"");
			}else {
				ToastView toast = new ToastView(SearchInShopActivity.this, "加入失败");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		if (url.endsWith("/SearchCartNum!apiSearchCartNum.html2")) {
			if (listModel.searchStatus.success==1) {
				int num = Integer.valueOf(listModel.cartNum);
				if(num > 99) {
					num = 99;
				}
				good_detail_shopping_cart_num.setText(num+"");
			}
		}
	}

	@Override
	public void onRefresh(int id) {

	}
	
	@Override
	public void onLoadMore(int id) {
		// flag picks which query the next page repeats: 0 plain browse, 1 the current search text,
		// anything else (2 after a popup pick) the stored category. pullFlag is cleared after each
		// request so repeated scroll events send at most one request until OnMessageResponse
		// restores it.
		if (listModel.flag==0) {
			if(listModel.pullFlag) {//设置标志pullFlag，网络请求成功才能开启下次请求
				listModel.getProList(storeId, "", "", orderBy);
				listModel.pullFlag=false;
			}
		}else if(listModel.flag==1){
			if(listModel.pullFlag) {//设置标志pullFlag，网络请求成功才能开启下次请求
				listModel.getProList(storeId,inShopSearch.getText().toString(), "", orderBy);
				listModel.pullFlag=false;
			}
		}else{
			if(listModel.pullFlag) {//设置标志pullFlag，网络请求成功才能开启下次请求
				listModel.getProList(storeId, "", listModel.catogry, orderBy);
				listModel.pullFlag=false;
			}
		}
	}

	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// ll_title's offset inside the in-list bar header. While it is above zero and the first
		// visible position is below 4, the pinned bar is hidden; in every other case it is shown,
		// and headviewTitle records which.
		int top = ll_title.getTop(); 
		if(top>0&&firstVisibleItem<4) {
			headviewTitle=false;
			ll_headview_title.setVisibility(View.INVISIBLE);
		}else {
			headviewTitle=true;
			ll_headview_title.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Listeners for the in-list bar copy; they act as the ll1 and ll2 cases in onClick do.
	 */
	OnClickListener onclick1=new OnClickListener(){
		@Override
		public void onClick(View v) {
			secindex=0;
			selectSecCheck(secindex);
			showSectionPop(linLayout.getWidth(), linLayout.getHeight(),secindex);
		}
	};
	OnClickListener onclick2=new OnClickListener(){
		@Override
		public void onClick(View v) {
			secindex=1;
			selectSecCheck(secindex);
			showSectionPop(linLayout.getWidth(), linLayout.getHeight(),secindex);
		}
	};
	

	@Override
	public void onClick(View v) {
		Intent i1;
		switch (v.getId()) {
		case R.id.top_view_back:
			finish();
			// The keyboard is hidden after finish() so it does not stay open over the previous
			// screen.
			InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getWindowToken(),0);
			}
			break;
		case R.id.fl_cart:
			Intent it = new Intent(SearchInShopActivity.this,ShopCartActivity.class);
			if (listModel.productList.size()>0) {
				String isDrug = listModel.productList.get(0).Shipping;
				it.putExtra("isDrug", isDrug);
			} else {
				it.putExtra("isDrug", "");
			}
			startActivity(it);
			break;
		case R.id.ll1:
			secindex=0;
			selectSecCheck(secindex);
			showSectionPop(linLayout.getWidth(), linLayout.getHeight(),secindex);
			break;
		case R.id.introduction:				
			i1 = new Intent();
			i1.setClass(SearchInShopActivity.this, ShopIntroductionActivity.class);
			i1.putExtra("storeId", storeId);
			i1.putExtra("storeName", storeName);
			startActivity(i1);
			break;
		case R.id.ll_adress:
			// The toast is shown only when both coordinates are empty. If only one is empty, the
			// map screen is still opened with that empty value.
			if(listModel.storedetail.LatitudeX.equals("")&&listModel.storedetail.LongitudeY.equals("")){
				ToastView toast = new ToastView(SearchInShopActivity.this, "没有要显示的药店");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else{
				// The map screen takes a list of location maps; here it holds a single entry for
				// this store.
				ArrayList<HashMap<String, String>> mapList=new ArrayList<HashMap<String, String>>();
				HashMap<String, String> map=new HashMap<String, String>();
				map.put("Latitude", listModel.storedetail.LatitudeX);
				map.put("Longitude",listModel.storedetail.LongitudeY);
				map.put("storeName", listModel.storedetail.StoreName);
				mapList.add(map);
				it=new Intent(this,Map2hActivity.class);
				it.putExtra("location", mapList);
				startActivity(it);
			}
			break;
		case R.id.ll_phone:
			final String s1 = listModel.storedetail.tel;
				// A "/" in the number string means two numbers. Only the first two parts of the
				// split are used: "a/b/c" offers a and b.
				if(s1.contains("/")){
					final String[] phones = s1.split("/");
					final String phone1 = phones[0];
					final String phone2 = phones[1];
					new ActionSheetDialog(this)
					.builder()
					.setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.addSheetItem(phone1, SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// ACTION_DIAL only opens the dialer with the number filled in;
									// no call is placed.
									Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone1));
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}

					}).addSheetItem(phone2, SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
								    TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
								    int type = manager.getPhoneType();
								    // For the second number nothing happens on a device with no
								    // phone radio; the first number has no such check.
								    if(type==TelephonyManager.PHONE_TYPE_NONE){
								    	
								    }else{
										Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone2));
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
								    }
								}

					}).show();
				}else{
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+s1));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);			
				}
			break;
		case R.id.ll2:
			secindex=1;
			selectSecCheck(secindex);
			showSectionPop(linLayout.getWidth(), linLayout.getHeight(),secindex);
			break;
		case R.id.to_call:
			// Fixed hotline number, opened in the dialer the same way as the store numbers.
			final String s = "4000-123-456";
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + s));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	//set情况下的筛选选择项按钮状态
			protected void selectSecCheck(int index) {
				//先设置成没有选中的图片和颜色
				section_order.setTextColor(Color.rgb(51, 51, 51));
				section_catgory.setTextColor(Color.rgb(51, 51, 51));
				section_order1.setTextColor(Color.rgb(51, 51, 51));
				section_catgory1.setTextColor(Color.rgb(51, 51, 51));
				section_trian_order.setImageResource(R.drawable.section_normal);
				section_trian_catgory.setImageResource(R.drawable.section_normal);
				
				section_trian_order1.setImageResource(R.drawable.section_normal);
				section_trian_catgory1.setImageResource(R.drawable.section_normal);
				switch (index) {
				case 0://按排序
					section_order.setTextColor(Color.rgb(0,153,0));
					section_order1.setTextColor(Color.rgb(0,153,0));
					section_trian_order.setImageResource(R.drawable.section_select);
					section_trian_order1.setImageResource(R.drawable.section_select);
					break;
				case 1://按药店分类
					section_catgory.setTextColor(Color.rgb(0,153,0));
					section_catgory1.setTextColor(Color.rgb(0,153,0));
					section_trian_catgory.setImageResource(R.drawable.section_select);
					section_trian_catgory1.setImageResource(R.drawable.section_select);
					break;
				default:
					break;
				}
			}
	
	/**
	 * Builds a new popup on every call; the adapter gets selectPos[secindex] so the previous pick
	 * is marked.
	 */
	private void showSectionPop(int width, int height, int secindex) {
		pop= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_category, null);
		LinearLayout ll_dismiss = (LinearLayout) pop.findViewById(R.id.ll_dismiss);//给一个透明的布局添加顶层，用于区分区域，点击时可以退出
		section_list = (ListView) pop.findViewById(R.id.section_list);
		section_list.setOnItemClickListener(this);
		if(secindex==0){
			section_list.setVisibility(View.VISIBLE);
			secAdapter1 = new SectionAdapter(this, selectPos[secindex],secindex,strTitle);
			section_list.setAdapter(secAdapter1);
		}else{
			section_list.setVisibility(View.VISIBLE);
			// The category popup can open before the guide response arrives, so a null catgorylist
			// becomes an empty list.
			secAdapter = new SearchHeaderTitleAdapter(this, selectPos[secindex],secindex,catgorylist!=null?catgorylist:new ArrayList<String>());
			section_list.setAdapter(secAdapter);
		}
		// Width matches linLayout, height fills the parent, and the popup takes focus.
		mPopWin = new PopupWindow(pop, width,LayoutParams.FILL_PARENT, true);
		ll_dismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPopWin.isShowing()) {
					mPopWin.dismiss();
				}
			}
		});
		mPopWin.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		// A background drawable is set so touches outside the popup and the back key dismiss it.
		mPopWin.setBackgroundDrawable(new ColorDrawable(0));
		// The popup drops from whichever bar copy is visible, as tracked by onScroll.
		if(headviewTitle){
			mPopWin.showAsDropDown(ll_section, 0, 0);
		}else{
			mPopWin.showAsDropDown(ll_section1, 0, 0);
		}
		mPopWin.update();
	}
	/*
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Any pick restarts paging at page 1 with flag 2, so later load-more pages repeat this
		// category and sort. The keyword is sent empty, which leaves keyword mode.
		listModel.productList.clear();
		listModel.page=1;
		listModel.flag=2;
		listModel.pullFlag=true;
		selectPos[secindex]=position;
		switch (secindex) {
		case 0:
			secAdapter1 = new SectionAdapter(SearchInShopActivity.this, selectPos[secindex],secindex,strTitle);
			section_list.setAdapter(secAdapter1);
			section_order.setText(strTitle[position]);
			section_order1.setText(strTitle[position]);
			section_order.setTextColor(Color.rgb(0,153,0));
			section_order1.setTextColor(Color.rgb(0,153,0));
			// orderBys is parallel to strTitle: picking row 2 shows strTitle[2] and sends
			// orderBys[2].
			orderBy=orderBys[position];//设置排序
			// The stored category is kept, so a new sort still applies to the current category
			// filter.
			listModel.getProList(storeId, "", listModel.catogry, orderBy);
			break;
		case 1:	
			secAdapter = new SearchHeaderTitleAdapter(SearchInShopActivity.this,position,secindex,catgorylist);
			section_list.setAdapter(secAdapter);
			section_catgory.setText(catgorylist.get(position));
			section_catgory.setTextColor(Color.rgb(0,153,0));
			section_catgory1.setText(catgorylist.get(position));
			section_catgory1.setTextColor(Color.rgb(0,153,0)); 
			// Row 0 clears the category. Any other row uses the PharmicType of guide entry
			// position-1, matching the shift made when catgorylist was built.
			if (catgorylist.get(position).equals("全部分类")) {
				listModel.catogry = "";
			} else {
				listModel.catogry = list.get(position-1).PharmicType;
			}
			listModel.getProList(storeId, "",listModel.catogry, orderBy);
			break;
		default:
			break;
		}
		// Lets the adapter show the cleared list while the new page loads.
		if (listAdapter!=null) {
			listAdapter.notifyDataSetChanged();
		}
		mPopWin.dismiss();
	}
	
	
}
