/*
 * Base list adapter that keeps a view holder per cell. getView makes a cell with createCellView,
 * and its holder with createCellHolder, only when the list offers no view to reuse. It stores the
 * holder as the view's tag and then lets bindData fill the cell for the row.
 */
package com.gx.jdyy.framework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a data list: a cell view is made once, given a holder, then bound per row.
 */
public abstract class BeeBaseAdapter extends BaseAdapter {
	protected Context mContext;
	protected List<?> dataList;

	public BeeBaseAdapter(Context c, List<?> dataList) {
		mContext = c;
		this.dataList = dataList;
	}

	public class BeeCellHolder {
	}

	protected abstract BeeCellHolder createCellHolder(View cellView);

	protected abstract View bindData(int index, View cellView, ViewGroup parent, BeeCellHolder h);

	public abstract View createCellView();

	@Override
	public int getCount() {
		// A null list counts as empty.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply the positions.
		return position;
	}

	@Override
	public View getView(int position, View cellView, ViewGroup parent) {
		BeeCellHolder holder;
		if (cellView == null) {
			cellView = createCellView();
			holder = createCellHolder(cellView);
			cellView.setTag(holder);
		} else {
			// A reused view carries the holder set when it was made, so subclasses must not
			// replace the tag.
			holder = (BeeCellHolder) cellView.getTag();
		}
		// The view that bindData returns is the one the list shows.
		return bindData(position, cellView, parent, holder);
	}
}
