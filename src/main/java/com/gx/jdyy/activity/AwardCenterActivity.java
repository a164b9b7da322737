/*
 * Lists the user's unclaimed prizes and lets the user claim one with a delivery address. onCreate
 * turns on pull-to-refresh only, sets up the image loader and asks IntegralLotteryModel for the
 * award records. OnMessageResponse branches on the URL suffix: the record reply rebuilds the
 * adapter over ilModel.arList, and the order reply shows the server message and, on success,
 * closes the dialog and reloads. A claim goes createOrder → SelectAddressActivity →
 * onActivityResult → createOrder again, and the record, remark and address fields carry over
 * between the two dialogs.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.external.Select;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.IntegralLotteryModel;
import com.gx.jdyy.protocol.ADDRESS;
import com.gx.jdyy.protocol.AwardRecord;
import com.gx.jdyy.view.MyConfirmDialog;
import com.gx.jdyy.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AwardCenterActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener {
	private ImageView top_view_back;
	private IntegralLotteryModel ilModel;
	private XListView giftListView;
	private AwardCenterAdapter adapter;
	private List<AwardRecord> arList;
	private TextView tipText;
	/**
	 * State shared across createOrder calls: the open dialog, the record being claimed, the typed
	 * remark and the chosen address. address is never cleared in this class, so a later claim
	 * starts with the last chosen address.
	 */
	MyConfirmDialog dialog;
	AwardRecord ar;
	String remark;
	ADDRESS address;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.award_center);
		giftListView = (XListView) findViewById(R.id.gift_list);
		// Only pull-down refresh is on; load-more is off, which matches the empty onLoadMore.
		giftListView.setXListViewListener(this, 6);// 下拉刷新
		giftListView.setPullRefreshEnable(true);
		giftListView.setPullLoadEnable(false);
		tipText = (TextView) findViewById(R.id.tip);
		// 初始化imageLoader
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		ilModel = new IntegralLotteryModel(this);
		ilModel.addResponseListener(this);
		ilModel.getAwardRecord();
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 创建领取订单
	 */
	public void createOrder(final AwardRecord ar) {
		// Kept so onActivityResult can rebuild the dialog for the same record after an address is
		// picked.
		this.ar = ar;
		View view = LayoutInflater.from(this).inflate(
				R.layout.get_award_settle, null);
		TextView name = (TextView) view.findViewById(R.id.name);
		name.setText(ar.Name);
		EditText remarkt = (EditText) view.findViewById(R.id.remark);
		// Refills the remark typed before the dialog was rebuilt, so the text survives a trip to
		// the address screen.
		remarkt.setText(remark);
		remarkt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The field is updated on every change, so it always matches the box when the
				// order is sent.
				remark = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		ImageView image = (ImageView) view.findViewById(R.id.imageview);
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage("http://api.pharmacy.example" + ar.Pic, image,
				JdyyApp.options);
		/**
		 * 选择地址
		 */
		view.findViewById(R.id.selectAddress).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AwardCenterActivity.this,
								SelectAddressActivity.class);
						// Request code 1 is the one onActivityResult checks for.
						startActivityForResult(intent, 1);
					}
				});

		dialog = new MyConfirmDialog(this);
		dialog.setMessage(view);
		dialog.setTitle("");
		// Submit does not close the dialog by itself. With no address the dialog stays open behind
		// the toast, and a successful order reply closes it in OnMessageResponse.
		dialog.setIsYesAutoDismiss(false);
		dialog.setOnYesListener("提交", new MyConfirmDialog.IMyConfirmDialogYes() {
			@Override
			public void yes() {
				if (address == null) {
					Toast.makeText(AwardCenterActivity.this, "请选择收货地址!",
							Toast.LENGTH_SHORT).show();
				} else {
					// Sends the record's two gift ids, the chosen address id and the remark, which
					// may still be null if nothing was typed.
					ilModel.userAwardOrder(AwardCenterActivity.this.ar.LuckygiftId,
							AwardCenterActivity.this.ar.LotterGiftId,
							address.Addressid, remark);
				}
			}
		});
		dialog.show();
		// Once an address is known, the address button shows recipient, phone and the joined
		// province, city, area and address parts on three lines, in place of its label.
		if (address != null) {
			String addressText = "";
			addressText += "收货人：" + address.Player + "\n";
			addressText += "电话：" + address.Mobile + "\n";
			addressText += "地址：" + address.province + address.city
					+ address.areaname + address.Address + address.EnterAddress;
			TextView addressView = (TextView) view
					.findViewById(R.id.selectAddress);
			addressView.setLineSpacing(20.0f, 1.0f);
			addressView.setText(addressText);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes and cancelled results are ignored, so the open dialog stays as it
		// is.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String addressID = data.getStringExtra("addressid");
			// The returned id is looked up in the local ADDRESS table to get the full record.
			ADDRESS address = new Select().from(ADDRESS.class)
					.where("Addressid=?", addressID).executeSingle();
			this.address = address;
			// The old dialog is closed and a new one is built for the same record, so the new
			// address text appears.
			dialog.dismiss();
			createOrder(ar);
		}
	}

	/**
	 * Reads arList on every call, so the adapter is only created after arList has been set from
	 * the model.
	 */
	class AwardCenterAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public AwardCenterAdapter() {
			inflater = LayoutInflater.from(AwardCenterActivity.this);
		}

		@Override
		public int getCount() {
			return arList.size();
		}

		@Override
		public Object getItem(int position) {
			return arList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// New rows inflate the cell and cache its views in a holder; recycled rows reuse the
			// holder from the tag.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.award_center_cell, null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.gift_image);
				holder.name = (TextView) convertView.findViewById(R.id.gift_name);
				holder.getAwardBtn = (TextView) convertView
						.findViewById(R.id.get_btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			imageLoader.displayImage("http://api.pharmacy.example"
					+ arList.get(position).Pic, holder.image, JdyyApp.options);
			holder.name.setText(arList.get(position).Name);
			// The listener is set again on every bind, so a recycled row claims the record at its
			// current position. For example, a row reused for position 3 calls
			// createOrder(arList.get(3)).
			holder.getAwardBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					createOrder(arList.get(position));
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView image;// 礼品图片
			TextView name;// 礼品名字
			TextView getAwardBtn;// 领取按钮
		}
	}

	@Override
	public void onRefresh(int id) {
		// Pull-down reloads the records; the reply comes back through OnMessageResponse.
		ilModel.getAwardRecord();

	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies are told apart by URL suffix, and each branch reads the status the model stored
		// for that reply.
		if (url.endsWith("/GetAwardRecordByUserId!apiGetAwardRecordByUserId.html2")) {
			if (ilModel.responseStatus.success == 1) {
				giftListView.stopRefresh();
				tipText.setVisibility(View.GONE);
				arList = ilModel.arList;
				// An empty list only hides the list. The tip was already hidden above, so the
				// screen is left blank.
				if (arList.size() == 0)
					giftListView.setVisibility(View.GONE);
				else {
					giftListView.setVisibility(View.VISIBLE);
					adapter = new AwardCenterAdapter();
					giftListView.setAdapter(adapter);
				}
			} else {
				// Any failed status hides the list and shows the no-prize tip.
				giftListView.stopRefresh();
				giftListView.setVisibility(View.GONE);
				tipText.setVisibility(View.VISIBLE);
				tipText.setText("你没有未领取的礼品");
			}
		}
		if (url.endsWith("/UserAwardOrder!apiUserAwardOrder.html2")) {
			// The server's message is shown for every order reply, whether it succeeded or failed.
			String error_desc = ilModel.responseStatus.error_desc;
			Toast.makeText(AwardCenterActivity.this, error_desc,
					Toast.LENGTH_SHORT).show();
			if (ilModel.responseStatus.success == 1) {
				// On success the claim dialog closes and the list is fetched again, so the row for
				// the claimed prize goes away if the server no longer returns it.
				dialog.dismiss();
				ilModel.getAwardRecord();
			}
		}
	}

}
