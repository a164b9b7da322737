/*
 * Binds a list of PRODUCT_ORDER entries to rows built from order_center_cell_cell, one row per
 * order item. The constructor keeps the caller's list and store ID and sets up the shared image
 * loader. getCount and getItem read straight from that list, and getView fills each row from the
 * entry at its position. Tapping a row opens ProductDetailActivity for that product, tagged with
 * the store ID.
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
public class OrderCenterCellAdapter extends BaseAdapter  {
    /**
     * The empty list made here is replaced in the constructor by the caller's list itself, not a
     * copy, so the rows always reflect that list's current contents.
     */
    private ArrayList<PRODUCT_ORDER> merchandise = new ArrayList<PRODUCT_ORDER>();

    private LayoutInflater inflater;
    private Context context;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Sent to the product detail screen as the "Storeid" extra on every row tap.
     */
    private String storeID;

    public OrderCenterCellAdapter(Context context,ArrayList<PRODUCT_ORDER> merchandise,String storeID) {
        this.context = context;
        this.merchandise = merchandise;
        this.storeID = storeID;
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
        // The position doubles as the row ID, so an ID changes whenever items are inserted or
        // removed ahead of it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a new row is inflated; a recycled row gets its
        // ViewHolder back from the view tag, which skips the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.order_center_cell_cell, null);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.pic = (ImageView) convertView.findViewById(R.id.pic);
            holder.productname = (TextView) convertView.findViewById(R.id.productname);
            holder.productbaoyou = (TextView) convertView.findViewById(R.id.baoyou);
            holder.specification = (TextView) convertView.findViewById(R.id.specification);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.cou = (TextView) convertView.findViewById(R.id.cou);
            holder.subtotal = (TextView) convertView.findViewById(R.id.subtotal);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The entry's picture path is appended to a fixed server base, and the display options
        // come from the app-wide JdyyApp.options.
        imageLoader.displayImage( "http://api.pharmacy.example"+merchandise.get(position).pic, holder.pic, JdyyApp.options);
        holder.productname.setText(merchandise.get(position).productname);

        holder.specification.setText(merchandise.get(position).specification);

        // Values are concatenated exactly as stored, with no number formatting: a price of 12.5
        // shows as ￥12.5, and a cou of 3 shows as ×3.
        holder.price.setText("￥" + merchandise.get(position).price);

        holder.cou.setText("×" + merchandise.get(position).cou);

        holder.subtotal.setText("￥" + merchandise.get(position).subtotal);

        // Only freeDelivery == 1 shows the free-shipping label. Any other value sets the label to
        // GONE, so the text set in that branch stays hidden.
        if (merchandise.get(position).freeDelivery == 1) {
            holder.productbaoyou.setText("包邮");
            holder.productbaoyou.setVisibility(View.VISIBLE);
        } else {
            holder.productbaoyou.setText("不包邮");
            holder.productbaoyou.setVisibility(View.GONE);
        }
        // The listener is attached again on every bind, so a recycled row opens the product at its
        // current position rather than the one it was first built for.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, ProductDetailActivity.class);
                it.putExtra("Merchandiseid", merchandise.get(position).productid);
                it.putExtra("Storeid", storeID);
                // The fixed "flag" and "limit" extras are read by ProductDetailActivity.
                it.putExtra("flag","4");
                it.putExtra("limit", "1");
                context.startActivity(it);
            }
        });
        return convertView;
    }

    class ViewHolder {
        LinearLayout ll_item;
        ImageView pic; // 商品图片
        TextView productname; // 商品名称
        TextView productbaoyou;
        TextView specification; // 商品规格
        TextView price; // 商品金额
        TextView cou; // 商品数量
        TextView subtotal;//小计
    }
}
