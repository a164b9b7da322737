/*
 * Shows FilterConditionItem names in a left-hand column for the symptom detail list and reacts to
 * a tap on one. A tap returns the previously highlighted name and the all view to the plain
 * background, then highlights the tapped name. It then empties the SymptomListdetailModel product
 * list and resets its page to 1. The constructor casts the context to SymptomListdetailActivity,
 * so any other context throws ClassCastException.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.activity.SymptomListdetailActivity;
import com.gx.jdyy.model.SymptomListdetailModel;
import com.gx.jdyy.protocol.FilterConditionItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScanlistLeftDetailAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	public List<FilterConditionItem> filterConditionItem = new ArrayList<FilterConditionItem>();
	ArrayList<String> keyList = new ArrayList<String>();
	TextView tv_all;
	private SymptomListdetailModel listModel;
	private String symptomId;
	/**
	 * symptomId is only stored here. Clicks reach the activity through a weak reference.
	 */
	public ScanlistLeftDetailAdapter(Context context,List<FilterConditionItem> filterConditionItem,SymptomListdetailModel listModel,TextView tv_all,String symptomId) {
		this.context = context;
		this.symptomId=symptomId;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.filterConditionItem =  filterConditionItem;
		this.listModel = listModel;
		this.tv_all = tv_all;
		weak = new WeakReference<SymptomListdetailActivity>((SymptomListdetailActivity) context);
	}
	
	@Override
	public int getCount() {
		return filterConditionItem.size();
	}

	@Override
	public Object getItem(int position) {
		return filterConditionItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.scanlist_left_cell, null);

			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.left_all = (LinearLayout)convertView.findViewById(R.id.left_all);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_name.setText(filterConditionItem.get(position).FilterItemName);
		// Each bind attaches a new listener tied to the TextView of the row, so a recycled row
		// highlights whatever it currently shows.
		holder.left_all.setOnClickListener(new clickListener(holder.tv_name));
		
		return convertView;
	}

	class ViewHolder {
		public TextView tv_name;
		public LinearLayout left_all;
	}
	class clickListener implements View.OnClickListener{
		TextView tv;
		public clickListener(TextView tv) {
			this.tv = tv;
		}
		@Override
		public void onClick(View v) {
			// At most one view is in tvs: each tap clears the list and then adds only the newly
			// highlighted view.
			for(int i=0;i<tvs.size();i++){
				tvs.get(i).setBackgroundColor(0xfff1f1f1);
			}
			tvs.clear();
			tvs.add(tv);
			tv.setBackgroundColor(0xff009900);
			tv_all.setBackgroundColor(0xfff1f1f1);
			
			// Clearing the shared list and setting page to 1 makes the next load start from the
			// first page.
			listModel.productList.clear();
			listModel.page = 1;
			SymptomListdetailActivity activity=weak.get();
		}
	}
	
	private ArrayList<TextView> tvs = new ArrayList<TextView>();
	WeakReference<SymptomListdetailActivity> weak;
}
