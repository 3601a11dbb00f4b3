/*
 * Provides a base fragment for a paged list that asks its subclass for more items as the user
 * scrolls near the end. onCreateView inflates the list and loading view and registers the fragment
 * as the scroll listener. onViewCreated adds the "load more" footer and then hides it. onScroll
 * calls loadMore once the final rows are visible, more data is flagged and no load is in flight,
 * and it sets the refreshing flag. The subclass calls loadDataComplete when a load ends; this
 * clears that flag, sets the footer's visibility and hides the loading view.
 */
package com.bradalor.weekend.week.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bradalor.weekend.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseRefreshListFragment extends Fragment implements AbsListView.OnScrollListener {

    private ListView mListView;

    public static final int Default_Per_Count = 20;

    public View loadingView;

    private boolean mLastItemVisible = false;

    /**
     * Footer view for Pull to refresh
     */
    private View mRefreshFooter;

    /**
     * Flag for whether the refresh footer is currently added to the list
     */
    boolean mRefreshFooterShowing = true;
    /**
     * This starts false, so no automatic load fires until a subclass sets it to true.
     */
    public boolean hasMoreData = false;
    /**
     * This guards onScroll so that each load calls loadMore only once; the guard stays up until
     * setRefreshing(false), usually through loadDataComplete.
     */
    private boolean refreshing = false;
    public int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.layout_base_pulltofresh_fragment, container, false);
        setmListView((ListView) rootview.findViewById(R.id.listView));
        getListView().setSelector(android.R.color.transparent);
        getListView().setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
        getListView().setSelector(R.drawable.list_selector_item_light);
        getListView().setFooterDividersEnabled(false);
        getListView().setHeaderDividersEnabled(true);
        getListView().setOnScrollListener(this);
        loadingView = rootview.findViewById(R.id.loadingView);
        return rootview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity mContext = getActivity();
        if (mContext != null) {
            // The flag starts true, so the first view creation adds the footer here.
            if (mRefreshFooterShowing) {
                //
                // Add Footer View for loading more
                //
                if (null == mRefreshFooter) {
                    mRefreshFooter = mContext.getLayoutInflater().inflate(R.layout.pull_to_refresh_footer, null);
                }

                getListView().addFooterView(mRefreshFooter);
            }
            // Because the flag is true after the footer is added, this removes the footer and
            // leaves the flag false, so a later showRefreshFooter(true) can add it back; if the
            // flag was already false, the call does nothing.
            showRefreshFooter(false);
        }
    }

    public void showRefreshFooter(boolean show) {
        // The footer changes only when the request differs from the current flag, so it is never
        // added twice or removed when it is absent.
        if (mRefreshFooterShowing != show) {
            mRefreshFooterShowing = show;

            // Show / hide the footer view
            if (null != getListView()) {
                Activity mContext = getActivity();
                if (show && mContext != null) {
                    if (null == mRefreshFooter) {
                        mRefreshFooter = mContext.getLayoutInflater().inflate(R.layout.pull_to_refresh_footer, null);
                    }
                    getListView().addFooterView(mRefreshFooter);
                } else if (null != mRefreshFooter) {
                    // Any exception from removal is ignored, and the flag has already been
                    // updated.
                    try {
                        getListView().removeFooterView(mRefreshFooter);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public ListView getListView() {
        return mListView;
    }

    public void setmListView(ListView mListView) {
        this.mListView = mListView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // ListView counts header and footer rows in totalItemCount. For example, with
        // firstVisibleItem 10, visibleItemCount 9 and totalItemCount 20, 19 >= 19 holds, so the
        // trigger fires once the second-to-last item shows. An empty list never triggers.
        mLastItemVisible = ((totalItemCount > 0) && firstVisibleItem + visibleItemCount >= totalItemCount - 1);
        if (mLastItemVisible && !isRefreshing() && hasMoreData) {
            loadMore();
            // This is set after loadMore so that the scroll callbacks that follow during the load
            // don't start another one.
            setRefreshing(true);
        }
    }

    public abstract void loadMore();

    public void showLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hiddenLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The argument decides the footer state through showRefreshFooter, so true keeps the "load
     * more" row visible for the next page.
     */
    public void loadDataComplete(boolean isNeedShowFooter) {
        showRefreshFooter(isNeedShowFooter);
        setRefreshing(false);
        hiddenLoadingView();
    }

    /**
     * This reads View's non-public mScrollCache field and then its scrollBar object, and it
     * invokes setVerticalThumbDrawable on it with a rectangle in scroll_bar_color at the
     * default_scrollBar_size width. On any failure it prints the stack trace and leaves the thumb
     * unchanged.
     */
    public void changeColorScrollBar(View Scroll, Context cxt) {
        try {
            Field mScrollCacheField = View.class.getDeclaredField("mScrollCache");
            mScrollCacheField.setAccessible(true);
            Object mScrollCache = mScrollCacheField.get(Scroll);
            Field scrollBarField = mScrollCache.getClass().getDeclaredField("scrollBar");
            scrollBarField.setAccessible(true);
            Object scrollBar = scrollBarField.get(mScrollCache);
            Method method = scrollBar.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
            method.setAccessible(true);
            Drawable[] layers = new Drawable[1];
            ShapeDrawable sd1 = new ShapeDrawable(new RectShape());
            sd1.getPaint().setColor(cxt.getResources().getColor(R.color.scroll_bar_color));
            sd1.setIntrinsicWidth(Math.round(cxt.getResources().getDimension(R.dimen.default_scrollBar_size)));
            layers[0] = sd1;
            // The Drawable[] is passed as invoke's argument array, so the method receives its
            // single element as its one Drawable parameter.
            method.invoke(scrollBar, layers);// 修改滚动条的颜色
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
