/*
 * Fills a left-hand filter column with FilterConditionItem names and turns a tap into a fresh
 * product query. A tap returns the previously highlighted name and the all view to the plain
 * background, then highlights the tapped name. It then empties the model's product list, resets
 * paging to 1, and calls getScanList with the activity's current search fields plus the tapped
 * name. The context must be a ScanListActivity, because the constructor casts it.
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
import com.gx.jdyy.activity.ScanListActivity;
import com.gx.jdyy.model.ScanListModel;
import com.gx.jdyy.protocol.FilterConditionItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScanlistLeftAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	public List<FilterConditionItem> filterConditionItem = new ArrayList<FilterConditionItem>();
	ArrayList<String> keyList = new ArrayList<String>();
	TextView tv_all;
	private ScanListModel listModel;
	
	public ScanlistLeftAdapter(Context context,List<FilterConditionItem> filterConditionItem,ScanListModel listModel,TextView tv_all) {
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.filterConditionItem =  filterConditionItem;
		this.listModel = listModel;
		this.tv_all = tv_all;
		// The activity is held weakly so that the adapter does not keep it reachable on its own.
		weak = new WeakReference<ScanListActivity>((ScanListActivity) context);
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
		// A new listener is bound on each call to the TextView of the row as it is now.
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
			// tvs holds at most the one previously highlighted view, because every tap clears it
			// and then adds only the new view.
			for(int i=0;i<tvs.size();i++){
				tvs.get(i).setBackgroundColor(0xfff1f1f1);
			}
			tvs.clear();
			tvs.add(tv);
			tv.setBackgroundColor(0xff009900);
			tv_all.setBackgroundColor(0xfff1f1f1);
			
			// The list is emptied and page is set to 1 before the query, so results start again
			// from the first page.
			listModel.productList.clear();
			listModel.page = 1;
			ScanListActivity activity=weak.get();
			// The filter value comes from the text shown in the TextView, and the last argument is
			// always "3".
			listModel.getScanList(activity.code, activity.category, activity.symptom, activity.cname, tv.getText().toString(), activity.orderBy, "3");
		}
	}
	
	private ArrayList<TextView> tvs = new ArrayList<TextView>();
	WeakReference<ScanListActivity> weak;
}
