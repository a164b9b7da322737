/*
 * Shows one promotion activity: a banner image header above a grid of its products. The
 * PromotionActivityID extra is passed to ActivityDetailModel together with the app's location. The
 * model fills the same productList the grid adapter reads. When its response arrives,
 * OnMessageResponse loads the banner from model.pic and refreshes the grid. A scroll listener
 * shows or hides a back-to-top button, and a tapped product opens ProductDetailActivity.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.adapter.ActivityDetailProductGridViewAdapter;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.ActivityDetailModel;
import com.gx.jdyy.protocol.PRODUCT;
import com.gx.jdyy.view.GridViewWithHeaderAndFooter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDetailActivity extends BaseActivity implements BusinessResponse
{
	private LinearLayout headView;
	private TextView title;
	private ImageView top_view_back;
	String promotionActivityid;
	ActivityDetailModel model;
	JdyyApp app;
	Location location_init;
	private List<PRODUCT> productList;
	ActivityDetailProductGridViewAdapter adapter;
	private GridViewWithHeaderAndFooter gridView = null;
	ImageView headerView;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private boolean scrollFlag = false;// 滚动标记
	// 滚动时判断是上拉还是下拉
	private int lastVisibleItemPosition = 0; // 标记上次滑动位置
	private Button toTopBtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		
		promotionActivityid=getIntent().getStringExtra("PromotionActivityID");
		
		headView=(LinearLayout) findViewById(R.id.head);
		top_view_back = (ImageView) headView.findViewById(R.id.top_view_back);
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
		title = (TextView) headView.findViewById(R.id.head_title);
		title.setText(R.string.activity_detail);//活动详情
		app = (JdyyApp)getApplication();
		location_init = app.getLocation();
		toTopBtn = (Button)findViewById(R.id.toTopBtn);
		toTopBtn.setOnClickListener(
			new View.OnClickListener() 
			{
				@Override
				public void onClick(final View v) 
				{
					// Scrolls back to the first row, which is the banner header.
					setListViewPos(0);
				}
			}
		);
		
		gridView=(GridViewWithHeaderAndFooter)findViewById(R.id.productgridview);
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 当用户不在屏幕上拖动Layout，并且Layout在惯性的作用下进行移动的时候
					scrollFlag = false;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 当Layout停止滚动的时候
					scrollFlag = false;
					//判断是否加载
					if (gridView.getLastVisiblePosition() == (gridView.getCount() - 1))  
					{  
						toTopBtn.setVisibility(View.VISIBLE);
					}
					if(gridView.getFirstVisiblePosition()==0) {
						toTopBtn.setVisibility(View.GONE);
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 当用户在屏幕上拖动Layout的时候
					scrollFlag = true;
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

				// A rising first visible position means the user moved down the grid, which shows
				// the button; a falling one hides it, and an equal one leaves it unchanged.
				if (firstVisibleItem > lastVisibleItemPosition) {// 上滑
					toTopBtn.setVisibility(View.VISIBLE);
				} else if (firstVisibleItem < lastVisibleItemPosition) {// 下滑
					toTopBtn.setVisibility(View.GONE);
				}
				lastVisibleItemPosition = firstVisibleItem;

			}
		});
		
		productList=new ArrayList<PRODUCT>();
		
		// Inflated without a parent and added as the grid header before the adapter is set;
		// OnMessageResponse later fills its image.
		headerView=(ImageView) LayoutInflater.from(this).inflate(R.layout.home_index_banner_cell, null);
		gridView.addHeaderView(headerView);
		
		adapter=new ActivityDetailProductGridViewAdapter(this, productList);
		gridView.setAdapter(adapter);
		
		// The model gets the same productList instance as the adapter, so notifyDataSetChanged is
		// enough to show what the model loads.
		model=new ActivityDetailModel(this, productList, location_init);
		model.addResponseListener(this);
		model.getActivityDetail(promotionActivityid);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			{
				// Positions at or beyond the list size are ignored, so productList.get never goes
				// out of range.
				if(position<productList.size())
				{
					Intent intent = new Intent(ActivityDetailActivity.this, ProductDetailActivity.class);
					intent.putExtra("Storeid",productList.get(position).StoreId);
					intent.putExtra("Merchandiseid", productList.get(position).productID);
					intent.putExtra("flag", "4");
					intent.putExtra("limit", "1");
					startActivity(intent);
				}
			}
		});
		
	}
	/**
	 * 设置ListView固定位置
	 * @param position
	 */
	private void setListViewPos(int position) {
		// smoothScrollToPosition exists from API level 8; older systems jump with setSelection.
		if (Build.VERSION.SDK_INT >= 8) {
			gridView.smoothScrollToPosition(position);
		} else {
			gridView.setSelection(position);
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status)
			throws JSONException
	{
		if(url.endsWith("/QueryPromotionActivityDetails!apiQueryPromotionActivityDetails.html2"))
		{
			
			// model.pic is used as a path appended to the fixed host, and the header image uses
			// the app's advert display options.
			imageLoader.displayImage("http://api.shop.example"+model.pic, headerView, JdyyApp.options_advert);
			adapter.notifyDataSetChanged();
			
			
		}
	}

}
