/*
 * Shows one product's detail page and lets the user switch store and format, then add the product
 * to the cart, the favourites or a medicine chest. onCreate reads the product and store ids from
 * the intent, asks ProductDetailModel for the detail, binds the views and wires the click
 * handlers. OnMessageResponse fills the page as each model reply arrives, choosing the block by
 * the request URL's suffix. The current choice lives in productModel.responseProduct: picking a
 * store or a format copies one STORE FormatList entry into it and records index_i/index_j, and the
 * cart, collection and chest actions read from it. Actions that need a login start LoginActivity
 * with request codes 100, 110 or 120 and go on in onActivityResult, while MyHandler3 goes on with
 * a cart add after an address is chosen.
 */
package com.gx.jdyy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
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
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.adapter.ChoseStandKitListAdapter;
import com.gx.jdyy.adapter.CommentAdapter;
import com.gx.jdyy.adapter.ProductDetailStoreAdapter;
import com.gx.jdyy.adapter.ProductPageAdapter;
import com.gx.jdyy.adapter.ProductSetAdapter;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.external.widget.AlertDialog;
import com.gx.jdyy.external.widget.MyAlertDialog;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.ProductDetailModel;
import com.gx.jdyy.model.StandKitModel;
import com.gx.jdyy.protocol.BIG_PIC;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STANDKIT;
import com.gx.jdyy.protocol.STORE;
import com.gx.jdyy.view.Share;
import com.gx.jdyy.view.TagsListView;
import com.gx.jdyy.view.ToastView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class ProductDetailActivity extends BaseActivity implements BusinessResponse {

	/**
	 * Its responseProduct fields are overwritten whenever a store or format is picked, so later
	 * cart and collection calls use the last choice.
	 */
	private ProductDetailModel productModel;
	/**
	 * Fetches the user's medicine chests; its reply is handled under the GetStandKitsByUserID URL.
	 */
	private StandKitModel standKitModel;
	
	private TextView pro_name;
	private TextView pro_fit;
	private TextView pro_price;
	private TextView pro_old_price;
	private TextView pro_baoyou;
	private TextView pro_one;
	private TextView pro_two;
	private TextView pro_three;
	private LinearLayout pro_list;
	private TextView pro_discount_one;
	private TextView pro_discount_two;
	private TextView pro_discount_three;
	private LinearLayout pro_discount_list;
	private WebView product_desc;
	private TagsListView comment_list;
	private SharedPreferences shared;
	private ImageView good_detail_shopping_cart;
	private TextView add_to_cart;
	private TextView good_detail_shopping_cart_num;
	private Button comment_more;
	private TextView comment_null;
	private Button search_detail;
	private ImageView reduce;
	private TextView pro_num;
	private ImageView add;
	private ImageView add_to_standkit;
	private ImageView iv_collect_down;
	private TagsListView lv_store;
	/**
	 * Shown one at a time, by the product's IsPdrug value and its category name.
	 */
	private LinearLayout ll_chufang,ll_jiankang;
	/**
	 * Holds the rows of format tags; more_format switches it between wrap-content and 80 pixels
	 * high.
	 */
	private LinearLayout ll_formatList;
	private Button more_store;
	private Button more_format;
	private LinearLayout ll_store;
	private ScrollView sv_focus;
	/**
	 * iv_2h and tv_2h are shown or hidden from the flag of the intent or of the chosen store.
	 */
	private ImageView iv_2h;
	private TextView tv_2h;
	private ImageView iv_phonePrice;
	private TagsListView set_list;
	private TextView tvProducer;
	private ImageView top_view_back;
	
	private String productId;
	private String storeId;
	/**
	 * Copied from the detail reply.
	 */
	private String BusinessAreaId;
	private SharedPreferences.Editor editor;
	
	
	private ViewPager product_photo;
	private ArrayList<View> photoList;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	private ProductPageAdapter pageAdapter;
	private ProductDetailStoreAdapter storeAdapter;
	private ProductSetAdapter setAdapter;
	
	private CommentAdapter commentAdapter;
	/**
	 * Taken from the application at creation; its address id is compared with the product's
	 * BusinessAreaId before a delivered item may be added.
	 */
	Location location_init;
	private List<STANDKIT> standKitlist;
	
	private ImageView buyImg;
	private ImageView cursor;// 动画图片

	/**
	 * offset and bmpW are only read when MyOnPageChangeListener is created, to place the cursor
	 * for pages 1 and 2.
	 */
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度

	/**
	 * Handed to the application by setDialog before SelectAddressActivity opens; it takes the
	 * CHANGED message.
	 */
	private MyHandler3 handler3=null;
	/**
	 * formatFlag, descFlag and storeFlag all use 1 for collapsed and 2 for expanded.
	 */
	private int formatFlag=1;
	private int descFlag=1;
	private int storeFlag=1;
	
	/**
	 * Position of the current choice in selectStoreList (index_i) and in that store's FormatList
	 * (index_j); collection toggles write Collect back there so reselecting the store shows the
	 * same heart.
	 */
	private int index_i=0;
	private int index_j=0;
	
	/**
	 * Product id from the detail reply; picking a store or format does not change it, so the
	 * comments page and the share link keep using it.
	 */
	private String oldProID="";
	
	/**
	 * Label of the chosen chest, or the marker "notstandkit" when the user has none; the
	 * add-to-chest reply builds its toast from it.
	 */
	private String addedStandKit;
	/**
	 * Collapsed height in pixels of the store list.
	 */
	private int storeHeight=180;
	/**
	 * One entry per store that offers the current format, cheapest first; the row whose select is
	 * 1 is the chosen store.
	 */
	private ArrayList<STORE> selectStoreList=new ArrayList<STORE>();
	/**
	 * Current page of the photo pager, sent to the big-picture screen.
	 */
	private int position=0;
	
	private ViewGroup anim_mask_layout;//动画层
	private ImageView right_menu;
	private LayoutInflater inflater;
	private TextView home_page;
	private TextView category;
	private TextView shopping_cart;
	private TextView tv_share;
	private TextView tv_standkit;
	
	/**
	 * Message code that MyHandler3 reacts to.
	 */
	private static final int CHANGED = 16;
	
	JdyyApp app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail);
		// The loader must be set up before the photo block calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
		Intent it = getIntent();
		productId = it.getStringExtra("Merchandiseid");
		storeId = it.getStringExtra("Storeid");
		// flag picks the two-hour badge below; limit is passed straight into the detail request.
		String flag = it.getStringExtra("flag");
		String limit=it.getStringExtra("limit");
		
		app=((JdyyApp)getApplication());
		location_init= app.getLocation();
		handler3=new MyHandler3();
		
		productModel = new ProductDetailModel(this,location_init);
		productModel.addResponseListener(this);

		// The reply is handled in OnMessageResponse under the GetMerchandiseAll URL, which fills
		// every view found below.
		productModel.getProductDetail(productId,storeId,limit);
		
		ll_chufang=(LinearLayout) findViewById(R.id.chufang);
		ll_jiankang=(LinearLayout) findViewById(R.id.jianakng);
		pro_name = (TextView) this.findViewById(R.id.pro_name);
		pro_fit = (TextView) this.findViewById(R.id.pro_fit);
		pro_price = (TextView) this.findViewById(R.id.pro_price);
		pro_old_price=(TextView)findViewById(R.id.pro_old_price);
		pro_baoyou=(TextView)findViewById(R.id.pro_baoyou);
		pro_one = (TextView) this.findViewById(R.id.pro_one);
		pro_two = (TextView) this.findViewById(R.id.pro_two);
		pro_three = (TextView) this.findViewById(R.id.pro_three);
		pro_list = (LinearLayout) findViewById(R.id.pro_list);
		pro_discount_one = (TextView) this.findViewById(R.id.pro_discount_one);
		pro_discount_two = (TextView) this.findViewById(R.id.pro_discount_two);
		pro_discount_three = (TextView) this.findViewById(R.id.pro_discount_three);
		pro_discount_list = (LinearLayout) findViewById(R.id.pro_discount_list);
		product_desc=(WebView) this.findViewById(R.id.product_desc);
		comment_list = (TagsListView) findViewById(R.id.comment_list);
		good_detail_shopping_cart=(ImageView)this.findViewById(R.id.good_detail_shopping_cart);
		add_to_cart=(TextView)findViewById(R.id.add_to_cart);
		good_detail_shopping_cart_num=(TextView)findViewById(R.id.good_detail_shopping_cart_num);
		comment_more=(Button)this.findViewById(R.id.comment_more);
		comment_null=(TextView)findViewById(R.id.comment_null);
		search_detail=(Button)this.findViewById(R.id.search_detail);
		reduce=(ImageView)this.findViewById(R.id.reduce);
		pro_num=(TextView)findViewById(R.id.pro_num);
		add=(ImageView)this.findViewById(R.id.add);
		add_to_standkit = (ImageView)findViewById(R.id.add_to_standkit);
		iv_collect_down = (ImageView) findViewById(R.id.iv_collect_down);
		lv_store = (TagsListView) findViewById(R.id.lv_store);
		ll_formatList = (LinearLayout) findViewById(R.id.formatList);
		more_store = (Button) this.findViewById(R.id.more_store);
		more_format = (Button) this.findViewById(R.id.more_format);
		ll_store = (LinearLayout) findViewById(R.id.ll_store);
		sv_focus = (ScrollView) findViewById(R.id.sv_focus);
		iv_2h = (ImageView) findViewById(R.id.iv_2h);
		tv_2h = (TextView) findViewById(R.id.tv_2h);
		iv_phonePrice = (ImageView) findViewById(R.id.iv_phonePrice);
		set_list = (TagsListView) findViewById(R.id.set_list);
		tvProducer=(TextView) findViewById(R.id.tv_producer);
		
		standKitModel = new StandKitModel(this);
		standKitModel.addResponseListener(this);
		
		// Only "1" shows the badge; "2" and any other value hide both the badge and the text.
		if(flag.equals("1")){
			iv_2h.setVisibility(View.VISIBLE);
			tv_2h.setVisibility(View.GONE);
		}else if(flag.equals("2")){
			iv_2h.setVisibility(View.GONE);
			tv_2h.setVisibility(View.GONE);
		}else{
			iv_2h.setVisibility(View.GONE);
			tv_2h.setVisibility(View.GONE);
		}
		
		// Tapping a store marks it as the only chosen row, updates the badge, then looks in that
		// store for the format whose name equals the current Specification and copies it into
		// responseProduct with its price, heart, set list and offers. When no format matches, only
		// the selection, badge and shipping change.
		lv_store.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				for(int j=0;j<selectStoreList.size();j++){
					selectStoreList.get(j).select=0;
				}
				// arg2 indexes selectStoreList directly because the store adapter is built over
				// that list.
				selectStoreList.get(arg2).select=1;
				storeAdapter.notifyDataSetChanged();
				
				if(selectStoreList.get(arg2).flag.equals("1")){
					iv_2h.setVisibility(View.VISIBLE);
					tv_2h.setVisibility(View.GONE);
				}else if(selectStoreList.get(arg2).flag.equals("2") || selectStoreList.get(arg2).flag.equals("3")){
					iv_2h.setVisibility(View.GONE);
					tv_2h.setVisibility(View.GONE);
				}else if(selectStoreList.get(arg2).flag.equals("4")){
					iv_2h.setVisibility(View.GONE);
					tv_2h.setVisibility(View.GONE);
				}
				String sending=selectStoreList.get(arg2).Shipping;
				// The shipping mode is copied before the format search, so it changes even when no
				// format matches.
				productModel.responseProduct.shipping=selectStoreList.get(arg2).Shipping;
				for(int k=0;k<selectStoreList.get(arg2).FormatList.size();k++){
					if(selectStoreList.get(arg2).FormatList.get(k).SPecification.equals(productModel.responseProduct.Specification)){
						
						productModel.responseProduct.productID=selectStoreList.get(arg2).FormatList.get(k).ProductID;
						productModel.responseProduct.StoreId=selectStoreList.get(arg2).FormatList.get(k).StoreID;
						productModel.responseProduct.Netprice=selectStoreList.get(arg2).FormatList.get(k).netPrice;
						productModel.responseProduct.Collect=selectStoreList.get(arg2).FormatList.get(k).Collect;
						productModel.responseProduct.Specification=selectStoreList.get(arg2).FormatList.get(k).SPecification;
						productModel.responseProduct.isPhoneExclusive=selectStoreList.get(arg2).FormatList.get(k).isPhoneExclusive;
						productModel.responseProduct.phoneExclusivePrice=selectStoreList.get(arg2).FormatList.get(k).phoneExclusivePrice;
						productModel.responseProduct.SetItemsList=selectStoreList.get(arg2).FormatList.get(k).SetItemsList;
						productModel.responseProduct.isPromPro=selectStoreList.get(arg2).FormatList.get(k).isPromPro;
						productModel.responseProduct.pNetprice=selectStoreList.get(arg2).FormatList.get(k).pNetPrice;
						
						// "1" means collected and "2" not; any other value leaves the icon as it
						// is.
						if(productModel.responseProduct.Collect.equals("1")){
			            	iv_collect_down.setImageResource(R.drawable.heart_ok);
			            }else if(productModel.responseProduct.Collect.equals("2")){
			            	iv_collect_down.setImageResource(R.drawable.heart);
			            }
						
						index_i=arg2;
						index_j=k;
				
						// With a promotion, the struck old price appears only when pNetprice is
						// below Netprice, otherwise the phone-price badge does. Example: Netprice
						// "20.00" and pNetprice "18.5" show ￥20.00 struck through and ￥18.50.
						// Without a promotion the main price is pNetprice either way and
						// isPhoneExclusive only toggles the badge.
						if(productModel.responseProduct.isPromPro.equals("1")){
							if(Float.valueOf(productModel.responseProduct.pNetprice)<Float.valueOf(productModel.responseProduct.Netprice)){
								pro_old_price.setVisibility(View.VISIBLE);
								iv_phonePrice.setVisibility(View.GONE);
							}else{
								pro_old_price.setVisibility(View.GONE);
								iv_phonePrice.setVisibility(View.VISIBLE);
							}
							pro_old_price.setText("￥"+ productModel.responseProduct.Netprice);
					    	// setFlags replaces all of the paint's flags with strike-through
					    	// alone.
					    	pro_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
							pro_price.setText("￥"+String.format("%.2f", Double.valueOf(productModel.responseProduct.pNetprice)));
						}else{
							pro_old_price.setVisibility(View.GONE);
							if(productModel.responseProduct.isPhoneExclusive.equals("1")){
								 iv_phonePrice.setVisibility(View.VISIBLE);
								 pro_price.setText("￥"+String.format("%.2f", Double.valueOf(productModel.responseProduct.pNetprice)));
							 }else{
								 iv_phonePrice.setVisibility(View.GONE);
								 pro_price.setText("￥"+String.format("%.2f", Double.valueOf(productModel.responseProduct.pNetprice)));
							}
						}
						
						 setAdapter = new ProductSetAdapter(ProductDetailActivity.this,productModel.responseProduct.SetItemsList);
					     set_list.setAdapter(setAdapter);
					     
						// The format's ladder prices go in as addPreferential's first list and the
						// store's gift conditions as its second.
						List<String> priceList = selectStoreList.get(arg2).FormatList.get(k).ladderPrice;
						List<String> discountList = selectStoreList.get(arg2).giftCondition;
						addPreferential(priceList, discountList);
						break;
					}
				}
			}
		});
		
		// Uses oldProID, the product as loaded, not the id of the store's format now chosen.
		comment_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(ProductDetailActivity.this,CommentMoreActivity.class);
				intent.putExtra("productID",oldProID);
				startActivity(intent);
			}
		});
		
		// The height is set in pixels, so 80 is one collapsed row on any screen density.
		more_format.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(formatFlag==1){
					LayoutParams params = (LayoutParams) ll_formatList.getLayoutParams();
					params.height = LayoutParams.WRAP_CONTENT;
					ll_formatList.setLayoutParams(params);
					formatFlag=2;
					more_format.setText("收起规格");
				}else if(formatFlag==2){
					LayoutParams params = (LayoutParams) ll_formatList.getLayoutParams();
					params.height = 80;
					ll_formatList.setLayoutParams(params);
					formatFlag=1;
					more_format.setText("展开规格");
				}
			}
		});
		
		// Expanding also asks for the store list with limit "0"; that reply, under the
		// getProDetailStore URL, rebuilds selectStoreList. Collapsing only sets the height back to
		// storeHeight.
		more_store.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(storeFlag==1){
					String limit="0";
					productModel.getStoreList(productId, storeId, limit);
					
					LayoutParams params = (LayoutParams) ll_store.getLayoutParams();
					params.height = LayoutParams.WRAP_CONTENT;
					ll_store.setLayoutParams(params);
					storeFlag=2;
					more_store.setText("收起药店");
				}else if(storeFlag==2){
					LayoutParams params = (LayoutParams) ll_store.getLayoutParams();
					params.height = storeHeight;
					ll_store.setLayoutParams(params);
					storeFlag=1;
					more_store.setText("展开更多");
				}
			}
		});
		
		search_detail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switches the description WebView between its full height and 480 pixels.
				if (descFlag==1) {
                	android.widget.LinearLayout.LayoutParams linearParams =(android.widget.LinearLayout.LayoutParams) product_desc.getLayoutParams();
                	linearParams.height =LayoutParams.WRAP_CONTENT;
                	product_desc.setLayoutParams(linearParams);
                	descFlag=2;
                	search_detail.setText("收起详情");
		        }else if (descFlag==2) {
                	android.widget.LinearLayout.LayoutParams linearParams =(android.widget.LinearLayout.LayoutParams) product_desc.getLayoutParams();
                	linearParams.height =480;
                	product_desc.setLayoutParams(linearParams);
                	descFlag=1;
                	search_detail.setText("查看详情");
		        }
			}
		});
		
		// A blank sid in the "userInfo" preferences sends the user to login with code 110.
		// Shipping "1" (pickup) shows a dialog whose confirm button adds the item. Any other mode
		// needs a city in the location; shipping "2" also needs BusinessAreaId to equal a
		// non-empty address id, while other modes add at once. A failed check opens a dialog that
		// leads to address selection.
		add_to_cart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shared=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				if(shared.getString("sid", "").equals("")){
					Intent intent = new Intent(ProductDetailActivity.this,LoginActivity.class);
					startActivityForResult(intent, 110);
				}else{
					if(productModel.responseProduct.shipping.equals("1")){
				    	String text="请您24h内及时到店取药!";
				    	setDialog(text);
					}else{
						if(location_init.getAddress_city()!=null&&!location_init.getAddress_city().equals("")){
							if(productModel.responseProduct.shipping.equals("2")){
								if(productModel.responseProduct.BusinessAreaId.equals(location_init.getAddress_id())&&!location_init.getAddress_id().equals("")){
									addTocar();
						        }else{
						        	String text="您所选的药品无法送到您所填的地址，请您选择一个匹配的收货地址!";
						        	setDialog(text);
						        }
							}else{
								addTocar();
							}
						}else{
							String text="您还没有设置收获地址哦!去设置吧!";
				        	setDialog(text);
						}
					}
				}
			}
		});
		
		good_detail_shopping_cart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(ProductDetailActivity.this,ShopCartActivity.class);
				// The cart screen gets the shipping mode as isDrug, or "" when no product has
				// loaded.
				if(productModel.responseProduct!=null){
					String isDrug=productModel.responseProduct.shipping;
		            it.putExtra("isDrug", isDrug);
				}else{
					it.putExtra("isDrug", "");
				}
				startActivity(it);
			}
		});
		
		add_to_standkit.setOnClickListener(new OnClickListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public void onClick(View arg0) {
				// The reply either shows a popup of chests or, with success 0, adds the product to
				// the default chest.
				standKitModel.getStandKits();
				
				
			}
		});
		
		
		iv_collect_down.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dealCollection();
			}
		});
		
		
		top_view_back = (ImageView)findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ProductDetailActivity.this.finish();
			}
		});
		
		reduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count never goes below 1: at 1 a tap does nothing.
				int num=Integer.parseInt(pro_num.getText().toString());
				if(num>1){
					pro_num.setText((num-1)+"");
				}
			}
		});
		
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int num=Integer.parseInt(pro_num.getText().toString());
				// The count stops at 999.
				if(num<999){
					pro_num.setText((num+1)+"");
				}
			}
		});
		right_menu=(ImageView)this.findViewById(R.id.right_menu);
		inflater=getLayoutInflater();
		// Builds a fresh popup menu on every tap; its views are looked up in the inflated layout,
		// not in the activity.
		right_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				View view=inflater.inflate(R.layout.right_menu, null);
				final PopupWindow window = new PopupWindow(view,LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, true);
				window.setOutsideTouchable(true);
				window.setBackgroundDrawable(new ColorDrawable());
				window.showAsDropDown(right_menu, 0, 20);
				home_page=(TextView)view.findViewById(R.id.home_page);
				home_page.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ProductDetailActivity.this.finish();
						shared=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
						editor = shared.edit();
						// The home, category and cart entries differ only in the tab value written
						// under "flag"; commit() writes it before JdyyMainActivity is started.
						editor.putString("flag", "tab_one");
				    	editor.commit();
						Intent it = new Intent(ProductDetailActivity.this,JdyyMainActivity.class);
						startActivity(it);
						window.dismiss();
					}
				});
				
				category=(TextView)view.findViewById(R.id.category);
				category.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ProductDetailActivity.this.finish();
						shared=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
						editor = shared.edit();
						editor.putString("flag", "tab_two");
				    	editor.commit();
						Intent it = new Intent(ProductDetailActivity.this,JdyyMainActivity.class);
						startActivity(it);
						window.dismiss();
					}
				});
				
				shopping_cart=(TextView)view.findViewById(R.id.shopping_cart);
				shopping_cart.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ProductDetailActivity.this.finish();
						shared=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
						editor = shared.edit();
						editor.putString("flag", "tab_three");
				    	editor.commit();
						Intent it = new Intent(ProductDetailActivity.this,JdyyMainActivity.class);
						startActivity(it);
						window.dismiss();
					}
				});
				
				tv_share=(TextView)view.findViewById(R.id.tv_share);
				tv_share.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						window.dismiss();
						// The shared link is the server_url resource plus the product page path
						// and oldProID.
						new Share(ProductDetailActivity.this, productModel.responseProduct.TName, productModel.responseProduct.Fit,
								getString(R.string.server_url) + "/product.html?productID=" + oldProID,
								BitmapFactory.decodeResource(getResources(), R.drawable.default_image)).showShareView();
					}
				});
				
				tv_standkit=(TextView)view.findViewById(R.id.tv_standkit);
				tv_standkit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SESSION session = SESSION.getInstance();
						// Checks the SESSION singleton's sid rather than the preferences; the menu
						// stays open when login is needed.
						if(session.sid.equals("")){
							Intent it = new Intent(ProductDetailActivity.this,LoginActivity.class);
							startActivity(it);
							
						}else{
							Intent it = new Intent(ProductDetailActivity.this,StandingKitActivity.class);
							startActivity(it);
							window.dismiss();
						}
						
					}
				});
				
			}
		});
		
		// Found here, but its adapter and listener are only set once the detail reply arrives.
		product_photo = (ViewPager) this.findViewById(R.id.product_photo);
	}
	
	/**
	 * Sends the chosen product, store, price, the count shown in pro_num and the shipping mode,
	 * then logs an "add_shopcar" event with the uid from the shared preferences.
	 */
	public void addTocar(){
		String price;
		// When the two prices are equal either one could be sent, so the value sent is always
		// pNetprice's. Example: Netprice "20.00" and pNetprice "18.00" send "18.00".
		if(productModel.responseProduct.Netprice.equals(productModel.responseProduct.pNetprice)){
			price=productModel.responseProduct.Netprice;
		}else{
			price=productModel.responseProduct.pNetprice;
		}
		// The count is sent as text, just as pro_num shows it.
		productModel.addToCart(productModel.responseProduct.productID,productModel.responseProduct.StoreId,price,pro_num.getText().toString(),productModel.responseProduct.shipping);
        StatService.onEvent(this, "add_shopcar", shared.getString("uid", ""), 1);
	}
	
	/**
	 * One dialog serves every prompt; the negative button carries the confirm label and does the
	 * action, the positive one only closes.
	 */
	private void setDialog(final String msg) {
		AlertDialog dialog = new AlertDialog(ProductDetailActivity.this).builder();
		dialog.setTitle("温馨提示");
		dialog.setMsg(msg);
		dialog.setNegativeButton("确定", new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The action is chosen by comparing the message with the pickup text literally, so
				// that text must match the one built in the add_to_cart handler. Any other message
				// registers handler3 with the application and opens SelectAddressActivity with
				// extra yilei "ly".
				if(msg.equals("请您24h内及时到店取药!")){
					addTocar();
				}else{	
					app.setHandler3(handler3);
					Intent it = new Intent();
					it.setClass(ProductDetailActivity.this, SelectAddressActivity.class);
					it.putExtra("yilei", "ly");
					startActivity(it);
				}
			}
		});
		dialog.setPositiveButton("取消", new OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		dialog.show();
	}
	
	/**
	 * Rebuilds both offer lists. pro_list is visible only when giftList has an entry, and the
	 * whole pro_layout is hidden when both lists are empty.
	 */
	private void addPreferential(List<String> giftList, List<String> discountList){
		pro_list.removeAllViews();
		pro_list.setVisibility(View.GONE);
		for(String gift : giftList){
			TextView tv = new TextView(ProductDetailActivity.this);
			tv.setTextSize(15);
			SpannableStringBuilder spannableString = new SpannableStringBuilder(gift);
			
			//########## 前半段字体颜色设置
            ForegroundColorSpan  span =  new  ForegroundColorSpan( 0xff333333 );
            // Each gift line must contain "省", since its index bounds both colour spans. Example:
            // "满3件省5元" draws "满3件" dark grey and "省5元" red.
            spannableString.setSpan(span,  0 , gift.indexOf("省" ),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //###########后半段字体颜色设置
            ForegroundColorSpan  span2 =  new  ForegroundColorSpan( 0xffff1616 );
            spannableString.setSpan(span2, gift.indexOf("省" ), gift.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			tv.setText(spannableString);
			pro_list.addView(tv);
			pro_list.setVisibility(View.VISIBLE);
		}
		
		// Each discount becomes a row holding a flag icon and orange text.
		pro_discount_list.removeAllViews();
		for(String discount : discountList){
			LinearLayout discount_inllist=new LinearLayout(ProductDetailActivity.this);
			discount_inllist.setGravity(android.view.Gravity.CENTER_VERTICAL);
			ImageView iv=new ImageView(ProductDetailActivity.this);
			iv.setImageResource(R.drawable.list_flag);
			iv.setPadding(10, 0, 10, 0);
			TextView tv = new TextView(ProductDetailActivity.this);
			tv.setText(discount);
			tv.setTextSize(14);
			tv.setTextColor(0xffffa036);
			discount_inllist.addView(iv);
			discount_inllist.addView(tv);
			pro_discount_list.addView(discount_inllist);
		}
		
		View pro_view=findViewById(R.id.pro_layout);
		pro_view.setVisibility(View.VISIBLE);
		if(giftList.size()==0 && discountList.size()==0){
			pro_view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * With no sid the user logs in with code 120; otherwise the chest id and the current productID
	 * are sent. "notstandkit" is passed as the id when the user has no chest.
	 */
	public void addStandKit(String StandKitID) {
		shared=ProductDetailActivity.this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if(shared.getString("sid", "").equals("")){
			Intent intent = new Intent(ProductDetailActivity.this,LoginActivity.class);
			startActivityForResult(intent, 120);
		}else{
			productModel.addStandKit(StandKitID, productModel.responseProduct.productID);
		}
	}
	
	/**
	 * With no sid the user logs in with code 100; otherwise Collect flips between "1" and "2" both
	 * in responseProduct and in the STORE format at index_i/index_j. The icon changes before the
	 * request, and the reply blocks for both URLs do nothing, so the icon shows the local state.
	 */
	private void dealCollection(){
		shared=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        if(shared.getString("sid", "").equals("")){
        	Intent intent = new Intent(ProductDetailActivity.this,LoginActivity.class);
        	startActivityForResult(intent, 100);
        }else{
        	if(productModel.responseProduct.Collect.equals("1")){
            	productModel.responseProduct.Collect = "2";
            	selectStoreList.get(index_i).FormatList.get(index_j).Collect="2";
        		iv_collect_down.setImageResource(R.drawable.heart);
        		productModel.deleteCollection();
            }else if(productModel.responseProduct.Collect.equals("2")){
            	productModel.responseProduct.Collect = "1";
            	selectStoreList.get(index_i).FormatList.get(index_j).Collect="1";
            	iv_collect_down.setImageResource(R.drawable.heart_ok);
            	productModel.addToCollection();
            }
        }
	}
	
	/**
	 * Chest picker; kept in a field so the item, key and touch listeners can dismiss it.
	 */
	PopupWindow popupWindow;
	@SuppressWarnings("deprecation")
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Full store list reply, only on success 1. Each store's first format sets its
		// defaultPrice and adds it, whatever its Specification, because the inner loop breaks at
		// once; the list is read from productModel.Product and responseProduct's choice is not
		// changed.
		if(url.endsWith("/getProDetailStore!apiGetProDetailStore.html2") && productModel.responseStatus.success==1){
			selectStoreList.clear();
			for(int i=0;i<productModel.Product.StoreList.size();i++){
				for(int j=0;j<productModel.Product.StoreList.get(i).FormatList.size();j++){
					productModel.Product.StoreList.get(i).defaultPrice=productModel.Product.StoreList.get(i).FormatList.get(j).netPrice;
					selectStoreList.add(productModel.Product.StoreList.get(i));
					break;
				}
			}
			Collections.sort(selectStoreList, new SortByNetPrice());
			selectStoreList.get(0).select=1;
			storeAdapter = new ProductDetailStoreAdapter(this, selectStoreList);
			lv_store.setAdapter(storeAdapter);
		}
		
		// Detail reply: fills the page, builds the store list for the product's Specification,
		// selects the cheapest store, draws the format tags and loads the photos.
		if(url.endsWith("/GetMerchandiseAll!apiGetMerchandiseAll.html2")){
			
			BusinessAreaId=productModel.responseProduct.BusinessAreaId;
			
			// Of the two checks the category one runs last and wins: a "健康食品" category shows
			// ll_jiankang and hides ll_chufang even when IsPdrug is "1".
			if(productModel.responseProduct.IsPdrug.equals("1")){
				ll_chufang.setVisibility(View.VISIBLE);
				ll_jiankang.setVisibility(View.GONE);
			}else{
				ll_chufang.setVisibility(View.GONE);
			}
			
			if(productModel.responseProduct.Arrpharmictypename.contains("健康食品")){
				ll_jiankang.setVisibility(View.VISIBLE);
				ll_chufang.setVisibility(View.GONE);
			}else{
				ll_jiankang.setVisibility(View.GONE);
			}
			
			sv_focus.smoothScrollTo(0, 0);
			
			// Read before the store choice below overwrites productID.
			oldProID=productModel.responseProduct.productID;
			
			pro_name.setText(productModel.responseProduct.TName);
			pro_fit.setText(productModel.responseProduct.Fit);
			// A freeDelivery of "1", after trimming, appends the free-shipping label; any other
			// value clears it.
			pro_baoyou.setText(productModel.responseProduct.freeDelivery.trim().equals("1")?"  包邮":"");
			tvProducer.setText(productModel.responseProduct.Producer);
			
			// The cart badge is capped at 99. Example: a ShopCarNum of 150 shows 99.
			int num=Integer.valueOf(productModel.responseProduct.ShopCarNum);
			if(num>99)
				num=99;
			good_detail_shopping_cart_num.setText(num+"");
			
			if(productModel.responseProduct.LadderPrice!=null){
				pro_one.setText(productModel.responseProduct.LadderPrice.one);
				pro_two.setText(productModel.responseProduct.LadderPrice.two);
				pro_three.setText(productModel.responseProduct.LadderPrice.three);
			}
			
			if(productModel.responseProduct.information!=null){
				pro_discount_one.setText(productModel.responseProduct.information.Type1);
				pro_discount_two.setText(productModel.responseProduct.information.Type2);
				pro_discount_three.setText(productModel.responseProduct.information.Type3);
			}
			
			// The HTML is loaded with about:blank as its base, so relative links in it resolve
			// against nothing.
			product_desc.loadDataWithBaseURL("about:blank", productModel.responseProduct.Content, "text/html", "utf-8",null);
			product_desc.setFocusable(false);
			
			// More than five comments show the first five and the more button. Example: 7 comments
			// show 5 with the button; exactly 5 show all 5 and hide it.
			if(productModel.responseProduct.GuestRemark.size()>0){
				comment_list.setVisibility(View.VISIBLE);
				comment_null.setVisibility(View.GONE);

				if(productModel.responseProduct.GuestRemark.size()>5){
					comment_more.setVisibility(View.VISIBLE);
					
					commentAdapter=new CommentAdapter(this, productModel.responseProduct.GuestRemark.subList(0, 5));
					comment_list.setAdapter(commentAdapter);
				}else{
					comment_more.setVisibility(View.GONE);
					
					commentAdapter=new CommentAdapter(this, productModel.responseProduct.GuestRemark);
					comment_list.setAdapter(commentAdapter);
				}
				comment_list.setFocusable(false);
			}else{
				comment_list.setVisibility(View.GONE);
				comment_null.setVisibility(View.VISIBLE);
				comment_more.setVisibility(View.GONE);
			}
			
			if(productModel.responseProduct.Collect.equals("1")){
            	iv_collect_down.setImageResource(R.drawable.heart_ok);
            }else if(productModel.responseProduct.Collect.equals("2")){
            	iv_collect_down.setImageResource(R.drawable.heart);
            }
			
			// For each store, the first format whose name equals the product's Specification sets
			// that store's defaultPrice and adds it; stores without that format are left out.
			selectStoreList.clear();
			
			for(int i=0;i<productModel.responseProduct.StoreList.size();i++){
				for(int j=0;j<productModel.responseProduct.StoreList.get(i).FormatList.size();j++){
					if(productModel.responseProduct.StoreList.get(i).FormatList.get(j).SPecification.equals(productModel.responseProduct.Specification)){
						productModel.responseProduct.StoreList.get(i).defaultPrice=productModel.responseProduct.StoreList.get(i).FormatList.get(j).netPrice;
						selectStoreList.add(productModel.responseProduct.StoreList.get(i));
						break;
					}
				}
			}
			
			// Cheapest first, with ties broken by distance; the head becomes the chosen store.
			Collections.sort(selectStoreList, new SortByNetPrice());
			selectStoreList.get(0).select=1;
			storeAdapter = new ProductDetailStoreAdapter(this, selectStoreList);
			lv_store.setAdapter(storeAdapter);
				
			// Copies the chosen store's matching format into responseProduct, as the store-click
			// handler does, with index_i fixed at 0.
			for(int j=0;j<selectStoreList.get(0).FormatList.size();j++){
				if(selectStoreList.get(0).FormatList.get(j).SPecification.equals(productModel.responseProduct.Specification)){
					
					productModel.responseProduct.productID=selectStoreList.get(0).FormatList.get(j).ProductID;
					productModel.responseProduct.StoreId=selectStoreList.get(0).FormatList.get(j).StoreID;
					productModel.responseProduct.Netprice=selectStoreList.get(0).FormatList.get(j).netPrice;
					productModel.responseProduct.Collect=selectStoreList.get(0).FormatList.get(j).Collect;
					productModel.responseProduct.Specification=selectStoreList.get(0).FormatList.get(j).SPecification;
					productModel.responseProduct.isPhoneExclusive=selectStoreList.get(0).FormatList.get(j).isPhoneExclusive;
					productModel.responseProduct.phoneExclusivePrice=selectStoreList.get(0).FormatList.get(j).phoneExclusivePrice;
					productModel.responseProduct.SetItemsList=selectStoreList.get(0).FormatList.get(j).SetItemsList;
					productModel.responseProduct.isPromPro=selectStoreList.get(0).FormatList.get(j).isPromPro;
					productModel.responseProduct.pNetprice=selectStoreList.get(0).FormatList.get(j).pNetPrice;
					
					if(productModel.responseProduct.Collect.equals("1")){
		            	iv_collect_down.setImageResource(R.drawable.heart_ok);
		            }else if(productModel.responseProduct.Collect.equals("2")){
		            	iv_collect_down.setImageResource(R.drawable.heart);
		            }
					
					index_i=0;
					index_j=j;
					
					if(productModel.responseProduct.isPromPro.equals("1")){
						if(Float.valueOf(productModel.responseProduct.pNetprice)<Float.valueOf(productModel.responseProduct.Netprice)){
							pro_old_price.setVisibility(View.VISIBLE);
							iv_phonePrice.setVisibility(View.GONE);
						}else{
							pro_old_price.setVisibility(View.GONE);
							iv_phonePrice.setVisibility(View.VISIBLE);
						}
						pro_old_price.setText("￥"+ productModel.responseProduct.Netprice);
				    	pro_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						pro_price.setText("￥"+String.format("%.2f", Double.valueOf(productModel.responseProduct.pNetprice)));
					}else{
						pro_old_price.setVisibility(View.GONE);
						if(productModel.responseProduct.isPhoneExclusive.equals("1")){
							 iv_phonePrice.setVisibility(View.VISIBLE);
							 pro_price.setText("￥"+String.format("%.2f", Double.valueOf(productModel.responseProduct.pNetprice)));
						 }else{
							 iv_phonePrice.setVisibility(View.GONE);
							 pro_price.setText("￥"+String.format("%.2f", Double.valueOf(productModel.responseProduct.pNetprice)));
						}
					}
					
					 setAdapter = new ProductSetAdapter(this,productModel.responseProduct.SetItemsList);
				     set_list.setAdapter(setAdapter);
					break;
				}
			}
			
			// index_j is valid here: the head store was added because it has a format matching
			// Specification, and the loop above finds that same entry.
			List<String> priceList = selectStoreList.get(0).FormatList.get(index_j).ladderPrice;
			List<String> discountList = selectStoreList.get(0).giftCondition;
			addPreferential(priceList, discountList);
			
			// Unlike the intent flag, a store flag of "2" or "3" shows the text label.
			if(selectStoreList.get(0).flag.equals("1")){
				iv_2h.setVisibility(View.VISIBLE);
				tv_2h.setVisibility(View.GONE);
			}else if(selectStoreList.get(0).flag.equals("2") || selectStoreList.get(0).flag.equals("3")){
				iv_2h.setVisibility(View.GONE);
				tv_2h.setVisibility(View.VISIBLE);
			}else if(selectStoreList.get(0).flag.equals("4")){
				iv_2h.setVisibility(View.GONE);
				tv_2h.setVisibility(View.GONE);
			}
			
			// Collects the distinct format names across all stores, in the order first seen.
			ArrayList<String> formatList = new ArrayList<String>();
			
			for(int i=0;i<productModel.responseProduct.StoreList.size();i++){
				for(int j=0;j<productModel.responseProduct.StoreList.get(i).FormatList.size();j++){
					if(!formatList.contains(productModel.responseProduct.StoreList.get(i).FormatList.get(j).SPecification)){
						formatList.add(productModel.responseProduct.StoreList.get(i).FormatList.get(j).SPecification);
					}
				}
			}
			
			// Every tag's listener shares this list, which gains rows as the loop goes on, so each
			// listener can reset the tags in all rows.
			final ArrayList<LinearLayout> llList=new ArrayList<LinearLayout>();
			LinearLayout ll_format=(LinearLayout)View.inflate(getApplicationContext(), R.layout.lv_item, null);
			llList.add(ll_format);
			
			int length = 0;
	    	OnClickListener listener = null;
	    	int len = 0;
	    	
	    	DisplayMetrics dm = new DisplayMetrics(); 
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        int screenWidth = dm.widthPixels;
			
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
			llParams.leftMargin = 20;  
			
			// 按屏幕宽度把规格标签分行排列
			for(int k=0;k<formatList.size();k++){
				TextView tv=new TextView(this);
		    	tv.setText(formatList.get(k));
		    	tv.setLayoutParams(llParams); 
		    	tv.setGravity(Gravity.LEFT);
		    	tv.setTextSize(14);
		    	tv.setTextColor(0xff333333);
		    	if(productModel.responseProduct.Specification.equals(formatList.get(k))){
		    		tv.setBackgroundColor(0xff009900);
		    	}else{
		    		tv.setBackgroundColor(0xfff1f1f1);
		    	}
		    	tv.setPadding(10, 5, 10, 5);
		    	
		    	listener = new FormatTextListener(llList);
		    	tv.setOnClickListener(listener);
		    	ll_format.addView(tv);
		    	TextPaint paint = tv.getPaint(); 
	        	len = (int)paint.measureText(formatList.get(k));
	        	int len_next = 0;
	        	if(k<formatList.size()-1){
	        		// tv2 only supplies a paint to measure the next tag's width; it is never
	        		// added.
	        		TextView tv2=new TextView(this);
	        		tv2.setText(formatList.get(k+1));
	        		TextPaint paint2 = tv2.getPaint(); 
	        		len_next = (int)paint2.measureText(formatList.get(k+1));
	        	}
	        	length = length + len;
	        	// After tag k, the space left is screenWidth minus the text widths in the row, 20
	        	// pixels per tag counted from the overall index as (k+3)*20, and 30 more; a row is
	        	// closed when that space is less than the next tag's width. Example: screen 720
	        	// and widths 200, 250, 300: after tag 0, 720-200-60-30=430 ≥ 250 so it stays;
	        	// after tag 1, 720-450-80-30=160 < 300 so the row closes; tag 2 starts a new row.
	        	if(screenWidth - length - (k+3)*20 - 30 < len_next){
	        		length = 0;
	        		ll_formatList.addView(ll_format);
	        		ll_format=(LinearLayout)View.inflate(getApplicationContext(), R.layout.lv_item, null);
					llList.add(ll_format);
	        	}
			}
			
            // Adds the last row, even when the final wrap has just opened an empty one; an empty
            // formatList adds one empty row.
            ll_formatList.addView(ll_format);
            
            photoList = new ArrayList<View>();
			// One page per BigPic entry, loaded from the fixed host plus the pic path.
			for (int i=0;i<productModel.responseProduct.BigPic.size();i++) {
				ImageView iv = new ImageView(this);
				final ArrayList<BIG_PIC> pic=productModel.responseProduct.BigPic;
				String resId=productModel.responseProduct.BigPic.get(i).pic;
				imageLoader.displayImage("http://api.pharmacy.example" + resId, iv, JdyyApp.options);
				photoList.add(iv);
				iv.setOnClickListener(new OnClickListener() {
						
					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(ProductDetailActivity.this, ShowBigPictrueActivity.class);
						// Sends the pager's current page (the position field), not this image's
						// loop index, along with the whole picture list.
						i.putExtra("position", position);
						i.putExtra("picture", pic);
						startActivity(i);
					}
				});
			}
			
			// With no pictures a single default image page keeps the pager from being empty.
			if(productModel.responseProduct.BigPic.size()==0){
				ImageView iv = new ImageView(this);
				iv.setBackgroundResource(R.drawable.default_image);
				photoList.add(iv);
			}
			pageAdapter = new ProductPageAdapter(photoList);
			product_photo.setOnPageChangeListener(onPageChangeListener);
			product_photo.setAdapter(pageAdapter);
			product_photo.setCurrentItem(0);
			// Scrolls to the top again once all content has been laid out.
			sv_focus.smoothScrollTo(0, 0);
		}
		
		if(url.endsWith("/OnlineShoppingCart!apiOnlineShoppingCart.html2")){
			// Success 0 shows the server's message centred. Success 1 flies an icon from 200
			// pixels right of add_to_cart toward the cart icon and offers to go to checkout; the
			// badge count is raised when the flight ends.
			if(productModel.addToCartStatus.success==0){
				ToastView toast = new ToastView(this, productModel.addToCartStatus.msg);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else if(productModel.addToCartStatus.success==1){
				int[]  start_location = new int[2];
				add_to_cart.getLocationInWindow(start_location);
				start_location[0]+=200;
				buyImg = new ImageView(ProductDetailActivity.this);
				buyImg.setImageResource(R.drawable.flytocart);
				setAnim(buyImg, start_location);
				MyAlertDialog dialog = new MyAlertDialog(ProductDetailActivity.this).builder();
				dialog.setTitle("温馨提示");
				dialog.setMsg("加入成功");
				dialog.setNegativeButton("去购物车结算", new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent(ProductDetailActivity.this,ShopCartActivity.class);
						if(productModel.responseProduct!=null){
							String isDrug=productModel.responseProduct.shipping;
				            it.putExtra("isDrug", isDrug);
						}else{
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
			}
		}
		
		if(url.endsWith("/AddToCollection!apiAddToCollection.html2")){
		}
		
		if(url.endsWith("/DeleteCollection!apiDeleteCollection.html2")){
		}
		
		if(url.endsWith("/GetStandKitsByUserID!apiGetStandKitsByUserID.html2")){	
			// Success 1 lists the chests in a popup; success 0, which means no chest exists, adds
			// the product using the "notstandkit" marker as both label and id.
			if(standKitModel.responseStatus.success==1){
				standKitlist = standKitModel.standKitList;
				
				LayoutInflater mLayoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View menuView = mLayoutInflater.inflate(R.layout.standkit_list,null, true);
				menuView.setFocusable(true);
				menuView.setFocusableInTouchMode(true);
				ListView standKitList = (ListView) menuView.findViewById(R.id.stand_kit_list);
				ChoseStandKitListAdapter ca = new ChoseStandKitListAdapter(getApplicationContext(),standKitlist);
				standKitList.setAdapter(ca);
				standKitList.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
							long arg3) {
						// The label reads Name（Sex）的 and goes into the toast of the add-to-chest
						// reply.
						addedStandKit=standKitlist.get(arg2).Name+"（"+standKitlist.get(arg2).Sex+"）"+"的";
						addStandKit(standKitlist.get(arg2).StandKitID);
						popupWindow.dismiss();
					}
				});
				//得到了view以后，我们先的到屏幕的宽高之类的参数，然后用popwindow加载。
				WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
				// The popup is half the screen wide and 250 pixels high. xPos is a quarter of the
				// screen width, e.g. 1080 gives a 540 popup and xPos 270, and showAsDropDown
				// shifts it that far left of the chest button.
				popupWindow = new PopupWindow(menuView, windowManager.getDefaultDisplay().getWidth()/2,250, true);
				int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
				popupWindow.setFocusable(true);
				menuView.setOnKeyListener(new OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Back dismisses and clears the popup and consumes the key; other keys
						// pass on.
						boolean handled=false;
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							popupWindow.dismiss();
				    		popupWindow = null;
				    		handled=true;
				    	}
						return handled;
					}
				});
				
				menuView.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(popupWindow.isShowing()){
							popupWindow.dismiss();
						}
						// Any touch on the list view closes the popup; returning false still lets
						// the touch reach the list.
						return false;
					}
				});
				
				popupWindow.setAnimationStyle(R.style.my_edittext_dialog);
				popupWindow.showAsDropDown(add_to_standkit,-xPos,0);
				// Outside-touch and background are set after the popup shows, so update() is
				// called to apply them.
				popupWindow.setOutsideTouchable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.update();
			}else if(standKitModel.responseStatus.success==0){//未建立药箱
				addedStandKit="notstandkit";
				addStandKit("notstandkit");
			}
		}
		
		if(url.endsWith("/AddProductToStandKitDetail!apiAddProductToStandKitDetail.html2")){	
			// The add-to-chest result is read from productModel's status, not standKitModel's.
			if(productModel.responseStatus.success==1){
				Toast.makeText(this, "已成功添加到"+(addedStandKit.equals("notstandkit")?"健康管家":addedStandKit)+"药箱。", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(this, "添加药箱失败："+(addedStandKit.equals("notstandkit")?"":addedStandKit)+productModel.responseStatus.error_desc, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Adds a full-window transparent LinearLayout on top of the decor view for the flying icon;
	 * each call adds a new one.
	 */
	private ViewGroup createAnimLayout() { 
        ViewGroup rootView = (ViewGroup)getWindow().getDecorView(); 
        LinearLayout animLayout = new LinearLayout(this); 
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  
        ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);  
        animLayout.setLayoutParams(lp);  
        animLayout.setId(Integer.MAX_VALUE);  
        animLayout.setBackgroundResource(android.R.color.transparent);  
        rootView.addView(animLayout); 
        return animLayout; 
	}

	/**
	 * Places the view at window coordinates through left and top margins; the view must already
	 * sit in a LinearLayout for these params to apply.
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) { 
		int x = location[0]; 
		int y = location[1]; 
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT); 
		lp.leftMargin = x; 
		lp.topMargin = y;
		view.setLayoutParams(lp); 
		return view;
	}
	
	private void setAnim(final View v, int[] start_location){
		anim_mask_layout = null; 
		anim_mask_layout = createAnimLayout(); 
		anim_mask_layout.addView(v);//把动画小球添加到动画层 
		final View view = addViewToAnimLayout(anim_mask_layout,v,start_location); 
		int[] end_location = new int[2];//存储动画结束位置的X、Y坐标 
		good_detail_shopping_cart.getLocationInWindow(end_location);
		
		DisplayMetrics dm = new DisplayMetrics(); 
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;//屏幕高度（像素）
        
		// endX is the horizontal gap from start to cart icon. Example: start x 300 and cart x 100
		// give endX -200.
		int endX= end_location[0]- start_location[0];
		
		// Each part moves half of endX, so the two add up to endX. Vertically, -height at a linear
		// rate plus +height accelerating cancel at the end but not in between, so the icon arcs
		// upward and lands at its starting height.
		TranslateAnimation translateAnimationX = new TranslateAnimation(0,(float)(endX * 0.5),  
		                0,-height);  
		translateAnimationX.setInterpolator(new LinearInterpolator());  
		translateAnimationX.setRepeatCount(0);//动画重复执行的次数  
		translateAnimationX.setFillAfter(true);  
		  
		TranslateAnimation translateAnimationY = new TranslateAnimation(0,(float)(endX * 0.5),  
		                0,height);  
		translateAnimationY.setInterpolator(new AccelerateInterpolator());  
		translateAnimationY.setRepeatCount(0);//动画重复执行的次数  
		translateAnimationY.setFillAfter(true);  
		  
		AnimationSet set = new AnimationSet(false);  
		  
		set.setFillAfter(false);  
		set.addAnimation(translateAnimationX);  
		set.addAnimation(translateAnimationY);  
		// The set's 900 ms duration is applied to both parts.
		set.setDuration(900);// 动画的执行时间  
		view.startAnimation(set);  
		//动画监听事件  
		set.setAnimationListener(new AnimationListener() {  
		    @Override  
		    // 动画的开始  
		    public void onAnimationStart(Animation animation) {  
		        v.setVisibility(View.VISIBLE);
		    }  
		  
		    @Override  
		    public void onAnimationRepeat(Animation animation) {  
		    }  
		  
		    @Override  
		    // 动画的结束  
		    public void onAnimationEnd(Animation animation) {  
		        // Adds the chosen count to the badge, capped at 99. Example: badge 98 plus count 3
		        // gives 101, shown as 99.
		        v.setVisibility(View.GONE); 
		        String base=good_detail_shopping_cart_num.getText().toString();
				String cou=pro_num.getText().toString();
				int num=Integer.valueOf(base)+Integer.valueOf(cou);
				if(num>99)
					num=99;
				good_detail_shopping_cart_num.setText(num+"");
		    	
		    }  
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 comes from the collect button. Only resultCode 200 continues, and it
		// toggles the collection.
		if(requestCode==100){
        	if(resultCode==200){
        		if(productModel.responseProduct.Collect.equals("1")){
                	productModel.responseProduct.Collect = "2";
                	selectStoreList.get(index_i).FormatList.get(index_j).Collect="2";
            		iv_collect_down.setImageResource(R.drawable.heart);
            		productModel.deleteCollection();
                }else if(productModel.responseProduct.Collect.equals("2")){
                	productModel.responseProduct.Collect = "1";
                	selectStoreList.get(index_i).FormatList.get(index_j).Collect="1";
                	iv_collect_down.setImageResource(R.drawable.heart_ok);
                	productModel.addToCollection();
                }
        	}
        }
		// After a login for the cart, the add goes through the button's shipping and address checks.
		if(requestCode==110){
        	if(resultCode==200){
        		// performClick reruns the whole handler, so the sid and shipping checks are made
        		// again.
        		add_to_cart.performClick();
        	}
        }
		// After a login for the medicine chest, the chests are asked for again and the add goes on.
		if(requestCode==120){
        	if(resultCode==200){
        		// Reruns the chest request; its reply then shows the picker or adds to the default
        		// chest.
        		add_to_standkit.performClick();
        	}
        }
	}
	
	/**
	 * Handles a tap on a format tag: it highlights only that tag, rebuilds selectStoreList for
	 * that format, selects the cheapest store, collapses the store list and copies the store's
	 * matching format into responseProduct with its price, heart, set list and offers.
	 */
	class FormatTextListener implements OnClickListener{
		ArrayList<LinearLayout> llList=new ArrayList<LinearLayout>();
		public FormatTextListener(ArrayList<LinearLayout> llList){
        	this.llList=llList;
        }
		@Override
		public void onClick(View v) {
			for(int i=0;i<llList.size();i++){
				for(int j=0;j<llList.get(i).getChildCount();j++){
					llList.get(i).getChildAt(j).setBackgroundColor(0xfff1f1f1);;
				}
			}
			v.setBackgroundColor(0xff009900);
			String click_format=((TextView)v).getText().toString();
			
			selectStoreList.clear();
			for(int i=0;i<productModel.responseProduct.StoreList.size();i++){
				for(int j=0;j<productModel.responseProduct.StoreList.get(i).FormatList.size();j++){
					if(productModel.responseProduct.StoreList.get(i).FormatList.get(j).SPecification.equals(click_format)){
						productModel.responseProduct.StoreList.get(i).defaultPrice=productModel.responseProduct.StoreList.get(i).FormatList.get(j).netPrice;
						selectStoreList.add(productModel.responseProduct.StoreList.get(i));
						break;
					}
				}
			}
			
			// Each STORE object keeps select from earlier choices and can appear under several
			// formats, so every flag is cleared before the new head is chosen.
			for(int i=0;i<selectStoreList.size();i++){
				selectStoreList.get(i).select = 0;
			}
			
			Collections.sort(selectStoreList, new SortByNetPrice());
			selectStoreList.get(0).select=1;
			storeAdapter = new ProductDetailStoreAdapter(ProductDetailActivity.this, selectStoreList);
			lv_store.setAdapter(storeAdapter);
			
			if(selectStoreList.get(0).flag.equals("1")){
				iv_2h.setVisibility(View.VISIBLE);
				tv_2h.setVisibility(View.GONE);
			}else if(selectStoreList.get(0).flag.equals("2") || selectStoreList.get(0).flag.equals("3")){
				iv_2h.setVisibility(View.GONE);
				tv_2h.setVisibility(View.VISIBLE);
			}else if(selectStoreList.get(0).flag.equals("4")){
				iv_2h.setVisibility(View.GONE);
				tv_2h.setVisibility(View.GONE);
			}
			
			// The list is collapsed because the new adapter holds only the stores that offer this
			// format.
			LayoutParams params = (LayoutParams) ll_store.getLayoutParams();
			params.height = storeHeight;
			ll_store.setLayoutParams(params);
			storeFlag=1;
			more_store.setText("展开更多");
			
			// After sorting only the head has select 1, so the loop works on index 0 and index_i
			// ends as 0.
			for(int i=0;i<selectStoreList.size();i++){
				if(selectStoreList.get(i).select==1){
					for(int j=0;j<selectStoreList.get(i).FormatList.size();j++){
						if(selectStoreList.get(i).FormatList.get(j).SPecification.equals(click_format)){
							productModel.responseProduct.productID=selectStoreList.get(i).FormatList.get(j).ProductID;
							productModel.responseProduct.StoreId=selectStoreList.get(i).FormatList.get(j).StoreID;
							productModel.responseProduct.Netprice=selectStoreList.get(i).FormatList.get(j).netPrice;
							productModel.responseProduct.Collect=selectStoreList.get(i).FormatList.get(j).Collect;
							productModel.responseProduct.Specification=selectStoreList.get(i).FormatList.get(j).SPecification;
							productModel.responseProduct.isPhoneExclusive=selectStoreList.get(i).FormatList.get(j).isPhoneExclusive;
							productModel.responseProduct.phoneExclusivePrice=selectStoreList.get(i).FormatList.get(j).phoneExclusivePrice;
							productModel.responseProduct.SetItemsList=selectStoreList.get(i).FormatList.get(j).SetItemsList;
							productModel.responseProduct.isPromPro=selectStoreList.get(i).FormatList.get(j).isPromPro;
							productModel.responseProduct.pNetprice=selectStoreList.get(i).FormatList.get(j).pNetPrice;
							
							if(productModel.responseProduct.Collect.equals("1")){
				            	iv_collect_down.setImageResource(R.drawable.heart_ok);
				            }else if(productModel.responseProduct.Collect.equals("2")){
				            	iv_collect_down.setImageResource(R.drawable.heart);
				            }
							
							index_i=i;
							index_j=j;
							
							if(productModel.responseProduct.isPromPro.equals("1")){
								if(Float.valueOf(productModel.responseProduct.pNetprice)<Float.valueOf(productModel.responseProduct.Netprice)){
									pro_old_price.setVisibility(View.VISIBLE);
									iv_phonePrice.setVisibility(View.GONE);
								}else{
									pro_old_price.setVisibility(View.GONE);
									iv_phonePrice.setVisibility(View.VISIBLE);
								}
								pro_old_price.setText("￥"+ productModel.responseProduct.Netprice);
						    	pro_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
								pro_price.setText("￥"+String.format("%.2f", Double.valueOf(productModel.responseProduct.pNetprice)));
							}else{
								pro_old_price.setVisibility(View.GONE);
								if(productModel.responseProduct.isPhoneExclusive.equals("1")){
									 iv_phonePrice.setVisibility(View.VISIBLE);
									 pro_price.setText("￥"+String.format("%.2f", Double.valueOf(productModel.responseProduct.pNetprice)));
								 }else{
									 iv_phonePrice.setVisibility(View.GONE);
									 pro_price.setText("￥"+String.format("%.2f", Double.valueOf(productModel.responseProduct.pNetprice)));
								}
							}
							
							 setAdapter = new ProductSetAdapter(ProductDetailActivity.this,productModel.responseProduct.SetItemsList);
						     set_list.setAdapter(setAdapter);
							
							List<String> priceList = selectStoreList.get(i).FormatList.get(j).ladderPrice;
							List<String> discountList = selectStoreList.get(i).giftCondition;
							addPreferential(priceList, discountList);
							break;
						}
					}
					break;
				}
			}
			
		}
	}
	
	// 商品图片翻页效果事件
	public class MyOnPageChangeListener implements OnPageChangeListener {

		/**
		 * Computed once, when the listener is built, from offset and bmpW as they are then.
		 * Example: offset 10 and bmpW 100 give one 120 and two 240. Only pages 0 to 2 are handled.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			switch (arg0) {
			case 0:
				if (currIndex == 1) 
					animation = new TranslateAnimation(one, 0, 0, 0);
				else if (currIndex == 2) 
					animation = new TranslateAnimation(two, 0, 0, 0);
				break;
			case 1:
				if (currIndex == 0)
					animation = new TranslateAnimation(offset, one, 0, 0);
				else if (currIndex == 2) 
					animation = new TranslateAnimation(two, one, 0, 0);
				break;
			case 2:
				if (currIndex == 0)
					animation = new TranslateAnimation(offset, two, 0, 0);
				else if (currIndex == 1)
					animation = new TranslateAnimation(one, two, 0, 0);
				break;
			}
			currIndex = arg0;
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}


	/**
	 * Gets CHANGED after an address is chosen and tries the cart add again: it goes ahead when the
	 * product's area equals a non-empty address id or shipping is "3". An empty selectStoreList
	 * shows an out-of-stock toast, and a mismatch opens the address dialog again. It is created in
	 * onCreate, so it runs on the main thread's looper.
	 */
	public class MyHandler3 extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CHANGED:
				if((productModel.responseProduct.BusinessAreaId.equals(location_init.getAddress_id())&&!location_init.getAddress_id().equals(""))||productModel.responseProduct.shipping.equals("3")){
					if(selectStoreList.size()==0){
						Toast.makeText(ProductDetailActivity.this, "库存不足", Toast.LENGTH_SHORT).show();
					}else{
						
						// Unlike addTocar, this always sends pNetprice as the price.
						productModel.addToCart(productModel.responseProduct.productID,productModel.responseProduct.StoreId,productModel.responseProduct.pNetprice,pro_num.getText().toString(),productModel.responseProduct.shipping);
		    			StatService.onEvent(ProductDetailActivity.this, "add_shopcar", shared.getString("uid", ""), 1);
					}
		    	}else{
		    		String text="您所选的药品无法送到您所填的地址，请您选择一个匹配的收货地址!";
		        	setDialog(text);
		    	}
				break;
			}
		}
	}
	
	/**
	 * Orders stores by defaultPrice parsed as a double, ascending; equal prices fall back to
	 * Distance's own compareTo. Example: 9.9 comes before 12.5.
	 */
	class SortByNetPrice implements Comparator<STORE> {

		@Override
		public int compare(STORE arg0, STORE arg1) {
			int i = Double.valueOf(arg0.defaultPrice).compareTo(Double.valueOf(arg1.defaultPrice));
			if(i==0){
				return arg0.Distance.compareTo(arg1.Distance);
			}else{
				return i;
			}
		}
	}
	
	/**
	 * Only records the page index, which the photo click handler sends to the big-picture screen.
	 */
	private OnPageChangeListener onPageChangeListener=new android.support.v4.view.ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int arg0) {
			position = arg0;
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {}
	};

}
