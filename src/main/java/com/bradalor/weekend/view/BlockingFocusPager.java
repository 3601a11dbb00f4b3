package com.bradalor.weekend.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that intercepts a drag only once it has moved horizontally past a small threshold, so
 * parent views can still react to short or vertical moves.
 */
public class BlockingFocusPager extends ViewPager {

    private float mTouchX;
    /**
     * Threshold in raw pixels, not density-independent units, so the effective distance shrinks on
     * denser screens.
     */
    private final static int minSwipeDistance = 30;
    
    public BlockingFocusPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public BlockingFocusPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent evt) {
        // The base call runs first so ViewPager still tracks the gesture; this method can only
        // widen what it intercepts, never narrow it.
        boolean handled = super.onInterceptTouchEvent(evt);
        float x = evt.getX();

        switch (evt.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Anchor for the drag distance; a MOVE without a prior DOWN measures against the
                // last stored anchor.
                mTouchX = x;
                break;

            case MotionEvent.ACTION_MOVE:
                // Only claim the touch events if the horizontal scroll is larger than minSwipeDistance pixels. Otherwise the
                // parent views don't have a chance to react to the scroll events.
                if (Math.abs(x - mTouchX) > minSwipeDistance) {
                    handled = true;
                }
                break;
        }
        return handled;
    }

}
