/*
 * Binds a list of CHEMICAL records to right-hand cells that show a name, brand, description and a
 * prescription marker. Tapping a row opens ScanListActivity. The intent carries the parentID given
 * at construction as "category", the row's cname, and empty "code" and "symptom" extras.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.activity.ScanListActivity;
import com.gx.jdyy.protocol.CHEMICAL;

import java.util.ArrayList;

public class ChemicalRightAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * This empty list is always replaced by the constructor argument.
	 */
	private ArrayList<CHEMICAL> chemicalList = new ArrayList<CHEMICAL>();
	private String parentID;

	public ChemicalRightAdapter(Context context,
			ArrayList<CHEMICAL> chemicalList, String parentID) {
		this.context = context;
		this.chemicalList = chemicalList;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.parentID = parentID;
	}

	@Override
	public int getCount() {
		return chemicalList.size();
	}

	@Override
	public Object getItem(int position) {
		return chemicalList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.chemical_right_cell,
					null);
			viewHolder.ll_out = (LinearLayout) convertView
					.findViewById(R.id.ll_out);
			viewHolder.tv_cname = (TextView) convertView
					.findViewById(R.id.tv_cname);
			viewHolder.tv_Brand = (TextView) convertView
					.findViewById(R.id.tv_Brand);
			viewHolder.tv_desc = (TextView) convertView
					.findViewById(R.id.tv_desc);
			viewHolder.iv_res = (ImageView) convertView
					.findViewById(R.id.iv_re);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 判断处方药是否显示
		if (chemicalList.get(position).IsPdrug.equals("1")) {
			// An IsPdrug of "1" shows the marker and "0" hides it; any other value leaves whatever
			// visibility a recycled cell already had.
			viewHolder.iv_res.setVisibility(View.VISIBLE);
		} else if (chemicalList.get(position).IsPdrug.equals("0")) {
			viewHolder.iv_res.setVisibility(View.GONE);
		}

		// An empty brand uses INVISIBLE rather than GONE, so the brand view keeps its space in the
		// layout. Its old text stays but is not shown.
		if (chemicalList.get(position).Brand.equals("")) {
			viewHolder.tv_Brand.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.tv_Brand.setVisibility(View.VISIBLE);
			viewHolder.tv_Brand.setText(chemicalList.get(position).Brand);
		}
		viewHolder.tv_cname.setText(chemicalList.get(position).cname);
		viewHolder.tv_desc.setText(chemicalList.get(position).Description);
		// A new listener per bind captures this row's position, so recycled cells open the right
		// item.
		viewHolder.ll_out.setOnClickListener(new TVListener(position));
		return convertView;
	}

	// 点击跳转到药品列表页
	class TVListener implements View.OnClickListener {
		/**
		 * Row index saved at bind time; cname is read from the list when the click happens.
		 */
		private int position;

		public TVListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Empty "code" and "symptom" extras mean the next screen gets only a category and a
			// name to work with.
			Intent it = new Intent();
			it.setClass(context, ScanListActivity.class);
			it.putExtra("category", parentID);
			it.putExtra("code", "");
			it.putExtra("symptom", "");
			it.putExtra("cname", chemicalList.get(position).cname);
			context.startActivity(it);
		}
	}

	/**
	 * Caches each cell's child views once per inflated cell.
	 */
	class ViewHolder {
		public LinearLayout ll_out;
		public TextView tv_cname;
		private ImageView iv_res;
		public TextView tv_Brand;
		public TextView tv_desc;
	}
}
