/*
 * Lists the user's standing medicine kits in a pull-to-refresh XListView and lets the user add,
 * open or delete one. StandKitModel fetches and deletes kits and reports back through
 * OnMessageResponse. On a successful fetch that method rebuilds the adapter, and after every
 * delete reply it fetches again. Adding goes through StandingKitAddActivity for a result, and the
 * list is fetched again when that screen returns ADD_STANDKIT_SUCCESS. A row tap opens
 * StandingKitDetailsActivity with the kit's ID and name, while the adapter calls delete back with
 * a list position.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gx.jdyy.R;
import com.gx.jdyy.adapter.StandKitAdapter;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.StandKitModel;
import com.gx.jdyy.protocol.STANDKIT;
import com.gx.jdyy.view.XListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StandingKitActivity extends BaseActivity implements
		BusinessResponse, StandKitAdapter.DeleteStandKitListener, XListView.IXListViewListener {
	/** 跳转到添加常备药箱页面 */
	public static final Integer ADD_STANDKIT = 122;

	/** 添加常备药箱成功 */
	public static final Integer ADD_STANDKIT_SUCCESS = 123;

	private XListView standing_kit_list;

	private ImageView top_view_back;
	private ImageView bonus_add;

	private TextView tipText;

	private StandKitModel standKitModel;
	private StandKitAdapter adapter;
	/**
	 * Taken from the model after each successful fetch; it stays null until the first fetch
	 * succeeds.
	 */
	private List<STANDKIT> standKitList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.standing_kit);
		standing_kit_list = (XListView) findViewById(R.id.standing_kit_list);
		standing_kit_list.setXListViewListener(this,
				6);
		// Pull-to-refresh calls onRefresh, while load-more is turned off, so onLoadMore is left
		// empty.
		standing_kit_list.setPullRefreshEnable(true);
		standing_kit_list.setPullLoadEnable(false);
		tipText = (TextView) findViewById(R.id.tip);
		standKitModel = new StandKitModel(this);
		standKitModel.addResponseListener(this);

		// 获取常备药箱
		standKitModel.getStandKits();

		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bonus_add = (ImageView) findViewById(R.id.bonus_add);
		bonus_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(StandingKitActivity.this,
						StandingKitAddActivity.class);
				StandingKitActivity.this.startActivityForResult(it,
						ADD_STANDKIT);
			}
		});

		standing_kit_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						// 常备药箱ID
						intent.putExtra("StandKitID",
								standKitList.get(position - 1).StandKitID);
						// 姓名
						intent.putExtra("Name",
								standKitList.get(position - 1).Name);
						intent.setClass(StandingKitActivity.this,
								StandingKitDetailsActivity.class);
						StandingKitActivity.this.startActivity(intent);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a return from the add screen with its success code triggers a refetch; backing out
		// of that screen leaves the list as it is.
		if (requestCode == ADD_STANDKIT
				&& resultCode == ADD_STANDKIT_SUCCESS) {
			// 获取常备药箱
			standKitModel.getStandKits();
		}
	}

	@Override
	protected void onStart() {
		
		super.onStart();
	}

	@Override
	protected void onPause() {
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/GetStandKitsByUserID!apiGetStandKitsByUserID.html2")) {
			// The refresh indicator is stopped whether or not the fetch succeeded.
			standing_kit_list.stopRefresh();
			if (standKitModel.responseStatus.success == 1) {
				tipText.setVisibility(View.GONE);
				standKitList = standKitModel.standKitList;
				// A new adapter is built for each successful fetch and given this activity as its
				// delete listener.
				adapter = new StandKitAdapter(this, standKitList);
				adapter.setDeleteStandKitListener(this);
				standing_kit_list.setAdapter(adapter);
			} else {
				// On failure any earlier list is emptied so old kits disappear; before the first
				// success there is no list or adapter to update.
				if (standKitList != null) {
					standKitList.clear();
					adapter.notifyDataSetChanged();
				}
				tipText.setText("您还没有药箱，赶快添加一个吧！");
				tipText.setVisibility(View.VISIBLE);
			}
		}else if (url.endsWith("/DelStandKitByStandKitID!apiDelStandKitByStandKitID.html2")) {
			if (standKitModel.responseStatus.success == 1) {
				Toast.makeText(getApplicationContext(), "已成功删除药箱！",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "删除失败，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
			// 获取常备药箱
			standKitModel.getStandKits();
		}
	}

	@Override
	public void delete(int position) {
		// Unlike the row click, position is used here as a direct index into standKitList, with no
		// offset of one.
		standKitModel.deleteStandKit(standKitList.get(position).StandKitID);
	}

	@Override
	public void onRefresh(int id) {
		// 获取常备药箱
		standKitModel.getStandKits();
	}

	@Override
	public void onLoadMore(int id) {

	}
}
