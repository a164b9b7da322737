/*
 * Shows the shopping cart as two swipeable pages, one for nearby pharmacies and one for online
 * pharmacies, each a ShopFragment built for its shipping type. Two text tabs and a sliding
 * underline cursor sit above the ViewPager. Tapping a tab changes the pager's page, and the
 * page-change listener then recolours the tabs and animates the cursor using screenW, offset and
 * currIndex held by the activity. The isDrug intent extra picks the starting page, and StatService
 * is told about each resume and pause.
 */
package com.gx.jdyy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.fragment.ShopFragment;
import com.gx.jdyy.framework.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCartActivity extends FragmentActivity implements
		BusinessResponse {
	/** 标题控件*/
	private TextView title;
	/** 返回键*/
	private ImageView top_view_back;
	private LinearLayout headView;

	/** 下划线*/
	private View cursor;
	/** 下划线宽度*/
	private int itemWidth;
	/** 屏幕宽*/
	private int screenW;
	/** 分页容器*/
	private ViewPager contentPager;
	private ExamFragmentAdapter adapter;

	/** 网上药店按钮*/
	private TextView tv_internet;
	/** 附近药店按钮*/

	private TextView tv_nearby;
	/** 文本按钮区*/
	private LinearLayout ll_click;
	/** 偏移值*/
	private int offset = 0;
	/** 当前的索引*/
	private int currIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_PAN keeps the layout from resizing when the soft keyboard opens; the window pans
		// instead.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.shopping_cart);
		headView = (LinearLayout) this.findViewById(R.id.head);

		title = (TextView) headView.findViewById(R.id.head_title);
		title.setText(R.string.shop_car);
		top_view_back = (ImageView) headView.findViewById(R.id.top_view_back);
		top_view_back.setVisibility(View.VISIBLE);
		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cursor = findViewById(R.id.cursor);
		contentPager = (ViewPager) findViewById(R.id.content_pager);
		adapter = new ExamFragmentAdapter(getSupportFragmentManager(), this);
		contentPager.setAdapter(adapter);
		// The listener is attached before the initial setCurrentItem call below, so a start on the
		// second page can reach onPageSelected.
		contentPager.setOnPageChangeListener(new MyOnPageChangeListener());
		ll_click = (LinearLayout) findViewById(R.id.ll_click);

		tv_nearby = (TextView) findViewById(R.id.tv_nearby);
		tv_internet = (TextView) findViewById(R.id.tv_internet);
		// Tab indexes match adapter positions: the nearby tab opens page 0 and the internet tab
		// opens page 1.
		tv_nearby.setOnClickListener(new MyOnClickListener(0));
		tv_internet.setOnClickListener(new MyOnClickListener(1));
		
		
		// This has to run before any page change, because onPageSelected reads the screenW and
		// offset values computed here.
		InitImageView();
		
		// A missing or empty isDrug, or the values 1 and 2, start on the nearby page; any other
		// value, for example 3, starts on the online page.
		String strFlag=getIntent().getStringExtra("isDrug");
		if (strFlag==null||strFlag.equals(""))
			contentPager.setCurrentItem(0);
		else
		{
			if(strFlag.equals("1")||strFlag.equals("2"))
			{
				contentPager.setCurrentItem(0);
			}
			else
			{
				contentPager.setCurrentItem(1);
			}
		}

			
	}

	/**
	 * 初始化游标
	 */
	private void InitImageView() {
		// Reads the width from the cursor's layout params; a match_parent or wrap_content width
		// would come back as a negative constant rather than pixels.
		itemWidth = cursor.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		// Centres the cursor under the first half of the screen: with screenW 720 and itemWidth
		// 100, offset is (360 - 100) / 2 + 1 = 131.
		offset = (screenW / 2 - itemWidth) / 2 + 1;// 计算偏移量
		Animation anim = new TranslateAnimation(0, offset, 0, 0);
		anim.setDuration(300);
		// fillAfter keeps the cursor at the end point, since a TranslateAnimation moves only the
		// drawing and not the view's layout position.
		anim.setFillAfter(true);
		cursor.startAnimation(anim);
	}

	/**
	 * 文本监听器
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/** 文本框id*/
		private int index = 0;

		public MyOnClickListener(int i) {
			this.index = i;
		}

		@Override
		public void onClick(View v) {
			
			contentPager.setCurrentItem(index);//页面
			
		}
	}

	public class ExamFragmentAdapter extends FragmentPagerAdapter {
		/** 导航标题*/
		private String[] titleStr = { "附近药店", "网上药店" ,};

		public ExamFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		public ExamFragmentAdapter(FragmentManager fm, Context context) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Position indexes this array directly, so it must stay the same length as titleStr,
			// whose length getCount reports.
			String[] shipping={"1","3"};//药店类型，1：附近药店；3：网上药店
			return new ShopFragment(shipping[position]);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ShopFragment drugfragment = (ShopFragment) super.instantiateItem(
					container, position);
			return drugfragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titleStr[position];
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the ViewPager treat every page as changed whenever the
			// adapter is notified, so pages are rebuilt instead of kept.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public int getCount() {
			return titleStr.length;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Each tab spans half the screen; moving from page 0 to page 1 with screenW 720 and
			// offset 131 animates the cursor from 131 to 491.
			int one = screenW / 2;
			if (position != currIndex) {

				((TextView)(ll_click.getChildAt(position))).setTextColor(0xff009900);
				((TextView)(ll_click.getChildAt(currIndex))).setTextColor(0xff727272);
				
				Animation anim = new TranslateAnimation(currIndex * one +offset, position * one
						+offset, 0, 0);
				anim.setFillAfter(true);
				anim.setDuration(300);
				// currIndex is updated before the animation starts, so the next change animates
				// from this page's position.
				currIndex = position;
				
				cursor.startAnimation(anim);
				
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// StatService's onResume and onPause calls are paired so the statistics library can time
		// this page.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
