/*
 * Lists the user's collected products, lets the user mark them with a select-all toggle and delete
 * the marked ones, and offers barcode entry by typing or by camera scan. CollectCommodityModel is
 * built with the same data list that CollectAdapter displays, so OnMessageResponse only has to
 * notify the adapter after a fetch. A fetch with "0" loads from the start, and a fetch with the
 * last item's Fproductid loads the next page. A successful delete triggers a fresh "0" fetch. The
 * select-all toggle updates the adapter and then rebuilds deleteid, which is the list the delete
 * button sends.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.adapter.CollectAdapter;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.CollectCommodityModel;
import com.gx.jdyy.protocol.CollectCommodity;
import com.gx.jdyy.view.MySuperDialog;
import com.gx.jdyy.view.XListView;
import com.gx.jdyy.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectActivity extends BaseActivity implements BusinessResponse {

	private ImageView top_view_back;
	TextView input,scan;
	XListView collectListView;
	CollectCommodityModel model;
	List<CollectCommodity> data;
	CollectAdapter adapter;
	LinearLayout allLayout,deleteLayout;
	ImageView allImage;
	/**
	 * Holds Storeid/Productid copies of the selected items. It stays null until allImage runs, and
	 * the delete button does nothing while it is null or empty.
	 */
	List<CollectCommodity> deleteid;
	/**
	 * Current select-all state; each tap on allLayout flips it.
	 */
	private boolean allSelectFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect);

		top_view_back = (ImageView) this.findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
				
		input = (TextView) this.findViewById(R.id.input);
		input.setOnClickListener(clickListener);
		scan = (TextView) this.findViewById(R.id.scan);
		scan.setOnClickListener(clickListener);
		
		data = new ArrayList<CollectCommodity>();
		
		model = new CollectCommodityModel(CollectActivity.this,data);
		model.addResponseListener(this);
		model.getCollectCommodity("0");
		
		collectListView = (XListView)findViewById(R.id.collectListView);
		// Pull-to-refresh stays off. Load-more starts off and is switched on only by a response
		// that leaves at least ten items.
		collectListView.setPullRefreshEnable(false);
		collectListView.setPullLoadEnable(false);
		adapter = new CollectAdapter(CollectActivity.this, data);
		collectListView.setAdapter(adapter);
		collectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				intent.setClass(CollectActivity.this, ProductDetailActivity.class);
				// The clicked position is shifted down by one, so position 1 opens data.get(0).
				intent.putExtra("Merchandiseid", data.get(arg2 - 1).Productid);
				intent.putExtra("Storeid", data.get(arg2 - 1).Storeid);
				intent.putExtra("flag", "4");
				intent.putExtra("limit", "1");
				startActivity(intent);
			}
		});
		collectListView.setXListViewListener(new XListView.IXListViewListener() {
					@Override
					public void onRefresh(int id) {
						model.getCollectCommodity("0"); 
					}
					@Override
					public void onLoadMore(int id) {
						// Paging uses the last loaded item's Fproductid as its cursor, so data
						// must be non-empty here. This matches load-more being enabled only after
						// a response with ten or more items.
						model.getCollectCommodity(data.get(data.size()-1).Fproductid);
					}
				}, 0);
		allLayout = (LinearLayout)findViewById(R.id.allLayout);
		deleteLayout = (LinearLayout)findViewById(R.id.deleteLayout);
		allImage = (ImageView)findViewById(R.id.allImage);
		allLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips allSelectFlag and pushes it into the adapter, then allImage refreshes the
				// icon and recomputes deleteid.
				if (allSelectFlag) {
					setAllSelectFlag(false);
				} else {
					setAllSelectFlag(true);
				}
				adapter.select(allSelectFlag);
				allImage(allSelectFlag);
			}
		});
		
		deleteLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (deleteid != null && deleteid.size() > 0) {
					model.deleteCollectCommodity(deleteid);
				}
			}
		});
	}

	/**
	 * Sets the select-all icon and then rebuilds deleteid from the items' select fields, so the
	 * delete list follows the flag the adapter has just applied.
	 */
	public void allImage(boolean isAllSelect) {
		if (isAllSelect) {
			allImage.setImageResource(R.drawable.shop_car_select);
		} else {
			allImage.setImageResource(R.drawable.shop_car_no_select);
		}
		updateDeleteid();
	}
	
	public void setAllSelectFlag(boolean allSelectFlag) {
		this.allSelectFlag = allSelectFlag;
	}
	
	/**
	 * Builds a fresh list on each call. For every data item with select set, it adds a new
	 * CollectCommodity carrying only Storeid and Productid. With three items of which two are
	 * selected, deleteid ends up with two entries.
	 */
	private void updateDeleteid() {

		deleteid = null;
		deleteid = new ArrayList<CollectCommodity>();
		if (data != null) {
			for (CollectCommodity collectCommodity : data) {
				if (collectCommodity.select) {
					CollectCommodity cc = new CollectCommodity();
					cc.Storeid = collectCommodity.Storeid;
					cc.Productid = collectCommodity.Productid;
					deleteid.add(cc);
				}
			}
		}

	}
	/**
	 * Handles the input and scan buttons. An input tap builds a new dialog and EditText each time
	 * and keeps them in fields, so the inner listener can read the typed code and dismiss the
	 * dialog.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		MySuperDialog dialog;
		EditText editText;
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if( id == input.getId()){
				dialog = new MySuperDialog(CollectActivity.this);
				dialog.setTitle("录入条码");
				editText = new EditText(CollectActivity.this);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				editText.setLayoutParams(params);
				editText.setPadding(10, 10, 10, 10);
				editText.setGravity(Gravity.CENTER_VERTICAL);
				editText.setBackgroundResource(R.drawable.btn_green_bg);
				dialog.SetContentView(editText);
				// Inside this anonymous class, the name clickListener resolves to the inner field
				// below and not to the activity's field. The dialog buttons therefore reach the
				// yes/cancel handler instead of reopening the dialog.
				dialog.setOnYesListener(clickListener);
				dialog.setOnCancelListener(clickListener);
				dialog.show();
			}else if (id == scan.getId()){
				startActivity(new Intent(CollectActivity.this,CaptureActivity.class));
			}
		}
		
		// Handles the confirm and cancel buttons of the barcode input dialog
		View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if( id == R.id.yesbtn){
					// The typed text goes to ScanListActivity as "code", with empty category,
					// symptom and cname extras.
					Intent it = new Intent(CollectActivity.this,ScanListActivity.class);
					it.putExtra("code", editText.getText().toString());
					it.putExtra("category", "");
					it.putExtra("symptom", "");
					it.putExtra("cname", "");
					startActivity(it);
				}else if (id == R.id.cancelbtn){
					dialog.dismiss();
				}
			}
		};
	};

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
	throws JSONException {
		if(url.endsWith("/QueryCollectionByLoginid!apiQueryCollectionByLoginid.html2")){
			adapter.notifyDataSetChanged();
			collectListView.stopLoadMore();
			collectListView.stopRefresh();
			collectListView.setRefreshTime();
			// Load-more is on only when at least ten items are present: a list of 7 turns it off,
			// and a list of 10 keeps it on.
			collectListView.setPullLoadEnable((data.size()>=10)?true:false);
		}
		if(url.endsWith("/DeleteCollectionByProductid!apiDeleteCollectionByProductid.html2")){
			// After a delete, the list is fetched again from the start with "0" rather than having
			// rows removed locally.
			model.getCollectCommodity("0");
		}
	}
}
