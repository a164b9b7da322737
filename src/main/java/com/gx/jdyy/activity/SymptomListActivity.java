/*
 * Lists the symptoms for one body part in a grid that can collapse, with the diseases for the
 * selected symptom in a list below it. The part id and name arrive as Intent extras. onCreate asks
 * SymptomdecreasedModel for the symptom list, and OnMessageResponse fills the grid and list from
 * the model's fields when the reply reports success. Tapping a cell marks it selected and asks the
 * model for that symptom's diseases, and the reply to that request replaces the list adapter.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.adapter.GridViewAdapter;
import com.gx.jdyy.adapter.SymptomListAdapter;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.SymptomdecreasedModel;
import com.gx.jdyy.protocol.JIBING;
import com.gx.jdyy.protocol.ZHENGZHUANG;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SymptomListActivity extends BaseActivity implements BusinessResponse{

	private String buweiid;
	private SymptomdecreasedModel model;
	private ArrayList<ZHENGZHUANG> zhengzhuanglist = new ArrayList<ZHENGZHUANG>();
	private ArrayList<JIBING> jibinglist = new ArrayList<JIBING>();
	private SymptomListAdapter listAdapter;
    private GridViewAdapter gridAdapter;
	private GridView grid;
	private TextView tv_more;
	private ImageView traffic_arrow;
	private LinearLayout ll_grid;
	private LinearLayout traffic_bar_layout;
	private ListView list;
	private TextView title;
	private int gridHeight;
	/**
	 * 1 means the grid is collapsed to gridHeight, and 2 means it is expanded to wrap its content;
	 * the bar click and the first reply both switch between them.
	 */
	private  int gridFlag = 1; 
	private ViewGroup.LayoutParams params;
	private String titlelist;
	private String zhengzhuangid;
	private ImageView top_view_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
    			WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.symptom_list);
		Intent intent = getIntent();
		buweiid = intent.getStringExtra("buweiid");
		titlelist = intent.getStringExtra("buweiname");
		model = new SymptomdecreasedModel(this);
		model.addResponseListener(this);
		model.getDecreasedList(buweiid);
		tv_more = (TextView) findViewById(R.id.tv_more);
		traffic_arrow = (ImageView) findViewById(R.id.traffic_arrow);
		ll_grid = (LinearLayout) findViewById(R.id.ll_grid);
		traffic_bar_layout = (LinearLayout) findViewById(R.id.traffic_bar_layout);
		grid = (GridView) findViewById(R.id.grid);
		grid.setSelector(new ColorDrawable(0));
		list = (ListView) findViewById(R.id.list);
		title = (TextView) findViewById(R.id.titlelist);
		title.setText(titlelist);
		// This one params object is changed in place, and setLayoutParams is called each time so
		// the new height takes effect.
		params = ll_grid.getLayoutParams();
		float scale = getResources().getDisplayMetrics().density; 
		// Converts 120dp to pixels, rounded: at density 2.0 that is 240.5, stored as 240; at
		// density 1.5 it is 180.5, stored as 180.
		gridHeight = (int) (120 * scale + 0.5f);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SymptomListActivity.this.finish();
			}
		});
		traffic_bar_layout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(gridFlag == 1){
					params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					ll_grid.setLayoutParams(params);
					gridFlag = 2;
				}else if(gridFlag == 2){
					params.height = gridHeight;
					ll_grid.setLayoutParams(params);
					gridFlag = 1;
				}
				
			}
		});
		
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				jibinglist.clear();
				zhengzhuangid = zhengzhuanglist.get(position).zhengzhuangid;
				model.getJibingList(zhengzhuangid);
				// Clearing every flag before setting the tapped one to "1" keeps exactly one
				// symptom marked as selected.
				for(int i = 0; i < zhengzhuanglist.size(); i++){
					zhengzhuanglist.get(i).select = "0";
				}
				zhengzhuanglist.get(position).select = "1";
				listAdapter.notifyDataSetChanged();
				gridAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		 if (url.endsWith("/apiGetZhengZhuangJiBing!apiGetZhengZhuangJiBing.html2")) {
			if(model.responseStatus.success == 1){
				zhengzhuanglist = model.zhengzhuanglist;
				// Six or fewer symptoms are all shown at full height. With nine at density 2.0 the
				// grid is held to 240px and gridFlag becomes 1.
				if(zhengzhuanglist.size() <= 6){
					params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					ll_grid.setLayoutParams(params);
					gridFlag = 2;
				}else{
					params.height = gridHeight;
					ll_grid.setLayoutParams(params);
					gridFlag = 1;
				}
				// The grid adapter is built only on the first reply. The first symptom is
				// preselected to match the diseases that come back in the same reply.
				if (gridAdapter == null) {
					if (!zhengzhuanglist.isEmpty()) {
						zhengzhuanglist.get(0).select = "1";
					}
					gridAdapter = new GridViewAdapter(this,
							zhengzhuanglist);
					grid.setAdapter(gridAdapter);
				}
				jibinglist = model.jibinglist;
				if (listAdapter == null) {
					listAdapter = new SymptomListAdapter(this,
							jibinglist);
					list.setAdapter(listAdapter);
				}
			}
		}
		 // Each disease reply gets a new adapter over the model's list, so the list shows that
		 // list and not the one cleared on tap.
		 if (url.endsWith("/apiGetJiBingZhengZhuangID!apiGetJiBingZhengZhuangID.html2")) {
				if(model.responseStatus.success == 1){
					jibinglist = model.jibinglist;
					listAdapter = new SymptomListAdapter(this,
							jibinglist);
					list.setAdapter(listAdapter);
				}
			}
	}

}
