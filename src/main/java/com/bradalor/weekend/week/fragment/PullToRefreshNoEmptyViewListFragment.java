/*
 * A pull-to-refresh list fragment that swaps the library's progress view for the app's loading
 * layout, recolors the vertical scrollbar and can show a footer. showRefreshFooter records whether
 * the footer should show and adds or removes it on the live list. onViewCreated adds it again
 * after the view is rebuilt, and onDestroyView removes it and resets the flag, so each new view
 * starts without a footer.
 */
package com.bradalor.weekend.week.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bradalor.weekend.R;
import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshListFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PullToRefreshNoEmptyViewListFragment extends PullToRefreshListFragment {
	public static final int Default_Per_Count = 20;

	static final int INTERNAL_PROGRESS_CONTAINER_ID = 0x00ff0002;

	View mRefreshFooter;
	boolean mRefreshFooterShowing = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout progressContainer = (LinearLayout) view.findViewById(INTERNAL_PROGRESS_CONTAINER_ID);
		// If no view with this id is in the hierarchy, the inherited progress indicator is left as
		// it is.
		if (progressContainer != null) {
			progressContainer.removeAllViews();
			View progress = inflater.inflate(R.layout.layout_loading, null);
			progressContainer.addView(progress,new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return view;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Activity mContext = getActivity();
		if (mContext != null) {
			changeColorScrollBar(getListView(), getActivity());
			getListView().setSelector(R.drawable.list_selector_item_light);

			// Restores a footer that was requested while no view existed, since showRefreshFooter
			// only records the flag then.
			if (mRefreshFooterShowing) {
				if (mRefreshFooter == null) {
					mRefreshFooter = mContext.getLayoutInflater().inflate(R.layout.pull_to_refresh_footer, null);
				}
				getPullToRefreshListView().getRefreshableView().addFooterView(mRefreshFooter);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		if (getListView() != null && mRefreshFooterShowing) {
			// Removes the footer from the old list. The fields are then reset so the next view
			// neither reuses the old footer view nor adds it again.
			showRefreshFooter(false);
		}
		mRefreshFooter = null;
		mRefreshFooterShowing = false;
	}

	public void showRefreshFooter(boolean enable) {
		// Only a change of state acts, so repeated calls never add the same footer twice. The flag
		// is updated even when no list view exists yet.
		if (mRefreshFooterShowing != enable) {
			mRefreshFooterShowing = enable;
			if (getPullToRefreshListView() != null) {
				Activity mContext = getActivity();
				if (enable && mContext != null) {
					if (mRefreshFooter == null) {
						mRefreshFooter = mContext.getLayoutInflater().inflate(R.layout.pull_to_refresh_footer, null);
					}
					getPullToRefreshListView().getRefreshableView().addFooterView(mRefreshFooter);
				} else if (mRefreshFooter != null) {
					getPullToRefreshListView().getRefreshableView().removeFooterView(mRefreshFooter);
				}
			}
		}
	}

	public boolean isRefreshFooterShowing() {
		return mRefreshFooterShowing;
	}

	/*********************************
	 * change the color of scrollbar
	 **********************************/

	public void changeColorScrollBar(View Scroll, Context cxt) {
		try {
			Field mScrollCacheField = View.class.getDeclaredField("mScrollCache");
			mScrollCacheField.setAccessible(true);
			Object mScrollCache = mScrollCacheField.get(Scroll);

			Field scrollBarField = mScrollCache.getClass()
					.getDeclaredField("scrollBar");
			scrollBarField.setAccessible(true);
			Object scrollBar = scrollBarField.get(mScrollCache);

			Method method = scrollBar.getClass().getDeclaredMethod(
					"setVerticalThumbDrawable", Drawable.class);
			method.setAccessible(true);

			Drawable[] layers = new Drawable[1];
			ShapeDrawable sd1 = new ShapeDrawable(new RectShape());
			sd1.getPaint().setColor(cxt.getResources().getColor(R.color.scroll_bar_color));
			sd1.setIntrinsicWidth(Math.round(cxt.getResources().getDimension(R.dimen.default_scrollBar_size)));
			layers[0] = sd1;
			// The Drawable[] is taken as invoke's varargs array, so setVerticalThumbDrawable
			// receives sd1 as its one argument.
			method.invoke(scrollBar, layers);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
