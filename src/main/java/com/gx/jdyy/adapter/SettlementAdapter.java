/*
 * Builds one row per store of a settlement from SETTLEMENT_LIST data and nests a
 * SettlementCellAdapter for the store's products in a TagsListView. The ageList passed in is
 * shared with the caller. Each extra-service check box adds or removes its AGE_SERVICE there, then
 * asks SettleMentActivity to recompute the price once the model holds response data. Rows are
 * recycled, so every bind rebuilds the nested adapter and the service boxes from the current
 * store.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.activity.SettleMentActivity;
import com.gx.jdyy.model.SettlementModel;
import com.gx.jdyy.protocol.AGE_SERVICE;
import com.gx.jdyy.protocol.GIFT;
import com.gx.jdyy.protocol.SETTLEMENT_LIST;
import com.gx.jdyy.view.TagsListView;

import java.util.ArrayList;

/**
 * The stores of a settlement, one row each: the store, how it delivers, its products (through
 * SettlementCellAdapter), its gifts, whether it charges postage (ageFlag 0), and its extra
 * services. Ticking a service puts it in ageList, which the settlement screen adds to the price.
 */
public class SettlementAdapter extends BaseAdapter {
	private final Context context;
	private final SettlementModel model;
	private final ArrayList<SETTLEMENT_LIST> stores;
	private final ArrayList<AGE_SERVICE> ageList;
	private final LayoutInflater inflater;

	public SettlementAdapter(Context context, SettlementModel model, ArrayList<SETTLEMENT_LIST> stores,
			ArrayList<AGE_SERVICE> ageList) {
		this.context = context;
		this.model = model;
		this.stores = stores;
		this.ageList = ageList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public Object getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.settlement_cell, parent, false);
			holder = new ViewHolder();
			holder.store_name = (TextView) convertView.findViewById(R.id.store_name);
			holder.shipping = (TextView) convertView.findViewById(R.id.shipping);
			holder.cell_list = (TagsListView) convertView.findViewById(R.id.cell_list);
			holder.gift = (TextView) convertView.findViewById(R.id.gift);
			holder.postage_flag = (TextView) convertView.findViewById(R.id.postage_flag);
			holder.services = (LinearLayout) convertView.findViewById(R.id.services);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SETTLEMENT_LIST store = stores.get(position);
		holder.store_name.setText(store.Storename);
		// 配送方式：1预约自提；2药店送货；3快递配送
		if ("1".equals(store.Shipping)) {
			holder.shipping.setText("预约自提");
		} else if ("2".equals(store.Shipping)) {
			holder.shipping.setText("药店送货");
		} else if ("3".equals(store.Shipping)) {
			holder.shipping.setText("快递配送");
		} else {
			// Any other code leaves the text empty, so a recycled row never keeps another store's
			// text.
			holder.shipping.setText("");
		}
		// A new nested adapter on each bind keeps a recycled row from showing another store's
		// products.
		holder.cell_list.setAdapter(new SettlementCellAdapter(context, store.product, store.StoreId));

		String gifts = "";
		// Store gifts come first, then platform gifts, joined with "；"; for example, gifts A and B
		// give "赠品：A；B". With no gifts the line is hidden.
		ArrayList<GIFT> all = new ArrayList<GIFT>(store.gift);
		all.addAll(store.giftPlatform);
		for (GIFT gift : all) {
			gifts += (gifts.length() > 0 ? "；" : "") + gift.Title;
		}
		holder.gift.setText("赠品：" + gifts);
		holder.gift.setVisibility(gifts.length() > 0 ? View.VISIBLE : View.GONE);

		// ageFlag 0 means the store charges postage; any other value shows free postage.
		holder.postage_flag.setText(store.ageFlag == 0 ? "需付运费" : "免运费");

		// Old boxes are cleared first, or a recycled row would stack one store's services on
		// another's.
		holder.services.removeAllViews();
		for (final AGE_SERVICE service : store.agingServices) {
			CheckBox box = new CheckBox(context);
			box.setText("加急服务 " + service.timer + "  ￥" + service.cost);
			// The tick is read from ageList so a rebind keeps it. It is set before the listener is
			// attached, so restoring it adds or removes nothing.
			box.setChecked(ageList.contains(service));
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean checked) {
					// The contains check stops a service from being added twice. contains and
					// remove both match by AGE_SERVICE equality.
					if (checked && !ageList.contains(service)) {
						ageList.add(service);
					} else if (!checked) {
						ageList.remove(service);
					}
					// The price is recomputed only when the host is SettleMentActivity and the
					// model already holds response data.
					if (context instanceof SettleMentActivity && model.responseData != null) {
						((SettleMentActivity) context).setPrice();
					}
				}
			});
			holder.services.addView(box);
		}
		return convertView;
	}

	class ViewHolder {
		TextView store_name;
		TextView shipping;
		TagsListView cell_list;
		TextView gift;
		TextView postage_flag;
		LinearLayout services;
	}
}
