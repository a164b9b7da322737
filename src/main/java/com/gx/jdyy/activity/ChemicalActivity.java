/*
 * Shows a two-pane browser for one parent category, with symptom keywords on the left and chemical
 * entries on the right, both loaded through one ChemicalModel. onCreate reads parentID and
 * parentName from the launching intent, registers itself as the model's response listener and
 * sends both requests at once. The replies may finish in any order, because OnMessageResponse
 * tells them apart by URL suffix. The left adapter is given the model itself and the tv_all view,
 * while the right list is swapped for a tips view when no chemicals come back.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.adapter.ChemicalLeftAdapter;
import com.gx.jdyy.adapter.ChemicalRightAdapter;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.ChemicalModel;
import com.gx.jdyy.protocol.CHEMICAL;
import com.gx.jdyy.protocol.STATUS;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChemicalActivity extends BaseActivity implements
		BusinessResponse {
	private ImageView top_view_back;
	private TextView tv_search;
	private ListView list_left;
	private ListView list_right;

	private TextView tv_all;
	private ChemicalLeftAdapter leftViewAdapter;
	private ChemicalRightAdapter rightViewAdapter;
	private TextView tv_tongyong;
	private ChemicalModel chemicalModel;
	private ArrayList<String> chemicals;
	String parentName;
	String parentID;
	private TextView tips;
	JdyyApp app;
	Location location_init;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chemical);

		app = (JdyyApp) getApplication();
		// The location is read once at creation and passed into the model's constructor.
		location_init = app.getLocation();
		
		Intent it = getIntent();
		parentID = it.getStringExtra("parentID");
		parentName = it.getStringExtra("parentName");
		chemicalModel = new ChemicalModel(this,location_init);
		chemicalModel.addResponseListener(this);
		chemicalModel.getSymtom(parentID);
		// The tv_all handler repeats this same call with an empty second argument, so it returns
		// the right list to the state it had on first load.
		chemicalModel.getChemical(parentID,"");

		tv_tongyong = (TextView) this.findViewById(R.id.tv_tongyong);
		// The title falls back to the raw parentID when no name was passed; an intent carrying
		// only parentID shows that ID as the title.
		if (parentName == null || parentName.equals("")) {
			tv_tongyong.setText(parentID);
		}
		else{
			tv_tongyong.setText(parentName);
		}

		top_view_back = (ImageView) this.findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tv_search = (TextView) this.findViewById(R.id.tv_search);
		tv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				   Intent it = new Intent();
				   it.setClass(ChemicalActivity.this, HomeSearchActivity.class);
				   startActivity(it);
			}
		});

		list_left = (ListView) this.findViewById(R.id.list_left);

		// Taps on left rows are handled with an empty body, so nothing happens at activity level.
		list_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}

		});

		list_right = (ListView) this.findViewById(R.id.list_right);

		tv_all = (TextView) this.findViewById(R.id.tv_all);
		tv_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The background of tv_all must be a ColorDrawable, or the cast throws
				// ClassCastException. White marks the "all" state as already active, so a second
				// tap while it is white sends no request.
				Drawable drawBg = tv_all.getBackground();
				ColorDrawable color = (ColorDrawable) drawBg;
				int b = color.getColor();
				if (b != Color.WHITE) { // 未点击过
					chemicalModel.getChemical(parentID,"");
					tv_all.setBackgroundColor(Color.WHITE);

					// Every symptom item is set back to -1 in isSelelct. A new left adapter is
					// then built so the list is drawn again from those cleared values.
					for (int i = 0; i < chemicalModel.symtomList.size(); i++) {
						if (chemicalModel.symtomList.get(i).isSelelct != -1) {
							chemicalModel.symtomList.get(i).isSelelct = -1;
						}
					}
					leftViewAdapter = new ChemicalLeftAdapter(
					ChemicalActivity.this, chemicalModel, tv_all,parentID);
					list_left.setAdapter(leftViewAdapter);
				}
			}
		});

		tips = (TextView) this.findViewById(R.id.tips);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The symptom reply only rebuilds the left adapter. The adapter receives the model rather
		// than a list, so the model is what it reads from.
		if (url.endsWith("/GetSymtomKeyword!apiGetSymtomKeyword.html2")) {
			STATUS status1 = new STATUS();
			status1.fromJson(jo.optJSONObject("status"));
			if (status1.success == 1) {

				leftViewAdapter = new ChemicalLeftAdapter(ChemicalActivity.this,
						chemicalModel, tv_all,parentID);
				list_left.setAdapter(leftViewAdapter);
			}
		}

		if (url.endsWith("/PharmicTypeLevel3!apiPharmicTypeLevel3.html2")) {
			STATUS status1 = new STATUS();
			status1.fromJson(jo.optJSONObject("status"));
			if (status1.success == 1) {
				ArrayList<CHEMICAL> chemicalList = chemicalModel.chemicalList;
				// An empty result hides the list and shows the tips view instead. A status other
				// than 1 changes neither view, so the previous right list stays on screen.
				if (chemicalList.size() > 0) {
					rightViewAdapter = new ChemicalRightAdapter(this,
							chemicalList,parentID);
					list_right.setAdapter(rightViewAdapter);
					list_right.setVisibility(View.VISIBLE);
					tips.setVisibility(View.GONE);
				} else {
					list_right.setVisibility(View.GONE);
					tips.setVisibility(View.VISIBLE);
				}
			}
		}
	}

}
