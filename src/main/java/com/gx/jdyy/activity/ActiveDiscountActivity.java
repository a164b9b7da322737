/*
 * Lists promotion activities grouped by title tabs built from the active_discount string array. A
 * tap on a tab moves an indicator line under it and reloads the list for that title. The first
 * page is requested with a null cursor. Load-more passes the last loaded PromotionActivityID as
 * the cursor. ActiveDiscountModel fills data and reports through OnMessageResponse, which binds
 * the adapter once. A tap on a row opens ActivityDetailActivity for that activity.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.adapter.ActiveDiscountAdapter;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.ActiveDiscountModel;
import com.gx.jdyy.protocol.ActiveDiscount;
import com.gx.jdyy.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveDiscountActivity extends BaseActivity implements BusinessResponse
{
	
	private ImageView top_view_back;
	private LinearLayout llTitle;
	ActiveDiscountAdapter adapter;
	private View line;
	private int offset;
	private int itemWidth;
	private int currentIndex = 0;
	String[] strTitle;
	List<ActiveDiscount> data;
	private XListView lv_active;
	ActiveDiscountModel model;
	String currentTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.active_discount);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(
			new View.OnClickListener() 
			{
				@Override
				public void onClick(final View v) 
				{
					finish();
				}
			}
		);
		llTitle =(LinearLayout) findViewById(R.id.title_active);
		strTitle = getResources().getStringArray(R.array.active_discount);
		// Every tab has the same 60px base width and weight 1, so the leftover width is split
		// evenly and all tabs end up equally wide.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(60, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
		for (int i = 0; i < strTitle.length; i++) {
			TextView tv = new TextView(this);
			tv.setLayoutParams(params);
			tv.setText(strTitle[i]);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(20f);
			tv.setTextColor(0xff333333);
			tv.setOnClickListener(new nativeListener(i));
			llTitle.addView(tv);
		}
		line = findViewById(R.id.line);
		int width = line.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int title_count = strTitle.length;
		// Centres the line under the first tab. For example, a 1080px screen, 3 titles and a 200px
		// line give itemWidth 360 and offset (360-200)/2+1 = 81, so tab i sits at i*360+81. An
		// empty title array would divide by zero here.
		offset = (screenWidth / title_count - width) / 2 + 1;
		itemWidth = screenWidth/title_count;
		Animation animation = new TranslateAnimation(0, offset, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(600);
		line.startAnimation(animation);
		
		data= new ArrayList<ActiveDiscount>();
		model=new ActiveDiscountModel(this, data);
		model.addResponseListener(this);
		currentTitle=strTitle[0];
		// A null cursor asks for the first page of the current title.
		model.getActiveDiscount(currentTitle, null);
		
		lv_active=(XListView)findViewById(R.id.lv_active);
		lv_active.setPullRefreshEnable(false);
		lv_active.setPullLoadEnable(true);
		lv_active.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id)
			{
				Intent intent=new Intent(ActiveDiscountActivity.this, ActivityDetailActivity.class);
				// The clicked position is reduced by one before indexing data, so row 1 maps to
				// data[0].
				intent.putExtra("PromotionActivityID", data.get(position-1).PromotionActivityID);
				startActivity(intent);
			}
			});
		lv_active.setXListViewListener(new XListView.IXListViewListener()
		{
			
			@Override
			public void onRefresh(int id)
			{
				
				
			}
			
			@Override
			public void onLoadMore(int id)
			{
				// Load-more needs at least one loaded item, because the last item's id is the
				// paging cursor.
				if(data.size()!=0)
				model.getActiveDiscount( currentTitle,data.get(data.size()-1).PromotionActivityID );
				
			}
		}, 0);
		
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status)
			throws JSONException
	{
		
		if(url.endsWith("/QueryPromotionActivityByTitle!apiQueryPromotionActivityByTitle.html2"))
		{
			// Picks up the model's list, which the model may have replaced. An empty list stops
			// the load-more footer, and the adapter is created only on the first non-empty result.
			data=model.data;
			if(data.size()==0)
				lv_active.stopLoadMore();
			else if(adapter==null)
			{
				adapter=new ActiveDiscountAdapter(this, data);
				lv_active.setAdapter(adapter);
			}
				
			if(adapter!=null)
				adapter.notifyDataSetChanged();
		}
		
	}
	
	private class nativeListener implements View.OnClickListener 
	{
		private int clickIndex;

		public nativeListener(int clickIndex) {
			this.clickIndex = clickIndex;
		}

		@Override
		public void onClick(View v)
		{
			
			// A tap on the tab that is already selected does nothing, so no request is repeated.
			if(clickIndex!=currentIndex)
			{
				currentTitle=strTitle[clickIndex];
				model.getActiveDiscount(currentTitle, null);

	            TextView selectedItem = (TextView) llTitle.getChildAt(clickIndex);
	            selectedItem.setTextColor(0xff009900);
	            TextView nativeItem = (TextView) llTitle.getChildAt(currentIndex);
	            nativeItem.setTextColor(0xff333333);
	            
	            // Animates from the old tab's position to the new one. currentIndex is updated
	            // afterwards, so the next tap starts from this tab.
	            Animation animation = new TranslateAnimation(currentIndex *itemWidth + offset, clickIndex * itemWidth + offset, 0, 0);
				
				animation.setFillAfter(true);
				animation.setDuration(300);
				
				currentIndex = clickIndex;

				line.startAnimation(animation);
			}
		}

	}
}
