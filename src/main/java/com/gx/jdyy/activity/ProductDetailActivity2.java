/*
 * Shows one product's details. onCreate reads the product id, store id, flag and limit extras,
 * asks ProductDetailModel to fetch the product, and registers the activity as the model's
 * listener. OnMessageResponse then receives each server reply, routed by URL suffix. When the
 * detail arrives, a three-page ViewPager is built from the model's shared responseProduct, the
 * collect icon and cart badge are set, and stores offering the product's specification are
 * gathered. Clicks toggle the collection, open the cart or add to cart after checks on login,
 * shipping mode and delivery address. A successful add starts a fly-to-cart animation that raises
 * the badge, and a cursor slides under the three tab titles to follow the page.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.external.widget.AlertDialog;
import com.gx.jdyy.fragment.ExamScoreFragment;
import com.gx.jdyy.fragment.InstructionFragment;
import com.gx.jdyy.fragment.ProductGuideFragment;
import com.gx.jdyy.framework.BaseFragment;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.ProductDetailModel;
import com.gx.jdyy.protocol.PRODUCT;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STORE;
import com.gx.jdyy.view.ToastView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity2 extends FragmentActivity implements
		BusinessResponse, OnClickListener {
	/**
	 * Application object; it supplies the Location and is given handler2 just before
	 * SelectAddressActivity is opened.
	 */
	JdyyApp app;
	private String productId;
	private String storeId;
	/**
	 * Passed unchanged to the detail request and the first fragment, as is limit below.
	 */
	private String flag;
	private String limit;
	private ImageView top_view_back;
	private ProductDetailModel productModel;
	/**
	 * The "userInfo" preferences; an empty "sid" there is treated as logged out by the collect and
	 * add-to-cart buttons.
	 */
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private LayoutInflater inflater;
	private TextView home_page, category, shopping_cart;
	private ImageView right_menu, iv_collect_down;
	private ImageView buyImg;
	private TextView add_to_cart;
	private ImageView good_detail_shopping_cart;
	private TextView good_detail_shopping_cart_num, pro_stock;
	/**
	 * Created only when the detail reply arrives, so the pager has no adapter until then.
	 */
	private ProductDetailFragmentAdapter adapter;
	private ViewGroup anim_mask_layout;// 动画层
	private LinearLayout ll_click;
	private TextView tv_guide, tv_instructions, tv_evaluate, tv_share,
			tv_standkit;
	private ViewPager pager;
	/**
	 * Stores that have a format whose SPecification equals the product's Specification; an empty
	 * list makes MyHandler2 report low stock instead of adding to cart.
	 */
	private ArrayList<STORE> selectStoreList = new ArrayList<STORE>();
	private MyHandler2 handler2 = null;
	/**
	 * Message code that MyHandler2 reacts to; other codes are ignored.
	 */
	private static final int CHANGED = 0x10;
	/**
	 * Shown when the product's business area does not match the chosen address.
	 */
	private String msg1 = "您所选的药品无法送到您所填的地址，请您选择一个匹配的收货地址!";
	private String msg2 = "您还没有设置收获地址哦!去设置吧!";
	private View cursor;
	/**
	 * Read once in onCreate; its city and address id decide which add-to-cart path is taken.
	 */
	Location location_init;
	/**
	 * Left inset that centers the cursor under the first tab; each tab's cursor position is index
	 * * (screenW / 3) + offset.
	 */
	private int offset = 0;
	/**
	 * Page whose title is highlighted and under which the cursor sits; onPageSelected compares
	 * against it.
	 */
	private int currIndex = 0;
	private int itemWidth;
	private int screenW;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail2);
		Intent it = getIntent();
		productId = it.getStringExtra("Merchandiseid");// 取出产品id
		storeId = it.getStringExtra("Storeid");// 取出商店ID
		flag = it.getStringExtra("flag");// 取出所属页面标签
		limit = it.getStringExtra("limit");
		// Mode 0 is MODE_PRIVATE.
		this.shared = getSharedPreferences("userInfo", 0);
		app = (JdyyApp) getApplication();
		location_init = app.getLocation();
		handler2 = new MyHandler2();
		inflater = getLayoutInflater();
		productModel = new ProductDetailModel(this, location_init);
		productModel.addResponseListener(this);
		// The request is sent before initView, and its reply is handled in OnMessageResponse.
		productModel.getProductDetail(productId, storeId, limit);
		initView();
	}

	private void initView() {
		pager = (ViewPager) this.findViewById(R.id.pager);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		cursor = findViewById(R.id.cursor);
		ll_click = (LinearLayout) findViewById(R.id.ll_click);
		tv_guide = (TextView) findViewById(R.id.tv_guide);
		tv_instructions = (TextView) findViewById(R.id.tv_instructions);
		tv_evaluate = (TextView) findViewById(R.id.tv_evaluate);
		// Each title maps to a page index, and setCurrentItem then fires onPageSelected, so
		// tapping and swiping move the cursor the same way.
		tv_guide.setOnClickListener(new MyOnClickListener(0));
		tv_instructions.setOnClickListener(new MyOnClickListener(1));
		tv_evaluate.setOnClickListener(new MyOnClickListener(2));
		// Must run after cursor has been found, because it reads the cursor's layout width.
		InitImageView();
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(this);
		right_menu = (ImageView) findViewById(R.id.right_menu);
		right_menu.setOnClickListener(this);
		add_to_cart = (TextView) findViewById(R.id.add_to_cart);
		add_to_cart.setOnClickListener(this);
		iv_collect_down = (ImageView) findViewById(R.id.iv_collect_down);
		iv_collect_down.setOnClickListener(this);
		good_detail_shopping_cart = (ImageView) findViewById(R.id.good_detail_shopping_cart);
		good_detail_shopping_cart.setOnClickListener(this);
		good_detail_shopping_cart_num = (TextView) findViewById(R.id.good_detail_shopping_cart_num);
	}

	/**
	 * Reads the width straight from layout params, so the layout must give the cursor a fixed
	 * pixel width. Example: screenW 1080 and itemWidth 100 give offset (360 - 100) / 2 + 1 = 131.
	 */
	private void InitImageView() {
		itemWidth = cursor.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		offset = (screenW / 3 - itemWidth) / 2 + 1;
		Animation animation = new TranslateAnimation(0, offset, 0, 0);
		animation.setDuration(300);
		// A TranslateAnimation only moves the drawing, so fillAfter keeps the cursor shown at
		// offset after the 300 ms slide.
		animation.setFillAfter(true);
		cursor.startAnimation(animation);
	}

	/**
	 * The negative button, labelled as confirm, runs the action, and the positive cancel button
	 * only closes the dialog.
	 */
	private void setDialog(final String msg) {
		AlertDialog dialog = new AlertDialog(ProductDetailActivity2.this)
				.builder();
		dialog.setTitle("温馨提示");
		dialog.setMsg(msg);
		dialog.setNegativeButton("确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Chosen by exact text: the store-pickup message adds to cart, and any other
				// message opens address selection. Changing that text in onClick means changing it
				// here too.
				if (msg.equals("请您24h内及时到店取药!")) {
					addTocar();
				} else {
					// handler2 is handed to the app before address selection so that a CHANGED
					// message can re-run the delivery check in MyHandler2.
					app.setHandler2(handler2);
					Intent it = new Intent();
					it.setClass(ProductDetailActivity2.this,
							SelectAddressActivity.class);
					it.putExtra("yilei", "ee");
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

	/*
	 * 接收startActivityForResult启动后的Activity设置的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 comes from tapping the collect icon while logged out. A 200 result repeats
		// the same toggle as the click path: "1" (heart_ok) becomes "2" (heart), and the reverse.
		if (requestCode == 100 && resultCode == 200) {
			// The icon and Collect change before the server call is made, so the screen does not
			// wait for the reply.
			if (productModel.responseProduct.Collect.equals("1")) {
				productModel.responseProduct.Collect = "2";
				iv_collect_down.setImageResource(R.drawable.heart);
				productModel.deleteCollection();
			} else if (productModel.responseProduct.Collect.equals("2")) {
				productModel.responseProduct.Collect = "1";
				iv_collect_down.setImageResource(R.drawable.heart_ok);
				productModel.addToCollection();
			}
		}
		if (requestCode == 110 && resultCode == 200) {
			// After login for add-to-cart (request 110), the add_to_cart button's checks run;
			// the animation starts when the server reports success.
			onClick(add_to_cart);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Each reply is tested against every suffix in turn; suffixes that do no work here are
		// simply matched and left.
		if (url.endsWith("/getProDetailStore!apiGetProDetailStore.html2")) {

		}
		if (url.endsWith("/GetMerchandiseAll!apiGetMerchandiseAll.html2")) {
			// A new adapter is built on every detail reply, wrapping the same responseProduct
			// object the model holds.
			adapter = new ProductDetailFragmentAdapter(
					getSupportFragmentManager(), productModel.responseProduct,
					productId, storeId, limit, flag);
			pager.setAdapter(adapter);

			if (productModel.responseProduct.Collect.equals("1")) {
				iv_collect_down.setImageResource(R.drawable.heart_ok);
			} else if (productModel.responseProduct.Collect.equals("2")) {
				iv_collect_down.setImageResource(R.drawable.heart);
			}
			// ShopCarNum must be integer text, or Integer.valueOf throws NumberFormatException.
			// The badge is capped, so 150 shows as 99.
			int num = Integer
					.valueOf(productModel.responseProduct.ShopCarNum);
			if (num > 99) {
				num = 99;
			}
			good_detail_shopping_cart_num.setText(num + "");
			// Cleared first so a repeated reply does not duplicate stores.
			selectStoreList.clear();
			for (int i = 0; i < productModel.responseProduct.StoreList.size(); i++) {
				for (int j = 0; j < productModel.responseProduct.StoreList
						.get(i).FormatList.size(); j++) {
					// Example: Specification "10g". Store A with formats [5g, 10g] gets
					// defaultPrice set to the 10g netPrice and is added. Store B with [5g] is
					// skipped. The break keeps each store to one entry.
					if (productModel.responseProduct.StoreList.get(i).FormatList
							.get(j).SPecification
							.equals(productModel.responseProduct.Specification)) {
						productModel.responseProduct.StoreList.get(i).defaultPrice = productModel.responseProduct.StoreList
								.get(i).FormatList.get(j).netPrice;
						selectStoreList
								.add(productModel.responseProduct.StoreList
										.get(i));
						break;
					}
				}
			}
		}
		if (url.endsWith("/OnlineShoppingCart!apiOnlineShoppingCart.html2")) {
			// success 0 shows the server's msg, success 1 animates, and any other value does
			// nothing.
			if (productModel.addToCartStatus.success == 0) {
				ToastView toast = new ToastView(ProductDetailActivity2.this,
						productModel.addToCartStatus.msg);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (productModel.addToCartStatus.success == 1) {
				int[] start_location = new int[2];
				// getLocationInWindow()方法是获取在整个屏幕内的绝对坐标，这个坐标包含通知栏的高度
				add_to_cart.getLocationInWindow(start_location);
				// The ball starts 200 raw pixels, not dp, to the right of the button's left edge.
				start_location[0] += 200;
				// 将控件存入临时的动画ImageView
				buyImg = new ImageView(ProductDetailActivity2.this);
				buyImg.setImageResource(R.drawable.flytocart);
				// 执行动画动作
				setAnim(buyImg, start_location);
				ToastView toast = new ToastView(ProductDetailActivity2.this,
						"加入成功");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		if (url.endsWith("/AddToCollection!apiAddToCollection.html2")) {

		}
		if (url.endsWith("/DeleteCollection!apiDeleteCollection.html2")) {

		}
		if (url.endsWith("/GetStandKitsByUserID!apiGetStandKitsByUserID.html2")) {

		}
		if (url.endsWith("/AddProductToStandKitDetail!apiAddProductToStandKitDetail.html2")) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back:
			finish();
			break;
		case R.id.right_menu:
			// The popup is inflated again on each tap. Being focusable with a background drawable
			// lets a touch outside close it.
			View view = inflater.inflate(R.layout.right_menu, null);
			final PopupWindow window = new PopupWindow(view,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			window.setOutsideTouchable(true);
			window.setBackgroundDrawable(new ColorDrawable());
			window.showAsDropDown(right_menu, 0, 20);
			home_page = (TextView) view.findViewById(R.id.home_page);
			home_page.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each menu entry finishes this screen and commits the tab key "flag" before
					// starting JdyyMainActivity. commit is synchronous, so the value is stored
					// before the new activity starts.
					finish();
					shared = getSharedPreferences("userInfo", 0);
					editor = shared.edit();
					editor.putString("flag", "tab_one");
					editor.commit();
					Intent it = new Intent(ProductDetailActivity2.this,
							JdyyMainActivity.class);
					startActivity(it);
					window.dismiss();
				}
			});
			category = (TextView) view.findViewById(R.id.category);
			category.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					shared = getSharedPreferences("userInfo", 0);
					editor = shared.edit();
					editor.putString("flag", "tab_two");
					editor.commit();
					Intent it = new Intent(ProductDetailActivity2.this,
							JdyyMainActivity.class);
					startActivity(it);
					window.dismiss();
				}
			});
			shopping_cart = (TextView) view.findViewById(R.id.shopping_cart);
			shopping_cart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					shared = getSharedPreferences("userInfo", 0);
					editor = shared.edit();
					editor.putString("flag", "tab_three");
					editor.commit();
					Intent it = new Intent(ProductDetailActivity2.this,
							JdyyMainActivity.class);
					startActivity(it);
					window.dismiss();
				}
			});
			tv_share = (TextView) view.findViewById(R.id.tv_share);
			tv_share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			tv_standkit = (TextView) view.findViewById(R.id.tv_standkit);
			tv_standkit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This login check uses SESSION's sid, while the other buttons check the
					// preference "sid". The popup stays open when it sends the user to
					// LoginActivity.
					SESSION session = SESSION.getInstance();
					if (session.sid.equals("")) {
						Intent it = new Intent(ProductDetailActivity2.this,
								LoginActivity.class);
						startActivity(it);
					} else {
						Intent it = new Intent(ProductDetailActivity2.this,
								StandingKitActivity.class);
						startActivity(it);
						window.dismiss();
					}
				}
			});
			break;
		case R.id.iv_collect_down:
			// Request code 100 links the login result back to the collect toggle in
			// onActivityResult.
			if (shared.getString("sid", "").equals("")) {
				Intent intent = new Intent(ProductDetailActivity2.this,
						LoginActivity.class);
				startActivityForResult(intent, 100);
			} else {
				// A Collect value other than "1" or "2" leaves both the icon and the server
				// unchanged.
				if (productModel.responseProduct.Collect.equals("1")) {
					productModel.responseProduct.Collect = "2";
					iv_collect_down.setImageResource(R.drawable.heart);
					productModel.deleteCollection();
				} else if (productModel.responseProduct.Collect.equals("2")) {
					productModel.responseProduct.Collect = "1";
					iv_collect_down.setImageResource(R.drawable.heart_ok);
					productModel.addToCollection();
				}
			}
			break;
		case R.id.good_detail_shopping_cart:
			Intent it = new Intent(ProductDetailActivity2.this,
					ShopCartActivity.class);// 跳到购物车页面
			// responseProduct is null until the detail reply arrives, so an empty isDrug is sent
			// in that case.
			if (productModel.responseProduct != null) {
				String isDrug = productModel.responseProduct.shipping;
				it.putExtra("isDrug", isDrug);
			} else
				it.putExtra("isDrug", "");
			startActivity(it);
			break;
		case R.id.add_to_cart: // 加入购物车
			// Decision order: logged out goes to login (110); no detail yet does nothing; shipping
			// "1" shows the pickup dialog; an empty city shows the address dialog; shipping "2"
			// needs a non-empty address id equal to BusinessAreaId, or msg1 is shown; any other
			// shipping value adds directly.
			if (shared.getString("sid", "").equals("")) {// 未登录
				Intent intent2 = new Intent(ProductDetailActivity2.this,
						LoginActivity.class);
				startActivityForResult(intent2, 110);
			} else if (productModel.responseProduct != null) {
				if (productModel.responseProduct.shipping.equals("1")) {
					setDialog("请您24h内及时到店取药!");
				} else {
					// 位置城市为空时弹出对话框提示
					if (location_init.getAddress_city() == null
							|| location_init.getAddress_city().equals("")) {
						setDialog("您还没有设置收获地址哦!去设置吧!");
					} else {
						if (productModel.responseProduct.shipping.equals("2")) {
							if (productModel.responseProduct.BusinessAreaId
									.equals(location_init.getAddress_id())
									&& !location_init.getAddress_id().equals(
											"")) {
								addTocar();
							} else {
								setDialog(msg1);
							}
						} else {
							addTocar();
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the thread that created it, the UI thread here, so it may show dialogs and toasts.
	 */
	public class MyHandler2 extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == CHANGED) {
				// Goes ahead when the area matches a non-empty address id, or when shipping is "3"
				// whatever the area. Example: shipping "2" with ids "5" and "7" shows msg1, while
				// shipping "3" with the same ids continues.
				if (!(productModel.responseProduct.BusinessAreaId
						.equals(location_init.getAddress_id()) && !location_init
						.getAddress_id().equals(""))
						&& !productModel.responseProduct.shipping.equals("3")) {
					setDialog(msg1);
				} else {
					if (selectStoreList.size() == 0) {
						Toast.makeText(ProductDetailActivity2.this, "库存不足",
								Toast.LENGTH_SHORT).show();
					} else {
						// Unlike addTocar, this path always sends pNetprice, with quantity "1".
						productModel
								.addToCart(
										productModel.responseProduct.productID,
										productModel.responseProduct.StoreId,
										productModel.responseProduct.pNetprice,
										"1",
										productModel.responseProduct.shipping);
						// Logs one add_shopcar event per request, labelled with the stored uid,
						// before the server has replied.
						StatService.onEvent(ProductDetailActivity2.this,
								"add_shopcar", shared.getString("uid", ""), 1);
					}
				}
			}
		}
	}

	/**
	 * The price sent has pNetprice's value in every case; when the two prices are equal, the text
	 * comes from Netprice.
	 */
	public void addTocar() {
		String netprice = productModel.responseProduct.Netprice;

		String pNetprice = productModel.responseProduct.pNetprice;
		productModel
				.addToCart(
						productModel.responseProduct.productID,
						productModel.responseProduct.StoreId,
						netprice.equals(pNetprice) ? netprice : pNetprice, "1",
						productModel.responseProduct.shipping);
		StatService.onEvent(this, "add_shopcar", shared.getString("uid", ""), 1);
	}

	// 设置动画
	private void setAnim(final View v, int[] start_location) {
		// A new overlay is created for each animation run.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		// Sets the ball's margins to its start coordinates and returns that same view.
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		int[] end_location = new int[2];// 这是用来存储动画结束位置的X、Y坐标
		good_detail_shopping_cart.getLocationInWindow(end_location);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int top = dm.heightPixels;
		// Only the cart icon's X is used. Example: start x 500 (after the +200) and cart x 100
		// give endX -400.
		int endX = 0 + end_location[0] - start_location[0];// 动画位移的X坐标

		// Two halves of -200 add up to the full endX. Vertically, -top with linear timing and +top
		// with accelerating timing cancel out, so the ball arcs and lands back at its starting
		// height.
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, (float) (endX * 0.5), 0, -top);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, (float) (endX * 0.5), 0, top);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationY.setFillAfter(true);
		// false lets each child keep its own interpolator, and the set's 900 ms duration is
		// applied to both children.
		AnimationSet set = new AnimationSet(false);

		// Without fill-after the ball would jump back at the end, but onAnimationEnd hides it
		// first with GONE.
		set.setFillAfter(false);
		set.addAnimation(translateAnimationX);
		set.addAnimation(translateAnimationY);
		set.setDuration(900);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
				// The badge text is always integer text written by this class, so parsing it is
				// safe. It rises by one and stays capped at 99, so 99 remains 99.
				String base = good_detail_shopping_cart_num.getText().toString();
				String cou = "1";
				int num = Integer.valueOf(base) + Integer.valueOf(cou);
				if (num > 99) {
					num = 99;
				}
				good_detail_shopping_cart_num.setText(num + "");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	/**
	 * 创建动画层
	 */
	private ViewGroup createAnimLayout() {
		// The overlay is a full-window, transparent LinearLayout added to the decor view, so
		// window coordinates used as margins line up with on-screen positions.
		ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		// Integer.MAX_VALUE is used as the view id.
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Because the overlay starts at the window origin, these margins place the ball where
		// getLocationInWindow reported the button.
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	public class ProductDetailFragmentAdapter extends FragmentPagerAdapter {
		private String[] titleStr = null;
		public PRODUCT responseProduct;
		private String productIds;
		private String storeIds;
		private String limits;
		private String flags;

		public ProductDetailFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		public ProductDetailFragmentAdapter(FragmentManager fm,
				PRODUCT responseProduct, String productId, String storeId,
				String limit, String flag) {
			super(fm);
			// The length of the title array sets the page count, and getItem only builds fragments
			// for positions 0 to 2, so the array must not be longer than three.
			this.titleStr = getResources().getStringArray(R.array.product_arrays);
			this.responseProduct = responseProduct;
			this.productIds = productId;
			this.storeIds = storeId;
			this.limits = limit;
			this.flags = flag;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return this.titleStr[position];
		}

		@Override
		public int getCount() {
			return this.titleStr.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Any position outside 0 to 2 returns null.
			BaseFragment fragment = null;
			switch (position) {
			case 0:// 产品指南
				fragment = new ProductGuideFragment(position, responseProduct,
						productIds, storeIds, limits, flags);
				break;
			case 1:// 检验评分
				fragment = new ExamScoreFragment(position, responseProduct);
				break;
			case 2:// 说明书
				fragment = new InstructionFragment(position, responseProduct);
				break;
			default:
				break;
			}
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reports every item as changed whenever the pager rechecks positions after
			// notifyDataSetChanged.
			return POSITION_NONE;
		}
	}

	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int clickIndex) {
			// Example: screenW 1080 gives translate 360. With offset 131, moving from page 0 to
			// page 2 slides the cursor from 131 to 851.
			int translate = screenW / 3;//计算每个选项卡的宽度
			if (clickIndex != currIndex) {
				//选中后的标签变色
				((TextView) ll_click.getChildAt(clickIndex))
					.setTextColor(0xFF009900);
				TextView tv1 = (TextView) ll_click
						.getChildAt(currIndex);
				tv1.setTextColor(0xFF333333);
				TextView tv2 = (TextView) ll_click
						.getChildAt(currIndex);
				tv2.setTextColor(0xFF333333);
				Animation animation = new TranslateAnimation(currIndex	* translate + offset, clickIndex * translate+ offset, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				// Updated before the animation starts, so the next selection slides from this
				// page.
				currIndex = clickIndex;
				cursor.startAnimation(animation);
			}
		}
	}

	public class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);// 切换到选中的View
		}
	};
}
