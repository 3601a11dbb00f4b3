/*
 * Gives a PagerSlidingTabStrip one fixed look: tabs split the width equally, grey text that turns
 * blue when selected, a thin light underline, hidden dividers and a blue indicator sized from
 * dimension resources.
 */
package com.bradalor.weekend.utils;

import android.content.res.Resources;
import android.graphics.Color;

import com.bradalor.weekend.R;
import com.bradalor.weekend.view.PagerSlidingTabStrip;

/**
 * The look of the app's tab strips: the main screen's and the activity calendar's.
 */
public class TabStripUtils {

    public static void style(PagerSlidingTabStrip mPagerSlidingTabStrip) {
        Resources res = mPagerSlidingTabStrip.getResources();
        // Each setter either redraws or restyles the existing tabs, so calling this before or
        // after setViewPager gives the same result.
        mPagerSlidingTabStrip.setShouldExpand(true);
        mPagerSlidingTabStrip.setTextColor(Color.parseColor("#555555"));
        mPagerSlidingTabStrip.setTextSelectColor(Color.parseColor("#73A3FC"));
        mPagerSlidingTabStrip.setTextSize(res.getDimensionPixelSize(R.dimen.default_font_size));
        mPagerSlidingTabStrip.setUnderlineColor(Color.parseColor("#EAEAEA"));
        // The value is in raw pixels, not dp, so the underline is one physical pixel on every
        // screen.
        mPagerSlidingTabStrip.setUnderlineHeight(1);
        // Dividers are still drawn, just in a transparent colour.
        mPagerSlidingTabStrip.setDividerColorResource(android.R.color.transparent);
        mPagerSlidingTabStrip.setIndicatorHeight(res
                .getDimensionPixelSize(R.dimen.default_tab_under_line_height));
        mPagerSlidingTabStrip.setIndicatorColor(Color.parseColor("#76A6FD"));
    }
}
