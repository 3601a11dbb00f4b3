/*
 * Forwards each scroll change, after the ScrollView has handled it, to at most one listener along
 * with the new and old scroll positions.
 */
package com.bradalor.weekend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change to a listener.
 */
public class ScrollViewX extends ScrollView {

	/**
	 * l and t are the new horizontal and vertical scroll offsets; oldl and oldt are the previous
	 * ones.
	 */
	public interface OnScrollViewListener {
		void onScrollChanged(ScrollViewX v, int l, int t, int oldl, int oldt);
	}

	/**
	 * Setting a new listener replaces the old one; null stops the calls.
	 */
	private OnScrollViewListener mOnScrollViewListener;

	public ScrollViewX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollViewListener(OnScrollViewListener listener) {
		mOnScrollViewListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollViewListener != null) {
			mOnScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
