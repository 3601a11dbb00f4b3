package com.bradalor.weekend.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that moves to the next page every interval once startAutoScroll is called; after the
 * last page it goes back to the first, animated when border animation is on. Its height follows
 * its width by a width-to-height ratio. A touch pauses the scrolling until the finger lifts.
 */
public class AutoScrollViewPager extends ViewPager {

	/**
	 * Milliseconds between pages. startAutoScroll's delay applies only before the first move.
	 */
	private long interval = 1500;
	private boolean borderAnimation = true;
	private float whRatio;
	private boolean isAutoScroll = false;
	private boolean stopByTouch = false;

	/**
	 * Main looper, so setCurrentItem runs on the UI thread whichever thread starts scrolling.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			// A run already queued does nothing once scrolling is stopped.
			if (isAutoScroll) {
				scrollOnce();
				// Re-posts itself as one timer chain, which removeCallbacks ends.
				handler.postDelayed(this, interval);
			}
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Starts scrolling after delayTimeInMills, then one page per interval. Calling it again
	 * restarts the delay instead of adding a second timer.
	 */
	public void startAutoScroll(int delayTimeInMills) {
		isAutoScroll = true;
		handler.removeCallbacks(scrollRunnable);
		handler.postDelayed(scrollRunnable, delayTimeInMills);
	}

	private void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollRunnable);
	}

	/**
	 * Moves to the next page; from the last page back to the first.
	 */
	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// Nothing to move with no adapter, no pages or one page.
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= count) {
			// With border animation off it jumps straight to page 0; with it on, the pager slides
			// back across every page.
			setCurrentItem(0, borderAnimation);
		} else {
			setCurrentItem(next, true);
		}
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setBorderAnimation(boolean borderAnimation) {
		this.borderAnimation = borderAnimation;
	}

	public void setWHRatio(float whRatio) {
		this.whRatio = whRatio;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// Only a touch during auto scroll sets stopByTouch, so lifting a finger never starts
		// scrolling that was off.
		if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
			stopByTouch = true;
			stopAutoScroll();
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& stopByTouch) {
			stopByTouch = false;
			// Resumes after a full interval, not at once.
			startAutoScroll((int) interval);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops pending runs so the handler keeps no detached view alive. isAutoScroll stays set.
		handler.removeCallbacks(scrollRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes one interval after reattaching if scrolling was on.
		if (isAutoScroll) {
			handler.removeCallbacks(scrollRunnable);
			handler.postDelayed(scrollRunnable, interval);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (whRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			// Height from width, e.g. 1080 px at ratio 2 gives 540. The pages are then measured
			// with that exact height.
			int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / whRatio + 0.5f);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
