/*
 * Hosts a two-page ViewPager for the shopping cart, with a sliding cursor under two tab labels.
 * onCreateView builds the pager and tab listeners, then animates the cursor to its starting
 * offset. Tapping a label only changes the page; MyOnPageChangeListener recolors the labels,
 * slides the cursor and records currIndex. Both pages are ShopFragment instances that
 * ExamFragmentAdapter creates with a shipping code per position.
 */
package com.gx.jdyy.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseFragment;
import com.gx.jdyy.framework.BusinessResponse;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCartFragment extends BaseFragment implements BusinessResponse{
	private View view;
	private TextView title;
	private ImageView top_view_back;
	private LinearLayout headView;
	private ExamFragmentAdapter adapter;
	private ViewPager contentPager;
	private LinearLayout ll_click;
	private View cursor;
	private int offset=0;//动画图片偏移量
	private int currIndex=0;//当前页卡编号
	private TextView tv_nearby,tv_internet;
	private int screenW;//屏幕分辨率宽度
	/**
	 * Cursor width from its layout params, used with screenW to center the cursor under each half
	 * of the screen.
	 */
	private int itemWidth;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.shopping_cart, null);
		headView = (LinearLayout) view.findViewById(R.id.head);
		title = (TextView) headView.findViewById(R.id.head_title);
		title.setText(R.string.shop_car);
		top_view_back = (ImageView) headView.findViewById(R.id.top_view_back);
		top_view_back.setVisibility(View.GONE);
		cursor = (View) view.findViewById(R.id.cursor);
		contentPager = (ViewPager) view.findViewById(R.id.content_pager);
		// The fragment object can outlive its view, so the selected tab is reset to match page 0
		// set below.
		if(currIndex!=0){
			currIndex=0;
		}
		// Uses the child fragment manager because the pages are nested inside this fragment.
		adapter = new ExamFragmentAdapter(this.getChildFragmentManager());
		contentPager.setAdapter(adapter);
		// ViewPager raises limits below 1 to its default of 1, so the other page is still kept
		// alive.
		contentPager.setOffscreenPageLimit(0);
		contentPager.setOnPageChangeListener(new MyOnPageChangeListener());
		ll_click = (LinearLayout) view.findViewById(R.id.ll_click);
		tv_nearby = (TextView) view.findViewById(R.id.tv_nearby);
		tv_internet = (TextView) view.findViewById(R.id.tv_internet);
		tv_nearby.setOnClickListener(new MyOnClickListener(0));
		tv_internet.setOnClickListener(new MyOnClickListener(1));
		contentPager.setCurrentItem(0);
		InitImageView();
		return view;
	}
	private void InitImageView() {
		itemWidth=cursor.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		//获取屏幕相关（主要为分辨率）
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);//获得屏幕相关
		screenW=dm.widthPixels;
		//动画图片偏移量的计算
		offset=((screenW/2)-itemWidth)/2+1;
		// offset centers the cursor in the first half: with screenW 1080 and itemWidth 200, (540 -
		// 200) / 2 + 1 = 171 pixels.
		Animation animation=new TranslateAnimation(0,offset,0,0);
		animation.setDuration(300);
		// setFillAfter keeps the cursor drawn at its end point, since the animation does not move
		// its layout position; later animations therefore also measure from the left edge plus
		// offset.
		animation.setFillAfter(true);
		cursor.startAnimation(animation);
	}
	public class MyOnPageChangeListener implements
			android.support.v4.view.ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageSelected(int clickIndex) {
			// Each tab spans half the screen, so moving from tab 0 to 1 with screenW 1080 and
			// offset 171 animates from 171 to 711.
			int translate=screenW/2;
			// Selecting the current page again does nothing; label i is the i-th child of
			// ll_click.
			if (clickIndex != currIndex) {
				TextView tv_now=(TextView) ll_click.getChildAt(clickIndex);
				tv_now.setTextColor(Color.parseColor("#009900"));
				TextView tv_src=(TextView) ll_click.getChildAt(currIndex);
				tv_src.setTextColor(Color.parseColor("#333333"));
				Animation anim =new TranslateAnimation(currIndex*translate+offset,clickIndex*translate+offset, 0, 0);
				anim.setFillAfter(true);
				anim.setDuration(300);
				currIndex=clickIndex;
				cursor.startAnimation(anim);
				// Repeats the selection already made; a tapped label reaches here through
				// MyOnClickListener's setCurrentItem.
				contentPager.setCurrentItem(currIndex);
			}
		}
	}
	public class MyOnClickListener implements OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			// Only changes the page; colors and cursor are updated by onPageSelected.
			contentPager.setCurrentItem(index);
		}
	}
	public class ExamFragmentAdapter extends FragmentPagerAdapter {

		public ExamFragmentAdapter(FragmentManager fm) {
			super(fm);
		}
		private String[] titleStr = { "附近药店", "网上药店"};

		@Override
		public Fragment getItem(int position) {
			// Position 0 gets "1" and position 1 gets "3"; a position beyond getCount would throw
			// ArrayIndexOutOfBoundsException.
			String[] shipping={"1","3"};
			return new ShopFragment(shipping[position]);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titleStr[position];
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every page as changed whenever notifyDataSetChanged is called.
			return ExamFragmentAdapter.POSITION_NONE;
		}

		@Override
		public int getCount() {
			return titleStr.length;
		}


		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(getActivity()); // 统计应用使用时长
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(getActivity()); // 统计应用使用时长
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
	}
	@Override
	public void onDetach() {
	    super.onDetach();

	    try {
	        // Clears the support Fragment's private mChildFragmentManager so a later reattach
	        // builds a new one instead of reusing the one bound to the old activity; if the field
	        // is absent, the RuntimeException ends the detach.
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);

	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}
}
