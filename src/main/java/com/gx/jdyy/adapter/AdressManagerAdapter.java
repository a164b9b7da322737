/*
 * Lists ADDRESS records with contact, full address, a default-address marker and a per-row
 * selection box, and keeps an outside "select all" icon in step with the rows. Each record's slect
 * field holds "0" or "1" and is flipped in place by row clicks; after each flip allslect counts
 * the selected rows and redraws the select-all icon. Tapping a row's default area saves its
 * position and Addressid, then asks the model to change the default using uid and sid from the
 * "userInfo" preferences. updataAddressDefault later rewrites the list so that the saved position
 * is the only default.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.model.AdressManagerModel;
import com.gx.jdyy.protocol.ADDRESS;

import java.util.ArrayList;

public class AdressManagerAdapter extends BaseAdapter {
	/**
	 * Addressid of the row whose default area was tapped last; set just before the model request.
	 */
	public String defaultAddressid;
	private LayoutInflater inflater;
	private ArrayList<ADDRESS> addresstList;
	/**
	 * Row index saved by the last default-area click and read by updataAddressDefault; before any
	 * click it is 0.
	 */
	int position;
	/**
	 * When false, every row's selection area is hidden on the next bind; starts as true.
	 */
	boolean isShowSelect = true;
	public void setIsShowSelect(boolean isShowSelect) {
		this.isShowSelect = isShowSelect;
	}

	private SharedPreferences shared;
	private LinearLayout iv_all;
	AdressManagerModel addressModel;
	/**
	 * The list and model are held by reference; iv_all is the container whose child iv_all1 draws
	 * the select-all state.
	 */
	public AdressManagerAdapter(Context context,
			ArrayList<ADDRESS> addresstList, AdressManagerModel addressModel, LinearLayout iv_all) {
		this.addresstList = addresstList;
		this.iv_all = iv_all;
		this.addressModel = addressModel;
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return addresstList.size();
	}

	@Override
	public Object getItem(int position) {
		return addresstList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder1;
		if (convertView == null) {// 创建convertView
			holder1 = new ViewHolder();
			convertView = inflater.inflate(R.layout.address_manager_item2,
					null);
			holder1.tv_user = (TextView) convertView.findViewById(R.id.tv_user);// 用户名
			holder1.tv_user_number = (TextView) convertView
					.findViewById(R.id.tv_user_number);// 用户号码
			holder1.iv_defaultaddress = (ImageView) convertView
					.findViewById(R.id.iv_defaultaddress);// 默认收获地址选中图标
			holder1.iv_address = (RelativeLayout) convertView
					.findViewById(R.id.iv_address);// 选中地址
			holder1.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);// 收货地址
			holder1.tv_default_address = (TextView) convertView
					.findViewById(R.id.tv_default_address);// 默认地址

			holder1.rl_defaultaddress = (RelativeLayout) convertView
					.findViewById(R.id.rl_defaultaddress);// 默认地址
			convertView.setTag(holder1);
		} else {// convertView不为空则利用Tag属性直接进行数据加载，这样提高运行效率
			holder1 = (ViewHolder) convertView.getTag();
		}
		// Visibility is set in both branches because a recycled row may carry the other state.
		if (isShowSelect) {// 判断选择地址图标是否显示
			holder1.iv_address.setVisibility(View.VISIBLE);
		} else {
			holder1.iv_address.setVisibility(View.GONE);
		}

		holder1.tv_user.setText(addresstList.get(position).Player);
		holder1.tv_user_number.setText(addresstList.get(position).Mobile);
		holder1.tv_address.setText(
				addresstList.get(position).city
						+ addresstList.get(position).areaname
						+ addresstList.get(position).Address
						+ addresstList.get(position).EnterAddress);
		// The default marker is read from addressModel.addressList, not addresstList, so the two
		// lists must match position by position; only "1" counts as default.
		if (addressModel.addressList.get(position).AddressDefault.equals("1")) {
			holder1.iv_defaultaddress
					.setBackgroundResource(R.drawable.icon_defaultaddress2);
			holder1.tv_default_address.setVisibility(View.VISIBLE);
		} else {
			holder1.iv_defaultaddress
					.setBackgroundResource(R.drawable.icon_defaultaddress);
			holder1.tv_default_address.setVisibility(View.GONE);
		}

		// Any slect value other than "0" draws the selected icon.
		if (addresstList.get(position).slect.equals("0")) {
			// 判断该地址是否选中
			holder1.iv_address.findViewById(R.id.iv_address1)
					.setBackgroundResource(R.drawable.shop_car_no_select);
		} else {
			holder1.iv_address.findViewById(R.id.iv_address1)
					.setBackgroundResource(R.drawable.shop_car_select);
		}
		holder1.iv_address.setOnClickListener(new View.OnClickListener() {// 收货地址点击事件
					@Override
					public void onClick(View v) {
						// The click changes the icon directly and also flips slect in the record,
						// so a recycled row redrawn by getView shows the same state.
						if (addresstList.get(position).slect.equals("0")) {
							holder1.iv_address
									.findViewById(R.id.iv_address1)
									.setBackgroundResource(
											R.drawable.shop_car_select);
							addresstList.get(position).slect = "1";
							allslect();// 判断全选按钮是否选中
						} else {
							holder1.iv_address
									.findViewById(R.id.iv_address1)
									.setBackgroundResource(
											R.drawable.shop_car_no_select);
							addresstList.get(position).slect = "0";
							allslect();// 判断全选按钮是否选中
						}
					}


				});

		holder1.rl_defaultaddress.setOnClickListener(new View.OnClickListener() {// 默认地址点击事件

			@Override
			public void onClick(View v) {
				// The position is saved for updataAddressDefault. uid and sid fall back to empty
				// strings when they are missing from preferences.
				AdressManagerAdapter.this.position = position;
				defaultAddressid = addresstList.get(position).Addressid;
				addressModel.modifyDefaultAddress(
						shared.getString("uid", ""),
						shared.getString("sid", ""), defaultAddressid);

			}
		});
		return convertView;
	}

	// 默认收货地址更改默认地址
	public void updataAddressDefault() {
		// Clears AddressDefault on every record, then sets "1" on the saved row, leaving exactly
		// one default. Only the data changes; the list is not redrawn here.
		for (ADDRESS address : addresstList) {
			address.AddressDefault="0";
		}
		addresstList.get(position).AddressDefault = "1";
	}

	/**
	 * The select-all icon turns on only when the count of "1" rows equals the list size: 3 of 3
	 * turns it on, 2 of 3 turns it off. An empty list gives 0 == 0 and turns it on.
	 */
	private void allslect() {
		int num = 0;
		for (int i = 0; i < addresstList.size(); i++) {
			if (addresstList.get(i).slect.equals("1")) {
				num++;
			}
		}
		if (num == addresstList.size()) {
			iv_all.findViewById(R.id.iv_all1).setBackgroundResource(
					R.drawable.shop_car_select);
		} else {
			iv_all.findViewById(R.id.iv_all1).setBackgroundResource(
					R.drawable.shop_car_no_select);
		}
	}

	/**
	 * Caches each row's child views once per inflated row.
	 */
	class ViewHolder {
		TextView tv_user;
		TextView tv_user_number;
		TextView tv_default_address;
		TextView tv_address;
		ImageView iv_defaultaddress;
		RelativeLayout rl_defaultaddress;
		RelativeLayout iv_address;
	}
}
