/*
 * Lists package deals (SETITEMS). Each package is one product_detail_set_cell row with its total
 * price, one inflated sub-view per contained product, and a purchase button. The button checks the
 * "sid" value in the "userInfo" shared preferences. An empty or missing value opens LoginActivity.
 * Otherwise it opens SettleMentActivity with the package ID and total. One DecimalFormat formats
 * every price to two decimals.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.activity.LoginActivity;
import com.gx.jdyy.activity.SettleMentActivity;
import com.gx.jdyy.protocol.SETITEMS;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 套餐列表适配器
 */
public class ProductSetAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;

    private DecimalFormat df;

    /**
     * Public, and replaced by the caller's list reference in the constructor, so code outside the
     * adapter can reach the same list.
     */
    public ArrayList<SETITEMS> setItemsList = new ArrayList<SETITEMS>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private SharedPreferences shared;

    public ProductSetAdapter(Context context, ArrayList<SETITEMS> setItemsList) {
        this.context = context;
        this.setItemsList = setItemsList;
        this.layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // "#0.00" always prints at least one integer digit and exactly two decimals: 5 becomes
        // "5.00", 0.5 becomes "0.50", and 12.3 becomes "12.30".
        df = new DecimalFormat("#0.00");

        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        // Only the preferences object is kept here. "sid" is read on each button tap, so login
        // state is checked at click time.
        shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return setItemsList.size();
    }

    @Override
    public Object getItem(int position) {
        return setItemsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Only the row frame, price text and button are cached. The per-product views are
            // rebuilt on every bind below.
            convertView = layoutInflater.inflate(R.layout.product_detail_set_cell,null);

            viewHolder.setAll = (LinearLayout)convertView.findViewById(R.id.setAll);
            viewHolder.pkg_price = (TextView) convertView.findViewById(R.id.pkg_price);
            viewHolder.btn_set = (Button)convertView.findViewById(R.id.btn_set);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // totalPrice is a string parsed to a double, so a non-numeric value throws
        // NumberFormatException.
        viewHolder.pkg_price.setText(df.format(Double.parseDouble(setItemsList.get(position).totalPrice)));

        viewHolder.btn_set.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // A missing "sid" defaults to "", so absent and empty both count as not logged in.
                if(shared.getString("sid","").equals(""))
                {
                    Intent intent = new Intent(context,LoginActivity.class);
                    context.startActivity(intent);
                }
                else
                {
                    // The "flag" extra of 2 is put as an int, so the receiver must read it as an
                    // int. "money" carries the raw totalPrice string, not the formatted text.
                    Intent it = new Intent(context, SettleMentActivity.class);
                    //设置结算标志
                    it.putExtra("flag", 2);
                    it.putExtra("setId",setItemsList.get(position).Id);
                    it.putExtra("money",setItemsList.get(position).totalPrice);
                    context.startActivity(it);
                }
            }
        });

        // Earlier product views are cleared first. Without this, a recycled row would pile new
        // children onto those from its previous package.
        viewHolder.setAll.removeAllViews();

        // One product_set_view is inflated for each product in the package on every bind, so the
        // work grows with the package size.
        for(int i=0;i<setItemsList.get(position).setProList.size();i++)
        {
            View mView = layoutInflater.inflate(R.layout.product_set_view,null);
            ImageView set_pic = (ImageView)mView.findViewById(R.id.set_pic);
            TextView set_name = (TextView)mView.findViewById(R.id.set_name);
            TextView set_price = (TextView)mView.findViewById(R.id.set_price);
            TextView set_amunt = (TextView)mView.findViewById(R.id.set_amunt);
            set_name.setText(setItemsList.get(position).setProList.get(i).TName);
            // Each unit price is parsed and formatted like the total: "8" becomes "￥8.00".
            set_price.setText("￥"+df.format(Double.parseDouble(setItemsList.get(position).setProList.get(i).Price)));
            imageLoader.displayImage("http://api.pharmacy.example"+setItemsList.get(position).setProList.get(i).pic, set_pic, JdyyApp.options);
            // The quantity is shown with a spaced multiplier: an amount of 2 becomes " x 2".
            set_amunt.setText(" x "+setItemsList.get(position).setProList.get(i).amount);
            viewHolder.setAll.addView(mView);
        }

        return convertView;
    }

    class ViewHolder {
        public LinearLayout setAll;
        public TextView pkg_price;
        public Button btn_set;
    }
}
