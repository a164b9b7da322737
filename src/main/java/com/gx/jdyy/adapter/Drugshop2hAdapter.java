/*
 * Builds store rows for a list from a list of STORE records. Each row shows the name, a rating
 * with a star image, the review count, the address, the distance, a picture loaded through
 * Universal Image Loader, and service badges switched by string flags. The constructor initializes
 * the shared ImageLoader singleton with a default configuration before any row loads an image.
 * getView inflates a row once, caches its views in a ViewHolder stored in the tag, and rebinds
 * every field on each call so reused rows don't keep an earlier store's data. Tapping a row opens
 * SearchInShopActivity with that store's id and name.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.activity.SearchInShopActivity;
import com.gx.jdyy.protocol.STORE;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class Drugshop2hAdapter extends BaseAdapter {
	/**
	 * Holds one row's views so that findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {
		LinearLayout click_all;
        TextView shop_name,score,comments,location,distance;
        TextView ziti,songhuo,kuaidi,yibao,zuotang,hourss,ao,zhongcao;
        ImageView star;
        ImageView image;
	}

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The adapter reads this list by position and keeps the caller's reference, so the caller's
	 * later changes show up after the list is refreshed.
	 */
	private ArrayList<STORE> shopList;
	// 图片
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	public Drugshop2hAdapter(Context context, ArrayList<STORE> shopList) {
		this.shopList = shopList;
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		//创建默认的ImageLoader配置参数
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(context);
		//Initialize ImageLoader with configuration.
		imageLoader.init(configuration);
	}
	
	@Override
	public int getCount() {
		return shopList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return shopList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView == null) {
        	holder=new ViewHolder();
        	convertView=inflater.inflate(R.layout.shop2h_cell, null);
        	holder.shop_name=(TextView) convertView.findViewById(R.id.shop_name);
        	holder.star=(ImageView) convertView.findViewById(R.id.star);
        	holder.score=(TextView) convertView.findViewById(R.id.score);
        	holder.comments=(TextView) convertView.findViewById(R.id.comments);
        	holder.location=(TextView) convertView.findViewById(R.id.location);
        	holder.distance=(TextView) convertView.findViewById(R.id.distance);
        	holder.click_all=(LinearLayout) convertView.findViewById(R.id.click_all);
        	
        	holder.image=(ImageView) convertView.findViewById(R.id.image);
        	
        	holder.ziti=(TextView) convertView.findViewById(R.id.ziti);
        	holder.songhuo=(TextView) convertView.findViewById(R.id.songhuo);
        	holder.kuaidi=(TextView) convertView.findViewById(R.id.kuaidi);
        	holder.yibao=(TextView) convertView.findViewById(R.id.yibao);
        	holder.zuotang=(TextView) convertView.findViewById(R.id.zuotang);
        	holder.zhongcao=(TextView) convertView.findViewById(R.id.zhongcao);
        	holder.ao=(TextView) convertView.findViewById(R.id.ao);
        	holder.hourss=(TextView) convertView.findViewById(R.id.hourss);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        
        // The store's picture path is appended to a fixed base and shown with the app-wide display
        // options.
        imageLoader.displayImage("http://api.pharmacy.example" + shopList.get(position).Picture, 
				holder.image, JdyyApp.options);
        
        // Each flag shows its badge only when it is exactly "1". The else branch hides the badge
        // so a recycled row from a flagged store doesn't keep it.
        if(shopList.get(position).IsYibaodian.equals("1")){
        	holder.yibao.setVisibility(View.VISIBLE);
        }else{
        	holder.yibao.setVisibility(View.GONE);
        }
        if(shopList.get(position).OnSiteDoctors.equals("1")){
        	holder.zuotang.setVisibility(View.VISIBLE);
        }else{
        	holder.zuotang.setVisibility(View.GONE);
        }
        if(shopList.get(position).Is24Hour.equals("1")){
        	holder.hourss.setVisibility(View.VISIBLE);
        }else{
        	holder.hourss.setVisibility(View.GONE);
        }
        if(shopList.get(position).MedicineDecoction.equals("1")){
        	holder.ao.setVisibility(View.VISIBLE);
        }else{
        	holder.ao.setVisibility(View.GONE);
        }
        if(shopList.get(position).HerbalMedicine.equals("1")){
        	holder.zhongcao.setVisibility(View.VISIBLE);
        }else{
        	holder.zhongcao.setVisibility(View.GONE);
        }
        // Exactly one delivery badge is visible: "1" shows the first, "2" the second, and any
        // other value the third.
        if(shopList.get(position).Shipping.equals("1")){
        	holder.ziti.setVisibility(View.VISIBLE);
        	holder.songhuo.setVisibility(View.GONE);
        	holder.kuaidi.setVisibility(View.GONE);
        }else if(shopList.get(position).Shipping.equals("2")){
        	holder.ziti.setVisibility(View.GONE);
        	holder.songhuo.setVisibility(View.VISIBLE);
        	holder.kuaidi.setVisibility(View.GONE);
        }else{
        	holder.ziti.setVisibility(View.GONE);
        	holder.songhuo.setVisibility(View.GONE);
        	holder.kuaidi.setVisibility(View.VISIBLE);
        }
        
        holder.shop_name.setText(shopList.get(position).StoreName);
        holder.score.setText(shopList.get(position).ShopEvaluation);
        // ShopEvaluation must parse as a number, or Double.valueOf throws NumberFormatException.
        // Worked cases: 5 or more gives star5, 4.5 gives star45, exactly 4 gives star4, 3.2 gives
        // star35, and 3 or less gives star3.
        Double score=Double.valueOf(shopList.get(position).ShopEvaluation);
        if(score>=5){
        	holder.star.setBackgroundResource(R.drawable.star5);
        }else if(score>4){
        	holder.star.setBackgroundResource(R.drawable.star45);
        }else if(score==4){
        	holder.star.setBackgroundResource(R.drawable.star4);
        }else if(score>3){
        	holder.star.setBackgroundResource(R.drawable.star35);
        }else{
        	holder.star.setBackgroundResource(R.drawable.star3);
        }
        // The review count is shown in parentheses, so 12 becomes "( 12 )".
        holder.comments.setText("( "+shopList.get(position).EvaluationTimes+" )");
        holder.location.setText(shopList.get(position).Address);
        // A non-empty distance is parsed and rounded to two decimals, so "1.236" becomes "1.24km".
        if(shopList.get(position).Distance.length()>0){
        	Double dis=Double.valueOf(shopList.get(position).Distance);
            String result = String.format("%.2f", dis);
            holder.distance.setText(result+"km");
        }else{
        	// recycled rows must not keep the previous store's distance
        	holder.distance.setText("");
        }
        
        // The listener is rebuilt on each bind so the tap uses this row's current position in
        // shopList.
        holder.click_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent();
				it.setClass(context, SearchInShopActivity.class);
				it.putExtra("storeId", shopList.get(position).storeId);
				it.putExtra("storeName", shopList.get(position).StoreName);
				context.startActivity(it);
			}
		});
		return convertView;
	}

}
