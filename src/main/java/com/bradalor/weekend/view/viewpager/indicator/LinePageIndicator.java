/*
 * Draws one horizontal line per page of the attached ViewPager, centred in the padded area, and
 * keeps mCurrentPage in step through the pager's page-change callbacks. setViewPager attaches the
 * pager and reads its current item, onPageSelected moves the highlight, and notifyDataSetChanged
 * re-measures and redraws after the adapter's count changes. onMeasure and onDraw both ask
 * getPageCount, so with no pager or no adapter the view measures to its padding and draws nothing.
 */
package com.bradalor.weekend.view.viewpager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of short lines, one per page of a ViewPager, centred horizontally; the current page's line
 * is drawn in the selected colour.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Sizes are fixed in dp and scaled by screen density: at density 2, lines are 24px long with
	 * 8px gaps and a 4px stroke.
	 */
	private final float mLineWidth;
	private final float mGapWidth;
	private final float mStrokeWidth;

	private ViewPager mViewPager;
	private int mCurrentPage;

	public LinePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		mLineWidth = 12 * density;
		mGapWidth = 4 * density;
		mStrokeWidth = 2 * density;
		mPaintSelected.setColor(0xFFFFFFFF);
		mPaintSelected.setStrokeWidth(mStrokeWidth);
		mPaintUnselected.setColor(0x88FFFFFF);
		mPaintUnselected.setStrokeWidth(mStrokeWidth);
	}

	/**
	 * Expects a non-null pager; the old pager's listener is removed first so that pager no longer
	 * moves the highlight.
	 */
	public void setViewPager(ViewPager viewPager) {
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = viewPager;
		mViewPager.addOnPageChangeListener(this);
		mCurrentPage = mViewPager.getCurrentItem();
		invalidate();
	}

	/**
	 * To be called when the pager's adapter changes its page count.
	 */
	public void notifyDataSetChanged() {
		if (mViewPager != null) {
			mCurrentPage = mViewPager.getCurrentItem();
		}
		requestLayout();
		invalidate();
	}

	private int getPageCount() {
		PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// With 3 pages at density 2 the row is 3*24 + 2*8 = 88px, and in a 300px view without
		// padding it starts at left = (300 - 88) / 2 = 106.
		float totalWidth = count * mLineWidth + (count - 1) * mGapWidth;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2f;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float startX = left + i * (mLineWidth + mGapWidth);
			canvas.drawLine(startX, y, startX + mLineWidth, y,
					i == mCurrentPage ? mPaintSelected : mPaintUnselected);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// Math.max keeps the gap term at zero when there are no pages; the added 0.5 rounds to the
		// nearest pixel before truncation, and resolveSize lets an exact or at-most spec override
		// this size.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * mLineWidth
				+ Math.max(0, count - 1) * mGapWidth + 0.5f);
		int height = (int) (getPaddingTop() + getPaddingBottom() + mStrokeWidth + 0.5f);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	/**
	 * Scrolling is ignored, so the highlight jumps at onPageSelected instead of sliding between
	 * pages.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
