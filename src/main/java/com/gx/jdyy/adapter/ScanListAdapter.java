/*
 * Binds the model's list of scanned product cells into recycled rows and wires each row's
 * add-to-cart, product-detail and in-shop-search clicks. Add-to-cart first checks the login
 * session, then branches on the item's shipping code against the current delivery location.
 * Passing cases call listModel.addToCart and log an "add_shopcar" statistics event; failing cases
 * open setDialog. The dialog's confirm button either adds the item for store pickup or registers
 * MyHandler1 with the Application and opens the address picker. The click handler stores the
 * chosen item's ids, price, area and shipping code in adapter fields, and setDialog and MyHandler1
 * later read those fields, so a click must come before either of them.
 */
package com.gx.jdyy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.gx.jdyy.activity.ScanListActivity;
import com.gx.jdyy.activity.SearchInShopActivity;
import com.gx.jdyy.activity.SelectAddressActivity;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.widget.AlertDialog;
import com.gx.jdyy.model.ScanListModel;
import com.gx.jdyy.protocol.PRODUCT_CELL;
import com.gx.jdyy.protocol.SESSION;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class ScanListAdapter extends BaseAdapter {
	private Context context;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	/**
	 * Message code MyHandler1 reacts to; any other what value is ignored.
	 */
	private static final int CHANGED = 0x10;
	/**
	 * Delivery address that the cart checks compare against; its city and id are read at each
	 * click and handler message, not cached.
	 */
	private Location location_init;
	private ArrayList<PRODUCT_CELL> productList = new ArrayList<PRODUCT_CELL>();
	private ScanListModel listModel;
	private LayoutInflater inflater;
	// 导入UIL项目
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private MyHandler1 handler1 = null;// 地址回传监听
	private Application app = null;

	public ScanListAdapter(Context context, ScanListModel listModel,
			Location location_init) {
		this.context = context;
		// Mode 0 is private mode; only the "uid" entry is read here, as the user tag for
		// statistics events.
		this.shared = (SharedPreferences) context.getSharedPreferences(
				"userInfo", 0);
		this.listModel = listModel;
		// The field now refers to the model's own list object, so the rows follow whatever that
		// list holds when the view is redrawn.
		this.productList = listModel.productList;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader.init(ImageLoaderConfiguration
				.createDefault(this.context));
		this.location_init = location_init;
		handler1 = new MyHandler1();
		// The context must be an Activity or this cast fails; the statistics calls further down
		// also cast it to ScanListActivity.
		app = (Application) ((Activity) context).getApplication();

	}

	@Override
	public int getCount() {
		// Yields the list size, which is zero for an empty list.
		int num = 0;
		if (productList.size() != 0) {
			num = productList.size();
		}
		return num;
	}

	@Override
	public Object getItem(int position) {

		return productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, not product ids.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A new row is inflated only when there is no view to recycle; otherwise the ViewHolder
		// stored in the tag gives the child views without repeated lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.scan_list_cell, null);
			holder.display_cell = (LinearLayout) convertView
					.findViewById(R.id.display_cell);
			holder.product_image = (ImageView) convertView
					.findViewById(R.id.product_image);
			holder.product_name = (TextView) convertView
					.findViewById(R.id.product_name);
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
			holder.product_baoyou = (TextView) convertView
					.findViewById(R.id.baoyou);
			holder.store_name = (TextView) convertView
					.findViewById(R.id.store_name);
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
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An IsPdrug value of "1" shows the iv_rx marker; every other value hides it, since a
		// recycled row may still show it.
		if(productList.get(position).IsPdrug.equals("1")){
			holder.iv_rx.setVisibility(View.VISIBLE);
		}
		else{
			holder.iv_rx.setVisibility(View.GONE);
		}
		// 1为到店自提标识,2为2小时快达
		if (productList.get(position).Shipping.equals("1")) {
			holder.img_since.setVisibility(View.VISIBLE);
			holder.img_2h.setVisibility(View.GONE);
			holder.img_express.setVisibility(View.GONE);

		} else if (productList.get(position).Shipping.equals("2")) {
			holder.img_since.setVisibility(View.GONE);
			holder.img_2h.setVisibility(View.VISIBLE);
			holder.img_express.setVisibility(View.GONE);

		} else {
			holder.img_since.setVisibility(View.GONE);
			holder.img_2h.setVisibility(View.GONE);
			holder.img_express.setVisibility(View.VISIBLE);
		}

		// 添加商品到购物车
		holder.add_to_cart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String netprice = productList.get(position).NetPrice;// 原价
				String pNetprice = productList.get(position).pNetPrice;// 现价
				// Stored in fields so setDialog's confirm button and MyHandler1 can finish the add
				// after the dialog or address picker returns.
				Productid = productList.get(position).Productid;
				Storeid = productList.get(position).Storeid;
				// Equal strings give NetPrice, otherwise pNetPrice; with NetPrice "20" and
				// pNetPrice "15" the stored price is "15".
				price = netprice.equals(pNetprice)?netprice:pNetprice;
				BusinessAreaId = productList.get(position).BusinessAreaId;
				Shipping = productList.get(position).Shipping;
				SESSION session = SESSION.getInstance();
				// An empty session id leads to the login screen and nothing is added.
				if (session.sid.equals("")) {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				} else {
					if (productList.get(position).Shipping.equals("1")) {
						// Store pickup never adds directly; the add happens only when this
						// reminder dialog is confirmed.
						setDialog("请您24h内及时到店取药!");
					} else {
						// Non-pickup shipping needs a non-empty city on the delivery location.
						if (location_init.getAddress_city() != null
								&& !location_init.getAddress_city().equals("")) {
							if (productList.get(position).Shipping.equals("2")) {
								// Two-hour delivery requires the item's area to equal a non-empty
								// address id: area "12" with address id "12" adds, while area "12"
								// with id "7" shows the mismatch dialog.
								if (BusinessAreaId.equals(
										location_init.getAddress_id())
										&& !location_init.getAddress_id()
												.equals("")) {
									listModel.addToCart(productList
											.get(position).Productid,
											productList.get(position).Storeid,
											netprice
													.equals(pNetprice) ? netprice
													: pNetprice,
											productList.get(position).Shipping);
									StatService.onEvent((ScanListActivity) context, "add_shopcar", shared.getString("uid", ""), 1);
								} else {
									setDialog("您所选的药品无法送到您所填的地址，请您选择一个匹配的收货地址!");
								}
							} else {
								// Other shipping codes are added without any area check.
								listModel.addToCart(productList.get(position).Productid,
										productList.get(position).Storeid,
										netprice
												.equals(pNetprice) ? netprice
												: pNetprice,
										productList.get(position).Shipping);
								StatService.onEvent((ScanListActivity) context, "add_shopcar", shared.getString("uid", ""), 1);
							}
						} else {
							// The confirm button of this dialog opens the address picker.
							setDialog("您还没有设置收获地址哦!去设置吧!");
						}
					}
				}
			}
		});

		imageLoader.displayImage("http://api.shop-images.example"
				+ productList.get(position).pic, holder.product_image,
				JdyyApp.options);

		holder.product_name.setText(productList.get(position).tname);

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

		holder.product_fit.setText(productList.get(position).Fit);

		// Prices are compared after trimming; with NetPrice "30.00" and pNetPrice "25.00" the row
		// shows ￥30.00 struck through and ￥25.00 as the price.
		if (!productList.get(position).NetPrice.trim()
				.equals(productList.get(position).pNetPrice.trim())) {

			holder.product_old_price.setText("￥"
					+ productList.get(position).NetPrice);
			holder.product_price.setText("￥"
					+ productList.get(position).pNetPrice);
			// setFlags replaces the whole paint flag set with the strike-through flag.
			holder.product_old_price.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			holder.product_old_price.setVisibility(View.VISIBLE);
		} else {
			holder.product_price.setText("￥"
					+ productList.get(position).NetPrice);
			holder.product_old_price.setVisibility(View.GONE);
		}

		holder.store_name.setText(productList.get(position).StoreName);
		// Only a FreeDelivery of 1 shows the free-shipping label; other values hide it.
		if (productList.get(position).FreeDelivery == 1) {
			holder.product_baoyou.setText("包邮");
			holder.product_baoyou.setVisibility(View.VISIBLE);
		} else {
			holder.product_baoyou.setText("不包邮");
			holder.product_baoyou.setVisibility(View.GONE);
		}

		// The distance string is parsed and shown with two decimals, so "1.234" displays as
		// "1.23km".
		if (productList.get(position).Distance.length() > 0) {
			Double dis = Double.valueOf(productList.get(position).Distance);

			String result = String.format("%.2f", dis);
			holder.store_distance.setText(new StringBuilder(String
					.valueOf(result)).append("km").toString());
		}

		holder.display_cell.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到商品详情页
				Intent it = new Intent(context, ProductDetailActivity.class);

				// Passes the product and store ids, the item's flag, and a fixed limit of "0" to
				// the detail screen.
				it.putExtra("Merchandiseid",
						productList.get(position).Productid);
				it.putExtra("Storeid", productList.get(position).Storeid);
				it.putExtra("flag", productList.get(position).flag);
				it.putExtra("limit", "0");
				context.startActivity(it);
			}
		});

		holder.store_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 进入店内搜索
				Intent it = new Intent(context, SearchInShopActivity.class);
				// Opens search scoped to the row's store by id and name.
				it.putExtra("storeId", productList.get(position).Storeid);
				it.putExtra("storeName", productList.get(position).StoreName);
				context.startActivity(it);
			}
		});

		return convertView;
	}

	private String Productid;
	private String Storeid;
	private String price;
	private String BusinessAreaId;
	private String Shipping;

	/**
	 * Shows a reminder whose negative button carries the action and whose positive button only
	 * closes it. The action is chosen by comparing msg with the pickup reminder text, so that text
	 * must match the string passed in the click handler exactly.
	 */
	private void setDialog(final String msg) {
		AlertDialog dialog = new AlertDialog(context).builder();
		dialog.setTitle("温馨提示");
		dialog.setMsg(msg);
		dialog.setNegativeButton("确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (msg.equals("请您24h内及时到店取药!")) {
					listModel.addToCart(Productid, Storeid, price, Shipping);
					StatService.onEvent((ScanListActivity) context, "add_shopcar", shared.getString("uid", ""), 1);
				} else {
					// The handler is handed to the Application before the picker opens, so the
					// address change can come back here as a CHANGED message.
					app.setHandler1(handler1);
					Intent it = new Intent();
					it.setClass(context, SelectAddressActivity.class);
					// Extra passed along to the address picker as "yilei" with value "yl".
					it.putExtra("yilei", "yl");
					context.startActivity(it);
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
	 * Caches one row's child views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		LinearLayout display_cell;
		ImageView product_image;
		TextView product_name;
		TextView product_format_one;
		TextView product_format_two;
		TextView product_format_three;
		TextView product_price;
		TextView product_old_price;
		TextView product_baoyou;
		TextView store_name;
		TextView store_distance;
		TextView product_fit;
		TextView img_2h;
		TextView img_since;
		TextView img_express;
		TextView tv_2h;
		ImageView iv_rx;
		Button add_to_cart;
	}

	/*
	 * 地址发生改变监听
	 */
	public class MyHandler1 extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Re-runs the check using the fields stored at the last click: it adds when the area
			// matches a non-empty address id or the shipping code is "3". Otherwise it shows the
			// mismatch dialog again, whose confirm reopens the picker.
			switch (msg.what) {
			case CHANGED:
				if ((BusinessAreaId.equals(location_init.getAddress_id()) && !location_init
						.getAddress_id().equals(""))
						|| Shipping.equals("3")) {
					listModel.addToCart(Productid, Storeid, price, Shipping);
					StatService.onEvent((ScanListActivity) context, "add_shopcar", shared.getString("uid", ""), 1);
				} else {
					setDialog("您所选的药品无法送到您所填的地址，请您选择一个匹配的收货地址!");
				}
				break;
			}
		}
	}

}
