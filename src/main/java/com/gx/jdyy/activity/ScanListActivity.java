/*
 * Shows a product list for a search and lets the user narrow it. onCreate reads code, category,
 * symptom and cname from the launching Intent, builds a ScanListModel, requests the first page,
 * and wires the search box, sort tabs, three section pop-ups and a filter pop-up. Each change
 * writes one of the shared query fields (orderBy, jixing, Shipping, symptom), usually clears
 * listModel.productList and resets its page, then calls getScanList again with all seven values.
 * Responses arrive in OnMessageResponse, which picks a branch by URL suffix to refresh the list,
 * set load-more, show the empty text or update the cart badge. pullFlag stops onLoadMore from
 * sending another page request until a response or a new query sets it again.
 */
package com.gx.jdyy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.adapter.FilterConditionAdapter;
import com.gx.jdyy.adapter.ScanListAdapter;
import com.gx.jdyy.adapter.ScanlistLeftAdapter;
import com.gx.jdyy.adapter.SearchHeaderTitleAdapter;
import com.gx.jdyy.adapter.SectionAdapter;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.external.widget.MyAlertDialog;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.FilterConditionModel;
import com.gx.jdyy.model.KeyWordModel;
import com.gx.jdyy.model.ScanListModel;
import com.gx.jdyy.protocol.FilterCondition;
import com.gx.jdyy.protocol.FilterConditionItem;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.view.MyDropDownListView;
import com.gx.jdyy.view.ToastView;
import com.gx.jdyy.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives every ScanListModel response as BusinessResponse and load-more events as the XListView
 * listener. It also handles clicks on the three section headers as OnClickListener and row clicks
 * in the section pop-up list as OnItemClickListener.
 */
