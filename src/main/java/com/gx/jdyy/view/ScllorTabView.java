/*
 * Draws one horizontal bar under a row of equal-width tabs and slides it as the pages scroll.
 * setTabNum must be called before the first draw, because onDraw divides the view width by the tab
 * count. setOffset moves the bar by a fraction of a tab and redraws. setCurrentNum jumps to a tab
 * and clears the offset without redrawing.
 */
package com.gx.jdyy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可滑动的Tab指示条
 *
 */
public class ScllorTabView extends View {

	/**
	 * Tab个数
	 */
	int mTabNum;

	/**
	 * 当前的选项
	 */
	int mCurrentNum = 0;
	/**
	 * 当前的偏移比例，以一个Tab的宽度为单位，例如：0.5就是半个Tab宽度
	 */
	float mOffset = 0;

	/**
	 * Gap on each side of the bar inside its tab, so the bar sits centred.
	 */
	float oneOffset;

	int mBeginColor, mEndColor;
	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	float mTabWidth;
	float tabWidth;
	private double tabWidthScale = 0.8;

	LinearGradient gradient;

	public ScllorTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTabNum(int num) {
		this.mTabNum = num;
	}

	public void setCurrentNum(int num) {
		this.mCurrentNum = num;
		this.mOffset = 0;
	}

	public void setSelectedColor(int color) {
		this.mBeginColor = color;
		this.mEndColor = color;
	}

	/**
	 * 设置指示条宽度占Tab宽度的比例
	 */
	public void setTabWidthScale(double scale) {
		tabWidthScale = scale;
	}

	public double getTabWidthScale() {
		return tabWidthScale;
	}

	public void setOffset(int position, float positionOffset) {
		if (positionOffset != 0) {
			mCurrentNum = position;
			mOffset = positionOffset;
			invalidate();
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Sizes are worked out only on the first draw and kept. For example, width 1080, 4 tabs
		// and scale 0.8 give a tab of 270, a bar of 216 and a gap of 27. At tab 1 with offset 0.5,
		// left is 27 + 1.5 * 270 = 432.
		if (mTabWidth == 0) {
			// Both operands are int, so the tab width is truncated before scaling.
			mTabWidth = getWidth() / mTabNum;
			tabWidth = mTabWidth;
			mTabWidth = (float) (mTabWidth * tabWidthScale);
			oneOffset = (tabWidth - mTabWidth) / 2;
		}

		float right = oneOffset + (mCurrentNum + mOffset) * tabWidth + mTabWidth;
		float left = oneOffset + (mCurrentNum + mOffset) * tabWidth;
		float bottom = getHeight() - getPaddingBottom();
		float top = getPaddingTop();

		// The gradient is made once, over the bar's first x range. REPEAT then tiles it wherever
		// the bar later moves.
		if (gradient == null) {
			gradient = new LinearGradient(left, getHeight(), right, getHeight(), mBeginColor, mEndColor, Shader.TileMode.REPEAT);
			mPaint.setShader(gradient);
		}
		canvas.drawRect(left, top, right, bottom, mPaint);
	}

}
