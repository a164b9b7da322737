/*
 * Shows a list of strings as rows and styles one row as selected. The row whose position equals
 * selectid gets the highlight text colour, a visible check image and a white background, and every
 * other row gets grey text, no check image and a grey background. selectid is set in the
 * constructor and not changed by this code.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.R;

import java.util.ArrayList;

public class SearchHeaderTitleAdapter extends BaseAdapter{

	private int selectid;
	LayoutInflater inflater;
	Context context;
	private ArrayList<String> list=new ArrayList<String>();

	
	@SuppressWarnings("static-access")
	public SearchHeaderTitleAdapter(Context context,int selectid,int secindex,ArrayList<String> list){
		this.context = context;
		this.selectid=selectid;
		this.list=list;
		// from is static, so calling it through the still-null field works, and the annotation
		// silences the static-access warning.
		inflater = inflater.from(this.context);
	}
	@Override
	public int getCount() {
		// Both branches return the size, so an empty list gives 0 rows.
		return list.size()==0?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with false applies the layout parameters of the parent without
			// attaching the view twice.
			convertView = inflater.inflate(R.layout.select_item, parent, false);
			holder = new ViewHolder();
			holder.item_Name =(TextView) convertView.findViewById(R.id.item_Name);
			holder.checkimg=(ImageView) convertView.findViewById(R.id.checkimg);
			holder.select_all = (LinearLayout) convertView.findViewById(R.id.select_all);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.item_Name.setText(list.get(position));
		// Both branches set the colour, check image and background, so a recycled row never keeps
		// the selected styling of an earlier row. With selectid 2, only position 2 is marked.
		if (selectid==position) {
			holder.item_Name.setTextColor(0xff009900);
			holder.checkimg.setVisibility(View.VISIBLE);
			holder.select_all.setBackgroundColor(0xffffffff);
		}else{
			holder.item_Name.setTextColor(0xff333333);
			holder.checkimg.setVisibility(View.GONE);
			holder.select_all.setBackgroundColor(0xfff1f1f1 );
			
		}
		
		
		return convertView;
	}
	
	class ViewHolder {
		TextView item_Name;
		ImageView checkimg;
		LinearLayout select_all;
	}

}
