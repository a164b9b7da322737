/*
 * Shows a fixed list of four delivery filters, all products, store pickup, home delivery and
 * express, using the shared select_item row layout. The row at selectid is highlighted with green
 * text, a white background and a check image. Every other row is restyled in dark gray on light
 * gray on each bind, so recycled rows stay correct.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.R;

public class SectionAdapter3 extends BaseAdapter {
    /**
     * 上下文
     */
    Context context;

    /**
     * 布局载入工具
     */
    LayoutInflater inflater;
    private int selectid;
    private int secindex;
    /**
     * Index 0 is all products, and indexes 1 to 3 are pickup, home delivery and express; for
     * example, selectid 1 highlights store pickup.
     */
    String[] data={"全部商品","到店自取","送货上门","快递配送"};

    public SectionAdapter3(Context context, int selectid, int secindex) {
        this.context = context;
        this.selectid = selectid;
        this.secindex = secindex;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // Both branches return data.length, so the count is always 4.
        return data.length==0? 0 : data.length;
    }

    public Object getItem(int position) {
        return data[position];
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates the row only when none is recycled; otherwise it reads the cached ViewHolder from
     * the row's tag.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // 载入Listview每一条布局
            convertView = inflater.inflate(R.layout.select_item, parent, false);
            holder = new ViewHolder();
            holder.item_Name = (TextView) convertView
                    .findViewById(R.id.item_Name);
            holder.checkimg=(ImageView) convertView.findViewById(R.id.checkimg);
            holder.select_all=(LinearLayout) convertView.findViewById(R.id.select_all);
            convertView.setTag(holder);

        } else {
            // 读取保存的数据
            holder = (ViewHolder) convertView.getTag();

        }

        holder.item_Name.setText(data[position]);
        
         // Both branches set the text color, the check image and the background, so a reused row
         // never shows a stale selection.
         if(selectid==position){
        	 holder.item_Name.setTextColor(0xff009900);
        	 holder.checkimg.setVisibility(View.VISIBLE);
        	 holder.select_all.setBackgroundColor(0xffffffff);
         }
         else{ 
        	 holder.item_Name.setTextColor(0xff333333);
        	 holder.checkimg.setVisibility(View.GONE);
        	 holder.select_all.setBackgroundColor(0xfff1f1f1);
         }
        return convertView;
    }

    /**
     * Item里面对应的view
     */
    class ViewHolder {
        ImageView checkimg;
        LinearLayout select_all;
        TextView item_Name;
    }
    
}
