/*
 * Binds GUEST_REMARK records to comment cells with the user name, time and content, and picks a
 * star-rating image from the numeric RemarkGrade string.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.protocol.GUEST_REMARK;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<GUEST_REMARK> commentList;

	public CommentAdapter(Context context, List<GUEST_REMARK> list) {
		commentList = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.comment_cell, null);
			holder.cmt_name = (TextView) convertView.findViewById(R.id.cmt_name);
			holder.cmt_time = (TextView) convertView.findViewById(R.id.cmt_time);
			holder.cmt_score = (ImageView) convertView.findViewById(R.id.cmt_score);
			holder.cmt_content = (TextView) convertView
					.findViewById(R.id.cmt_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.cmt_name.setText(commentList.get(position).UserName);
		holder.cmt_time.setText(commentList.get(position).CreateTime);
		// RemarkGrade must be numeric text; Double.parseDouble throws on null or on text that is
		// not a number.
		Double score = Double.parseDouble(commentList.get(position).RemarkGrade);
		// Every threshold is strict, so a boundary value falls to the lower image: 4.5 gives
		// star45, 4.0 gives star4, and 3.2 gives star35. Anything 3.0 or below, including 0 and
		// negative values, gives star3.
		if (score > 4.5) {
			holder.cmt_score.setBackgroundResource(R.drawable.star5);
		} else if (score > 4.0) {
			holder.cmt_score.setBackgroundResource(R.drawable.star45);
		} else if (score > 3.5) {
			holder.cmt_score.setBackgroundResource(R.drawable.star4);
		} else if (score > 3.0) {
			holder.cmt_score.setBackgroundResource(R.drawable.star35);
		} else {
			holder.cmt_score.setBackgroundResource(R.drawable.star3);
		}
		holder.cmt_content.setText(commentList.get(position).RemarkContent);
		return convertView;
	}

	/**
	 * Caches each cell's child views once per inflated cell.
	 */
	class ViewHolder {
		TextView cmt_name;
		TextView cmt_time;
		ImageView cmt_score;
		TextView cmt_content;
	}

}
