/*
 * Shows filter condition strings from a caller-supplied ArrayList as selectable rows. The row at
 * selectid gets green text, a white background and a visible check image. Every other row is
 * restyled with dark gray text on a light gray background on each bind, so recycling never carries
 * a highlight over.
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

import java.util.ArrayList;

public class SectionAdapter2 extends BaseAdapter {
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
	private ArrayList<String> filterConditionItem;

	/**
	 * The list is kept by reference, not copied, so later changes to it appear once the adapter is
	 * told the data changed; it must not be null.
	 */
	public SectionAdapter2(Context context,ArrayList<String> filterConditionItem, int selectid, int secindex) {
		this.context = context;
		this.selectid = selectid;
		this.filterConditionItem = filterConditionItem;
		this.secindex = secindex;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
	    // Both branches return size(), so an empty list gives 0 rows.
	    return filterConditionItem.size()==0? 0 : filterConditionItem.size();
	}

	public Object getItem(int position) {
		return filterConditionItem.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates select_item against the parent without attaching it, and caches the child views in
	 * a ViewHolder stored as the row's tag.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// 载入Listview每一条布局
			convertView = inflater.inflate(R.layout.select_item, parent, false);
			holder = new ViewHolder();
			holder.item_Name = (TextView) convertView
					.findViewById(R.id.item_Name);
			holder.checkimg = (ImageView) convertView
					.findViewById(R.id.checkimg);
			holder.select_all = (LinearLayout) convertView
					.findViewById(R.id.select_all);
			convertView.setTag(holder);

		} else {
			// 读取保存的数据
			holder = (ViewHolder) convertView.getTag();

		}

		holder.item_Name.setText(filterConditionItem.get(position));

		// A selectid outside the list's range, such as -1, leaves every row in the unselected
		// style.
		if (selectid == position) {
			holder.item_Name.setTextColor(0xff009900);
			holder.checkimg.setVisibility(View.VISIBLE);
			holder.select_all.setBackgroundColor(0xffffffff);
		} else {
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
