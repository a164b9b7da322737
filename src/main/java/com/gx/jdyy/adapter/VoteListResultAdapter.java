package com.gx.jdyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.protocol.VOTE;

import java.util.ArrayList;

/**
 * The vote standings: one row per show with its votes; the user's own choice is marked.
 */
public class VoteListResultAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<VOTE> data;

	public VoteListResultAdapter(Context context, ArrayList<VOTE> data) {
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vote_result_list, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvVote = (TextView) convertView.findViewById(R.id.tvVote);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VOTE vote = data.get(position);
		holder.tvName.setText(vote.ShowActor);
		holder.tvVote.setText("1".equals(vote.flag) ? vote.ShowName + "（已投）" : vote.ShowName);
		holder.tvCount.setText(vote.cou + "票");
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvVote;
		TextView tvCount;
	}
}
