package com.bradalor.weekend.adapter.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that builds pages like a list adapter: getView gets a page view that an earlier,
 * destroyed page left behind (or null) and binds it. All pages are rebuilt on
 * notifyDataSetChanged, reusing the views they had.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final List<View> mScrapViews = new ArrayList<View>();

	public abstract View getView(int position, View convertView, ViewGroup container);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A scrap view may come from any earlier page, so getView must rebind every part of a
		// reused view.
		View convertView = mScrapViews.isEmpty() ? null : mScrapViews.remove(mScrapViews.size() - 1);
		View view = getView(position, convertView, container);
		// getView must return a view without a parent; addView throws IllegalStateException for a
		// view that already has one.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		// A destroyed page's view is kept for reuse, so the scrap list never holds more than the
		// pages destroyed and not yet reused.
		mScrapViews.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the view itself.
		return view == object;
	}

	/**
	 * Every page is treated as changed, so new contents are bound even when the count stays the same.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
