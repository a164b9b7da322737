/*
 * Lists Baidu map PoiInfo results, each row showing a name and address with a set-address control.
 * Tapping the control packs that POI's name, address and coordinates, plus the province, city and
 * district passed to the constructor, into an Intent. It then sets that Intent as the
 * MapSelectAddress activity's OK result and finishes the activity. The activity is held through a
 * WeakReference so the adapter does not keep it alive, and the constructor's context must be a
 * MapSelectAddress.
 */
package com.gx.jdyy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.gx.jdyy.R;
import com.gx.jdyy.activity.MapSelectAddress;

import java.lang.ref.WeakReference;
import java.util.List;

public class MapSelectAddressCellAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PoiInfo> aroundAddresss;
	private String province,city,district;
	/**
	 * Set once in the constructor from the cast context and resolved again at each click.
	 */
	WeakReference<MapSelectAddress> weak;
	
	public MapSelectAddressCellAdapter(Context c, 
			List<PoiInfo> list,
			String province,
			String city,
			String district) 
	{
		this.aroundAddresss = list;
		this.inflater = LayoutInflater.from(c);	
		this.province = province;
		this.district = district;
		this.city = city;
		weak = new WeakReference<MapSelectAddress>((MapSelectAddress) c);
	}

	@Override
	public int getCount() {	
		// A null list gives zero rows, so getView and getItem are not asked for positions.
		return aroundAddresss != null ? aroundAddresss.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return aroundAddresss.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View cellView, ViewGroup parent) {		
		
		ViewHolder holder;
		if(cellView == null)
		{
			holder = new ViewHolder();
			cellView = inflater.inflate(R.layout.map_select_address_cell, null);
			
			holder.name = (TextView)cellView.findViewById(R.id.name);
			holder.address = (TextView)cellView.findViewById(R.id.address);
			holder.setAddress = (TextView)cellView.findViewById(R.id.setAddress);
			
			cellView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)cellView.getTag();
		}
		
		holder.name.setText(aroundAddresss.get(position).name);
		holder.address.setText(aroundAddresss.get(position).address);

		// Replaced on every bind so a recycled row's control reports the current position's POI.
		holder.setAddress.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				// The activity is looked up at click time, not at bind time, so the adapter holds
				// only the weak reference.
				MapSelectAddress activity = weak.get();
				Intent data = new Intent();
				data.putExtra("name", aroundAddresss.get(position).name);
				data.putExtra("province", province);
				data.putExtra("city", city);
				data.putExtra("district", district);
				data.putExtra("address", aroundAddresss.get(position).address);
				// Both coordinates are sent as text through String.valueOf, so a receiver reads
				// them as strings and must parse them back into numbers.
				data.putExtra("Latitude", String.valueOf(aroundAddresss.get(position).location.latitude));
				data.putExtra("Longitude", String.valueOf(aroundAddresss.get(position).location.longitude));
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			}
		});	
		
		return cellView;
	}
	
	class ViewHolder
	{
		TextView name, address, setAddress;
	}
}
