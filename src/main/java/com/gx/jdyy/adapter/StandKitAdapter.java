/*
 * Lists the user's medicine kits, one row per STANDKIT showing the owner's name and sex, and asks
 * for confirmation before a delete. The adapter does not remove anything itself. On confirmation
 * it passes the row position to the listener registered through setDeleteStandKitListener, which
 * is left to update the data and refresh the list.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.protocol.STANDKIT;
import com.gx.jdyy.view.MyConfirmDialog;
import com.gx.jdyy.view.MyConfirmDialog.IMyConfirmDialogNo;
import com.gx.jdyy.view.MyConfirmDialog.IMyConfirmDialogYes;

import java.util.List;

/**
 * 备单药箱适配器
 */
public class StandKitAdapter extends BaseAdapter {
	/**
	 * Must be set through setDeleteStandKitListener before a delete is confirmed, because yes()
	 * calls it directly.
	 */
	private DeleteStandKitListener dl;// 删除接口（设计模式之 观察者模式）
	private List<STANDKIT> standKitList;
	private LayoutInflater inflater;
	private Context context;

	public StandKitAdapter(Context context, List<STANDKIT> standKitList) {
		this.standKitList = standKitList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return standKitList.size();
	}

	@Override
	public Object getItem(int position) {
		return standKitList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder pattern inflates the cell once and reuses its name and delete views when a
		// row is recycled.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.standing_kit_cell, null);
			holder.kitName = (TextView) convertView.findViewById(R.id.kit_name);
			holder.delBtn = (TextView) convertView.findViewById(R.id.delbtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 显示名称和性别
		holder.kitName.setText(standKitList.get(position).Name
				+ "的药箱（" + standKitList.get(position).Sex + "）");

		// 删除
		holder.delBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 自定义提示框
				final MyConfirmDialog myConfirmDialog = new MyConfirmDialog(context);
				// The message names the kit's owner, warning that every medicine in that kit is
				// removed with it.
				myConfirmDialog.setTitle("提示");
				myConfirmDialog.setMessage("删除该药箱将删除"
						+ standKitList.get(position).Name + "的药箱下的全部药品，您确定要删除吗？");
				myConfirmDialog.setOnYesListener("确定",
						new IMyConfirmDialogYes() {

							@Override
							public void yes() {
								// Hands the row position to the registered listener, then closes
								// the dialog; "取消" only closes it.
								dl.delete(position);// 设计模式 观察者模式
								myConfirmDialog.dismiss();
							}
						});
				myConfirmDialog.setOnNoListener("取消",
						new IMyConfirmDialogNo() {

							@Override
							public void no() {
								myConfirmDialog.dismiss();
							}
						});
				myConfirmDialog.show();
			}
		});
		return convertView;
	}

	/**
	 * 删除备单药箱接口
	 */
	public interface DeleteStandKitListener {
		/**
		 * 删除备单药箱
		 * 
		 * @param position
		 *            当前位置
		 */
		public void delete(int position);
	}

	/**
	 * Replaces any previously registered listener; only one receives delete requests.
	 */
	public void setDeleteStandKitListener(DeleteStandKitListener dl) {
		this.dl = dl;
	}

	class ViewHolder {
		TextView kitName;
		TextView delBtn;
	}
}
