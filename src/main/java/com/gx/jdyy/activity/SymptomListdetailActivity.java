/*
 * Shows the products for a symptom or illness, with an illness summary header, a sort/shipping
 * filter bar and a cart count badge. onCreate reads symptomId and jibingId from the intent,
 * creates the model and starts the illness and product requests, plus a cart count request when a
 * session id is stored. OnMessageResponse picks each result by its URL suffix and updates the
 * list, the header or the badge. The filter bar exists twice, once floating above the list and
 * once inside the list header; onScroll shows one at a time, and selectSecCheck styles both copies
 * alike. Picking a popup option clears the model's list, resets its page and requests again with
 * the new orderBy or Shipping.
 */
package com.gx.jdyy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.adapter.FilterConditionAdapter;
import com.gx.jdyy.adapter.ScanListDetailAdapter;
import com.gx.jdyy.adapter.SearchHeaderTitleAdapter;
import com.gx.jdyy.adapter.SectionAdapter;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.FilterConditionModel;
import com.gx.jdyy.model.SymptomListdetailModel;
import com.gx.jdyy.protocol.FilterConditionItem;
import com.gx.jdyy.view.ToastView;
import com.gx.jdyy.view.XListView;
import com.gx.jdyy.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 症状列表界面
 */
public class SymptomListdetailActivity extends BaseActivity implements
		BusinessResponse, IXListViewListener, OnClickListener,
		OnScrollListener,OnItemClickListener {
	/**
	 * Application object; it supplies the location that is passed to the model and to the list
	 * adapter.
	 */
	JdyyApp app;

	Location location_init;

	// 浮动的pop全屏
	private PopupWindow mPopWin;
	private LinearLayout pop;
	// 浮动的popitem
	String[] data;
	/**
	 * Adapter for the popup's options, rebuilt each time the popup opens and each time a row is
	 * picked.
	 */
	private SectionAdapter secAdapter;
	private SearchHeaderTitleAdapter secAdapter2;

	private ListView section_list;
	// 是否允许加载更多
	private boolean pullFlag = true;
	FilterConditionAdapter filterConditionAdapter;
	private ImageView mark_order;
	private ImageView mark_shop;
	private ImageView top_view_back;
	private View search_titleview;
	private ImageView mark_order1;
	private ImageView mark_shop1;

	// 搜索的编码
	public String code = "";
	/**
	 * code, category, symptom, cname and jixing are never reassigned here, so every getScanList
	 * call passes them as initialised.
	 */
	public String category = "";
	public String symptom = "";
	// 公司名称
	public String cname = "";
	// 剂型
	private String jixing = "";
	// 排序方式
	public String orderBy = "1";
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private List<FilterConditionItem> filterConditionItem;
	private FilterConditionModel fmodel;
	private ArrayList<String> llist;

	private LinearLayout linLayout;
	private LinearLayout ll_list;
	private LinearLayout ll_title;
	private LinearLayout ll_headview_title;

	private LinearLayout ll_order;
	private LinearLayout ll_order1;
	private LinearLayout ll_shop;
	private LinearLayout ll_shop1;

	private TextView search_result;
	// 顺序
	private TextView section_order;
	private TextView section_shop;

	private TextView section_order1;
	private TextView section_shop1;

	private ScanListDetailAdapter listAdapter;

	private TextView tv_symptom_name;
	private TextView tv_symptom_content;

	private TextView title_detale_list;
	private XListView scan_list;
	private View search_headview;
	private TextView good_detail_shopping_cart_num;
	private FrameLayout fl_cart;
	private SymptomListdetailModel model;
	private String jibing;
	/**
	 * Section the popup is showing: 0 is sort order and 1 is the data/shipping filter. onItemClick
	 * reads it to decide which value the picked row changes.
	 */
	private int secindex = 0;
	/**
	 * Last picked row per section, indexed by secindex, so a reopened popup marks the earlier
	 * choice; each starts at row 0.
	 */
	private int[] selectPos = new int[3];

	/**
	 * strTitle and orderBys are matched by index: row i of the sort popup shows strTitle[i] and
	 * sends orderBys[i].
	 */
	private String[] strTitle;
	private String[] orderBys;
	private String symptomId;
	private String jibingId;
	/**
	 * Rows of the data popup map by index to these values; for example, row 2 sends "2" and row 0
	 * sends an empty string.
	 */
	private String[] shipping = { "", "1", "2", "3" };
	private String Shipping = "";
	/**
	 * True while the floating bar is visible; showSectionPop uses it to choose which bar to hang
	 * the popup under.
	 */
	private boolean headviewTitle = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.symptom_detail_list);

		app = (JdyyApp) getApplication();
		location_init = app.getLocation();
		Intent intent = getIntent();

		symptomId = intent.getStringExtra("symptomId");
		jibingId = intent.getStringExtra("jibingId");
		model = new SymptomListdetailModel(SymptomListdetailActivity.this,
				location_init);
		strTitle = getResources().getStringArray(R.array.scan_list);
		data = getResources().getStringArray(R.array.catgory_shop);
		orderBys = getResources().getStringArray(R.array.scan_list_order);

		model.addResponseListener(this);

		// The illness summary and the first product page are requested at once, and their results
		// arrive through OnMessageResponse.
		model.getJBZZ(jibingId);
		model.getScanList(code, category, symptom, cname, jixing, orderBy,
				symptomId, Shipping);

		title_detale_list = (TextView) findViewById(R.id.title_detale_list);
		if (!symptomId.equals("")) {
			title_detale_list.setText(symptomId);
		}
		// 获取购物车数量
		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// The cart count is fetched only when a session id is stored under "sid" in the userInfo
		// preferences.
		if (!shared.getString("sid", "").equals("")) {
			model.searchCartNum();
		}
		// Holds the illness name and brief; it becomes a list header only after a successful
		// illness response.
		search_titleview = LayoutInflater.from(SymptomListdetailActivity.this)
				.inflate(R.layout.symptom_titleview, null);

		// In-list copy of the filter bar. Its views carry the 1 suffix and use onclick1/onclick2,
		// while the floating copies found below use this activity's onClick.
		search_headview = LayoutInflater.from(SymptomListdetailActivity.this)
				.inflate(R.layout.symptom_headview, null);
		ll_title = (LinearLayout) search_headview.findViewById(R.id.ll_title);
		
		section_order1 = (TextView) search_headview
				.findViewById(R.id.section_order);
		section_shop1 = (TextView) search_headview
				.findViewById(R.id.section_shop);
		mark_order1 = (ImageView) search_headview.findViewById(R.id.mark_order);
		mark_shop1 = (ImageView) search_headview.findViewById(R.id.mark_shop);

		ll_order1 = (LinearLayout) search_headview.findViewById(R.id.ll_order);
		ll_shop1 = (LinearLayout) search_headview.findViewById(R.id.ll_shop);
		ll_order1.setOnClickListener(onclick1);
		ll_shop1.setOnClickListener(onclick2);

		tv_symptom_name = (TextView) search_titleview
				.findViewById(R.id.tv_symptom_name);
		tv_symptom_content = (TextView) search_titleview
				.findViewById(R.id.tv_symptom_content);
		ll_headview_title = (LinearLayout) findViewById(R.id.ll_headview_title);
		section_order = (TextView) findViewById(R.id.section_order);
		section_shop = (TextView) findViewById(R.id.section_shop);
		mark_order = (ImageView) findViewById(R.id.mark_order);
		mark_shop = (ImageView) findViewById(R.id.mark_shop);
		ll_order = (LinearLayout) findViewById(R.id.ll_order);
		ll_shop = (LinearLayout) findViewById(R.id.ll_shop);
		// The popup takes this layout's width.
		linLayout = (LinearLayout) findViewById(R.id.three);
		ll_order.setOnClickListener(this);
		ll_shop.setOnClickListener(this);

		search_result = (TextView) findViewById(R.id.search_result);
		scan_list = (XListView) findViewById(R.id.scan_list);
		
		// Added before the illness header, so the filter bar sits above the illness summary in the
		// list.
		scan_list.addHeaderView(search_headview);
		scan_list.setOnScrollListener(this);
		// Pull-to-refresh stays off; load-more stays off until a product response enables it.
		scan_list.setPullRefreshEnable(false);
		scan_list.setPullLoadEnable(false);
		scan_list.setXListViewListener(this, 0);

		good_detail_shopping_cart_num = (TextView) findViewById(R.id.good_detail_shopping_cart_num);
		fl_cart = (FrameLayout) findViewById(R.id.fl_cart);
		fl_cart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(SymptomListdetailActivity.this,
						ShopCartActivity.class);
				startActivity(it);
			}
		});
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		if (url.endsWith("/GetProductByKeywords!apiGetProductByKeywords.html2")) {
			// The loading footer is stopped first so it resets whatever the outcome.
			scan_list.stopLoadMore();

			if (model.responseStatus.success == 1) {
				if (model.productList.size() > 0) {
					// If the list holds fewer than six products, load-more is turned off. For
					// example, 4 products disable it, while 6 or more enable it.
					if (model.productList.size() < 6) {
						scan_list.setPullLoadEnable(false);
					} else {
						scan_list.setPullLoadEnable(true);
						if (model.list.size() == 0) {

							scan_list.hideFootView();

						}
					}
					// The adapter is built once on the model; later responses only notify it,
					// since it reads the model's list.
					if (listAdapter == null) {

						listAdapter = new ScanListDetailAdapter(
								SymptomListdetailActivity.this, model,
								location_init);
						scan_list.setAdapter(listAdapter);
					} else {
						listAdapter.notifyDataSetChanged();
					}

					scan_list.setVisibility(View.VISIBLE);
					search_result.setVisibility(View.GONE);
					// Lets the next onLoadMore send a request again.
					pullFlag = true;
				} else {
					// An empty success keeps the list visible with its headers and also shows the
					// no-result text.
					scan_list.setPullLoadEnable(false);

					scan_list.setVisibility(View.VISIBLE);
					search_result.setVisibility(View.VISIBLE);

				}
			} else {
				// On failure the whole list, headers included, is hidden and only the result text
				// shows.
				scan_list.setPullLoadEnable(false);
				scan_list.setVisibility(View.GONE);
				search_result.setVisibility(View.VISIBLE);
			}
		}
		/** 获取疾病信息 */
		if (url.endsWith("/apiGetJibing!apiGetJibing.html2")) {
			// The illness header is added only when the response succeeds with data.
			if (model.responseStatus.success == 1 && model.jibingdata != null) {
				scan_list.addHeaderView(search_titleview);
				jibing = model.jibingdata.illname;
				tv_symptom_name.setText(jibing);
				tv_symptom_content.setText(model.jibingdata.brief);

			}

		}
		// 加入购物车
		if (url
				.endsWith("/OnlineShoppingCart!apiOnlineShoppingCart.html2")) {
			if (model.shopcarStatus.success == 1) {

				ToastView toast = new ToastView(this, "加入成功");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// cartNum is parsed as an integer and capped at 99 for the badge; for example, 120
				// shows as 99.
				int num = Integer.valueOf(model.cartNum);
				if (num > 99) {
					num = 99;
				}
				good_detail_shopping_cart_num.setText(num + "");
			} else {
				ToastView toast = new ToastView(this, "加入失败");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		if (url.endsWith("/SearchCartNum!apiSearchCartNum.html2")) {

			if (model.searchStatus.success == 1) {
				// Same 99 cap as for the add-to-cart response.
				int num = Integer.valueOf(model.cartNum);
				if (num > 99) {
					num = 99;
				}
				good_detail_shopping_cart_num.setText(num + "");
			}

		}
	}

	/**
	 * 排序点击事件
	 */
	OnClickListener onclick1 = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Same as the ll_order branch of onClick, but for the copy inside the list header.
			secindex = 0;
			selectSecCheck(secindex);
			showSectionPop(linLayout.getWidth(), linLayout.getHeight(), 0);
		}
	};

	/**
	 * 按分类点击事件
	 */
	OnClickListener onclick2 = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Same as the ll_shop branch of onClick, for the header copy.
			secindex = 1;
			selectSecCheck(secindex);
			showSectionPop(linLayout.getWidth(), linLayout.getHeight(), 1);
		}
	};

	/**
	 * 高亮被点击的筛选按钮
	 * 
	 * @param position
	 */
	protected void selectSecCheck(int position) {
		// All four labels and marks are first reset to grey, then the chosen section is turned
		// green on both copies. For example, position 1 greens section_shop and section_shop1 and
		// leaves the order ones grey.
		section_order.setTextColor(Color.rgb(51, 51, 51));
		section_shop.setTextColor(Color.rgb(51, 51, 51));
		section_order1.setTextColor(Color.rgb(51, 51, 51));
		section_shop1.setTextColor(Color.rgb(51, 51, 51));

		mark_order.setImageResource(R.drawable.section_normal);
		mark_shop.setImageResource(R.drawable.section_normal);
		mark_order1.setImageResource(R.drawable.section_normal);
		mark_shop1.setImageResource(R.drawable.section_normal);
		switch (position) {
		case 0: {
			section_order.setTextColor(Color.rgb(0, 153, 0));
			section_order1.setTextColor(Color.rgb(0, 153, 0));
			mark_order.setImageResource(R.drawable.section_select);
			mark_order1.setImageResource(R.drawable.section_select);

			break;
		}
		case 1: {
			section_shop.setTextColor(Color.rgb(0, 153, 0));
			section_shop1.setTextColor(Color.rgb(0, 153, 0));
			mark_shop.setImageResource(R.drawable.section_select);

			mark_shop1.setImageResource(R.drawable.section_select);
			break;
		}
		default: {

			break;
		}
		}
	}

	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {
		// Ignored while a page request is pending; the product response sets the flag again.
		if (pullFlag) {
			model.getScanList(code, category, symptom, cname, jixing, orderBy,
					symptomId, Shipping);
			pullFlag = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Taps on the floating bar's buttons; the header copy's buttons use onclick1 and onclick2.
		case R.id.ll_order: {
			secindex = 0;
			selectSecCheck(secindex);
			showSectionPop(linLayout.getWidth(), linLayout.getHeight(), 0);
			break;
		}
		case R.id.ll_shop: {
			secindex = 1;
			selectSecCheck(secindex);
			showSectionPop(linLayout.getWidth(), linLayout.getHeight(), 1);
			break;
		}

		}
	}

	/**
	 * 出现浮动框
	 * 
	 * @param secindex
	 */
	private void showSectionPop(int w, int h, final int secindex) {
		// 一个自定义的布局，作为显示的内容
		pop = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popup_category, null);
		// A new layout and window are made on every call; tapping ll_dismiss closes the window.
		LinearLayout ll_dismiss = (LinearLayout) pop.findViewById(R.id.ll_dismiss);

		section_list = (ListView) pop.findViewById(R.id.section_list);
		// Rows are handled by this activity's onItemClick, which reads the secindex field set just
		// before this call.
		section_list.setOnItemClickListener(this);
		// 根据点击的位置 设置listview的adapter

		if (secindex == 0) {

			section_list.setVisibility(View.VISIBLE);
			// The adapter receives the last picked row of this section and that section's option
			// texts.
			secAdapter = new SectionAdapter(SymptomListdetailActivity.this,
					selectPos[secindex], secindex, strTitle);
			section_list.setAdapter(secAdapter);

		} else {
			section_list.setVisibility(View.VISIBLE);
			secAdapter = new SectionAdapter(SymptomListdetailActivity.this,
					selectPos[secindex], secindex, data);

			section_list.setAdapter(secAdapter);

		}

		// Width follows linLayout and height fills the parent; the true flag makes the window
		// focusable.
		mPopWin = new PopupWindow(pop, w, LayoutParams.MATCH_PARENT, true);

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
		// 设置背景颜色
		mPopWin.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		// Hangs the popup under whichever copy of the bar is on screen.
		if(headviewTitle){
			mPopWin.showAsDropDown(ll_order, 0, 0);
		}else{
			mPopWin.showAsDropDown(ll_order1, 0, 0);
		}

		mPopWin.update();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// y is ll_title's top as given by getTop. When it is above 0 and the first visible
		// position is 0 or 1, the floating bar is made invisible, so it keeps its space, and
		// headviewTitle turns false. Otherwise the floating bar shows again.
		int y = ll_title.getTop();
		// 列表头部的筛选栏可见时隐藏悬浮的筛选栏
		if (y > 0 && firstVisibleItem < 2) {
			headviewTitle = false;
			ll_headview_title.setVisibility(View.INVISIBLE);
		} else {
			headviewTitle = true;
			ll_headview_title.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Stores the choice, then empties the product list and sets page 1, so the new request
		// starts afresh instead of adding to old results.
		selectPos[secindex] = position;
		model.productList.clear();
		model.page = 1;
		switch (secindex) {

		case 0: {

			// 点击ITEM的时候 ，俩个按钮状态都重新绘制
			secAdapter = new SectionAdapter(this, position, secindex, strTitle);
			section_list.setAdapter(secAdapter);
			// Both copies of the bar show the chosen text in green.
			section_order.setText(strTitle[position]);
			section_order1.setText(strTitle[position]);
			section_order.setTextColor(Color.rgb(0, 153, 0));
			section_order1.setTextColor(Color.rgb(0, 153, 0));
			// For example, row 1 sends orderBys[1] while both labels show strTitle[1].
			orderBy = orderBys[position];
			model.getScanList(code, category, symptom, cname, jixing, orderBy,
					symptomId, Shipping);
			break;
		}

		case 1: {
			secAdapter = new SectionAdapter(this, position, secindex, data);
			section_list.setAdapter(secAdapter);
			section_shop.setText(data[position]);
			section_shop1.setText(data[position]);
			section_shop.setTextColor(Color.rgb(0, 153, 0));
			section_shop1.setTextColor(Color.rgb(0, 153, 0));
			// The chosen row's shipping value is kept for this and later requests, including
			// load-more.
			Shipping = shipping[position];
			model.getScanList(code, category, symptom, cname, jixing, orderBy,
					symptomId, Shipping);
			break;

		}

		default: {
			break;
		}
		}
		// mPopWin is the window from showSectionPop, the only place section_list gets this
		// listener.
		mPopWin.dismiss();
		// Redraws the emptied list at once; the adapter is still null if no product response has
		// arrived yet.
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

}
