/*
 * Backs a shopping-cart list in which each row is one store (a SHOPCAR) with a nested ListView of
 * that store's merchandise, driven by a ShopCarCellAdapter. getView picks the store checkbox image
 * from how many items are "YES", builds the nested adapter, and wires three handlers: the store
 * name opens SearchInShopActivity, the edit area toggles edit mode, and the select area toggles
 * every item of the store. Selection and edit state live as "YES"/"NO" strings on the objects in
 * shopCarList, so each handler changes those objects and then rebuilds the nested adapter so the
 * cells redraw. SwitchListener.setBottomView recomputes the total price and the select-all image
 * across all stores.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.activity.SearchInShopActivity;
import com.gx.jdyy.model.ShopCartModel;
import com.gx.jdyy.protocol.SHOPCAR;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShopCarAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The initial empty list is replaced in the constructor, so the adapter works on the caller's
	 * list object and the caller sees every change the handlers make.
	 */
	private ArrayList<SHOPCAR> shopCarList = new ArrayList<SHOPCAR>();
	private TextView all_price;
	/**
	 * Reassigned by getView and by every click handler, so it only ever refers to the cell adapter
	 * built most recently.
	 */
	private ShopCarCellAdapter shopCarCellAdapter;
	private ImageView select_all;
	private ShopCartModel listModel;
	private String flag;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private boolean iseditor = false;
	SharedPreferences sp;
	private Editor editor;

	public ShopCarAdapter(Context context, ArrayList<SHOPCAR> shopCarList,
			TextView all_price, ImageView select_all, ShopCartModel listModel,
			String flag) {
		this.flag = flag;
		this.context = context;
		this.shopCarList = shopCarList;
		this.listModel = listModel;
		this.all_price = all_price;
		this.select_all = select_all;
		inflater = LayoutInflater.from(context);
		// Runs every time an adapter is constructed, using the library's default configuration.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Preference file where the edit toggle records "selects" as "true" or "false".
		sp = context.getSharedPreferences("left", Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	@Override
	public int getCount() {
		return shopCarList.size();
	}

	@Override
	public Object getItem(int position) {
		return shopCarList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shopping_cart_cell, null);
			holder.ll_select = (LinearLayout) convertView
					.findViewById(R.id.ll_select);
			holder.img_select = (ImageView) convertView
					.findViewById(R.id.img_select);
			holder.shop_name = (TextView) convertView
					.findViewById(R.id.shop_name);
			holder.ll_editor = (LinearLayout) convertView
					.findViewById(R.id.ll_editor);
			holder.editor = (TextView) convertView.findViewById(R.id.editor);
			holder.detail_list = (ListView) convertView
					.findViewById(R.id.detail_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Counts this store's items marked "YES"; for example, with 3 items and 2 marked, 2 != 3
		// gives the not-selected image, while an empty store gives 0 == 0 and shows as selected.
		int count = 0;
		for (int i = 0; i < shopCarList.get(position).merchandise.size(); i++) {
			if (shopCarList.get(position).merchandise.get(i).select
					.equals("YES")) {
				count++;
			}
		}
		if (count == shopCarList.get(position).merchandise.size()) {
			// select 为YES 加载选定图片
			holder.img_select
					.setBackgroundResource(R.drawable.shop_car_select);
		} else {
			// select 为NO 加载非选定图片
			holder.img_select
					.setBackgroundResource(R.drawable.shop_car_no_select);
		}
		holder.shop_name.setText(shopCarList.get(position).storeName);
		// A fresh cell adapter is built for each getView call and receives the shared list, the
		// bottom total and select-all views and this row's checkbox image, so it can update them.
		shopCarCellAdapter = new ShopCarCellAdapter(context, shopCarList,
				shopCarList.get(position).merchandise, all_price, select_all,
				holder.img_select, listModel,
				shopCarList.get(position).storeId, flag, position);
		holder.detail_list.setAdapter(shopCarCellAdapter);
		holder.shop_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, SearchInShopActivity.class);
				it.putExtra("storeId", shopCarList.get(position).storeId);
				it.putExtra("storeName", shopCarList.get(position).storeName);
				context.startActivity(it);
			}
		});
		// Final copy so the anonymous listener below can reach this row's views.
		final ViewHolder holder1 = holder;

		holder.ll_editor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The per-store iseditor flag decides the direction; entering edit mode sets every
				// item's edit to "YES" and then rebuilds the nested adapter so the cells pick up
				// the new mode.
				if (!shopCarList.get(position).iseditor) {
					holder1.editor.setText("完成");
					editor = sp.edit();
					editor.putString("selects", "true");
					editor.commit();
					for (int i = 0; i < shopCarList.get(position).merchandise
							.size(); i++) {
						shopCarList.get(position).merchandise.get(i).edit = "YES";
					}
					shopCarCellAdapter = new ShopCarCellAdapter(context,
							shopCarList,
							shopCarList.get(position).merchandise, all_price,
							select_all, holder1.img_select, listModel,
							shopCarList.get(position).storeId, flag, position);
					holder1.detail_list.setAdapter(shopCarCellAdapter);
					// Stored on the store object so the block further down restores the mode when
					// this row is drawn again.
					shopCarList.get(position).iseditor = true;
				} else {
					holder1.editor.setText("编辑");
					editor = sp.edit();
					editor.putString("selects", "false");
					editor.commit();
					for (int i = 0; i < shopCarList.get(position).merchandise
							.size(); i++) {
						shopCarList.get(position).merchandise.get(i).edit = "NO";
					}
					shopCarCellAdapter = new ShopCarCellAdapter(context,
							shopCarList,
							shopCarList.get(position).merchandise, all_price,
							select_all, holder1.img_select, listModel,
							shopCarList.get(position).storeId, flag, position);
					holder1.detail_list.setAdapter(shopCarCellAdapter);
					shopCarList.get(position).iseditor = false;
				}
			}
		});

		// Reapplied on every getView because convertView may come from another row; the label and
		// the items' edit flags must match this store's own mode.
		if (shopCarList.get(position).iseditor) {
			holder.editor.setText("完成");
			for (int i = 0; i < shopCarList.get(position).merchandise.size(); i++) {
				shopCarList.get(position).merchandise.get(i).edit = "YES";
			}
		} else {
			holder.editor.setText("编辑");
			for (int i = 0; i < shopCarList.get(position).merchandise.size(); i++) {
				shopCarList.get(position).merchandise.get(i).edit = "NO";
			}
		}

		// A new listener bound to this position and holder replaces any listener left on a
		// recycled view.
		holder.ll_select.setOnClickListener(new SwitchListener(position,
				holder));

		return convertView;
	}

	class ViewHolder {
		TextView shop_name;
		TextView editor;
		ImageView img_select;
		ListView detail_list;
		LinearLayout ll_select;
		LinearLayout ll_editor;
	}

	/**
	 * Toggles the selection of an entire store, all of its items and the bottom summary.
	 */
	class SwitchListener implements OnClickListener {
		int position;
		ViewHolder holder;

		public SwitchListener(int position, ViewHolder holder) {
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// The direction comes from the store's own select string, not from the item count used
			// in getView; a null value fails this test and takes the select branch.
			if ("YES".equals(shopCarList.get(position).select)) {
				holder.img_select
						.setBackgroundResource(R.drawable.shop_car_no_select);
				shopCarList.get(position).select = "NO";
				shopCarList.get(position).flag = "0";
				for (int i = 0; i < shopCarList.get(position).merchandise
						.size(); i++) {
					shopCarList.get(position).merchandise.get(i).select = "NO";
				}
				// Called after the items change so the total and the select-all state reflect the
				// new selection.
				setBottomView();
				shopCarCellAdapter = new ShopCarCellAdapter(context,
						shopCarList,
						shopCarList.get(position).merchandise, all_price,
						select_all, holder.img_select, listModel,
						shopCarList.get(position).storeId, flag, position);
				holder.detail_list.setAdapter(shopCarCellAdapter);

			} else {
				holder.img_select
						.setBackgroundResource(R.drawable.shop_car_select);
				shopCarList.get(position).select = "YES";
				shopCarList.get(position).flag = "1";
				for (int i = 0; i < shopCarList.get(position).merchandise
						.size(); i++) {
					shopCarList.get(position).merchandise.get(i).select = "YES";
				}
				// 最下方的总价和全选状态
				setBottomView();
				shopCarCellAdapter = new ShopCarCellAdapter(context,
						shopCarList,
						shopCarList.get(position).merchandise, all_price,
						select_all, holder.img_select, listModel,
						shopCarList.get(position).storeId, flag, position);
				holder.detail_list.setAdapter(shopCarCellAdapter);

			}

		}

		/**
		 * Scans every store and item; for example, one selected item with Price "2.50" and Cou "3"
		 * plus one unselected item gives 7.50 with count 1 of 2, so select-all shows as not
		 * selected.
		 */
		public void setBottomView() {
			Double allPrice = 0.00;
			int count = 0;
			int all = 0;
			for (int i = 0; i < shopCarList.size(); i++) {
				for (int j = 0; j < shopCarList.get(i).merchandise.size(); j++) {
					all++;
					if ("YES".equals(shopCarList.get(i).merchandise.get(j).select)) {
						count++;
						// Price and Cou are strings parsed by Double.valueOf, so a non-numeric
						// value throws NumberFormatException.
						allPrice += Double
								.valueOf(shopCarList.get(i).merchandise.get(j).Price)
								* Double.valueOf(shopCarList.get(i).merchandise
										.get(j).Cou);
					}
				}
			}
			// Keeps at least one integer digit and exactly two decimals, so 0.5 is shown as
			// "0.50".
			DecimalFormat df = new DecimalFormat("#0.00");
			all_price.setText(df.format(allPrice) + "");

			// An empty cart gives count 0 == all 0, so select-all is shown as selected.
			if (count == all) {
				select_all
						.setBackgroundResource(R.drawable.shop_car_select);
				// The state is also kept as a tag on the select-all view, next to its image.
				select_all.setTag("YES");
			} else {
				select_all
						.setBackgroundResource(R.drawable.shop_car_no_select);
				select_all.setTag("NO");
			}
		}

	}

}
