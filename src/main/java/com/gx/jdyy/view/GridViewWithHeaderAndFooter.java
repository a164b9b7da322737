/*
 * Wraps the adapter given to setAdapter in a HeaderAdapter whenever headers exist. The first
 * headers.size() × columns positions then belong to header rows, and the rest map onto the wrapped
 * adapter by subtracting that count. Each HeaderAdapter freezes the column count when it is built,
 * so addHeaderView rebuilds the wrapper, and onMeasure rebuilds it and measures again when the
 * measured count differs. The click listener wrapper subtracts the same cell count, taken from the
 * live column count. Headers are moved into a FullWidthLayout, and Spacer cells copy the header's
 * measured height so the row stays even.
 */
package com.gx.jdyy.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that can show header views above its cells, each header across the whole width.
 * A header takes one row: its first cell holds the header, the other cells of that row are
 * invisible spacers of the header's height. The item click listener gets positions of the adapter
 * given to setAdapter (header rows are not clickable). The column count is the one set
 * (android:numColumns), or the measured one once the grid has been laid out.
 */
public class GridViewWithHeaderAndFooter extends GridView {
	private final List<View> headers = new ArrayList<View>();
	/**
	 * The caller's unwrapped adapter, kept so the wrapper can be rebuilt after a header is added
	 * or the column count changes; null until setAdapter.
	 */
	private ListAdapter original;
	/** Set by the superclass constructor (android:numColumns), so no initializer may overwrite it. */
	private int requestedColumns;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Adds a header row above the cells. */
	public void addHeaderView(View v) {
		// Rebuilt at once because the current wrapper's cell count is already in use by the grid;
		// with no adapter yet, setAdapter builds the wrapper later.
		headers.add(v);
		if (original != null) {
			super.setAdapter(new HeaderAdapter(original));
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		original = adapter;
		// With no headers or a null adapter, the grid gets the adapter unwrapped, and positions
		// need no shift.
		super.setAdapter(headers.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
	}

	@Override
	public void setNumColumns(int numColumns) {
		// Kept because columns() falls back to it while the grid has no measured count.
		requestedColumns = numColumns;
		super.setNumColumns(numColumns);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ListAdapter current = getAdapter();
		// A wrapper built before layout may have used the requested or default count. For example,
		// with one header built at 1 column and then measured as 3, header 0 would take 1 position
		// instead of 3. The wrapper is rebuilt with the measured count and measured again.
		if (current instanceof HeaderAdapter && ((HeaderAdapter) current).columns != columns()) {
			super.setAdapter(new HeaderAdapter(original));
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private int columns() {
		// Uses the measured count first, then the requested one, then 1, so the result is at least
		// 1 and the divisions by columns never see zero.
		int measured = super.getNumColumns();
		if (measured > 0) {
			return measured;
		}
		return requestedColumns > 0 ? requestedColumns : 1;
	}

	/** The number of grid positions taken by the header rows. */
	private int headerCells() {
		return headers.size() * columns();
	}

	@Override
	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
		if (listener == null) {
			super.setOnItemClickListener(null);
			return;
		}
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Shifts by the live header cell count: with 2 headers and 3 columns, grid
				// position 7 reaches the listener as 1. Header positions are disabled by
				// HeaderAdapter.isEnabled.
				listener.onItemClick(parent, view, position - headerCells(), id);
			}
		});
	}

	/** Holds a header and makes it as wide as the grid. */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Uses the grid's inner width rather than the cell's, so the header spans every
			// column; before the grid is measured this is 0 and the given spec is kept.
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
					- GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/** Fills the rest of a header row with the header's height. */
	private static class Spacer extends View {
		private final View header;

		Spacer(Context context, View header) {
			super(context);
			this.header = header;
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
		}
	}

	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter adapter;
		private final int columns;

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			this.columns = columns();
		}

		private int cells() {
			return headers.size() * columns;
		}

		@Override
		public int getCount() {
			return cells() + adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			// Integer division picks the header: with 3 columns, positions 3, 4 and 5 all return
			// headers.get(1).
			return position < cells() ? headers.get(position / columns) : adapter.getItem(position - cells());
		}

		@Override
		public long getItemId(int position) {
			return position < cells() ? -1 : adapter.getItemId(position - cells());
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= cells() && adapter.isEnabled(position - cells());
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// header cells are never recycled into product cells
			return position < cells() ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position - cells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= cells()) {
				return adapter.getView(position - cells(), convertView, parent);
			}
			View header = headers.get(position / columns);
			// Only the first cell of a header row (position % columns == 0) gets the header; the
			// other cells get a new Spacer on each call.
			if (position % columns != 0) {
				return new Spacer(parent.getContext(), header);
			}
			// A view can have only one parent, so a header still held by an older holder is
			// detached before it is added to the new one.
			if (header.getParent() instanceof ViewGroup) {
				((ViewGroup) header.getParent()).removeView(header);
			}
			FullWidthLayout holder = new FullWidthLayout(parent.getContext());
			holder.addView(header, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			return holder;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
