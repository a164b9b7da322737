/*
 * Shows the products of an order as rows built from order_detail_cell. Each row has a picture,
 * name, specification, unit price, quantity, subtotal and a free-shipping label. The adapter holds
 * the caller's list and a store ID, and the image loader is set up once in the constructor.
 * Selecting a row starts ProductDetailActivity with that product's ID and the store ID.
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
import com.gx.jdyy.activity.ProductDetailActivity;
import com.gx.jdyy.protocol.PRODUCT_ORDER;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * 订单详情商品列表
 */
public class OrderDetailAdapter extends BaseAdapter {

    /**
     * The constructor overwrites this field with the caller's list reference, so later changes to
     * that list show up on the next redraw.
     */
    private ArrayList<PRODUCT_ORDER> merchandise = new ArrayList<PRODUCT_ORDER>();

    private LayoutInflater inflater;
    private Context context;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Passed unchanged as "Storeid" to the detail screen on each tap.
     */
    private String storeID;

    public OrderDetailAdapter(Context context, ArrayList<PRODUCT_ORDER> merchandise,String storeID) {
        this.context = context;
        this.storeID = storeID;
        this.merchandise = merchandise;
        // 获取系统服务
        inflater = LayoutInflater.from(context);
        // 初始化图片加载器
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public int getCount() {
        return merchandise.size();
    }

    @Override
    public Object getItem(int position) {
        return merchandise.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is just the position, so it is not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A ViewHolder is built only on first inflation and stored in the view tag; recycled views
        // skip the lookups and read the holder back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.order_detail_cell, null);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.pro_img = (ImageView) convertView.findViewById(R.id.pro_img);
            holder.pro_name = (TextView) convertView.findViewById(R.id.pro_name);
            holder.pro_baoyou = (TextView) convertView.findViewById(R.id.baoyou);
            holder.pro_format = (TextView) convertView.findViewById(R.id.pro_format);
            holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_moneyAll = (TextView) convertView.findViewById(R.id.tv_moneyAll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image URL is a fixed server base plus the entry's relative pic path, loaded with the
        // shared JdyyApp.options.
        imageLoader.displayImage( "http://api.pharmacy.example"+merchandise.get(position).pic, holder.pro_img, JdyyApp.options);
        holder.pro_name.setText(merchandise.get(position).productname);

        holder.pro_format.setText(merchandise.get(position).specification);

        // Price, count and subtotal are shown unformatted with a prefix: price 9.9 becomes ￥9.9,
        // and cou 2 becomes ×2.
        holder.tv_amount.setText("￥" + merchandise.get(position).price);

        holder.tv_count.setText("×" + merchandise.get(position).cou);

        holder.tv_moneyAll.setText("￥" + merchandise.get(position).subtotal);

        // The label is visible only when freeDelivery equals 1. Otherwise it is GONE, so the other
        // text is set but never shown.
        if (merchandise.get(position).freeDelivery == 1) {
            holder.pro_baoyou.setText("包邮");
            holder.pro_baoyou.setVisibility(View.VISIBLE);
        } else {
            holder.pro_baoyou.setText("不包邮");
            holder.pro_baoyou.setVisibility(View.GONE);
        }
        // A fresh listener is set on each bind because views are recycled, so the captured
        // position must match the data now shown.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, ProductDetailActivity.class);
                it.putExtra("Merchandiseid",merchandise.get(position).productid);
                it.putExtra("Storeid", storeID);
                // The fixed flag and limit strings are the values ProductDetailActivity receives
                // from this list.
                it.putExtra("flag","4");
                it.putExtra("limit","1");
                context.startActivity(it);
            }
        });
        return convertView;
    }

    class ViewHolder {
        LinearLayout ll_item;
        ImageView pro_img; // 商品图片
        TextView pro_name; // 商品名称
        TextView pro_baoyou;
        TextView pro_format; // 商品规格
        TextView tv_amount; // 商品金额
        TextView tv_count; // 商品数量
        TextView tv_moneyAll;//小计
    }
}