public class ScanListActivity extends BaseActivity implements BusinessResponse,
		XListView.IXListViewListener, OnClickListener, OnItemClickListener {
	public STATUS responseStatus;
	private XListView scan_list;
	private TextView search_result;
	private TextView tv_all;
	private EditText search_drug;
	/**
	 * Full-screen filter pop-up built by filterCondition and shown below the filter view; it must
	 * exist before that view is clicked.
	 */
	PopupWindow filterConditionLayout;
	/**
	 * Keyword suggestion drop-down; the search action handler checks it for null before dismissing
	 * it.
	 */
	MyDropDownListView downListView;
	private ScanListModel listModel;
	private LinearLayout ll_drug;
	private LinearLayout ll_internet;
	private TextView tv_drug;
	private TextView tv_internet;

	private TextView text1;
	private TextView text2;
	private TextView text3;

	Location location_init;
	private LinearLayout linLayout;

	private PopupWindow mPopWin;
	private ImageView trian1;
	private ImageView trian2;
	private ImageView trian3;
	private ListView section_list;

	private SectionAdapter secAdapter;
	private SearchHeaderTitleAdapter secAdapter2;

	private LinearLayout ll1;

	private LinearLayout pop;

	/**
	 * Section header (0, 1 or 2) opened last; onItemClick uses it to decide which query field a
	 * row click changes.
	 */
	private int secindex = 0;
	/**
	 * Last chosen row for each of the three sections, passed to the section adapters so they can
	 * mark it.
	 */
	private int selectPos[] = new int[3];

	private SharedPreferences shared;
	private TextView good_detail_shopping_cart_num;
	private FrameLayout fl_cart;

	/**
	 * Rows of section 2, indexed in parallel with the shipping array.
	 */
	String[] data;
	private LinearLayout scan_title;
	/**
	 * Used both as the sort tab labels and as the rows of section 0; orderBys is read with the
	 * same position.
	 */
	private String[] strTitle;
	private String[] orderBys;
	/**
	 * Index of the highlighted sort tab; nativeListener animates the cursor from here to the
	 * clicked tab.
	 */
	private int currentIndex = 0;
	private int offset;// 游标的偏移量
	private int itemWidth;
	private View line;
	private ImageView top_view_back;
	public String code;
	/**
	 * Query criteria sent with every getScanList call; a typed search clears code and category and
	 * sets symptom.
	 */
	public String category, symptom, cname;
	private FilterConditionModel model;
	private List<FilterConditionItem> filterConditionItem;
	/**
	 * Section 1 rows: a leading "all" entry followed by the item names of the first filter group.
	 * It stays null until the first filter-condition response arrives.
	 */
	private ArrayList<String> llist;
	public String orderBy = "1";
	private ListView scanlistleft;
	private ScanListAdapter listAdapter;
	private ScanlistLeftAdapter leftAdapter;
	/**
	 * Either the comma-joined names picked in the filter pop-up or the single name picked in
	 * section 1; empty means no restriction.
	 */
	private String jixing = "";
	private TextView filter;
	JdyyApp app;
	FilterConditionAdapter filterConditionAdapter;
	/**
	 * Set when a fresh query starts or a successful product response arrives, and cleared by
	 * onLoadMore, so load-more sends one request at a time.
	 */
	private boolean pullFlag = true;
 
	/**
	 * Maps a section 2 row position to a Shipping value; position 0 maps to the empty value.
	 */
	private String[] shipping = { "", "1", "2","3"};
	/**
	 * The empty value selects the combined-query branch of OnMessageResponse; the two switch rows
	 * below set it to "" or "3".
	 */
	private String Shipping = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_list);
		app = (JdyyApp) getApplication();
		location_init = app.getLocation();

		Intent it = getIntent();
		// code, category and symptom are dereferenced with equals below, so the launching Intent
		// is expected to carry all three.
		code = it.getStringExtra("code");
		category = it.getStringExtra("category");
		symptom = it.getStringExtra("symptom");
		cname = it.getStringExtra("cname");

		listModel = new ScanListModel(ScanListActivity.this, location_init);
		// With this listener registered, all list, cart and cart-count responses from listModel
		// come back to OnMessageResponse.
		listModel.addResponseListener(this);

		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		// The cart count is requested only when a stored sid exists; the reply updates the badge
		// in the SearchCartNum branch.
		if (!shared.getString("sid", "").equals("")) {
			listModel.searchCartNum();
		}
		// The first page is requested only if at least one criterion is non-empty; otherwise the
		// list stays empty until the user searches.
		if (!code.equals("") || !category.equals("") || !symptom.equals("")) {
			listModel.getScanList(code, category, symptom, cname, jixing,orderBy,Shipping);
		}

		// 外卖还是网购
		ll_drug = (LinearLayout) findViewById(R.id.ll_drug);
		ll_internet = (LinearLayout) findViewById(R.id.ll_internet);
		tv_drug = (TextView) findViewById(R.id.tv_drug);
		tv_internet = (TextView) findViewById(R.id.tv_internet);
		ll_drug.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Clearing the list and resetting page to 1 starts a fresh first page; without
				// this the new results would be appended to the old ones.
				Shipping="";
				listModel.productList.clear();
				listModel.page=1;
				listModel.getScanList(code, category, symptom, cname, jixing,orderBy,Shipping);
				tv_drug.setTextColor(0xff009900);
				tv_internet.setTextColor(0xff4b4b47);
				
			}
		});

		ll_internet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same reset as the other switch, but with Shipping "3"; the two text colours mark
				// which switch is active.
				Shipping="3";
				listModel.productList.clear();
				listModel.page=1;
				listModel.getScanList(code, category, symptom, cname, jixing,orderBy,Shipping);
				tv_drug.setTextColor(0xff4b4b47);
				tv_internet.setTextColor(0xff009900);
			}
		});

		// 下拉文本
		text1 = (TextView) findViewById(R.id.section1);
		text2 = (TextView) findViewById(R.id.section2);
		text3 = (TextView) findViewById(R.id.section3);

		// 向下倒三角图标
		trian1 = (ImageView) findViewById(R.id.mark1);
		trian2 = (ImageView) findViewById(R.id.mark2);
		trian3 = (ImageView) findViewById(R.id.mark3);

		// 弹出层的总布局
		ll1 = (LinearLayout) findViewById(R.id.ll1);

		// 点击下拉之后布局
		linLayout = (LinearLayout) findViewById(R.id.first);

		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text3.setOnClickListener(this);

		scanlistleft = (ListView) findViewById(R.id.left_jixing);
		search_result = (TextView) findViewById(R.id.search_result);
		scan_list = (XListView) findViewById(R.id.scan_list);
		// Pull-to-refresh is off, which is why onRefresh is empty; only load-more is used.
		scan_list.setPullRefreshEnable(false);//設置下拉刷新
		scan_list.setXListViewListener(this, 0);

		search_drug = (EditText) findViewById(R.id.search_drug);

		if (!(symptom.equals(""))) {
			search_drug.setText(symptom);
		}

		search_drug
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the search action is handled. Blank text sends no query, and code
						// and category are cleared so the search runs on the typed text alone.
						// Returning false leaves the default IME handling in place.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							if (!search_drug.getText().toString().equals("")) {
								code = "";
								category = "";
								symptom = search_drug.getText().toString();
								listModel.productList.clear();
								listModel.getScanList(code, category, symptom,
										cname, jixing,orderBy,Shipping);
								pullFlag = true;
							}
							// The suggestions are closed on the search action whether or not a
							// query was sent.
							if (downListView != null
									&& downListView.popupWindow.isShowing()) {
								downListView.popupWindow.dismiss();
							}
						}
						return false;
					}
				});

		tv_all = (TextView) findViewById(R.id.tv_a);
		// KeyWordModel fills this same list and the adapter displays it, so the response listener
		// only has to call notifyDataSetChanged.
		final List<SpannableStringBuilder> dropDownData = new ArrayList<SpannableStringBuilder>();
		final KeyWordModel model = new KeyWordModel(this, dropDownData);
		final ArrayAdapter<SpannableStringBuilder> dropDownAdapter = new ArrayAdapter<SpannableStringBuilder>(
				this, R.layout.home_search_downlist, dropDownData);
		model.addResponseListener(new BusinessResponse() {
			@Override
			public void OnMessageResponse(String url, JSONObject jo,
					AjaxStatus status) throws JSONException {
				dropDownAdapter.notifyDataSetChanged();

			}
		});
		downListView = new MyDropDownListView(this, search_drug,
				dropDownAdapter);
		downListView.fullScreen(true);
		downListView
				.setOnMyDropDownItemClickListener(new MyDropDownListView.OnMyDropDownItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// setText runs the TextWatcher below while the popup is still showing, so
						// it only requests keywords again; the dismiss that follows then closes
						// the popup.
						search_drug.setText(dropDownData.get(position)
								.toString());
						downListView.popupWindow.dismiss();
					}
				});

		search_drug.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every edit requests suggestions and opens the drop-down if it is hidden.
				// Clearing the text opens it and then closes it at once.
				model.getKeyWord(s.toString().trim());
				if (!downListView.popupWindow.isShowing()) {
					downListView.show();
				}
				if (s.toString().equals("")
						&& downListView.popupWindow.isShowing()) {
					downListView.popupWindow.dismiss();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish runs first; the keyboard is hidden afterwards so it does not stay open
				// over the previous screen.
				finish();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});

		// 购物车
		fl_cart = (FrameLayout) findViewById(R.id.fl_cart);
		fl_cart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isDrug is taken from the first product's Shipping, or left empty when no
				// products are loaded.
				Intent it = new Intent(ScanListActivity.this,
						ShopCartActivity.class);
				if (listModel.productList.size() > 0) {
					String isDrug = listModel.productList.get(0).Shipping;
					it.putExtra("isDrug", isDrug);
				}else{
					it.putExtra("isDrug", "");
				}
				ScanListActivity.this.startActivity(it);
			}
		});
		good_detail_shopping_cart_num = (TextView) findViewById(R.id.good_detail_shopping_cart_num);

		// 滚动条
		scan_title = (LinearLayout) findViewById(R.id.scan_title);
		strTitle = getResources().getStringArray(R.array.scan_list);
		orderBys = getResources().getStringArray(R.array.scan_list_order);
		data = getResources().getStringArray(R.array.catgory_shop);
		// Weight 1 on every tab splits the title row evenly, so each tab is about screenWidth /
		// itemCount wide.
		LayoutParams llParams = new LayoutParams(60, LayoutParams.WRAP_CONTENT,
				1);
		for (int i = 0; i < strTitle.length; i++) {
			TextView tv = new TextView(this);
			tv.setLayoutParams(llParams);
			tv.setText(strTitle[i]);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(20);
			tv.setTextColor(0xff333333);
			// The first tab starts highlighted, matching currentIndex 0 and the initial cursor
			// animation.
			if (i == 0) {
				tv.setTextColor(0xff009900);
			}
			tv.setOnClickListener(new nativeListener(i));
			scan_title.addView(tv);
		}

		line = this.findViewById(R.id.line);
		// 计算游标宽度，以及动画每次跳转的距离
		int lineWidth = line.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int itemCount = strTitle.length;
		// Centres the cursor under a tab. For example, screenWidth 1080, 4 tabs and lineWidth 100
		// give 1080/4 = 270, then (270 - 100)/2 + 1 = 86 for offset, and 270 for itemWidth.
		offset = (int) (screenWidth / itemCount - lineWidth) / 2 + 1;
		itemWidth = screenWidth / itemCount;
		// Moves the cursor from x 0 to offset, placing it under the first tab.
		TranslateAnimation anim = new TranslateAnimation(0, offset, 0, 0);
		anim.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
		anim.setDuration(600);// 动画持续时间
		line.startAnimation(anim);// 开始动画

		// 进入页面加载返回分类复合条件
		try {
			// Builds filterConditionLayout and starts the request whose response fills llist and
			// the left list.
			filterCondition();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		filter = (TextView) findViewById(R.id.filter);
		filter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden before the full-screen pop-up is shown over the list.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				filterConditionLayout.showAsDropDown(filter);
			}
		});

	}

	/**
	 * Builds the filter pop-up. The data list is shared by FilterConditionAdapter and
	 * FilterConditionModel, so a response only needs a notify; it also builds llist and the left
	 * adapter from the first group. Child clicks toggle each item's select flag. "yes" turns the
	 * selected names into jixing and reloads; "clean" clears every flag without reloading.
	 */
	private void filterCondition() throws JSONException {
		View view = LayoutInflater.from(ScanListActivity.this).inflate(
				R.layout.filter_condition_layout, null);
		final ExpandableListView expandableListView = (ExpandableListView) view
				.findViewById(R.id.expandableListView);

		final List<FilterCondition> data = new ArrayList<FilterCondition>();
		filterConditionAdapter = new FilterConditionAdapter(
				ScanListActivity.this, data);
		expandableListView.setAdapter(filterConditionAdapter);

		model = new FilterConditionModel(ScanListActivity.this, data,
				location_init);
		model.addResponseListener(new BusinessResponse() {
			@Override
			public void OnMessageResponse(String url, JSONObject jo,
					AjaxStatus status) throws JSONException {
				filterConditionAdapter.notifyDataSetChanged();
				// Only the first condition group feeds llist and the left list.
				if (model.data.size() > 0) {
					filterConditionItem = model.data.get(0).filterConditionItem;

					llist = new ArrayList<String>();
					for (int i = 0; i < filterConditionItem.size(); i++) {
						llist.add(filterConditionItem.get(i).FilterItemName);
					}
					// The entry is inserted at index 0 after the loop, so section 1 position i (i
					// > 0) is filterConditionItem i - 1, and position 0 means no restriction.
					llist.add(0, "全部剂型");
					
					leftAdapter = new ScanlistLeftAdapter(ScanListActivity.this,
							model.data.get(0).filterConditionItem, listModel,tv_all);
					scanlistleft.setAdapter(leftAdapter);
				}

			}
		});
		// Conditions are fetched once, with the criteria held at creation time; later searches do
		// not refetch them.
		model.getFilterCondition(code, category, symptom, cname,jixing);

		// Focusable and outside-touchable with a background drawable set, which PopupWindow needs
		// so outside touches and the back key close it.
		filterConditionLayout = new PopupWindow(view,
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT);
		filterConditionLayout.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		filterConditionLayout
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		filterConditionLayout.setFocusable(true);
		filterConditionLayout.setOutsideTouchable(true);
		filterConditionLayout.setBackgroundDrawable(new ColorDrawable(0));

		expandableListView
				.setOnChildClickListener(new OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// Flips the item's selection; returning false leaves the list's default
						// click handling in place.
						boolean flag = data.get(groupPosition).filterConditionItem
								.get(childPosition).select;
						data.get(groupPosition).filterConditionItem
								.get(childPosition).select = !flag;
						filterConditionAdapter.notifyDataSetChanged();
						return false;
					}
				});

		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.yes:
					// Joins every selected name with a trailing comma, then trims the last one.
					// For example, selected A and B give "A,B," and then "A,B"; no selection gives
					// "".
					String string = "";
					for (FilterCondition fc : data) {
						for (FilterConditionItem fci : fc.filterConditionItem) {
							if (fci.select) {
								string += fci.FilterItemName + ",";
							}
						}
					}
					if (string.length() > 0) {
						jixing = string.substring(0, string.length() - 1);
					} else {
						jixing = "";
					}
					listModel.productList.clear();
					listModel.getScanList(code, category, symptom, cname, jixing,orderBy,Shipping);
					pullFlag = true;
					filterConditionLayout.dismiss();
					break;
				case R.id.clean:
					// Clears every selection and collapses every group. jixing and the list stay
					// unchanged until "yes" is pressed.
					for (int i = 0; i < data.size(); i++) {
						for (FilterConditionItem fci : data.get(i).filterConditionItem) {
							fci.select = false;
						}
						expandableListView.collapseGroup(i);
					}
					expandableListView.setSelectedGroup(0);
					filterConditionAdapter.notifyDataSetChanged();
					break;
				}
			}
		};
		view.findViewById(R.id.yes).setOnClickListener(clickListener);
		view.findViewById(R.id.clean).setOnClickListener(clickListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * The four URL checks are independent ifs; each reads the status object belonging to its own
	 * request.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// This branch reads the filter model's status; leftAdapter is null until the first
		// filter-condition response has arrived.
		if (url.endsWith("/QueryKeyswordClassify!apiQueryKeyswordClassify.html2")) {
			if (model.responseStatus.success == 1) {
				if (leftAdapter != null) {
					leftAdapter.notifyDataSetChanged();
				}
			}
		}

		if (url.endsWith("/GetProductByKeywords!apiGetProductByKeywords.html2")) {
			// On the first combined-query response, an empty or failed result switches to Shipping
			// "3" and requests again. isfirst is cleared afterwards, so this fallback happens
			// once, and the follow-up response is handled by the Shipping branch below.
			if(Shipping.equals("")){//综合查询
				if(isfirst){
					if (listModel.responseStatus.success == 1) {
						if(listModel.productList.size()!=0){
							// Fewer than 6 products turns load-more off. For example, 4 products
							// means no further pages are requested. Otherwise load-more is on and
							// the footer is hidden when listModel.list is empty.
							if(listModel.productList.size()<6){
								scan_list.setPullLoadEnable(false);
							}else{
								scan_list.setPullLoadEnable(true);
								if(listModel.list.size()==0){
									scan_list.hideFootView();
								}
							}
							// The adapter reads listModel directly, so it is created on the first
							// non-empty result and afterwards only notified.
							if (listAdapter == null) {
								listAdapter = new ScanListAdapter(ScanListActivity.this, listModel, location_init);
								scan_list.setAdapter(listAdapter);
							} else {
								listAdapter.notifyDataSetChanged();
							}
							scan_list.setVisibility(View.VISIBLE);
							search_result.setVisibility(View.GONE);
						}else{
							scan_list.setVisibility(View.GONE);
							Shipping = "3";
							listModel.productList.clear();
							listModel.page=1;
							listModel.getScanList(code, category, symptom, cname, jixing,orderBy,Shipping);
							tv_drug.setTextColor(0xff4b4b47);
							tv_internet.setTextColor(0xff009900);
						}
						
						// Sets pullFlag again so the next load-more can send its request.
						pullFlag = true;
					}else{
						scan_list.setVisibility(View.GONE);
						Shipping = "3";
						listModel.productList.clear();
						listModel.page=1;
						listModel.getScanList(code, category, symptom, cname, jixing,orderBy,Shipping);
						tv_drug.setTextColor(0xff4b4b47);
						tv_internet.setTextColor(0xff009900);
					}
					isfirst=false;
				}else{
					if (listModel.responseStatus.success == 1) {
						if(listModel.productList.size()!=0){
							if(listModel.productList.size()<6){
								scan_list.setPullLoadEnable(false);
							}else{
								scan_list.setPullLoadEnable(true);
								if(listModel.list.size()==0){
									scan_list.hideFootView();
								}
							}
							if (listAdapter == null) {
								listAdapter = new ScanListAdapter(ScanListActivity.this, listModel, location_init);
								scan_list.setAdapter(listAdapter);
							} else {
								listAdapter.notifyDataSetChanged();
							}
							scan_list.setVisibility(View.VISIBLE);
							search_result.setVisibility(View.GONE);
						}else{
							// Outside the first combined response, an empty result shows the
							// search_result view instead of falling back.
							scan_list.setVisibility(View.GONE);
							search_result.setVisibility(View.VISIBLE);
						}
						
						pullFlag = true;
					} else {
						scan_list.setVisibility(View.GONE);
						search_result.setVisibility(View.VISIBLE);
					}
				}
				
			}else{//分药店，网购
				// Same list handling as the combined branch, but with no fallback on empty or
				// failed results.
				if (listModel.responseStatus.success == 1) {
					if(listModel.productList.size()!=0){
						if(listModel.productList.size()<6){
							scan_list.setPullLoadEnable(false);
						}else{
							scan_list.setPullLoadEnable(true);
							if(listModel.list.size()==0){
								scan_list.hideFootView();
							}
						}
						if (listAdapter == null) {
							listAdapter = new ScanListAdapter(ScanListActivity.this, listModel, location_init);
							scan_list.setAdapter(listAdapter);
						} else {
							listAdapter.notifyDataSetChanged();
						}
						scan_list.setVisibility(View.VISIBLE);
						search_result.setVisibility(View.GONE);
					}else{
						scan_list.setVisibility(View.GONE);
						search_result.setVisibility(View.VISIBLE);
					}
					
					pullFlag = true;
				} else {
					scan_list.setVisibility(View.GONE);
					search_result.setVisibility(View.VISIBLE);
				}
			}
			
		}

		if (url.endsWith("/OnlineShoppingCart!apiOnlineShoppingCart.html2")) {
			// On success the count badge is refreshed and a dialog offers the cart.
			// Integer.valueOf throws if cartNum is not a decimal integer.
			if (listModel.shopcarStatus.success == 1) {
				MyAlertDialog dialog = new MyAlertDialog(ScanListActivity.this)
						.builder();
				dialog.setTitle("温馨提示");
				dialog.setMsg("加入成功");
					dialog.setNegativeButton("去购物车结算",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent it = new Intent(ScanListActivity.this,
											ShopCartActivity.class);
									if (listModel.productList.size() > 0) {
										String isDrug = listModel.productList.get(0).Shipping;
										it.putExtra("isDrug", isDrug);
									}else{
										it.putExtra("isDrug", "");
									}
									ScanListActivity.this.startActivity(it);
								}
							});
				dialog.setPositiveButton("继续购物", new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
				dialog.show();
				int num = Integer.valueOf(listModel.cartNum);
				// The badge shows at most 99; for example, a cartNum of 150 is shown as 99.
				if (num >= 100) {
					num = 99;
				}
				good_detail_shopping_cart_num.setText(num + "");
			} else {
				ToastView toast = new ToastView(ScanListActivity.this, "加入失败");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}

		if (url.endsWith("/SearchCartNum!apiSearchCartNum.html2")) {
			if (listModel.searchStatus.success == 1) {
				// Same badge update and 99 cap as after adding to the cart.
				int num = Integer.valueOf(listModel.cartNum);
				if (num >= 100) {
					num = 99;
				}
				good_detail_shopping_cart_num.setText(num + "");
			}
		}

	}

	@Override
	public void onRefresh(int id) {
	}

	/**
	 * True until the first product response with empty Shipping has been handled; it allows the
	 * one-time switch to Shipping "3".
	 */
	boolean isfirst = true;

	@Override
	public void onLoadMore(int id) {
		// Advancing the page is left to listModel. Clearing pullFlag stops repeated scroll
		// callbacks from sending duplicate requests before a response arrives.
		if (pullFlag) {
			listModel.getScanList(code, category, symptom, cname, jixing,orderBy,Shipping);
			pullFlag = false;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {// 点击后的下拉列表监听
		// Records the picked row for this section, then starts a fresh first page for the changed
		// criterion.
		selectPos[secindex] = position;
		listModel.productList.clear();
		listModel.page=1;
		switch (secindex) {
		case 0:
			// Row positions index strTitle and orderBys in parallel; a new adapter is set so the
			// picked row is marked.
			secAdapter = new SectionAdapter(this, position, secindex, strTitle);
			section_list.setAdapter(secAdapter);
			text1.setText(strTitle[position]);
			text1.setTextColor(0xff009900);
			orderBy = orderBys[position];
			listModel.getScanList(code, category, symptom, cname, jixing,orderBy,Shipping);
			break;
		case 1:
			secAdapter2 = new SearchHeaderTitleAdapter(this,
					selectPos[secindex], secindex, llist);
			section_list.setAdapter(secAdapter2);
			text2.setText(llist.get(position));
			text2.setTextColor(0xff009900);
			// Position 0 is the inserted "all" entry and clears jixing. For example, position 2
			// sets jixing to the name of filterConditionItem 1.
			if (llist.get(position).equals("全部剂型")) {
				jixing = "";
			}else{
				jixing = llist.get(position);
			}
			
			listModel.getScanList(code, category, symptom, cname, jixing,orderBy,Shipping);
			break;
		case 2:
			secAdapter = new SectionAdapter(this, position, secindex, data);
			section_list.setAdapter(secAdapter);
			text3.setText(data[position]);
			text3.setTextColor(0xff009900);
			// shipping has four entries, so data rows beyond the fourth have no Shipping value.
			Shipping = shipping[position];
			listModel.getScanList(code, category, symptom, cname, jixing,orderBy,Shipping);
			break;
		}
		// mPopWin was created by showSectionPop, the only place section_list gets this listener,
		// so it is set before any row click.
		mPopWin.dismiss();
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Each header records its index, highlights itself and opens the pop-up at linLayout's
		// current width.
		switch (v.getId()) {
		case R.id.section1:
			secindex = 0;
			selectSecCheck(secindex);
			showSectionPop(linLayout.getWidth(), linLayout.getHeight(), 0);
			break;
		case R.id.section2:
			secindex = 1;
			selectSecCheck(secindex);
			showSectionPop(linLayout.getWidth(), linLayout.getHeight(), 1);
			break;
		case R.id.section3:
			secindex = 2;
			selectSecCheck(secindex);
			showSectionPop(linLayout.getWidth(), linLayout.getHeight(), 2);
			break;
		}
	}

	/**
	 * Resets all three headers to grey with the normal marker, then highlights only the chosen
	 * one.
	 */
	protected void selectSecCheck(int secindex2) {
		text1.setTextColor(0xff696969);
		text2.setTextColor(0xff696969);
		text3.setTextColor(0xff696969);
		trian1.setImageResource(R.drawable.section_normal);
		trian2.setImageResource(R.drawable.section_normal);
		trian3.setImageResource(R.drawable.section_normal);

		switch (secindex2) {
		case 0:
			text1.setTextColor(0xff009900);
			trian1.setImageResource(R.drawable.section_select);
			break;
		case 1:
			text2.setTextColor(0xff009900);
			trian2.setImageResource(R.drawable.section_select);
			break;
		case 2:
			text3.setTextColor(0xff009900);
			trian3.setImageResource(R.drawable.section_select);
			break;
		}
	}

	/**
	 * A new pop-up and section_list are built on every open, so onItemClick always works on the
	 * list currently shown. The pop-up is focusable, anchored below ll1, and as wide as the width
	 * passed in.
	 */
	private  void showSectionPop(int width, int height,int secindex) {
		pop = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popup_category, null);

		LinearLayout ll_dismiss = (LinearLayout) pop
				.findViewById(R.id.ll_dismiss);

		section_list = (ListView) pop.findViewById(R.id.section_list);
		section_list.setOnItemClickListener(this);
		if (secindex == 0) {
			section_list.setVisibility(View.VISIBLE);
			secAdapter = new SectionAdapter(this, selectPos[secindex], secindex,
					strTitle);
			section_list.setAdapter(secAdapter);
			
		} else if (secindex == 1) {
			section_list.setVisibility(View.VISIBLE);
			secAdapter2 = new SearchHeaderTitleAdapter(this,
					selectPos[secindex], secindex,llist);
			section_list.setAdapter(secAdapter2);
			
		} else {
			section_list.setVisibility(View.VISIBLE);
			secAdapter = new SectionAdapter(this, selectPos[secindex], secindex,
					data);
			section_list.setAdapter(secAdapter);
		}

		mPopWin = new PopupWindow(pop, width,
				WindowManager.LayoutParams.MATCH_PARENT, true);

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
		mPopWin.setBackgroundDrawable(new ColorDrawable(0));
		mPopWin.showAsDropDown(ll1, 0, 0);
		mPopWin.update();
	}

	/**
	 * Sort tab click handler bound to one tab index.
	 */
	private class nativeListener implements OnClickListener {
		private int clickIndex;

		public nativeListener(int clickIndex) {
			this.clickIndex = clickIndex;
		}

		@Override
		public void onClick(View v) {
			// Clicking the tab that is already selected does nothing.
			if (clickIndex != currentIndex) {
				((TextView) scan_title.getChildAt(clickIndex))
						.setTextColor(0xff009900);
				((TextView) scan_title.getChildAt(currentIndex))
						.setTextColor(0xff333333);
				// Animates from the old tab's cursor position to the new one. For example, with
				// itemWidth 270 and offset 86, moving from tab 0 to tab 2 goes from 86 to 626.
				TranslateAnimation anim = new TranslateAnimation(currentIndex
						* itemWidth + offset, clickIndex * itemWidth + offset,
						0, 0);
				anim.setFillAfter(true);
				anim.setDuration(300);
				// currentIndex must be updated here, because the next click uses it as the
				// animation's start point.
				currentIndex = clickIndex;
				line.startAnimation(anim);
				
				// The tab index plus one is sent as orderBy, so tab 0 sends "1"; this does not use
				// the orderBys array.
				orderBy = (clickIndex + 1)+"";
				listModel.productList.clear();
				listModel.getScanList(code, category, symptom, cname, jixing,orderBy,Shipping);
				pullFlag = true;
			}
		}

	}

}
