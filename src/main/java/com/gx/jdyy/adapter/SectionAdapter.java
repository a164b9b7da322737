/*
 * Shows the caller's array of strings as selectable rows. The row whose position equals selectid
 * is highlighted with green text, a white background and a visible check image, and every other
 * row gets dark gray text on a light gray background. selectid is fixed when the adapter is built,
 * so moving the highlight needs a new adapter or a new bind.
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

public class SectionAdapter extends BaseAdapter {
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
    private String[] data;

    /**
     * data must not be null; a selectid outside 0 to length-1, such as -1, highlights no row.
     */
    public SectionAdapter(Context context, int selectid, int secindex, String[] data) {
        this.context = context;
        this.selectid = selectid;
        this.secindex = secindex;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return data.length;
    }

    public Object getItem(int position) {
        return data[position];
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Each bind sets the full style for both the selected and the unselected case, so a recycled
     * row never keeps the highlight of the item it showed before.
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
        
         // Position is compared with the index given at construction; for example, selectid 2
         // highlights only the third string.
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
