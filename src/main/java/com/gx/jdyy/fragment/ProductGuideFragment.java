/*
 * Builds and runs one page of a product-detail screen from a PRODUCT passed to the constructor.
 * onCreateView fills the labels, badges, comments, photo pager and a wrapped grid of specification
 * chips. It filters the product's stores down to those stocking the current specification, sorts
 * them by that price and copies the cheapest store's matching format into responseProduct. Store
 * taps, chip taps and the async store-list reply all rewrite the shared selectStoreList and
 * responseProduct, and re-render prices through the same steps. OnMessageResponse also handles the
 * stand-kit picker popup and the add-to-kit result, which addStandKit starts once a session id is
 * present.
 */
package com.gx.jdyy.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.activity.CommentMoreActivity;
import com.gx.jdyy.activity.LoginActivity;
import com.gx.jdyy.activity.ShowBigPictrueActivity;
import com.gx.jdyy.adapter.ChoseStandKitListAdapter;
import com.gx.jdyy.adapter.CommentAdapter;
import com.gx.jdyy.adapter.ProductDetailStoreAdapter;
import com.gx.jdyy.adapter.ProductPageAdapter;
import com.gx.jdyy.adapter.ProductSetAdapter;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseFragment;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.ProductDetailModel;
import com.gx.jdyy.model.StandKitModel;
import com.gx.jdyy.protocol.BIG_PIC;
import com.gx.jdyy.protocol.PRODUCT;
import com.gx.jdyy.protocol.STANDKIT;
import com.gx.jdyy.protocol.STORE;
import com.gx.jdyy.view.TagsListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductGuideFragment extends BaseFragment implements BusinessResponse {

	private LinearLayout ll_chufang;
	private LinearLayout ll_jiankang;
	private TextView pro_name;
	private ViewPager product_photo; 
	private TextView pro_fit;
	private TextView pro_price;
	private TextView pro_old_price;
	private ImageView iv_phonePrice;
	private TextView tvProducer;
	private TextView category;

	private TextView tv_share;

	private LinearLayout ll_store;
	private LinearLayout ll_formatList;

	private TagsListView lv_store;

	private Button more_store;
	private Button more_format; 

	private ProductPageAdapter pageAdapter;
	private ArrayList<View> photoList;

	/**
	 * Tracks the store and format indexes of the last selection, so the ladder prices shown can be
	 * found again.
	 */
	int i = 0;
	private int index_i = 0;
	private int index_j = 0;
	/**
	 * Index of the photo page currently showing in the pager, updated by the page-change listener
	 * and read by each photo's click handler.
	 */
	private int position = 0;
	private TextView shopping_cart;
	private TextView home_page;
	private ImageView add_to_standkit;
	private TextView tv_standkit;
	private TextView pro_one, pro_two, pro_three;
	private TextView pro_discount_one;
	private TextView pro_discount_two;
	private TextView pro_discount_three;

	private StandKitModel standKitModel;
	JdyyApp app;
	private ProductDetailModel productModels;
	/**
	 * Collapsed height of the store panel, applied as a layout height in pixels whenever the panel
	 * is folded back.
	 */
	private int storeHeight = 180;
	Location location_init;
	private String productId;
	private String storeId;
	private String limit;
	private String flag;
	private TagsListView comment_list;
	private TextView comment_null;

	private PRODUCT responseProduct;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	View contentView;
	private ScrollView sv_focus;
	private SharedPreferences shared;
	/**
	 * Raw position argument from the constructor, stored apart from the photo-page position field
	 * above.
	 */
	private int positions;
	private TagsListView set_list;
	private CommentAdapter commentAdapter;
	private Button comment_more;
	/**
	 * 此处记录规格点击之后的列表
	 */
	private ArrayList<STORE> selectStoreList = new ArrayList<STORE>();
	/**
	 * 1 为收起 2 为展开
	 */
	private int storeFlag = 1;

	/**
	 * When Android recreates the fragment it uses this no-argument constructor, so responseProduct
	 * stays null and onCreateView returns only the inflated layout.
	 */
	public ProductGuideFragment() {
	}

	/**
	 * All product data arrives through these arguments rather than a Bundle; flag picks the
	 * initial badge state and limit is kept here, while the expand button sends its own "0".
	 */
	public ProductGuideFragment(int position, PRODUCT responseProduct,
			String productId, String storeId, String limit, String flag) {
		this.positions = position;
		this.responseProduct = responseProduct;
		this.productId = productId;
		this.storeId = storeId;
		this.limit = limit;
		this.flag = flag;
	}

	private LinearLayout pro_list, pro_discount_list;
	private List<STANDKIT> standKitlist;
	private ProductSetAdapter setAdapter;
	private ImageView iv_2h;
	private TextView tv_2h;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated first so that a missing product still yields a valid, empty view
		// instead of failing.
		contentView = inflater.inflate(R.layout.products, container, false);
		if (responseProduct == null) {
			return contentView;
		}
		// Both models report back to this fragment through OnMessageResponse, which tells their
		// replies apart by URL suffix.
		app = (JdyyApp) getActivity().getApplication();
		location_init = app.getLocation();
		productModels = new ProductDetailModel(getActivity(), location_init);
		productModels.addResponseListener(this);
		ll_chufang = (LinearLayout) contentView.findViewById(R.id.chufang);
		ll_jiankang = (LinearLayout) contentView.findViewById(R.id.jianakng);
		pro_name = (TextView) contentView.findViewById(R.id.pro_name);
		pro_fit = (TextView) contentView.findViewById(R.id.pro_fit);
		pro_price = (TextView) contentView.findViewById(R.id.pro_price);
		pro_old_price = (TextView) contentView.findViewById(R.id.pro_old_price);
		pro_baoyou = (TextView) contentView.findViewById(R.id.pro_baoyou);
		pro_one = (TextView) contentView.findViewById(R.id.pro_one);
		pro_two = (TextView) contentView.findViewById(R.id.pro_two);
		pro_three = (TextView) contentView.findViewById(R.id.pro_three);
		pro_list = (LinearLayout) contentView.findViewById(R.id.pro_list);
		pro_discount_one = (TextView) contentView
				.findViewById(R.id.pro_discount_one);
		pro_discount_two = (TextView) contentView
				.findViewById(R.id.pro_discount_two);
		pro_discount_three = (TextView) contentView
				.findViewById(R.id.pro_discount_three);
		pro_discount_list = (LinearLayout) contentView
				.findViewById(R.id.pro_discount_list);
		add_to_standkit = (ImageView) contentView
				.findViewById(R.id.add_to_standkit);
		lv_store = (TagsListView) contentView.findViewById(R.id.lv_store);
		ll_formatList = (LinearLayout) contentView.findViewById(R.id.formatList);
		more_store = (Button) contentView.findViewById(R.id.more_store);
		more_format = (Button) contentView.findViewById(R.id.more_format);
		ll_store = (LinearLayout) contentView.findViewById(R.id.ll_store);
		sv_focus = (ScrollView) contentView.findViewById(R.id.sv_focus);
		iv_2h = (ImageView) contentView.findViewById(R.id.iv_2h);
		tv_2h = (TextView) contentView.findViewById(R.id.tv_2h);
		iv_phonePrice = (ImageView) contentView.findViewById(R.id.iv_phonePrice);
		set_list = (TagsListView) contentView.findViewById(R.id.set_list);
		tvProducer = (TextView) contentView.findViewById(R.id.tv_producer);
		comment_list = (TagsListView) contentView.findViewById(R.id.comment_list);
		comment_more = (Button) contentView.findViewById(R.id.comment_more);
		comment_null = (TextView) contentView.findViewById(R.id.comment_null);
		product_photo = (ViewPager) contentView.findViewById(R.id.product_photo);
		standKitModel = new StandKitModel(getActivity());
		standKitModel.addResponseListener(this);

		// Passes the product ID held at tap time, which store and chip selections may have
		// replaced since the page was built.
		comment_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						CommentMoreActivity.class);
				intent.putExtra("productID", responseProduct.productID);
				startActivity(intent);
			}
		});
		// Only requests the user's kits; the popup or direct add follows asynchronously in
		// OnMessageResponse.
		add_to_standkit.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public void onClick(View v) {
				standKitModel.getStandKits();

			}
		});
		// Only "1" shows the image badge; every other value hides both badge views.
		if(flag.equals("1")){
			iv_2h.setVisibility(View.VISIBLE);
			tv_2h.setVisibility(View.GONE);
		}else if(flag.equals("2")){
			iv_2h.setVisibility(View.GONE);
			tv_2h.setVisibility(View.GONE);
		}else {
			iv_2h.setVisibility(View.GONE);
			tv_2h.setVisibility(View.GONE);
		}
		// Tapping a store marks it as the only selected row and loads its format for the current
		// specification into responseProduct, then refreshes prices, set items and offers.
		lv_store
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// STORE objects are shared with responseProduct.StoreList, so every flag
						// is cleared before the tapped row is marked, leaving exactly one row with
						// select set to 1.
						for (int i = 0; i < selectStoreList.size(); i++) {

							selectStoreList.get(i).select = 0;
						}
						selectStoreList.get(position).select = 1;
						storeAdapter.notifyDataSetChanged();
						if(selectStoreList.get(position).flag.equals("1")){
							iv_2h.setVisibility(View.VISIBLE);
							tv_2h.setVisibility(View.GONE);
						}else{
							if(selectStoreList.get(position).flag.equals("2")||selectStoreList.get(position).flag.equals("3")){
								iv_2h.setVisibility(View.GONE);
								tv_2h.setVisibility(View.GONE);
							}else if(selectStoreList.get(position).flag.equals("4")){
								iv_2h.setVisibility(View.GONE);
								tv_2h.setVisibility(View.GONE);
							}
							
						}

						// Shipping is taken from the store itself and is copied even when no
						// format of that store matches the current specification.
						responseProduct.shipping = selectStoreList.get(position).Shipping;
						// Searches the tapped store for the format whose specification equals the
						// current one, and stops at the first match.
						for (int j = 0; j < selectStoreList.get(position).FormatList
								.size(); j++) {
							if (selectStoreList.get(position).FormatList.get(j).SPecification
									.equals(responseProduct.Specification)) {
								responseProduct.productID = selectStoreList
										.get(position).FormatList.get(j).ProductID;
								responseProduct.StoreId = selectStoreList
										.get(position).FormatList.get(j).StoreID;
								responseProduct.Netprice = selectStoreList
										.get(position).FormatList.get(j).netPrice;
								responseProduct.Collect = selectStoreList
										.get(position).FormatList.get(j).Collect;
								responseProduct.Specification = selectStoreList
										.get(position).FormatList.get(j).SPecification;
								responseProduct.isPhoneExclusive = selectStoreList
										.get(position).FormatList.get(j).isPhoneExclusive;
								responseProduct.phoneExclusivePrice = selectStoreList
										.get(position).FormatList.get(j).phoneExclusivePrice;
								responseProduct.SetItemsList = selectStoreList
										.get(position).FormatList.get(j).SetItemsList;
								responseProduct.isPromPro = selectStoreList.get(position).FormatList.get(j).isPromPro;
								responseProduct.pNetprice = selectStoreList.get(position).FormatList.get(j).pNetPrice;

								if (responseProduct.Collect.equals("1")) {

								} else if (responseProduct.Collect.equals("2")) {

								}
								// The tapped row index and matching format index are remembered
								// for later lookups.
								index_i = position;
								index_j = j;
								// Promotion case: for Netprice "30" and pNetprice "25" the
								// struck-through "￥30" shows with "￥25.00"; if pNetprice is not
								// lower, the old price hides and the phone-price icon shows
								// instead.
								if (responseProduct.isPromPro.equals("1")) {
									if (Float.valueOf(responseProduct.pNetprice) < Float.valueOf(responseProduct.Netprice)) {
										pro_old_price.setVisibility(View.VISIBLE);
										iv_phonePrice.setVisibility(View.GONE);
									} else {
										pro_old_price.setVisibility(View.GONE);
										iv_phonePrice.setVisibility(View.VISIBLE);
									}
									pro_old_price.setText("￥" + responseProduct.Netprice);
									pro_old_price.getPaint().setFlags(
											Paint.STRIKE_THRU_TEXT_FLAG);
									pro_price.setText("￥"
											+ String.format("%.2f",
													Double.valueOf(responseProduct.pNetprice))); 
								}else {
									pro_old_price.setVisibility(View.GONE);
									if (responseProduct.isPhoneExclusive.equals("1")) {
										iv_phonePrice.setVisibility(View.VISIBLE);
										pro_price.setText("￥"
												+ String.format("%.2f",Double.valueOf(responseProduct.pNetprice))); 
									}else {
										iv_phonePrice.setVisibility(View.GONE);
										pro_price.setText("￥"
												+ String.format("%.2f",
														Double.valueOf(responseProduct.pNetprice)));
									}
								}
								// A fresh adapter is built because SetItemsList was just replaced
								// with the tapped format's list.
								setAdapter = new ProductSetAdapter(getActivity(), responseProduct.SetItemsList);
								set_list.setAdapter(setAdapter);
								// Ladder prices come from the matched format, while gift
								// conditions belong to the store as a whole.
								List<String> ladderPrice = selectStoreList
										.get(position).FormatList.get(j).ladderPrice;
								List<String> giftCondition = selectStoreList
										.get(position).giftCondition;
								addPreferential(ladderPrice, giftCondition);
								break;
							}
						}
					}
				});

		// Toggles the store panel between a fixed height and wrap-content, following the existing
		// state comment.
		more_store.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This local "0" shadows the limit field and is what the full-list request sends.
				String limit = "0";
				// Expanding requests the full store list; the reply later replaces selectStoreList
				// in OnMessageResponse, while the panel grows at once.
				if (storeFlag == 1) {
					productModels.getStoreList(productId, storeId, limit);
					ViewGroup.LayoutParams param = ll_store.getLayoutParams();
					param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					ll_store.setLayoutParams(param);
					storeFlag = 2;
					more_store.setText("收起药店");
				} else if (storeFlag == 2) {
					ViewGroup.LayoutParams param = ll_store.getLayoutParams();
					param.height = storeHeight;
					ll_store.setLayoutParams(param);
					storeFlag = 1;
					more_store.setText("展开更多");
				}
			}
		});
		// Prescription badge check runs first; the health-food check below can hide it again, so a
		// product matching both ends up showing only the health-food badge.
		if (responseProduct.IsPdrug.equals("1")) {
			ll_chufang.setVisibility(View.VISIBLE);
			ll_jiankang.setVisibility(View.GONE);
		} else {
			ll_chufang.setVisibility(View.GONE);
		}

		if (responseProduct.Arrpharmictypename.contains("健康食品")) {
			ll_jiankang.setVisibility(View.VISIBLE);
			ll_chufang.setVisibility(View.GONE);
		} else {
			ll_jiankang.setVisibility(View.GONE);
		}
		sv_focus.smoothScrollTo(0, 0);
		pro_name.setText(responseProduct.TName);
		pro_fit.setText(responseProduct.Fit);
		// The free-delivery suffix appears only when the trimmed value is exactly "1"; otherwise
		// the text is cleared.
		pro_baoyou.setText(responseProduct.freeDelivery.trim().equals("1") ? "  包邮"
				: "");
		tvProducer.setText(responseProduct.Producer);
		// Ladder and discount labels are null-guarded, while GuestRemark and StoreList below are
		// used without checks and must be non-null.
		if (responseProduct.LadderPrice != null) {
			pro_one.setText(responseProduct.LadderPrice.one);
			pro_two.setText(responseProduct.LadderPrice.two);
			pro_three.setText(responseProduct.LadderPrice.three);
		}
		if (responseProduct.information != null) {
			pro_discount_one.setText(responseProduct.information.Type1);
			pro_discount_two.setText(responseProduct.information.Type2);
			pro_discount_three.setText(responseProduct.information.Type3);
		}

		// No remarks shows the placeholder text and hides both the list and the more button.
		if (responseProduct.GuestRemark.size() > 0) {
			comment_list.setVisibility(View.VISIBLE);
			comment_null.setVisibility(View.GONE);
			// More than five remarks shows only the first five, through a subList view, plus a
			// button that opens the full list.
			if (responseProduct.GuestRemark.size() > 5) {
				comment_more.setVisibility(View.VISIBLE);
				commentAdapter = new CommentAdapter(getActivity(),
						responseProduct.GuestRemark.subList(0, 5));
				comment_list.setAdapter(commentAdapter);

			} else {
				comment_more.setVisibility(View.GONE);
				commentAdapter = new CommentAdapter(getActivity(),
						responseProduct.GuestRemark);
				comment_list.setAdapter(commentAdapter);
			}
			comment_list.setFocusable(false);
		} else {
			comment_list.setVisibility(View.GONE);
			comment_null.setVisibility(View.VISIBLE);
			comment_more.setVisibility(View.GONE);
		}

		// 筛选出含有当前规格的药店
		selectStoreList.clear();
		// Each store contributes at most once; its defaultPrice is set to the price of its first
		// format matching the current specification, which is the key the sort uses.
		for (int i = 0; i < responseProduct.StoreList.size(); i++) {
			for (int j = 0; j < responseProduct.StoreList.get(i).FormatList
					.size(); j++) {
				if (responseProduct.StoreList.get(i).FormatList.get(j).SPecification
						.equals(responseProduct.Specification)) {
					responseProduct.StoreList.get(i).defaultPrice = responseProduct.StoreList
							.get(i).FormatList.get(j).netPrice;
					selectStoreList.add(responseProduct.StoreList.get(i));
					break;
				}
			}
		}
		// Ascending by defaultPrice, ties by distance, so index 0 is the cheapest store. This
		// requires at least one store to stock the current specification, since element 0 is read
		// directly.
		Collections.sort(selectStoreList, new SortByNetPrice());
		selectStoreList.get(0).select = 1;
		storeAdapter = new ProductDetailStoreAdapter(getActivity(),
				selectStoreList);
		lv_store.setAdapter(storeAdapter);
		// Same copy-and-render steps as a store tap, applied to the cheapest store with index_i
		// fixed at 0.
		for (int j = 0; j < selectStoreList.get(0).FormatList.size(); j++) {
			if (selectStoreList.get(0).FormatList.get(j).SPecification
					.equals(responseProduct.Specification)) {
				responseProduct.productID = selectStoreList.get(0).FormatList
						.get(j).ProductID;
				responseProduct.StoreId = selectStoreList.get(0).FormatList
						.get(j).StoreID;
				responseProduct.Netprice = selectStoreList.get(0).FormatList
						.get(j).netPrice;
				responseProduct.Collect = selectStoreList.get(0).FormatList
						.get(j).Collect;
				responseProduct.Specification = selectStoreList.get(0).FormatList
						.get(j).SPecification;
				responseProduct.isPhoneExclusive = selectStoreList.get(0).FormatList
						.get(j).isPhoneExclusive;
				responseProduct.phoneExclusivePrice = selectStoreList.get(0).FormatList
						.get(j).phoneExclusivePrice;
				responseProduct.SetItemsList = selectStoreList.get(0).FormatList
						.get(j).SetItemsList;
				responseProduct.isPromPro = selectStoreList.get(0).FormatList.get(j).isPromPro;
				responseProduct.pNetprice = selectStoreList.get(0).FormatList.get(j).pNetPrice;

				index_i = 0;
				index_j = j;
				if (responseProduct.isPromPro.equals("1")) {
					if (Float.valueOf(responseProduct.pNetprice) < Float
							.valueOf(responseProduct.Netprice)) {
						pro_old_price.setVisibility(View.VISIBLE);
						iv_phonePrice.setVisibility(View.GONE);
					} else {
						pro_old_price.setVisibility(View.GONE);
						iv_phonePrice.setVisibility(View.VISIBLE);
					}
					pro_old_price.setText("￥" + responseProduct.Netprice);
					pro_old_price.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
					pro_price.setText("￥"
							+ String.format("%.2f",
									Double.valueOf(responseProduct.pNetprice)));
				} else {
					pro_old_price.setVisibility(View.GONE);
					if (responseProduct.isPhoneExclusive.equals("1")) {
						iv_phonePrice.setVisibility(View.VISIBLE);
						pro_price.setText("￥"
								+ String.format(
										"%.2f",
										Double.valueOf(responseProduct.pNetprice)));
					} else {
						iv_phonePrice.setVisibility(View.GONE);
						pro_price.setText("￥"
								+ String.format(
										"%.2f",
										Double.valueOf(responseProduct.pNetprice)));
					}
				}
				setAdapter = new ProductSetAdapter(getActivity(),
						responseProduct.SetItemsList);
				set_list.setAdapter(setAdapter);
				break;
			}
		}

		// index_j was set by the matching loop above and still indexes the cheapest store's
		// matching format here.
		List<String> ladderPrice = selectStoreList.get(0).FormatList
				.get(index_j).ladderPrice;
		List<String> giftCondition = selectStoreList.get(0).giftCondition;
		addPreferential(ladderPrice, giftCondition);
		// Badge state from the cheapest store: "1" shows the image, "2" or "3" show the text, "4"
		// hides both, and any other value leaves the state set earlier.
		if(selectStoreList.get(0).flag.equals("1")){
			iv_2h.setVisibility(View.VISIBLE);
			tv_2h.setVisibility(View.GONE);
		}else{
			if(selectStoreList.get(0).flag.equals("2")||selectStoreList.get(0).flag.equals("3")){
				iv_2h.setVisibility(View.GONE);
				tv_2h.setVisibility(View.VISIBLE);
			}else if(selectStoreList.get(0).flag.equals("4")){
				iv_2h.setVisibility(View.GONE);
				tv_2h.setVisibility(View.GONE);
			}
		}
		// 防止重复
		ArrayList<String> formatList = new ArrayList<String>();
		// Collects every specification across all stores, keeping the order in which each first
		// appears.
		for (int i = 0; i < responseProduct.StoreList.size(); i++) {
			for (int j = 0; j < responseProduct.StoreList.get(i).FormatList
					.size(); j++) {
				if (!formatList
						.contains(responseProduct.StoreList.get(i).FormatList
								.get(j).SPecification)) {
					formatList
							.add(responseProduct.StoreList.get(i).FormatList
									.get(j).SPecification);
				}
			}
		}
		// Every chip row is kept in llList, which each chip's listener shares, so a tap can clear
		// highlights across all rows.
		ArrayList<LinearLayout> llList = new ArrayList<LinearLayout>();
		LinearLayout ll_format = (LinearLayout) LinearLayout
				.inflate(getActivity().getApplicationContext(),
						R.layout.lv_item, null);
		llList.add(ll_format);
		int length = 0;
		// Screen width in pixels is the budget against which chip text widths are summed for
		// wrapping.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// One params object with a 20-pixel left margin is shared by all chips; the same 20
		// appears in the wrap test below.
		llParams.leftMargin = 20;
		for (int i = 0; i < formatList.size(); i++) {
			TextView tv = new TextView(getActivity());
			tv.setText(formatList.get(i));
			tv.setLayoutParams(llParams);
			tv.setGravity(Gravity.LEFT);
			tv.setTextSize(14);
			tv.setTextColor(0xff333333);
			// The chip for the current specification starts highlighted in green; all others are
			// light grey.
			if(responseProduct.Specification.equals(formatList.get(i))){
				tv.setBackgroundColor(0xff009900);
			}else{
				tv.setBackgroundColor(0xfff1f1f1);
			}
			tv.setPadding(10, 5, 10, 5);
			 tv.setOnClickListener(new FormatTextListener(llList));
			ll_format.addView(tv);
			// 收集TextView的总长度，每一行放置规格。判断每行是否放得下。
			TextPaint tp = tv.getPaint();
			// Widths are measured from the chip's paint, and the next chip's text is measured with
			// a throwaway TextView so the row can close before it overflows.
			int len = (int) tp.measureText(formatList.get(i));
			int len_next = 0;
			if (i < formatList.size() - 1) {
				TextView tv_next = new TextView(getActivity());
				tv_next.setText(formatList.get(i + 1));
				TextPaint tp2 = tv_next.getPaint();
				len_next = (int) tp2.measureText(formatList.get(i + 1));
			}
			length += len;

			// The row closes when the screen width minus the summed text, (i + 3) margins of 20,
			// 30 more pixels and the next chip's width drops below zero. For a 720-pixel screen,
			// i=0, len 100 and next 120: 720-100-60-30-120 = 410, so the row stays open. The
			// current chip is already in the closing row, and length resets while i keeps counting
			// across rows.
			if ((screenWidth - length - (i + 3) * 20 - 30 - len_next) < 0) {
				length = 0;
				ll_formatList.addView(ll_format);
				ll_format = (LinearLayout) LinearLayout.inflate(getActivity()
						.getApplicationContext(), R.layout.lv_item, null);
				llList.add(ll_format);
			}
		}
		// The last open row is attached here; it is empty when the final chip triggered a wrap.
		ll_formatList.addView(ll_format);
		photoList = new ArrayList<View>();
		// One ImageView per big picture, loaded by relative path against a fixed image host
		// through the shared loader options.
		for(int i = 0;i < responseProduct.BigPic.size();i++){
			ImageView iv = new ImageView(getActivity());
			// Each click handler captures the whole picture list and sends it with the current
			// page index, not the loop index, so the viewer opens at the page the user is on.
			final ArrayList<BIG_PIC> pic = responseProduct.BigPic;
			String resId = responseProduct.BigPic.get(i).pic;
			imageLoader.displayImage("http://images.pharmacy-shop.example" +
					resId, iv, JdyyApp.options);
			photoList.add(iv);
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent i = new Intent(getActivity(), ShowBigPictrueActivity.class);
					i.putExtra("position", position);
					i.putExtra("picture", pic);
					startActivity(i);
					
				}
			});
		}
		// 防止没有图片，默认显示一张图片
		if (responseProduct.BigPic.size() == 0) {
			ImageView iv = new ImageView(getActivity());
			iv.setBackgroundResource(R.drawable.default_image);
			photoList.add(iv);
		}

		// The pager always gets at least one page, as the placeholder above covers the empty case.
		pageAdapter = new ProductPageAdapter(photoList);
		// Only the selected-page callback matters; it keeps the position field in step for the
		// photo click handlers.
		product_photo
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						position = arg0;
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
		product_photo.setAdapter(pageAdapter);
		// 设置默认选中第一张图片
		product_photo.setCurrentItem(0);

		// Scrolled to the top again after the chips and pager are added, since adding views can
		// shift the scroll offset.
		sv_focus.smoothScrollTo(0, 0);
		return contentView;

	}

	private ProductDetailStoreAdapter storeAdapter;
	private TextView pro_baoyou;

	/**
	 * Orders stores by the price stored in defaultPrice, which must parse as a number.
	 */
	class SortByNetPrice implements Comparator<STORE> {
		@Override
		public int compare(STORE arg0, STORE arg1) {

			// Prices compare numerically, so "9.9" sorts before "12.50" even though plain string
			// order would put "12.50" first. Equal prices fall back to comparing Distance.
			int dis = Double.valueOf(arg0.defaultPrice).compareTo(Double.valueOf(arg1.defaultPrice));
			if (dis == 0) {
				return arg0.Distance.compareTo(arg1.Distance);
			}
			return dis;
		}
	}

	/**
	 * Handles a tap on a specification chip by rebuilding the store list for that specification
	 * and selecting its cheapest store.
	 */
	class FormatTextListener implements View.OnClickListener {
		ArrayList<LinearLayout> llList;

		public FormatTextListener(ArrayList<LinearLayout> llList) {
			this.llList = llList;
		}

		@Override
		public void onClick(View v) {
			// Clears the highlight on every chip in every row before marking the tapped one.
			for (int i = 0; i < llList.size(); i++) {
				for (int j = 0; j < llList.get(i).getChildCount(); j++) {
					llList.get(i).getChildAt(j)
							.setBackgroundColor(0xfff1f1f1);
				}
			}

			v.setBackgroundColor(0xff009900);
			String click_format = ((TextView) v).getText().toString();

			// Same filtering as onCreateView, keyed on the tapped chip's text; each chip came from
			// some store's formats, so the list is never empty here.
			selectStoreList.clear();
			for (int i = 0; i < responseProduct.StoreList.size(); i++) {
				for (int j = 0; j < responseProduct.StoreList.get(i).FormatList
						.size(); j++) {
					if (responseProduct.StoreList.get(i).FormatList.get(j).SPecification
							.equals(click_format)) {
						responseProduct.StoreList.get(i).defaultPrice = responseProduct.StoreList
								.get(i).FormatList.get(j).netPrice;
						// 讲普通的STORE赋值给SelectStoreList
						selectStoreList.add(responseProduct.StoreList.get(i));
						break;
					}
				}
			}
			// Select flags on the shared STORE objects may still be set from earlier taps, so all
			// are cleared before the new cheapest store is marked.
			for (int i = 0; i < selectStoreList.size(); i++) {
				selectStoreList.get(i).select = 0;
			}
			Collections.sort(selectStoreList, new SortByNetPrice());
			selectStoreList.get(0).select = 1;
			storeAdapter = new ProductDetailStoreAdapter(getActivity(),
					selectStoreList);
			lv_store.setAdapter(storeAdapter);
			if(selectStoreList.get(0).flag.equals("1")){
				iv_2h.setVisibility(View.VISIBLE);
				tv_2h.setVisibility(View.GONE);
			}else{
				if(selectStoreList.get(0).flag.equals("2")||selectStoreList.get(0).flag.equals("3")){
					iv_2h.setVisibility(View.GONE);
					tv_2h.setVisibility(View.VISIBLE);
				}else if(selectStoreList.get(0).flag.equals("4")){
					iv_2h.setVisibility(View.GONE);
					tv_2h.setVisibility(View.GONE);
				}
			}
			// A new list means the panel is folded back to storeHeight and the toggle state
			// returns to collapsed.
			ViewGroup.LayoutParams param = ll_store.getLayoutParams();
			param.height = storeHeight;
			ll_store.setLayoutParams(param);
			storeFlag = 1;
			more_store.setText("展开更多");
			
			// Finds the row marked selected, which after the sort is index 0, and loads its format
			// for the tapped specification the same way a store tap does.
			for (int i = 0; i < selectStoreList.size(); i++) {
				if (selectStoreList.get(i).select == 1) {
					for (int j = 0; j < selectStoreList.get(i).FormatList
							.size(); j++) {
						if (selectStoreList.get(i).FormatList.get(j).SPecification
								.equals(click_format)) {
							responseProduct.productID = selectStoreList
									.get(i).FormatList.get(j).ProductID;
							responseProduct.StoreId = selectStoreList.get(i).FormatList
									.get(j).StoreID;
							responseProduct.Netprice = selectStoreList
									.get(i).FormatList.get(j).netPrice;
							responseProduct.Collect = selectStoreList.get(i).FormatList
									.get(j).Collect;
							responseProduct.Specification = selectStoreList
									.get(i).FormatList.get(j).SPecification;
							responseProduct.isPhoneExclusive = selectStoreList
									.get(i).FormatList.get(j).isPhoneExclusive;
							responseProduct.phoneExclusivePrice = selectStoreList
									.get(i).FormatList.get(j).phoneExclusivePrice;
							responseProduct.SetItemsList = selectStoreList
									.get(i).FormatList.get(j).SetItemsList;
							responseProduct.isPromPro = selectStoreList.get(i).FormatList.get(j).isPromPro;
							responseProduct.pNetprice = selectStoreList.get(i).FormatList.get(j).pNetPrice;
							index_i = i;
							index_j = j;
							if (responseProduct.isPromPro.equals("1")) {
								if (Float.valueOf(responseProduct.pNetprice) < Float
										.valueOf(responseProduct.Netprice)) {
									pro_old_price
											.setVisibility(View.VISIBLE);
									iv_phonePrice
											.setVisibility(View.GONE);
								} else {
									pro_old_price.setVisibility(View.GONE);
									iv_phonePrice
											.setVisibility(View.VISIBLE);
								}
								pro_old_price.setText("￥"
										+ responseProduct.Netprice);
								pro_old_price.getPaint().setFlags(
										Paint.STRIKE_THRU_TEXT_FLAG);
								pro_price.setText("￥"
										+ String.format(
												"%.2f",
												Double.valueOf(responseProduct.pNetprice)));
							} else {
								pro_old_price.setVisibility(View.GONE);
								if (responseProduct.isPhoneExclusive
										.equals("1")) {
									iv_phonePrice
											.setVisibility(View.VISIBLE);
									pro_price.setText("￥"
											+ String.format(
													"%.2f",
													Double.valueOf(responseProduct.pNetprice)));
								} else {
									iv_phonePrice
											.setVisibility(View.GONE);
									pro_price.setText("￥"
											+ String.format(
													"%.2f",
													Double.valueOf(responseProduct.pNetprice)));
								}
							}
							setAdapter = new ProductSetAdapter(
									getActivity(),
									responseProduct.SetItemsList);
							set_list.setAdapter(setAdapter);
							List<String> ladderPrice = selectStoreList
									.get(i).FormatList.get(j).ladderPrice;
							List<String> giftCondition = selectStoreList
									.get(i).giftCondition;
							addPreferential(ladderPrice, giftCondition);
							break;
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Rebuilds the offer area: one styled line per ladder price, and one icon-plus-text row per
	 * gift condition.
	 */
	private void addPreferential(List<String> ladderPrice,
			List<String> giftCondition) {
		Context context = getActivity();
		pro_list.removeAllViews();
		pro_list.setVisibility(View.GONE);
		// The ladder list starts hidden and is shown only once at least one entry is added.
		for (String str : ladderPrice) {
			TextView tv = new TextView(context);
			tv.setTextSize(15);
			SpannableStringBuilder ssb = new SpannableStringBuilder(str);
			// Each ladder string must contain "省"; text before it is dark grey and the rest from
			// it onward is red.
			ssb.setSpan(new ForegroundColorSpan(0xff333333), 0,
					str.indexOf("省"),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new ForegroundColorSpan(0xffff1616), str.indexOf("省"),
					str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(ssb);
			pro_list.addView(tv);
			pro_list.setVisibility(View.VISIBLE);
		}

		// Gift rows are cleared and rebuilt on every call, so repeated selections do not stack
		// entries.
		pro_discount_list.removeAllViews();
		for (String str : giftCondition) {
			LinearLayout ll = new LinearLayout(context);
			ll.setGravity(Gravity.CENTER_VERTICAL);
			ImageView iv = new ImageView(context);
			iv.setImageResource(R.drawable.list_flag);
			iv.setPadding(10,0,10,0);
			TextView tv = new TextView(context);
			tv.setText(str);
			tv.setTextSize(14);
			tv.setTextColor(0xffffa036);
			ll.addView(iv);
			ll.addView(tv);
			pro_discount_list.addView(ll);
		}
		// The whole offer block hides when both lists are empty; both lists must be non-null for
		// the loops above.
		contentView.findViewById(R.id.pro_layout).setVisibility(View.VISIBLE);
		if (ladderPrice.size() == 0 && giftCondition.size() == 0) {
			contentView.findViewById(R.id.pro_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * Routes model replies by URL suffix: the full store list, the user's stand kits, and the
	 * add-to-kit result.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// On success the full store list replaces selectStoreList and is sorted so the cheapest
		// store is marked.
		if (url.endsWith("/getProDetailStore!apiGetProDetailStore.html2")) {
			if (productModels.responseStatus.success == 1) {
				selectStoreList.clear();
				// 此处切换约定，固定选取第一个规格
				for (int i = 0; i < productModels.Product.StoreList
						.size(); i++) {

					int j = 0;
					// Stores with no formats are skipped; the rest are priced by their first
					// format.
					if (j < productModels.Product.StoreList.get(i).FormatList.size()) {
						productModels.Product.StoreList.get(i).defaultPrice = productModels.Product.StoreList
								.get(i).FormatList.get(j).netPrice;
						selectStoreList
								.add(productModels.Product.StoreList.get(i));
					}
				}
				// At least one store with a format is needed here, since index 0 is then marked
				// selected.
				Collections.sort(selectStoreList, new SortByNetPrice());
				selectStoreList.get(0).select = 1;
				storeAdapter = new ProductDetailStoreAdapter(getActivity(),
						selectStoreList);
				lv_store.setAdapter(storeAdapter);
			}

		}
		// On success, shows a picker of the user's stand kits in a popup below the add button;
		// success 0 goes straight to an add with a fixed marker.
		if (url.endsWith("/GetStandKitsByUserID!apiGetStandKitsByUserID.html2")) {
			if (standKitModel.responseStatus.success == 1) {
				standKitlist = standKitModel.standKitList;
				View menuView = ((LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.standkit_list, null, true);
				menuView.setFocusable(true);
				menuView.setFocusableInTouchMode(true);

				ListView addToStandKitList = (ListView) menuView
						.findViewById(R.id.stand_kit_list);
				// Kit rows come from the list the model just loaded; the click handler indexes the
				// same list.
				ChoseStandKitListAdapter ca = new ChoseStandKitListAdapter(
						getActivity().getApplicationContext(), standKitlist);
				addToStandKitList.setAdapter(ca);
				addToStandKitList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Builds the name-and-sex label used in the result toast, then
								// starts the add and closes the picker.
								addedStandKit = standKitlist.get(position).Name
										+ "（" + standKitlist.get(position).Sex
										+ "）的";

								addStandKit(standKitlist.get(position).StandKitID);

								popupWindow.dismiss();
							}

						});

				// The popup is half the screen wide and 250 pixels high. For a 1080-pixel screen
				// it is 540 wide, xPos is 270, and the -xPos offset shifts it 270 pixels left of
				// the anchor.
				WindowManager manager = (WindowManager) getActivity()
						.getSystemService(Context.WINDOW_SERVICE);
				popupWindow = new PopupWindow(menuView,manager.getDefaultDisplay().getWidth()/2, 250, true);
				int xPos = manager.getDefaultDisplay().getWidth() / 2
						- popupWindow.getWidth() / 2; 
				popupWindow.setFocusable(true);
				// Back dismisses the popup and clears the field, returning true so the key is
				// consumed.
				menuView.setOnKeyListener(new View.OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean flag = false;
						if (keyCode == KeyEvent.KEYCODE_BACK) {

							popupWindow.dismiss();
							popupWindow = null;
							flag = true;
						}

						return flag;
					}
				});

				// Any touch inside the menu dismisses the popup; returning false lets the list
				// still receive the touch.
				menuView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
						}

						return false;
					}
				});
				// Outside-touch and background settings come after showAsDropDown, and update()
				// applies them to the popup already showing.
				popupWindow.setAnimationStyle(R.style.my_edittext_dialog);
				popupWindow.showAsDropDown(add_to_standkit, -xPos, 0);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.update();

			} else if (standKitModel.responseStatus.success == 0) {
				addedStandKit = "notstandkit";
				addStandKit(addedStandKit);
			}
		}

		// The add goes through productModels, so its status is read there; the marker label is
		// replaced by a fixed kit name on success and left out on failure.
		if (url.endsWith("/AddProductToStandKitDetail!apiAddProductToStandKitDetail.html2")) {
			if (productModels.responseStatus.success == 1) {
				Toast.makeText(
						getActivity(),
						"已成功添加到"
								+ (addedStandKit.equals("notstandkit") ? "药小二"
										: addedStandKit) + "药箱。",
						Toast.LENGTH_LONG).show();
			} else {

				// Failure shows the kit label, if any, followed by the server's error description.
				Toast.makeText(
						getActivity(),
						"添加药箱失败："
								+ (addedStandKit.equals("notstandkit") ? ""
										: addedStandKit)
								+ productModels.responseStatus.error_desc,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Created on each kit reply and set to null when Back dismisses it.
	 */
	PopupWindow popupWindow;
	/**
	 * Label for the kit chosen last, or the marker set when the user has no kits.
	 */
	private String addedStandKit;
	private SharedPreferences.Editor editor;

	/**
	 * Adds the current product, by the productID the latest store or chip selection wrote, to the
	 * given kit, or opens login first.
	 */
	public void addStandKit(String StandKitID) {
		shared = getActivity().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// An absent or empty "sid" in the "userInfo" preferences starts login with request code
		// 100, and the product is not added on that path.
		if (shared.getString("sid", "").equals("")) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(intent, 100);
		} else {
			productModels.addStandKit(StandKitID, responseProduct.productID);
		}
	}

}
