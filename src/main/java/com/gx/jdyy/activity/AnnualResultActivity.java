/*
 * Lists the winners for one prize. The prizeId comes from the launching intent, and both onCreate
 * and pull-to-refresh call getWinners with it. OnMessageResponse stops the refresh indicator and
 * binds the model's winner list to an AnnualResultAdapter.
 */
package com.gx.jdyy.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gx.jdyy.R;
import com.gx.jdyy.adapter.AnnualResultAdapter;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.AnnualModel;
import com.gx.jdyy.protocol.WINNER;
import com.gx.jdyy.view.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnualResultActivity extends BaseActivity implements BusinessResponse,XListView.IXListViewListener {
	private  XListView annual_listView;
	private AnnualResultAdapter adapter;
	private SharedPreferences shared;
	private String uid,sid,prizeId,StartTime,PrizeName;
	private AnnualModel model;
	private ImageView top_view_back;
	private ArrayList<WINNER>winnerlist;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.annual_result);
		// This is null if the activity was started without the "prizeId" extra, and it is passed
		// to getWinners as it is.
		prizeId=this.getIntent().getStringExtra("prizeId");
		shared=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		uid=shared.getString("uid", "");
		sid=shared.getString("sid", "");
		model=new AnnualModel(this);
		model.addResponseListener(this);
		model.getWinners(uid, sid, prizeId);
		top_view_back=(ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		annual_listView=(XListView) findViewById(R.id.annul_listview);
		// Only pull-to-refresh is enabled, which is why onLoadMore is left empty.
		annual_listView.setPullLoadEnable(false);
		annual_listView.setPullRefreshEnable(true);
		annual_listView.setXListViewListener(this,0);
		annual_listView.setRefreshTime();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/apiWinners!apiWinners.html2")) {
			// The refresh is stopped before the status check, so a failed reply also ends the
			// refresh animation.
			annual_listView.stopRefresh();
			if (model.responseStatus.success == 1) {
			    winnerlist = model.winnerlist;
			    PrizeName = model.prize.PrizeName;
			    StartTime = model.prize.StartTime;
			    // The adapter is built on the first successful reply. Later replies, such as after
			    // a pull-to-refresh, only ask it to redraw.
			    if (adapter == null) {
					adapter = new AnnualResultAdapter(this, winnerlist);
					annual_listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		// Repeats the onCreate request with the same uid, sid and prizeId. The reply arrives in
		// OnMessageResponse.
		model.getWinners(uid, sid, prizeId);
	}

	@Override
	public void onLoadMore(int id) {
		
	}

}
