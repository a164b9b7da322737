/*
 * Shows a list of illnesses by name, and tapping a name opens SymptomListdetailActivity for that
 * illness. The adapter keeps the caller's ArrayList rather than a copy, so changes the caller
 * makes to it appear once the adapter is notified.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.activity.SymptomListdetailActivity;
import com.gx.jdyy.protocol.JIBING;

import java.util.ArrayList;

public class SymptomListAdapter extends BaseAdapter{
	private Context context;  
	private LayoutInflater inflater;
	private ArrayList<JIBING> jibinglist = new ArrayList<JIBING>();
	
    public SymptomListAdapter(Context context,ArrayList<JIBING> jibinglist) { 
        // Cache the LayoutInflate to avoid asking for a new one each time.  
        this.context=context;
        this.jibinglist=jibinglist;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);                                
    } 

    @Override
    public int getCount() {
        // Both branches yield the list size, so the count is simply its size, and 0 for an empty
        // list.
        return jibinglist.size()==0 ? 0 : jibinglist.size();
    }

	@Override
	public Object getItem(int position) {
		return jibinglist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			// A new row inflates symptomjibing and caches its text view in the tag; recycled rows
			// reuse that holder.
			convertView=inflater.inflate(R.layout.symptomjibing, null);
			holder=new ViewHolder();
			holder.textView=(TextView)convertView.findViewById(R.id.s_list);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.left_all);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(jibinglist.get(position).illname);
		// The click is attached to the text view only, and it is set again on every bind so a
		// recycled row opens its current illness.
		holder.textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,SymptomListdetailActivity.class);
				// The "symptomId" extra carries the illness name, while "jibingId" carries
				// jibingid.
				intent.putExtra("symptomId", jibinglist.get(position).illname);
				intent.putExtra("jibingId", jibinglist.get(position).jibingid);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

    class ViewHolder{
     public TextView textView;
     public LinearLayout ll;
  }

    
}
