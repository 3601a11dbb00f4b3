/*
 * Measuring and layout walk the children in the same order with the same wrap rule, skipping GONE
 * children. onMeasure sums line heights and vertical spacing into the height and takes the widest
 * line as the width; onLayout places each child at a running x and y. The two must stay in step,
 * or measured size and placement disagree.
 */
package com.bradalor.weekend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit
 * the width, as for a row of tags.
 */
public class AutoBreakLineViewGroup extends ViewGroup {

	private final int mHorizontalSpacing;
	private final int mVerticalSpacing;

	public AutoBreakLineViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoBreakLineViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		// 6dp rounded to the nearest pixel: density 2.0 gives 12px, density 1.5 gives (int)(9.0 +
		// 0.5) = 9px.
		mHorizontalSpacing = (int) (6 * density + 0.5f);
		mVerticalSpacing = (int) (6 * density + 0.5f);
	}

	/**
	 * Public so that adapters can add tags without a layout request for each one.
	 */
	@Override
	public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
		return super.addViewInLayout(child, index, params);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit every child lands on one line.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

		int lineWidth = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		int height = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// The lineWidth > 0 test keeps a child wider than maxWidth on its own line instead of
			// opening an empty line before it. Example: maxWidth 100, spacing 12, line width 50,
			// next child 40: 50 + 12 + 40 = 102 > 100, so it wraps.
			if (lineWidth > 0 && lineWidth + mHorizontalSpacing + childWidth > maxWidth) {
				height += lineHeight + mVerticalSpacing;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += (lineWidth > 0 ? mHorizontalSpacing : 0) + childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
			usedWidth = Math.max(usedWidth, lineWidth);
		}
		// Adds the last line's height; no vertical spacing follows the last line, and with no
		// visible children the height is padding only.
		height += lineHeight;

		int width = usedWidth + getPaddingLeft() + getPaddingRight();
		height += getPaddingTop() + getPaddingBottom();
		// resolveSize caps the wanted size to an AT_MOST limit and uses the given size for
		// EXACTLY.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// x already includes the spacing left after the previous child, so this matches the
			// measure test when the laid-out width equals the measured one.
			if (x > getPaddingLeft() && x + childWidth > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + mVerticalSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + childWidth, y + childHeight);
			x += childWidth + mHorizontalSpacing;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}
}
