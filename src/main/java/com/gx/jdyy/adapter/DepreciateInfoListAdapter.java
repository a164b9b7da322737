/*
 * Builds list rows for price-drop notices from a list of NoticeCollect records, one row per
 * record, each with a message and a delete button. getView reuses recycled rows through a
 * ViewHolder kept in the view tag, then rebinds the text and the button for the current position.
 * Delete clicks go to the listener given to setDeleteItemListener, which must be set before any
 * row is clicked because the click handler calls it directly.
 */
package com.gx.jdyy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.protocol.NoticeCollect;

import java.util.List;

public class DepreciateInfoListAdapter extends BaseAdapter {
	
	private LayoutInflater layoutInflater = null;
	
	private Context context = null;
	
	private List<NoticeCollect> ncList;
	
	private deleteItemListener dl;
	
	public DepreciateInfoListAdapter(Context context,List<NoticeCollect> ncList) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.ncList = ncList;
	}

	@Override
	public int getCount() {
		return ncList.size();
	}

	@Override
	public Object getItem(int position) {
		return ncList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id.
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String content;
		final NoticeCollect nc = ncList.get(position);
		ViewHolder holder;
		if(convertView == null) {
			convertView = layoutInflater.inflate(R.layout.depreciate_info_list_item, null);
			holder = new ViewHolder();
			
			holder.mFrontText = (TextView)convertView.findViewById(R.id.content);
			holder.mBackDelete = (Button)convertView.findViewById(R.id.deletebtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// A new listener is attached on every bind so that a recycled button reports the current
		// position, not the one it was first bound to.
		holder.mBackDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dl.delete(position);
			}
		});
		// A type of 0 selects the favorites wording; any other value selects the shopping-cart
		// wording.
		if(nc.type.intValue() == 0){
			content = "您收藏的【" + nc.productName + "】降价啦！";
		} else {
			content = "您购物车中的【" + nc.productName + "】降价啦！";
		}
		holder.mFrontText.setText(content);
		return convertView;
	}
	
	class ViewHolder {
		TextView mFrontText;
		Button mBackDelete;
		Button mBackEdit;
	}
	
	/**
	 * The callback receives the position of the row whose delete button was pressed. The adapter
	 * never removes the item itself, so the listener must update ncList and refresh the list.
	 */
	public interface deleteItemListener {
		public void delete(Integer position);
	}
	
	public void setDeleteItemListener(deleteItemListener dl) {
		this.dl = dl;
	}

}
