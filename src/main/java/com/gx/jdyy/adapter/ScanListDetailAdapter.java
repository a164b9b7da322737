/*
 * Binds the product list of a SymptomListdetailModel to list rows that show an image, a name, up
 * to three specifications, a delivery label, the prices, the store name and the distance. The
 * adapter holds the model's own productList reference, so getCount sees whatever the model adds or
 * clears. Tapping add-to-cart first records the product's ids and price. It then sends the user to
 * login when the session sid is empty, or asks for an address when the initial location has no
 * city, or else adds the product at once. In the address case, MyHandler4 is registered with the
 * Application so that a later CHANGED message finishes the add using the recorded fields.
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
import com.gx.jdyy.activity.SymptomListdetailActivity;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.widget.AlertDialog;
import com.gx.jdyy.model.SymptomListdetailModel;
import com.gx.jdyy.protocol.PRODUCT_CELL;
import com.gx.jdyy.protocol.SESSION;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class ScanListDetailAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * This empty list is replaced in the constructor by the model's list reference, so both share
	 * one list.
	 */
	private ArrayList<PRODUCT_CELL> productList = new ArrayList<PRODUCT_CELL>();
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private SharedPreferences shared;
	private SymptomListdetailModel listModel;
	/**
	 * This handler is handed to the Application only when the user chooses to set an address, and
	 * it completes the pending add afterwards.
	 */
	private MyHandler4 handler4=null;
	/**
	 * The city on this object is read at click time, not when the adapter is built.
	 */
	private Location location_init;

	public ScanListDetailAdapter(Context context,SymptomListdetailModel listModel,Location location_init){
		this.context = context;
		shared = context.getSharedPreferences("userInfo", 0);
		this.listModel = listModel;
		this.productList = listModel.productList;
		inflater = LayoutInflater.from(context);
		
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		
		this.location_init=location_init;
		
		handler4=new MyHandler4();
		// The context must be an Activity or this cast throws ClassCastException. The dialog and
		// analytics paths further require a SymptomListdetailActivity.
		app=(Application)((Activity) context).getApplication();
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
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row looks its views up once and keeps them in a ViewHolder tag, while a recycled
		// row reuses that holder.
		if(null == convertView) {
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.scan_list_cell, null);
			
			holder.display_cell = (LinearLayout) convertView.findViewById(R.id.display_cell);
			holder.product_image = (ImageView) convertView.findViewById(R.id.product_image);
			holder.product_name = (TextView) convertView.findViewById(R.id.product_name);
			holder.product_baoyou = (TextView) convertView.findViewById(R.id.baoyou);
			holder.product_format_one = (TextView) convertView.findViewById(R.id.product_format_one);
			holder.product_format_two = (TextView) convertView.findViewById(R.id.product_format_two);
			holder.product_format_three = (TextView) convertView.findViewById(R.id.product_format_three);
			holder.product_price = (TextView) convertView.findViewById(R.id.product_price);
			holder.product_old_price = (TextView) convertView.findViewById(R.id.product_old_price);
			holder.store_name = (TextView) convertView.findViewById(R.id.store_name);
			holder.store_distance = (TextView) convertView.findViewById(R.id.store_distance);
			holder.product_fit = (TextView) convertView.findViewById(R.id.product_fit);
			holder.add_to_cart = (Button) convertView.findViewById(R.id.add_to_cart);
			holder.tv_2h = (TextView) convertView.findViewById(R.id.tv_2h);
			holder.iv_rx = (ImageView) convertView.findViewById(R.id.iv_rx);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		// Only the exact string "1" shows the marker, and IsPdrug must be non-null for equals to
		// be called.
		if(productList.get(position).IsPdrug.equals("1")){
			holder.iv_rx.setVisibility(View.VISIBLE);
		}else{
			holder.iv_rx.setVisibility(View.GONE);
		}

		// A fresh listener is attached on every bind, so a recycled row always acts on the
		// position it currently shows.
		holder.add_to_cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These values are stored before any check so that MyHandler4 can add this product
				// after an address is chosen. Only the latest tap is remembered.
				Productid=productList.get(position).Productid;
				Storeid=productList.get(position).Storeid;
				price=productList.get(position).NetPrice;
				SESSION session=SESSION.getInstance();
				// An empty sid means no logged-in session, so login is opened and nothing is
				// added.
				if(session.sid.equals("")){
					Intent intent = new Intent();
					intent.setClass(context,LoginActivity.class);
					context.startActivity(intent);
				}else{
					// A null or empty city counts as no delivery address.
					if(location_init.getAddress_city()==null||location_init.getAddress_city().equals("")){
						new AlertDialog(context).builder().setTitle("温馨提示").setMsg("您还没有设置收获地址哦!去设置吧!")
						.setPositiveButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).setNegativeButton("去设置", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The handler is registered before the address screen starts with
								// request code 1, so the Application can reach it when the address
								// changes.
								app.setHandler4(handler4);
								Intent it=new Intent();
								it.setClass(context, SelectAddressActivity.class);
								it.putExtra("yilei", "ll");
								((SymptomListdetailActivity) context).startActivityForResult(it, 1);
							}
						}).show();
					}else{
						listModel.addToCart(productList.get(position).Productid,productList.get(position).Storeid,productList.get(position).NetPrice);
						// Each add also logs an add_shopcar StatService event with the stored uid,
						// or with an empty string if none is stored.
						StatService.onEvent((SymptomListdetailActivity) context, "add_shopcar", shared.getString("uid", ""), 1);
					}
					
				}
			}
		});
		
		// The image path of the cell is appended to a fixed base address and loaded with the
		// shared display options.
		imageLoader.displayImage("http://api.shop.example"+productList.get(position).pic, holder.product_image,JdyyApp.options);
		
		holder.product_name.setText(productList.get(position).tname);
		
		// A null specification hides its view. An empty string still shows the view, only blank.
		if(productList.get(position).Specification1 != null){
			holder.product_format_one.setText(productList.get(position).Specification1);
			holder.product_format_one.setVisibility(View.VISIBLE);
		}else{
			holder.product_format_one.setVisibility(View.GONE);
		}
		if(productList.get(position).Specification2 != null){
			holder.product_format_two.setText(productList.get(position).Specification2);
			holder.product_format_two.setVisibility(View.VISIBLE);
		}else{
			holder.product_format_two.setVisibility(View.GONE);
		}
		if(productList.get(position).Specification3 != null){
			holder.product_format_three.setText(productList.get(position).Specification3);
			holder.product_format_three.setVisibility(View.VISIBLE);
		}else{
			holder.product_format_three.setVisibility(View.GONE);
		}
		
		// Only a FreeDelivery value of exactly 1 shows the label.
		if(productList.get(position).FreeDelivery ==1){
			holder.product_baoyou.setText("包邮");
			holder.product_baoyou.setVisibility(View.VISIBLE);
		}else{
			holder.product_baoyou.setText("不包邮");
			holder.product_baoyou.setVisibility(View.GONE);
		}
		
		holder.product_fit.setText(productList.get(position).Fit);
		
		// The prices are compared after trimming, so "12.00 " equals "12.00". When they differ,
		// NetPrice is shown struck through as the old price and pNetPrice as the current one. For
		// example, NetPrice "12.00" and pNetPrice "9.90" show ￥9.90 with ￥12.00 crossed out.
		if(!productList.get(position).NetPrice.trim().equals(productList.get(position).pNetPrice.trim())){
			holder.product_old_price.setText("￥" + productList.get(position).NetPrice);
			holder.product_price.setText("￥" + productList.get(position).pNetPrice);
			holder.product_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.product_old_price.setVisibility(View.VISIBLE);
		}else{
			holder.product_price.setText("￥" + productList.get(position).NetPrice);
			holder.product_old_price.setVisibility(View.GONE);
		}
		
		holder.store_name.setText(productList.get(position).StoreName);
		// The distance is formatted to two decimals, so "1.2345" becomes "1.23km". Non-numeric
		// text makes Double.valueOf throw NumberFormatException.
		if (productList.get(position).Distance.length()>0) {
			Double dis = Double.valueOf(productList.get(position).Distance);
			String result = String.format("%.2f", dis);
			holder.store_distance.setText(result + "km");
		}
		// Tapping the row opens the product detail for this product and store, always with limit
		// "0".
		holder.display_cell.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context,ProductDetailActivity.class);
				it.putExtra("Merchandiseid", productList.get(position).Productid);
				it.putExtra("Storeid", productList.get(position).Storeid);
				it.putExtra("flag", productList.get(position).flag);
				it.putExtra("limit", "0");
				context.startActivity(it);
			}
		});
		
		// Tapping the store name opens the in-shop search for that store.
		holder.store_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, SearchInShopActivity.class);
				it.putExtra("storeId", productList.get(position).Storeid);
				it.putExtra("storeName",productList.get(position).StoreName);
				context.startActivity(it);
			}
		});
		
		return convertView;
	}
	
	class ViewHolder{
		LinearLayout display_cell;
		ImageView product_image;
		TextView product_name;
		TextView product_format_one;
		TextView product_format_two;
		TextView product_format_three;
		TextView product_baoyou;
		TextView product_price;
		TextView product_old_price;
		TextView store_name;
		TextView product_fit;
		TextView store_distance;
		TextView tv_2h;
		Button add_to_cart;
		ImageView iv_rx;
	}
	private Application app=null;
	private String Productid;
	private String Storeid;
	private String price;
	
	/**
	 * Only messages whose what equals this value trigger the deferred add.
	 */
	private static final int CHANGED = 0x0010;
	
	/**
	 * The handler is created in the constructor, so it handles messages on the looper of that
	 * thread.
	 */
	public class MyHandler4 extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==CHANGED){
				listModel.addToCart(Productid,Storeid,price);
				StatService.onEvent((SymptomListdetailActivity) context, "add_shopcar", shared.getString("uid", ""), 1);
			}
		}
	}
}
