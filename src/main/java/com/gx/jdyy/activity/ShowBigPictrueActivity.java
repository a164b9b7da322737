/*
 * Builds one full-screen ImageView per picture from the intent and loads each image through
 * ImageLoader. The ready views go to a ProductPageAdapter inside a ViewPager that is made in code
 * and set as the whole content view.
 */
package com.gx.jdyy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.adapter.ProductPageAdapter;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.protocol.BIG_PIC;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The product's photos full screen, one per page, opened at the page given by the "position"
 * extra; the "picture" extra is the list of BIG_PIC. A tap on a photo closes the screen.
 */
public class ShowBigPictrueActivity extends BaseActivity {

	private ViewPager pager;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int position = getIntent().getIntExtra("position", 0);
		ArrayList<BIG_PIC> pictures = (ArrayList<BIG_PIC>) getIntent().getSerializableExtra("picture");
		// A missing extra gives an empty pager instead of a failing loop.
		if (pictures == null) {
			pictures = new ArrayList<BIG_PIC>();
		}
		List<View> views = new ArrayList<View>();
		for (BIG_PIC picture : pictures) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// BigPic paths are relative to the API host, as on the detail screen.
			ImageLoader.getInstance().displayImage("http://api.pharmacy.example" + picture.pic, iv, JdyyApp.options);
			// Every photo closes the screen on tap, so there is no separate close control.
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			views.add(iv);
		}
		pager = new ViewPager(this);
		pager.setBackgroundColor(Color.BLACK);
		pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		pager.setAdapter(new ProductPageAdapter(views));
		// An out-of-range position, or an empty list, leaves the pager on its first page.
		if (position >= 0 && position < views.size()) {
			pager.setCurrentItem(position);
		}
		setContentView(pager);
	}

	/** The page shown. */
	public int getCurrentPage() {
		// pager is set only in onCreate, so this can be called only after that.
		return pager.getCurrentItem();
	}
}
