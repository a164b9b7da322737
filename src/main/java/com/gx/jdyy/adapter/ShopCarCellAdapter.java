/*
 * Renders the product rows of one store inside the shopping cart and keeps the cart footer in step
 * with what the user does on those rows. The adapter works on the same list objects its caller
 * passes in. merchandise is this store's product list, shopCarList is the whole cart, and
 * positions indexes this store within shopCarList, so changes to select, Cou or the list itself
 * are visible to the caller too. getView binds each row and wires the delete, quantity, detail and
 * selection controls. Quantity and selection changes update the item and then call setBottomView
 * to recompute the total and the select-all state, and quantity changes and deletes are also sent
 * through ShopCartModel.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.activity.ProductDetailActivity;
import com.gx.jdyy.model.ShopCartModel;
import com.gx.jdyy.protocol.PRODUCT_SHOPCAR;
import com.gx.jdyy.protocol.SHOPCAR;
import com.gx.jdyy.view.ToastView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.DecimalFormat;
import java.util.ArrayList;

//商家内的商品适配器
public class ShopCarCellAdapter extends BaseAdapter {
	/**
	 * Every store in the cart; setBottomView reads all of them, and SwitchListener writes the flag
	 * of the entry at positions.
	 */
	private ArrayList<SHOPCAR> shopCarList = new ArrayList<SHOPCAR>();
	/**
	 * Rows this adapter shows; getCount and getItem read it, and the delete button removes from
	 * it.
	 */
	private ArrayList<PRODUCT_SHOPCAR> merchandise = new ArrayList<PRODUCT_SHOPCAR>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Compared with "1" to "4" to decide whether img_2h is shown, and forwarded unchanged to the
	 * product detail screen.
	 */
	private String flag;
	private String storeId;
	/**
	 * Caller-owned label that setBottomView fills with the formatted total of selected items
	 * across the whole cart.
	 */
	private TextView all_price;
	/**
	 * Caller-owned cart-wide select-all icon; its tag records "YES" or "NO" alongside the
	 * drawable.
	 */
	private ImageView select_all;
	private ShopCartModel listModel;
	/**
	 * Index of this store's SHOPCAR within shopCarList, used when writing the store-level flag.
	 */
	private int positions;
	/**
	 * Store-level select icon: cleared whenever a row is deselected, and set only once every row
	 * of this store is selected.
	 */
	private ImageView img_select;

	public ShopCarCellAdapter(Context context,
			ArrayList<SHOPCAR> shopCarList,
			ArrayList<PRODUCT_SHOPCAR> merchandise, TextView all_price,
			ImageView select_all,ImageView img_select, ShopCartModel listModel, String storeId, String flag,
			int positions) {
		this.flag = flag;
		this.context = context;
		this.shopCarList = shopCarList;
		this.merchandise = merchandise;
		this.all_price = all_price;
		this.select_all = select_all;
		this.img_select = img_select;
		
		this.storeId = storeId;
		this.listModel = listModel;
		this.positions = positions;
		
		this.inflater = LayoutInflater.from(context);
		// Configures the shared ImageLoader singleton with defaults before getView asks it to
		// display product images.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		return merchandise.size();
	}

	@Override
	public Object getItem(int position) {
		return merchandise.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row inflates the layout once and caches its child views in the tag; a recycled row
		// reuses that holder, so every view state must be set again below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shopping_cart_cell_item,
					null);
			holder.select_flag = (ImageView) convertView
					.findViewById(R.id.select_flag);
			holder.ll_select = (LinearLayout)convertView
					.findViewById(R.id.ll_select);
			holder.pro_img = (ImageView) convertView
					.findViewById(R.id.pro_img);
			holder.pro_name = (TextView) convertView
					.findViewById(R.id.pro_name);
			holder.pro_format = (TextView) convertView
					.findViewById(R.id.pro_format);
			holder.pro_price = (TextView) convertView
					.findViewById(R.id.pro_price);
			holder.pro_baoyou = (TextView) convertView.findViewById(R.id.baoyou);
			holder.pro_num = (TextView) convertView
					.findViewById(R.id.pro_num);
			holder.reduce = (ImageView) convertView
					.findViewById(R.id.reduce);
			holder.add = (ImageView) convertView.findViewById(R.id.add);
			holder.item_click = (LinearLayout) convertView
					.findViewById(R.id.item_click);
			holder.img_2h = (ImageView) convertView
					.findViewById(R.id.img_2h);
			holder.tv_2h = (TextView) convertView
					.findViewById(R.id.tv_2h);
			holder.iv_mobile = (ImageView) convertView
					.findViewById(R.id.iv_mobile);
			holder.tv_mobile = (TextView) convertView
					.findViewById(R.id.tv_mobile);
			//处方药显示
			holder.iv_rex= (ImageView) convertView
					.findViewById(R.id.iv_rex);
			//编辑
			holder.ll_editor = (RelativeLayout) convertView
					.findViewById(R.id.ll_editor);
			//不编辑
			holder.ll_no_editor = (LinearLayout) convertView
					.findViewById(R.id.ll_no_editor);
			//删除
			holder.btn_delete = (Button) convertView
					.findViewById(R.id.btn_delete);

			holder.num = (TextView) convertView
					.findViewById(R.id.num);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//正常显示退出编辑的商品项
		if(merchandise.get(position).edit.equals("NO")){
			// edit equal to "NO" shows the normal row; any other value shows the edit layout that
			// holds the delete button.
			holder.ll_no_editor.setVisibility(View.VISIBLE);
			holder.ll_editor.setVisibility(View.GONE);
		}else{
			holder.ll_no_editor.setVisibility(View.GONE);
			holder.ll_editor.setVisibility(View.VISIBLE);
		}
		
		// The cart id is read before the item is removed, because removing shifts later items
		// down; the id goes to delCarList as a one-element list after the list has redrawn.
		holder.btn_delete.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				ArrayList<String> selectItem = new ArrayList<String>();
				selectItem.add(merchandise.get(position).ShopCartid);
				//删除这条商品
				merchandise.remove(position);
				
				ShopCarCellAdapter.this.notifyDataSetChanged();
				listModel.delCarList(selectItem);
			}
		});
		
		
		// IsPdrug "1" shows the iv_rex marker; any other value hides it.
		if(merchandise.get(position).IsPdrug.equals("1")){//处方药显示
			holder.iv_rex.setVisibility(View.VISIBLE);
		}else{
			holder.iv_rex.setVisibility(View.GONE);
		}
		
		// Flag "1" shows img_2h, and "2", "3" and "4" hide both 2h views; any other value leaves
		// them as the layout or a recycled row left them.
		if (flag.equals("1")) {
			holder.img_2h.setVisibility(View.VISIBLE);
			holder.tv_2h.setVisibility(View.GONE);
		}
		if (flag.equals("2") || flag.equals("3")) {
			holder.img_2h.setVisibility(View.GONE);
			holder.tv_2h.setVisibility(View.GONE);
		}
		
		if(flag.equals("4")){
			holder.img_2h.setVisibility(View.GONE);
			holder.tv_2h.setVisibility(View.GONE);
		}

		// isPromPro is checked for null before equals; "1" prefixes the price, so Price "12.5"
		// shows as "(特价) ￥12.5" instead of "￥12.5".
		if (merchandise.get(position).isPromPro != null&& merchandise.get(position).isPromPro.equals("1")) {
			holder.pro_price.setText("(特价) ￥" + merchandise.get(position).Price);
		} else {
			holder.pro_price.setText("￥" + merchandise.get(position).Price);			
		}
		// 包邮
		if (merchandise.get(position).freeDelivery == 1) {
			// freeDelivery 1 shows the label; otherwise the text is set but the view is hidden.
			holder.pro_baoyou.setText("包邮");
			holder.pro_baoyou.setVisibility(View.VISIBLE);
		}else{
			holder.pro_baoyou.setText("不包邮");
			holder.pro_baoyou.setVisibility(View.GONE);
		}
		// Pic is a path appended to a fixed server prefix; JdyyApp.options supplies the display
		// options.
		imageLoader.displayImage("http://api.pharmacy.example" + merchandise.get(position).Pic, holder.pro_img,JdyyApp.options);
		holder.pro_name.setText(merchandise.get(position).ProductName);
		holder.pro_format.setText(merchandise.get(position).Jixing);
		// Cou is a string count shown both in the editable counter and in the "×" label used by
		// the edit layout.
		holder.pro_num.setText(merchandise.get(position).Cou);
		holder.num.setText("×"+merchandise.get(position).Cou);

		//正常显示
		if (merchandise.get(position).select.equals("YES")) {
			// select "YES" draws the row as selected; any other value draws it unselected.
			holder.select_flag.setBackgroundResource(R.drawable.shop_car_select);
		} else {
			holder.select_flag.setBackgroundResource(R.drawable.shop_car_no_select);
		}
		
		//减
		holder.reduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the count from the counter text rather than the model, and only acts above
				// 1, so the quantity never falls below 1. For example "3" becomes "2".
				int text = Integer.parseInt(holder.pro_num.getText().toString());
				if (text > 1) {
					holder.pro_num.setText(text - 1 + "");
					// Cou is kept equal to the counter as a string because setBottomView
					// multiplies Price by Cou; the total is recomputed before the new quantity is
					// sent to updateCart.
					merchandise.get(position).Cou = Integer.valueOf(merchandise.get(position).Cou) - 1 + "";
					setBottomView();
					listModel.updateCart(merchandise.get(position).ShopCartid,holder.pro_num.getText().toString());
				}
			}
		});
		
		//加
		holder.add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int text = Integer.parseInt(holder.pro_num.getText().toString());
				// An item with isGift "true" cannot be increased and only shows a centred toast.
				if(merchandise.get(position).isGift.equals("true")){//礼品不能加
					ToastView toast = new ToastView(context,
							"活动礼品限购一份哦");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else{									
					// Increments only below 999, so the quantity stays at most 999; the model, the
					// total and the server are then updated as in the reduce handler.
					if (text < 999) {
						holder.pro_num.setText(text + 1 + "");
						merchandise.get(position).Cou = Integer.valueOf(merchandise.get(position).Cou) + 1 + "";
						setBottomView();
						listModel.updateCart(merchandise.get(position).ShopCartid,holder.pro_num.getText().toString());
					}
				}
			}
		});
		
		//我的商品详情
		holder.item_click.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the product detail for this row, passing the product id, this store's id,
				// the adapter's flag and limit "1".
				Intent it = new Intent(context,ProductDetailActivity.class);
				it.putExtra("Merchandiseid",merchandise.get(position).productid);
				it.putExtra("Storeid", storeId);
				it.putExtra("flag", flag);
				it.putExtra("limit", "1");
				context.startActivity(it);
			}
		});
		//选择切换
		holder.ll_select.setOnClickListener(new SwitchListener(position,holder));

		return convertView;
	}

	/**
	 * Walks every store's merchandise in shopCarList, not just this adapter's rows. It counts all
	 * items and the selected ones, and sums Price × Cou for the selected ones. Two selected items
	 * at 12.5 × 2 and 3 × 1 give 28.0. A Price or Cou that is not numeric makes Double.valueOf
	 * throw NumberFormatException.
	 */
	public void setBottomView() {
		Double allPrice = 0.0;
		int count = 0;
		int all = 0;
		for (int i = 0; i < shopCarList.size(); i++) {

			for (int j = 0; j < shopCarList.get(i).merchandise.size(); j++) {

				all += 1;

				if ("YES".equals(shopCarList.get(i).merchandise.get(j).select)) {
					count += 1;
					allPrice += (Double.valueOf(shopCarList.get(i).merchandise.get(j).Price) * Double.valueOf(shopCarList.get(i).merchandise.get(j).Cou));
				}
			}
		}
		// Pattern "#0.00" always shows two decimals and a leading zero, so 28.0 is shown as
		// "28.00" and 0.5 as "0.50".
		DecimalFormat df = new DecimalFormat("#0.00");
		all_price.setText(df.format(allPrice) + "");

		// Select-all is marked on only when every item in the cart is selected; an empty cart
		// gives 0 == 0 and is also marked on.
		if (count == all) {
			select_all.setBackgroundResource(R.drawable.shop_car_select);
			select_all.setTag("YES");
		} else {
			select_all.setBackgroundResource(R.drawable.shop_car_no_select);
			select_all.setTag("NO");
		}
	}

	/**
	 * Toggles one row's selection, then recomputes this store's flag and icon and the cart footer.
	 * The row position and holder are fixed when getView binds the row.
	 */
	class SwitchListener implements OnClickListener {
		ViewHolder holder;
		int position;
		public SwitchListener(int position,ViewHolder holder) {
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			
			// Deselecting means the store can no longer be fully selected, so img_select is
			// cleared at once. The store flag becomes "0" only when no row remains selected, and
			// "1" otherwise.
			if ("YES".equals(merchandise.get(position).select)) {
				holder.select_flag.setBackgroundResource(R.drawable.shop_car_no_select);
				merchandise.get(position).select = "NO";
				img_select.setBackgroundResource(R.drawable.shop_car_no_select);
				int ait=0;
				for (int i = 0; i < merchandise.size(); i++) {
					if (!"YES".equals(merchandise.get(i).select)) {
						ait += 1;
					}
				}
				if(ait==merchandise.size()){
					shopCarList.get(positions).flag = "0";
				}else{
					shopCarList.get(positions).flag = "1";
				}
			} else {
				// Selecting counts selected and unselected rows. The flag follows the same "0"/"1"
				// rule, and img_select turns on only when every row of this store is selected.
				holder.select_flag.setBackgroundResource(R.drawable.shop_car_select);
				merchandise.get(position).select = "YES";
				
				int count = 0;
				int ait=0;
				for (int i = 0; i < merchandise.size(); i++) {
					
					if ("YES".equals(merchandise.get(i).select)) {
						count += 1;
					} else {
						ait += 1;
					}
				}
				if(ait==merchandise.size()){
					shopCarList.get(positions).flag = "0";
				}else{
					shopCarList.get(positions).flag = "1";
				}
				if (count == merchandise.size()) {
					img_select.setBackgroundResource(R.drawable.shop_car_select);
				}
			}
			// Runs after either branch so the total and the cart-wide select-all reflect the
			// change.
			setBottomView();
		}
	}
	
	/**
	 * Cached child views of one row, created once per inflated layout and reused when the row is
	 * recycled.
	 */
	class ViewHolder {
		ImageView select_flag;
		LinearLayout ll_select;
		ImageView pro_img;
		TextView pro_name;
		TextView pro_format;
		TextView pro_price;
		TextView pro_baoyou;
		TextView pro_num;
		ImageView reduce;
		ImageView add;
		LinearLayout item_click;
		ImageView img_2h;
		TextView tv_2h;
		ImageView iv_mobile;
		TextView tv_mobile;
		ImageView iv_rex;
		RelativeLayout ll_editor;
		LinearLayout ll_no_editor;
		Button btn_delete;
		TextView num;
	}
}
