/*
 * Shows INTEGRAL_PRODUCT_CELL items two per row in IntegralProductCell views. A recycled
 * IntegralProductCell is reused when one is offered, otherwise a new one is inflated, and in both
 * cases it is rebound to its row's one- or two-item slice of productList. The base class's cell
 * hooks return null because getView does all the work.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gx.jdyy.R;
import com.gx.jdyy.framework.BeeBaseAdapter;
import com.gx.jdyy.protocol.INTEGRAL_PRODUCT_CELL;
import com.gx.jdyy.view.IntegralProductCell;

import java.util.ArrayList;
import java.util.List;

public class IntegralProductAdapter extends BeeBaseAdapter {

	public IntegralProductAdapter(Context c, ArrayList<INTEGRAL_PRODUCT_CELL> productList) {
		super(c, productList);
		// The same list goes to the base adapter and is kept here, so both see later changes to
		// it.
		this.productList = productList;
	}

	private ArrayList<INTEGRAL_PRODUCT_CELL> productList;
	@Override
	public int getViewTypeCount() {
		// Every position is its own view type, so this must exceed the highest row index.
		return 1000;
	}

	// 列表当前数据个数n, 直接显示n/2.0个元素
	@Override
	public int getCount() {
		// Three products give ceil(1.5) = 2 rows, the second holding one product.
		return (int) Math.ceil(productList.size() * 1.0 / 2);
	}

	// 直接根据index来选择相应的 view type
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected BeeCellHolder createCellHolder(View cellView) {
		return null;
	}

	@Override
	protected View bindData(int index, View cellView, ViewGroup parent,
			BeeCellHolder h) {
		return null;
	}

	@Override
	public View createCellView()
	{
		return null;
	};

	@Override
	public View getView(int position, View cellView, ViewGroup parent) {

		View result;
		IntegralProductCell cell;
		// The exact class must match; any other recycled view is dropped and a fresh cell is
		// inflated.
		if (cellView != null && cellView.getClass() == IntegralProductCell.class) {
			cell = (IntegralProductCell) cellView;
		} else {
			cell = (IntegralProductCell) LayoutInflater.from(mContext).inflate(
					R.layout.integral_product_cell, null);
		}

		// With 3 products, row 1 has n = 1 and gets subList(2, 3); a full row takes two items.
		int n = productList.size() - position * 2;
		int columnCount2 = (n < 2) ? n : 2;
		List<INTEGRAL_PRODUCT_CELL> itemList = productList.subList(position * 2, position * 2 + columnCount2);
		cell.bindData(itemList);

		result = cell;
		return result;
	}

}
