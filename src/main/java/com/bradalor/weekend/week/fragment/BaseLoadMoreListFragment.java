/*
 * Abstract list fragment that inflates a list with loading and empty views, adds a footer, and
 * calls loadMore when the user scrolls near the end of the list. onScroll calls loadMore only when
 * load-more is enabled, hasMoreData is true and no load is running, and it then sets the
 * refreshing flag. Subclasses implement loadMore, keep hasMoreData up to date, and call
 * loadDataComplete when a load finishes. That call clears the flag, hides the loading view and
 * shows or hides the footer.
 */
package com.bradalor.weekend.week.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bradalor.weekend.R;

public abstract class BaseLoadMoreListFragment extends Fragment implements AbsListView.OnScrollListener {
	private ListView mListView;
	private View mRefreshFooter;

    /**
     * Starts as false, so onScroll never calls loadMore until a subclass sets this to true.
     */
    public boolean hasMoreData = false;
    /**
     * Set by onScroll right after loadMore is called and cleared by loadDataComplete. While it is
     * set, further scrolling does not trigger another load.
     */
    private boolean refreshing = false;

    public int mPageIndex = 1;
	public View emptyView ;

    /**
     * When this is false, onScroll skips the load-more check entirely.
     */
    private boolean enableLoaMore = true;

	/**
	 * Decides whether onViewCreated adds the footer at all. If it is false, showRefreshFooter has
	 * no footer to toggle.
	 */
	boolean mRefreshFooterShowing = true;

	public View loadingView ;
	public Handler mHandler = new Handler();
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.layout_base_pulltofresh_fragment, container, false);
		 setmListView((ListView) rootview.findViewById(R.id.listView));
		 getListView().setSelector(android.R.color.transparent);
		 getListView().setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		 getListView().setSelector(R.drawable.list_selector_item_light);
		 getListView().setFooterDividersEnabled(false);
		 getListView().setHeaderDividersEnabled(true);
		 getListView().setOnScrollListener(this);

		loadingView = rootview.findViewById(R.id.loadingView);

		emptyView = rootview.findViewById(R.id.empty);
		// Once registered, the ListView shows this view on its own whenever the adapter is empty.
		// It is hidden here until data arrives.
		getListView().setEmptyView(emptyView);
		hidenEmptyView();

		return rootview;
	}
    
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Activity mContext = getActivity();
		if (mContext != null) {
			// The footer is added once here and then hidden, so subclasses only toggle its
			// visibility. The footer is reused when the fragment's view is recreated, unless the old
			// list still holds it.
			if (mRefreshFooterShowing) {
				if (mRefreshFooter == null || mRefreshFooter.getParent() != null) {
					mRefreshFooter = mContext.getLayoutInflater().inflate(
							R.layout.pull_to_refresh_footer, null);
				}
				getListView().addFooterView(mRefreshFooter);
			}
			// The footer's content stays hidden until a subclass reports that more data may exist.
			showRefreshFooter(false);
		}
	}

	public void showEmptyView() {
		if (emptyView != null)
			emptyView.setVisibility(View.VISIBLE);
	}

	public void hidenEmptyView() {
		if (emptyView != null)
			emptyView.setVisibility(View.GONE);
	}

    /**
     * Hides the empty view and also detaches it from the list. Without the detach, the ListView
     * would show it again the next time the adapter is empty.
     */
    public void mandatoryHidenEmptyView(){
        if (emptyView!=null){
            emptyView.setVisibility(View.GONE);
            getListView().setEmptyView(null);
        }
    }

	public void showRefreshFooter(boolean show) {
		// Only the inner content view is toggled. The footer itself stays attached to the list.
		if (mRefreshFooter != null)
			mRefreshFooter.findViewById(R.id.pull_to_refresh_more_content)
					.setVisibility(show ? View.VISIBLE : View.GONE);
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
	public void onScroll(AbsListView view, int firstVisibleItem,
	                     int visibleItemCount, int totalItemCount) {
		if (isEnableLoaMore()) {

			// The load triggers one row before the end. For example, with 20 rows, first visible
			// 12 and 7 visible, 19 >= 19 is true and a load starts. An empty list never triggers
			// one.
			boolean isLoadMore = (totalItemCount > 0)
					&& (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
			if (isLoadMore) {
				if (!isRefreshing() && hasMoreData) {
					loadMore();
					// Setting the flag keeps the repeated onScroll calls during a fling from
					// starting more loads until loadDataComplete clears it.
					setRefreshing(true);
				}
			}
		}
	}

	public abstract void loadMore();

	public void showLoadingView(){
		if (loadingView!=null)
			loadingView.setVisibility(View.VISIBLE);
	}
	public void hiddenLoadingView(){
		if (loadingView!=null)
			loadingView.setVisibility(View.GONE);
	}

	/**
	 * Called by subclasses when a load finishes. The argument controls whether the footer content
	 * is visible.
	 */
	public void loadDataComplete(boolean isNeedShowFooter){
		showRefreshFooter(isNeedShowFooter);
		setRefreshing(false);
		hiddenLoadingView();
	}

	public final static int DefaultLoadItemCount = 20;


	public boolean isEnableLoaMore() {
		return enableLoaMore;
	}

	public void setEnableLoaMore(boolean enableLoaMore) {
		this.enableLoaMore = enableLoaMore;
	}
}
