/*
 * Binds the product list of a SearchInShopModel to list rows and turns each row's add-to-cart
 * button into a guarded flow. Each row shows the name, the specs, the prices, a shipping tag, a
 * prescription icon and the store distance. The add button checks the session and the shared
 * Location. It then opens the login screen, adds to the cart through the model, or shows a dialog
 * built by setDialog. The values of the last clicked product are kept on the adapter, so the
 * dialog's confirm button and MyHandler can finish that same add later; setDialog registers
 * MyHandler with the Application before it opens the address picker.
 */
package com.gx.jdyy.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.gx.jdyy.Application;
import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.activity.LoginActivity;
import com.gx.jdyy.activity.ProductDetailActivity;
import com.gx.jdyy.activity.SearchInShopActivity;
import com.gx.jdyy.activity.SelectAddressActivity;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.widget.AlertDialog;
import com.gx.jdyy.model.SearchInShopModel;
import com.gx.jdyy.protocol.PRODUCT_CELL;
import com.gx.jdyy.protocol.SESSION;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Silences the lint warning raised because MyHandler is a non-static inner Handler that holds a
 * reference to this adapter.
 */
@SuppressLint("HandlerLeak")
public class SearchInShopAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor replaces this with the model's own list object, which is not copied, so
	 * items the model changes show up once the adapter is told the data changed.
	 */
	private ArrayList<PRODUCT_CELL> productList = new ArrayList<PRODUCT_CELL>();
	private SearchInShopModel listModel;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Values from the most recent add-to-cart click; setDialog's confirm button and MyHandler read
	 * them later, so they always describe the last row clicked.
	 */
	private String Productid, Storeid, BusinessAreaId, Shipping;
	private Location location_init;
	private SharedPreferences shared;
	/**
	 * Price sent to the cart for the pending add; it is chosen from NetPrice and pNetPrice when
	 * the button is clicked.
	 */
	private String price;
	/**
	 * The only message code MyHandler acts on; any other code is ignored.
	 */
	private static final int CHANGED = 0X10;
	private MyHandler handler = null;
	private Application app = null;

	/**
	 * The context must be an Activity, because it is cast to reach the Application; the "userInfo"
	 * preferences supply the uid that is sent with the statistics events.
	 */
	public SearchInShopAdapter(Context context, SearchInShopModel listModel,
			Location location) {
		this.context = context;
		shared = context.getSharedPreferences("userInfo", 0);
		this.listModel = listModel;
		this.productList = listModel.productList;
		this.inflater = LayoutInflater.from(context);
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		this.location_init = location;
		handler = new MyHandler();
		app = (Application)((Activity)context).getApplication();
	}

	@Override
	public int getCount() {
		return productList.size();
	}

	@Override
	public Object getItem(int position) {
		return productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the cached ViewHolder when a recycled row comes in, then sets the item's tags,
	 * listeners and texts so the row reflects the item at this position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.search_inshop_cell, null);
			holder.display_cell = (LinearLayout) convertView
					.findViewById(R.id.display_cell);
			holder.product_image = (ImageView) convertView
					.findViewById(R.id.product_image);
			holder.product_name = (TextView) convertView
					.findViewById(R.id.product_name);
			holder.product_baoyou = (TextView) convertView
					.findViewById(R.id.baoyou);
			holder.product_format_one = (TextView) convertView
					.findViewById(R.id.product_format_one);
			holder.product_format_two = (TextView) convertView
					.findViewById(R.id.product_format_two);
			holder.product_format_three = (TextView) convertView
					.findViewById(R.id.product_format_three);
			holder.product_price = (TextView) convertView
					.findViewById(R.id.product_price);
			holder.product_old_price = (TextView) convertView
					.findViewById(R.id.product_old_price);
			holder.store_distance = (TextView) convertView
					.findViewById(R.id.store_distance);
			holder.product_fit = (TextView) convertView
					.findViewById(R.id.product_fit);
			holder.add_to_cart = (Button) convertView
					.findViewById(R.id.add_to_cart);
			holder.img_2h = (TextView) convertView.findViewById(R.id.img_2h);
			holder.img_since = (TextView) convertView
					.findViewById(R.id.img_since);
			holder.img_express = (TextView) convertView
					.findViewById(R.id.img_express);
			holder.tv_2h = (TextView) convertView.findViewById(R.id.tv_2h);
			holder.iv_rx = (ImageView) convertView.findViewById(R.id.iv_rx);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// Only the value "1" shows the prescription icon; any other value hides it, and the field
		// must not be null.
		if (productList.get(position).IsPdrug.equals("1")) {
			holder.iv_rx.setVisibility(View.VISIBLE);
		} else
			holder.iv_rx.setVisibility(View.GONE);
		// Shipping (1:到店自取,2:两小时送,3:快递配送),增加标签提示，
		if (productList.get(position).Shipping.equals("1")) {// 到店自取
			holder.img_since.setVisibility(View.VISIBLE);
			holder.img_2h.setVisibility(View.GONE);
			holder.img_express.setVisibility(View.GONE);
		} else if (productList.get(position).Shipping.equals("2")) {// 两小时送
			holder.img_since.setVisibility(View.GONE);
			holder.img_2h.setVisibility(View.VISIBLE);
			holder.img_express.setVisibility(View.GONE);
		} else {
			// Any Shipping value other than "1" or "2", not only "3", shows the express tag, so
			// exactly one of the three tags is visible.
			holder.img_since.setVisibility(View.GONE);
			holder.img_2h.setVisibility(View.GONE);
			holder.img_express.setVisibility(View.VISIBLE);
		}
		// A new listener is attached on every bind, so the captured position matches the item the
		// recycled row now shows.
		holder.add_to_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String netprice = productList.get(position).NetPrice;
				String pNetprice = productList.get(position).pNetPrice;
				Productid = productList.get(position).Productid;
				Storeid = productList.get(position).Storeid;
				// Both branches yield the value of pNetPrice; for example, NetPrice "30.00" and
				// pNetPrice "25.00" give "25.00".
				price = netprice.equals(pNetprice) ? netprice : pNetprice;
				BusinessAreaId = productList.get(position).BusinessAreaId;
				Shipping = productList.get(position).Shipping;
				SESSION session = SESSION.getInstance();
				// An empty sid means no one is logged in, so the user is sent to LoginActivity and
				// nothing is added.
				if (session.sid.equals("")) {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				} else {
					if (productList.get(position).Shipping.equals("1")) {// 到店自取
						// Store pickup needs no address; the add happens only when the user
						// confirms this reminder in setDialog.
						setDialog("请您24h内及时到店取药!");
					} else if (location_init.getAddress_city() != null
							&& !location_init.getAddress_city().equals("")) {
						if (productList.get(position).Shipping.equals("2")) {// 两小时送
							// Two-hour delivery is allowed only when the product's BusinessAreaId
							// equals the location's address id and that id is non-empty; for
							// example, "A" against "A" adds, while "A" against "B" shows the
							// mismatch dialog, whose confirm opens the address picker.
							if (BusinessAreaId.equals(location_init
									.getAddress_id())
									&& !location_init.getAddress_id().equals("")) {
								listModel.addToCart(productList.get(position).Productid,
										productList.get(position).Storeid,
										netprice.equals(pNetprice) ? netprice
												: pNetprice,
										productList.get(position).Shipping);
								// Records an add_shopcar event with a count of 1 and the stored
								// uid, or an empty string if there is none; the cast assumes the
								// context is a SearchInShopActivity.
								StatService
								.onEvent(
										((SearchInShopActivity)context),
										"add_shopcar",
										shared.getString(
												"uid", ""),
										1);
							} else {
								setDialog("您所选的药品无法送到您所填的地址，请您选择一个匹配的收货地址!");
							}
						} else {// 快递配送
							// Express delivery needs only a city on the location, with no area
							// match.
							listModel.addToCart(productList.get(position).Productid,
									productList.get(position).Storeid,
									netprice.equals(pNetprice) ? netprice
											: pNetprice,
									productList.get(position).Shipping);
							StatService
							.onEvent(
									((SearchInShopActivity)context),
									"add_shopcar",
									shared.getString(
											"uid", ""),
									1);
						}
					} else {
						// The location has no city, so confirming this dialog opens the address
						// picker.
						setDialog("您还没有设置收获地址哦!去设置吧!");
					}
				}
			}
		});
		// The item's pic path is appended to a fixed base URL, and JdyyApp.options supplies the
		// display options.
		imageLoader.displayImage("http://api.shop.example"
				+ productList.get(position).pic, holder.product_image,
				JdyyApp.options);
		holder.product_name.setText(productList.get(position).tname);
		// Only a null spec hides its label; an empty string still leaves the label visible.
		if (productList.get(position).Specification1 != null) {
			holder.product_format_one
					.setText(productList.get(position).Specification1);
			holder.product_format_one.setVisibility(View.VISIBLE);
		} else {
			holder.product_format_one.setVisibility(View.GONE);
		}
		if (productList.get(position).Specification2 != null) {
			holder.product_format_two
					.setText(productList.get(position).Specification2);
			holder.product_format_two.setVisibility(View.VISIBLE);
		} else {
			holder.product_format_two.setVisibility(View.GONE);
		}
		if (productList.get(position).Specification3 != null) {
			holder.product_format_three
					.setText(productList.get(position).Specification3);
			holder.product_format_three.setVisibility(View.VISIBLE);
		} else {
			holder.product_format_three.setVisibility(View.GONE);
		}
		// FreeDelivery 1 shows the free-shipping label; any other value hides the label.
		if (productList.get(position).FreeDelivery == 1) {
			holder.product_baoyou.setText("包邮");
			holder.product_baoyou.setVisibility(View.VISIBLE);
		} else {
			holder.product_baoyou.setText("不包邮");
			holder.product_baoyou.setVisibility(View.GONE);
		}
		holder.product_fit.setText(productList.get(position).Fit);
		// Prices are compared after trimming. When they differ, NetPrice is shown struck through
		// and pNetPrice is shown as the current price; for example, "30" and "25" show ￥30 crossed
		// out beside ￥25. Paint.setFlags replaces every other paint flag with the strike-through
		// flag.
		if (!productList.get(position).NetPrice.trim().equals(
				productList.get(position).pNetPrice.trim())) {
			holder.product_old_price.setText("￥"
					+ productList.get(position).NetPrice);
			holder.product_price.setText("￥"
					+ productList.get(position).pNetPrice);
			holder.product_old_price.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			holder.product_old_price.setVisibility(View.VISIBLE);
		} else {
			holder.product_price.setText("￥"
					+ productList.get(position).NetPrice);
			holder.product_old_price.setVisibility(View.GONE);
		}
		// Distance is parsed as a double and rounded to two decimals, so "1.2345" shows "1.23km";
		// an empty value leaves the distance text unchanged.
		if (productList.get(position).Distance.length() > 0) {
			Double dis= Double.valueOf(productList.get(position).Distance);
			String result=String.format("%.2f", dis);
			holder.store_distance.setText(result+"km");
		}
		// Tapping the cell opens the detail page with this item's product id, store id and flag.
		holder.display_cell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, ProductDetailActivity.class);
				it.putExtra("Merchandiseid",
						productList.get(position).Productid);
				it.putExtra("Storeid", productList.get(position).Storeid);
				it.putExtra("flag", productList.get(position).flag);
				it.putExtra("limit", "1");
				context.startActivity(it);
			}
		});

		return convertView;
	}

	/**
	 * Caches a row's child views so that findViewById runs only once for each inflated row.
	 */
	class ViewHolder {
		LinearLayout display_cell;
		ImageView product_image;
		TextView product_name;
		TextView product_format_one, product_format_two, product_format_three,
				product_old_price, product_baoyou;
		TextView product_price;
		TextView tv_2h;
		TextView store_distance;
		TextView product_fit;
		Button add_to_cart;
		TextView img_2h, img_since, img_express;
		ImageView iv_rx;
	}

	/**
	 * The button set through setNegativeButton is the confirming one, and the message text decides
	 * what it does. The pickup reminder compared here must therefore match the string passed in
	 * getView character for character.
	 */
	private void setDialog(final String msg) {
		AlertDialog dialog = new AlertDialog(context).builder();
		dialog.setTitle("温馨提示");
		dialog.setMsg(msg);
		dialog.setNegativeButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(msg.equals("请您24h内及时到店取药!")){
					listModel.addToCart(Productid,Storeid,price,Shipping);
					StatService
					.onEvent(
							((SearchInShopActivity)context),
							"add_shopcar",
							shared.getString(
									"uid", ""),
							1);
				}else{
					// Registers MyHandler with the Application before opening the address picker,
					// so a later CHANGED message can re-check the address and finish the pending
					// add using the saved fields.
					app.setHandler(handler);
					Intent it = new Intent();
					it.setClass(context, SelectAddressActivity.class);
					it.putExtra("yilei", "yy");
					context.startActivity(it);
				}
			}
		});
		// Cancel runs no code of its own.
		dialog.setPositiveButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.show();
	}

	/**
	 * On CHANGED, checks the saved product against location_init as it stands at that moment. Java
	 * precedence groups the two area checks before the ||, so Shipping "3" adds whatever the
	 * address is. Otherwise, the add needs the area id to match a non-empty address id; if it does
	 * not, the mismatch dialog appears again.
	 */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CHANGED:
				if (BusinessAreaId.equals(location_init.getAddress_id())
						&& !location_init.getAddress_id().equals("")||Shipping.equals("3")) {
					listModel.addToCart(Productid,Storeid,price,Shipping);
					StatService
					.onEvent(
							((SearchInShopActivity)context),
							"add_shopcar",
							shared.getString(
									"uid", ""),
							1);
				} else {
					setDialog("您所选的药品无法送到您所填的地址，请您选择一个匹配的收货地址!");
				}
				break;
			}
		}
	}
	
}
