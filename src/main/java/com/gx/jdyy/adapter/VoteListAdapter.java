/*
 * Binds VOTE items to vote_list rows, putting ShowActor and ShowName into two text views and using
 * tv_vt as the vote control. For every row it first scans the whole list for an item whose flag is
 * "1". If none is found, tapping tv_vt highlights the row and opens a MyConfirmDialog. Confirming
 * starts VoteResultActivity with that row's ShowId for result code 1 on the hosting VoteActivity.
 * Once any item has the flag, the flagged row reads "已投票" and the other rows get an empty label.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.activity.VoteActivity;
import com.gx.jdyy.activity.VoteResultActivity;
import com.gx.jdyy.protocol.VOTE;
import com.gx.jdyy.view.MyConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VoteListAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	private MyConfirmDialog dialog;
	ArrayList<VOTE> data;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private int selectedPosition = -1;

	public VoteListAdapter(Context context, ArrayList<VOTE> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size() == 0 ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Rows are inflated only when no recycled view is given; the holder saved in the tag
		// avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vote_list, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvVote = (TextView) convertView.findViewById(R.id.tvVote);
			holder.tv_vt = (TextView) convertView.findViewById(R.id.tv_vt);
			holder.ll_list = (LinearLayout) convertView.findViewById(R.id.ll_list);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// Voting stays open only while no item has been voted for yet
		int num=0;
		// The loop stops at the first flag "1", so num is only 0 or 1: for flags "0","1","0" it
		// ends at i = 1 with num 1. Every flag must be non-null, or equals throws.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).flag.equals("1")) {
				num++;
				break;
			}
		}
		
		if (num==0) {
			// A final copy lets the click and dialog listeners change this row's background.
			final ViewHolder itemHolder =holder;
			holder.tv_vt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The row turns orange while the dialog is open; "再想想..." sets it back to
					// white and closes the dialog.
					itemHolder.ll_list.setBackgroundColor(Color.rgb(255, 187, 102));
					dialog = new MyConfirmDialog(context);
					dialog.setMessage("确定投票给选定的节目？");
					dialog.setOnYesListener("对！投他们", new MyConfirmDialog.IMyConfirmDialogYes() {
						@Override
						public void yes() {
							// The context must be a VoteActivity for this cast; request code 1
							// makes VoteActivity.onActivityResult reload the list.
							Intent intent = new Intent(context, VoteResultActivity.class);
							intent.putExtra("ShowId", data.get(position).ShowId);
							((VoteActivity) context).startActivityForResult(intent, 1);
						}
					});
					dialog.setOnNoListener("再想想...", new MyConfirmDialog.IMyConfirmDialogNo() {
						@Override
						public void no() {
							dialog.dismiss();
							itemHolder.ll_list.setBackgroundColor(Color.rgb(255, 255, 255));
						}
					});
					dialog.show();
				}
			});
		} else if (data.get(position).flag.equals("1")) {
			// The flagged row shows the voted label, and its tv_vt is made unclickable.
			holder.tv_vt.setText("已投票");
			holder.tv_vt.setClickable(false);
		} else{
			holder.tv_vt.setText("");
		}
		holder.tvName.setText(data.get(position).ShowActor);
		holder.tvVote.setText(data.get(position).ShowName);
		return convertView;
	}

	class ViewHolder {
		private TextView tvName;
		private TextView tvVote;
		private TextView tv_vt;
		private LinearLayout ll_list;
	}
}
