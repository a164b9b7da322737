/*
 * Renders each STANDKIT as a plain TextView built in code rather than from a layout. The row text
 * is its Name followed by its Sex in full-width brackets.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gx.jdyy.protocol.STANDKIT;

import java.util.List;

/**
 * The user's medicine chests to choose from, one row each: the owner's name and sex, e.g.
 * "张三（男）".
 */
public class ChoseStandKitListAdapter extends BaseAdapter {
	private Context context;
	private List<STANDKIT> standKits;

	public ChoseStandKitListAdapter(Context context, List<STANDKIT> standKits) {
		this.context = context;
		this.standKits = standKits;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return standKits == null ? 0 : standKits.size();
	}

	@Override
	public Object getItem(int position) {
		return standKits.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused rows are always the TextViews built below, so the cast holds.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setTextSize(15);
			tv.setTextColor(0xff333333);
			// Padding is given in pixels, not dp.
			tv.setPadding(20, 20, 20, 20);
		}
		STANDKIT kit = standKits.get(position);
		tv.setText(kit.Name + "（" + kit.Sex + "）");
		return tv;
	}
}
