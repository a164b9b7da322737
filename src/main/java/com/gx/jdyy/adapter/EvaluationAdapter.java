/*
 * Binds a list of PRODUCT_EVA records to list rows that show a product's picture, name and price,
 * three five-star rating rows and a comment box. getView inflates or reuses a row through its
 * ViewHolder and then checks remarkGrade. If a grade is present, the stars are drawn from the
 * string grade fields and the row is locked. If not, the stars are drawn from the integer grade
 * fields through showStars, and star clicks and text edits write straight back into the same
 * record. proList is kept by reference, so these edits change the objects inside the list the
 * caller passed in.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.protocol.PRODUCT_EVA;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class EvaluationAdapter extends BaseAdapter {

	
	/**
	 * One record per row, held by reference; the click handlers and text watcher set up in getView
	 * change its elements in place, so it must be non-null and keep its order while rows are
	 * shown.
	 */
	private ArrayList<PRODUCT_EVA> proList ;
	Context context;
	LayoutInflater inflater;
	/**
	 * Process-wide singleton; the constructor configures it before any row asks it to display a
	 * picture.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	public EvaluationAdapter (Context context, ArrayList<PRODUCT_EVA> list) {
		this.proList = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Initialises the shared loader with a default configuration built from this context; this
		// happens on every construction of the adapter.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}
	@Override
	public int getCount() {
		return proList.size();
	}

	@Override
	public Object getItem(int position) {
		return proList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A final copy of holder for the anonymous listeners to capture; holder is assigned in two
		// branches and so cannot be captured itself.
		final ViewHolder finalHolder;
		// Views are looked up once per inflated row and cached in the tag; a recycled convertView
		// already carries its holder.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.evaluation_cell, parent, false);
			holder = new ViewHolder();
			holder.pro_pic = (ImageView) convertView.findViewById(R.id.pro_pic);
			holder.pro_name = (TextView) convertView.findViewById(R.id.pro_name);
			holder.pro_price = (TextView) convertView.findViewById(R.id.pro_price);
			holder.star1 = (ImageView) convertView.findViewById(R.id.star1);
			holder.star2 = (ImageView) convertView.findViewById(R.id.star2);
			holder.star3 = (ImageView) convertView.findViewById(R.id.star3);
			holder.star4 = (ImageView) convertView.findViewById(R.id.star4);
			holder.star5 = (ImageView) convertView.findViewById(R.id.star5);
			holder.star01 = (ImageView) convertView.findViewById(R.id.star01);
			holder.star02 = (ImageView) convertView.findViewById(R.id.star02);
			holder.star03 = (ImageView) convertView.findViewById(R.id.star03);
			holder.star04 = (ImageView) convertView.findViewById(R.id.star04);
			holder.star05 = (ImageView) convertView.findViewById(R.id.star05);
			holder.star11= (ImageView) convertView.findViewById(R.id.star11);
			holder.star12 = (ImageView) convertView.findViewById(R.id.star12);
			holder.star13 = (ImageView) convertView.findViewById(R.id.star13);
			holder.star14 = (ImageView) convertView.findViewById(R.id.star14);
			holder.star15 = (ImageView) convertView.findViewById(R.id.star15);
			holder.pro_content = (EditText)convertView.findViewById(R.id.pro_content);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}	
		finalHolder = holder;
		// Must come before any setText below: a recycled row's EditText still has the watcher
		// bound to its old position, and setting this row's text would otherwise be copied into
		// the old record's comment.
		if (holder.watcher != null) {
			holder.pro_content.removeTextChangedListener(holder.watcher);
		}
		// The picture path is appended to a fixed server prefix and loaded asynchronously with the
		// app-wide display options.
		imageLoader.displayImage("http://api.pharmacy.example"+proList.get(position).Pic, holder.pro_pic, JdyyApp.options);
		holder.pro_name.setText(proList.get(position).TName);
		// The price is shown after a yuan sign and a space, so a price of 12.5 displays as "￥
		// 12.5".
		holder.pro_price.setText("￥ "+proList.get(position).Price);
		// An existing evaluation is shown read-only; otherwise the stars and text are editable
		if (proList.get(position).remarkGrade!=null && !proList.get(position).remarkGrade.equals("")) {
			// Grades are compared as strings: "5" lights all five stars and "3" lights three and
			// dims two. Any other non-empty value, including "1" or a non-numeric string, falls to
			// the last branch and shows one star.
			if (proList.get(position).remarkGrade.equals("5")) {
				holder.star1.setImageResource(R.drawable.star_on);
				holder.star2.setImageResource(R.drawable.star_on);
				holder.star3.setImageResource(R.drawable.star_on);
				holder.star4.setImageResource(R.drawable.star_on);
				holder.star5.setImageResource(R.drawable.star_on);
			}else if (proList.get(position).remarkGrade.equals("4")) {
				holder.star1.setImageResource(R.drawable.star_on);
				holder.star2.setImageResource(R.drawable.star_on);
				holder.star3.setImageResource(R.drawable.star_on);
				holder.star4.setImageResource(R.drawable.star_on);
				holder.star5.setImageResource(R.drawable.star_off);
			}else if (proList.get(position).remarkGrade.equals("3")) {
				holder.star1.setImageResource(R.drawable.star_on);
				holder.star2.setImageResource(R.drawable.star_on);
				holder.star3.setImageResource(R.drawable.star_on);
				holder.star4.setImageResource(R.drawable.star_off);
				holder.star5.setImageResource(R.drawable.star_off);
			}else if (proList.get(position).remarkGrade.equals("2")) {
				holder.star1.setImageResource(R.drawable.star_on);
				holder.star2.setImageResource(R.drawable.star_on);
				holder.star3.setImageResource(R.drawable.star_off);
				holder.star4.setImageResource(R.drawable.star_off);
				holder.star5.setImageResource(R.drawable.star_off);
			}else {
				holder.star1.setImageResource(R.drawable.star_on);
				holder.star2.setImageResource(R.drawable.star_off);
				holder.star3.setImageResource(R.drawable.star_off);
				holder.star4.setImageResource(R.drawable.star_off);
				holder.star5.setImageResource(R.drawable.star_off);
			}
			// Same mapping for the second star row (star01 to star05). priceGradeSrc must be
			// non-null whenever remarkGrade is set, and an empty value shows one star.
			if (proList.get(position).priceGradeSrc.equals("5")) {
				holder.star01.setImageResource(R.drawable.star_on);
				holder.star02.setImageResource(R.drawable.star_on);
				holder.star03.setImageResource(R.drawable.star_on);
				holder.star04.setImageResource(R.drawable.star_on);
				holder.star05.setImageResource(R.drawable.star_on);
			}else if (proList.get(position).priceGradeSrc.equals("4")) {
				holder.star01.setImageResource(R.drawable.star_on);
				holder.star02.setImageResource(R.drawable.star_on);
				holder.star03.setImageResource(R.drawable.star_on);
				holder.star04.setImageResource(R.drawable.star_on);
				holder.star05.setImageResource(R.drawable.star_off);
			}else if (proList.get(position).priceGradeSrc.equals("3")) {
				holder.star01.setImageResource(R.drawable.star_on);
				holder.star02.setImageResource(R.drawable.star_on);
				holder.star03.setImageResource(R.drawable.star_on);
				holder.star04.setImageResource(R.drawable.star_off);
				holder.star05.setImageResource(R.drawable.star_off);
			}else if (proList.get(position).priceGradeSrc.equals("2")) {
				holder.star01.setImageResource(R.drawable.star_on);
				holder.star02.setImageResource(R.drawable.star_on);
				holder.star03.setImageResource(R.drawable.star_off);
				holder.star04.setImageResource(R.drawable.star_off);
				holder.star05.setImageResource(R.drawable.star_off);
			}else {
				holder.star01.setImageResource(R.drawable.star_on);
				holder.star02.setImageResource(R.drawable.star_off);
				holder.star03.setImageResource(R.drawable.star_off);
				holder.star04.setImageResource(R.drawable.star_off);
				holder.star05.setImageResource(R.drawable.star_off);
			}
			// Same mapping for the third star row (star11 to star15). curativeEffectGradeSrc must
			// also be non-null here.
			if (proList.get(position).curativeEffectGradeSrc.equals("5")) {
				holder.star11.setImageResource(R.drawable.star_on);
				holder.star12.setImageResource(R.drawable.star_on);
				holder.star13.setImageResource(R.drawable.star_on);
				holder.star14.setImageResource(R.drawable.star_on);
				holder.star15.setImageResource(R.drawable.star_on);
			}else if (proList.get(position).curativeEffectGradeSrc.equals("4")) {
				holder.star11.setImageResource(R.drawable.star_on);
				holder.star12.setImageResource(R.drawable.star_on);
				holder.star13.setImageResource(R.drawable.star_on);
				holder.star14.setImageResource(R.drawable.star_on);
				holder.star15.setImageResource(R.drawable.star_off);
			}else if (proList.get(position).curativeEffectGradeSrc.equals("3")) {
				holder.star11.setImageResource(R.drawable.star_on);
				holder.star12.setImageResource(R.drawable.star_on);
				holder.star13.setImageResource(R.drawable.star_on);
				holder.star14.setImageResource(R.drawable.star_off);
				holder.star15.setImageResource(R.drawable.star_off);
			}else if (proList.get(position).curativeEffectGradeSrc.equals("2")) {
				holder.star11.setImageResource(R.drawable.star_on);
				holder.star12.setImageResource(R.drawable.star_on);
				holder.star13.setImageResource(R.drawable.star_off);
				holder.star14.setImageResource(R.drawable.star_off);
				holder.star15.setImageResource(R.drawable.star_off);
			}else {
				holder.star11.setImageResource(R.drawable.star_on);
				holder.star12.setImageResource(R.drawable.star_off);
				holder.star13.setImageResource(R.drawable.star_off);
				holder.star14.setImageResource(R.drawable.star_off);
				holder.star15.setImageResource(R.drawable.star_off);
			}
			// The saved remark text is shown here; no watcher is attached in this branch, so this
			// text never reaches the record's comment field.
			holder.pro_content.setText(proList.get(position).remarkContent);
			// Only focus is removed. The editable branch turns focus back on, which a recycled row
			// needs after it has been locked.
			holder.pro_content.setFocusable(false);
			// A recycled row may still hold click handlers from an editable row bound to a
			// different position; clearing all fifteen keeps taps here from changing another
			// record's grades.
			for (ImageView star : new ImageView[] {holder.star1, holder.star2, holder.star3, holder.star4, holder.star5,
					holder.star01, holder.star02, holder.star03, holder.star04, holder.star05,
					holder.star11, holder.star12, holder.star13, holder.star14, holder.star15}) {
				star.setOnClickListener(null);
			}
		}else {
			// Turning on focus in touch mode also makes the view focusable, which undoes the
			// setFocusable(false) a locked row may have left behind.
			holder.pro_content.setFocusableInTouchMode(true);
			// The in-progress comment kept on the record is restored, so text typed earlier
			// survives scrolling and row reuse.
			holder.pro_content.setText(proList.get(position).comment);
			// The integer grades are drawn with showStars; a record whose grade is still 0 shows
			// all five stars dimmed.
			showStars(proList.get(position).proInt, holder.star1, holder.star2, holder.star3, holder.star4, holder.star5);
			showStars(proList.get(position).priceGrade, holder.star01, holder.star02, holder.star03, holder.star04, holder.star05);
			showStars(proList.get(position).curativeEffectGrade, holder.star11, holder.star12, holder.star13, holder.star14, holder.star15);
			// Each star handler stores its own index as the grade and redraws the whole row. It
			// writes to the record at the captured position, and the handlers are replaced on
			// every bind, so they follow the row's current record. For example, tapping star3 sets
			// proInt to 3 and lights star1 to star3.
			holder.star1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					proList.get(position).proInt = 1;
					finalHolder.star1.setImageResource(R.drawable.star_on);
					finalHolder.star2.setImageResource(R.drawable.star_off);
					finalHolder.star3.setImageResource(R.drawable.star_off);
					finalHolder.star4.setImageResource(R.drawable.star_off);
					finalHolder.star5.setImageResource(R.drawable.star_off);
				}
			});
			holder.star2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					proList.get(position).proInt = 2;
					finalHolder.star1.setImageResource(R.drawable.star_on);
					finalHolder.star2.setImageResource(R.drawable.star_on);
					finalHolder.star3.setImageResource(R.drawable.star_off);
					finalHolder.star4.setImageResource(R.drawable.star_off);
					finalHolder.star5.setImageResource(R.drawable.star_off);
				}
			});
			holder.star3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					proList.get(position).proInt = 3;
					finalHolder.star1.setImageResource(R.drawable.star_on);
					finalHolder.star2.setImageResource(R.drawable.star_on);
					finalHolder.star3.setImageResource(R.drawable.star_on);
					finalHolder.star4.setImageResource(R.drawable.star_off);
					finalHolder.star5.setImageResource(R.drawable.star_off);
				}
			});
			holder.star4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					proList.get(position).proInt = 4;
					finalHolder.star1.setImageResource(R.drawable.star_on);
					finalHolder.star2.setImageResource(R.drawable.star_on);
					finalHolder.star3.setImageResource(R.drawable.star_on);
					finalHolder.star4.setImageResource(R.drawable.star_on);
					finalHolder.star5.setImageResource(R.drawable.star_off);
				}
			});
			holder.star5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					proList.get(position).proInt = 5;
					finalHolder.star1.setImageResource(R.drawable.star_on);
					finalHolder.star2.setImageResource(R.drawable.star_on);
					finalHolder.star3.setImageResource(R.drawable.star_on);
					finalHolder.star4.setImageResource(R.drawable.star_on);
					finalHolder.star5.setImageResource(R.drawable.star_on);
				}
			});
			// The same pattern for the second row, writing 1 to 5 into priceGrade.
			holder.star01.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					proList.get(position).priceGrade = 1;
					finalHolder.star01.setImageResource(R.drawable.star_on);
					finalHolder.star02.setImageResource(R.drawable.star_off);
					finalHolder.star03.setImageResource(R.drawable.star_off);
					finalHolder.star04.setImageResource(R.drawable.star_off);
					finalHolder.star05.setImageResource(R.drawable.star_off);
				}
			});
			holder.star02.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					proList.get(position).priceGrade = 2;
					finalHolder.star01.setImageResource(R.drawable.star_on);
					finalHolder.star02.setImageResource(R.drawable.star_on);
					finalHolder.star03.setImageResource(R.drawable.star_off);
					finalHolder.star04.setImageResource(R.drawable.star_off);
					finalHolder.star05.setImageResource(R.drawable.star_off);
				}
			});
			holder.star03.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					proList.get(position).priceGrade = 3;
					finalHolder.star01.setImageResource(R.drawable.star_on);
					finalHolder.star02.setImageResource(R.drawable.star_on);
					finalHolder.star03.setImageResource(R.drawable.star_on);
					finalHolder.star04.setImageResource(R.drawable.star_off);
					finalHolder.star05.setImageResource(R.drawable.star_off);
				}
			});
			holder.star04.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					proList.get(position).priceGrade = 4;
					finalHolder.star01.setImageResource(R.drawable.star_on);
					finalHolder.star02.setImageResource(R.drawable.star_on);
					finalHolder.star03.setImageResource(R.drawable.star_on);
					finalHolder.star04.setImageResource(R.drawable.star_on);
					finalHolder.star05.setImageResource(R.drawable.star_off);
				}
			});
			holder.star05.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					proList.get(position).priceGrade = 5;
					finalHolder.star01.setImageResource(R.drawable.star_on);
					finalHolder.star02.setImageResource(R.drawable.star_on);
					finalHolder.star03.setImageResource(R.drawable.star_on);
					finalHolder.star04.setImageResource(R.drawable.star_on);
					finalHolder.star05.setImageResource(R.drawable.star_on);
				}
			});
			// The same pattern for the third row, writing 1 to 5 into curativeEffectGrade.
			holder.star11.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					proList.get(position).curativeEffectGrade = 1;
					finalHolder.star11.setImageResource(R.drawable.star_on);
					finalHolder.star12.setImageResource(R.drawable.star_off);
					finalHolder.star13.setImageResource(R.drawable.star_off);
					finalHolder.star14.setImageResource(R.drawable.star_off);
					finalHolder.star15.setImageResource(R.drawable.star_off);
				}
			});
			holder.star12.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					proList.get(position).curativeEffectGrade = 2;
					finalHolder.star11.setImageResource(R.drawable.star_on);
					finalHolder.star12.setImageResource(R.drawable.star_on);
					finalHolder.star13.setImageResource(R.drawable.star_off);
					finalHolder.star14.setImageResource(R.drawable.star_off);
					finalHolder.star15.setImageResource(R.drawable.star_off);
				}
			});
			holder.star13.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					proList.get(position).curativeEffectGrade = 3;
					finalHolder.star11.setImageResource(R.drawable.star_on);
					finalHolder.star12.setImageResource(R.drawable.star_on);
					finalHolder.star13.setImageResource(R.drawable.star_on);
					finalHolder.star14.setImageResource(R.drawable.star_off);
					finalHolder.star15.setImageResource(R.drawable.star_off);
				}
			});
			holder.star14.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					proList.get(position).curativeEffectGrade = 4;
					finalHolder.star11.setImageResource(R.drawable.star_on);
					finalHolder.star12.setImageResource(R.drawable.star_on);
					finalHolder.star13.setImageResource(R.drawable.star_on);
					finalHolder.star14.setImageResource(R.drawable.star_on);
					finalHolder.star15.setImageResource(R.drawable.star_off);
				}
			});
			holder.star15.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					proList.get(position).curativeEffectGrade = 5;
					finalHolder.star11.setImageResource(R.drawable.star_on);
					finalHolder.star12.setImageResource(R.drawable.star_on);
					finalHolder.star13.setImageResource(R.drawable.star_on);
					finalHolder.star14.setImageResource(R.drawable.star_on);
					finalHolder.star15.setImageResource(R.drawable.star_on);
				}
			});
			// The watcher is stored in the holder so the next bind of this view can detach it.
			// Only afterTextChanged acts: it copies the full current text into the record's
			// comment on every edit.
			holder.pro_content.addTextChangedListener(holder.watcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				@Override
				public void afterTextChanged(Editable s) {
					proList.get(position).comment = s.toString();
				}
			});
		}
		return convertView;
	}

	/**
	 * Lights each star whose index is below grade. Grade 3 lights indices 0 to 2 and dims 3 and 4.
	 * A grade of 0 or less dims them all, and a grade of 5 or more lights them all.
	 */
	private void showStars(int grade, ImageView... stars) {
		for (int i = 0; i < stars.length; i++) {
			stars[i].setImageResource(i < grade ? R.drawable.star_on : R.drawable.star_off);
		}
	}

	/**
	 * Caches a row's views. star1 to star5 are the row driven by remarkGrade or proInt, star01 to
	 * star05 the one driven by priceGradeSrc or priceGrade, and star11 to star15 the one driven by
	 * curativeEffectGradeSrc or curativeEffectGrade. watcher is the listener currently attached to
	 * pro_content, or null.
	 */
	private class ViewHolder{
		ImageView pro_pic;
		TextView pro_name;
		TextView pro_price;
		ImageView star1;
		ImageView star2;
		ImageView star3;
		ImageView star4;
		ImageView star5;
		ImageView star01;
		ImageView star02;
		ImageView star03;
		ImageView star04;
		ImageView star05;
		ImageView star11;
		ImageView star12;
		ImageView star13;
		ImageView star14;
		ImageView star15;
		EditText pro_content;
		TextWatcher watcher;
	}
}
