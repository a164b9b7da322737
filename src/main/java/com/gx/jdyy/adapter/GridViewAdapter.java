/*
 * Shows ZHENGZHUANG entries in a grid, one cell per entry, with the entry's zname as text. A cell
 * is highlighted when the entry's select field is the string "1" and plain otherwise. Selection is
 * read from each entry on every bind, so callers change that field and then refresh the adapter.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.protocol.ZHENGZHUANG;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts at -1 and is written only by setSelectPostion; getView takes highlighting from each
     * entry's select field, not from this value.
     */
    private int selectposition = -1;
    LayoutInflater mInflater;

    /**
     * The empty initial list is replaced by the constructor's list, which is held by reference, so
     * later edits to it appear after notifyDataSetChanged.
     */
    private ArrayList<ZHENGZHUANG> zhengzhuanglist = new ArrayList<ZHENGZHUANG>();

    public GridViewAdapter(Context context, ArrayList<ZHENGZHUANG> list) {
        this.context = context;
        this.zhengzhuanglist = list;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return zhengzhuanglist.size();
    }

    @Override
    public Object getItem(int position) {
        return zhengzhuanglist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 更新选中的Postion
     */
    public void setSelectPostion(int selectposition) {
        this.selectposition = selectposition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.chanal_gridview_item,
                    null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView
                    .findViewById(R.id.grid_item);
            holder.ll_all = (LinearLayout) convertView.findViewById(R.id.ll_all);
            convertView.setTag(holder);
        } else
        {
            // 取出holder
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(zhengzhuanglist.get(position).zname);
        // Calling equals on the literal means a null select value counts as not selected.
        if ("1".equals(zhengzhuanglist.get(position).select))
        {
            // Both branches set the background and the text colour, so a recycled cell drops the
            // previous entry's highlight.
            holder.ll_all.setBackgroundResource(R.drawable.btn_select_on);
            holder.textView.setTextColor(0xff008800);
        }
        else
        {
            holder.ll_all.setBackgroundResource(R.drawable.btn_select);
            holder.textView.setTextColor(0xff333333);
        }
        return convertView;
    }

    public static class ViewHolder {
        private TextView textView;
        private LinearLayout ll_all;
    }

}
