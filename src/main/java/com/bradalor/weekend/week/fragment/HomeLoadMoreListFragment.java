/*
 * Abstract base for home list screens that page in more rows as the user scrolls. onCreateView
 * builds the list, the loading and empty views and the filter views from one layout, and
 * onViewCreated attaches a footer whose content starts hidden. onScroll asks the subclass for the
 * next page through loadMore once the list nears its end. The refreshing flag then blocks further
 * calls until the subclass reports back through loadDataComplete, which also decides whether the
 * footer content shows.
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
import com.bradalor.weekend.view.filter.FilterDestinationItemView;
import com.bradalor.weekend.view.filter.FilterInspirationsItemView;
import com.bradalor.weekend.view.filter.FilterItemView;

public abstract class HomeLoadMoreListFragment  extends Fragment implements AbsListView.OnScrollListener{
	
	public static final int DefaultLoadItemCount = 20;
	
	/**
	 * Starts false, so onScroll triggers no load-more until a subclass sets it after learning
	 * there are more rows.
	 */
	public boolean hasMoreData = false;

	private boolean refreshing = false;
	
	public int mPageIndex = 1;
	
	private boolean enableLoaMore = true;
	
	public View loadingView;
	public View emptyView;
	
	public FilterItemView distanceItem;
	public FilterDestinationItemView destinationFilterView;
	public FilterInspirationsItemView inspirationsFilterView;
	
	private ListView mListView;
	
	private View mRefreshFooter;
	
	/**
	 * Read by onViewCreated; while true the footer is attached to the list.
	 */
	boolean mRefreshFooterShowing=true;
	
	public Handler mHandler = new Handler();
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
													Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.layout_home_base_pulltofresh_fragment, container,false);
		setmListView((ListView)rootview.findViewById(R.id.listView));
		getListView().setSelector(android.R.color.transparent);
		getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		getListView().setSelector(R.drawable.list_selector_item_light);

		getListView().setFooterDividersEnabled(false);
		getListView().setHeaderDividersEnabled(true);
		getListView().setOnScrollListener(this);

		loadingView = rootview.findViewById(R.id.loadingView);
		emptyView = rootview.findViewById(R.id.empty);
		// With an empty view set, the list itself toggles the empty view's visibility whenever its
		// adapter is missing or empty.
		getListView().setEmptyView(emptyView);
		
		// Hidden right after being set, so the empty view does not show before the first load has
		// returned.
		hidenEmptyView();
		
		destinationFilterView = (FilterDestinationItemView)rootview.findViewById(R.id.destinationFilter);
		inspirationsFilterView = (FilterInspirationsItemView)rootview.findViewById(R.id.inspirationsFilter);
		
		distanceItem = (FilterItemView)rootview.findViewById(R.id.distanceItem);
		
		return rootview;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		Activity mContext = getActivity();
		if(mContext == null)
			return;
		
		if(mRefreshFooterShowing){
			// A footer that the old list of a recreated view still holds is inflated anew.
			if(mRefreshFooter == null || mRefreshFooter.getParent() != null){
				mRefreshFooter = mContext.getLayoutInflater().inflate(R.layout.pull_to_refresh_footer, null);
			}
			//footer add last
			getListView().addFooterView(mRefreshFooter);
		}
		
		// The footer stays attached, but its content is hidden until loadDataComplete asks for it.
		showRefreshFooter(false);
		
	}

		
	
	
	public void showEmptyView(){
		if(emptyView != null){
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	public void hidenEmptyView(){
		if(emptyView != null){
			emptyView.setVisibility(View.GONE);
		}
	}
	
	public void mandatoryHidenEmptyView(){
		if(emptyView != null){
			emptyView.setVisibility(View.GONE);
			// Also detaches the empty view from the list, so later adapter changes cannot make it
			// visible again; hidenEmptyView alone can be undone by the list.
			getListView().setEmptyView(null);
		}
	}

	public void showRefreshFooter(boolean show){
		if(mRefreshFooter != null){
			mRefreshFooter.findViewById(R.id.pull_to_refresh_more_content).setVisibility(show?View.VISIBLE:View.GONE);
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
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		 // True when the last visible row is at or one before the final row; e.g. first 10,
		 // visible 9 and total 20 give 19 >= 19.
		 boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount-1;
		 
		 if(isEnableLoaMore()&&loadMore&&totalItemCount > 0&&!isRefreshing()){//滚动较底部
			 if(hasMoreData){
				 loadMore();
				 // Set after loadMore so later scroll callbacks are ignored until loadDataComplete
				 // clears the flag.
				 setRefreshing(true);
			 }
		}
	
		
	}
	
	
	
	/**
	 * 向上滚动开始加载更多
	 */
	public abstract void loadMore();


	public void showLoadingView(){
		if(loadingView != null){
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	public void hiddenLoadingView(){
		if(loadingView != null){
			loadingView.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Called by subclasses when a page arrives: it shows the footer content as asked, clears
	 * refreshing so onScroll can request again, and hides the loading view.
	 */
	public void loadDataComplete(boolean isNeedShowFooter){
		showRefreshFooter(isNeedShowFooter);
		setRefreshing(false);
		hiddenLoadingView();
	}
	
	/**
	 * 是否启用往下拉更多
	 * @return
	 */
	public boolean isEnableLoaMore() {
		return enableLoaMore;
	}

	/**
	 * 是否启用往下拉更多
	 * @param enableLoaMore
	 */
	public void setEnableLoaMore(boolean enableLoaMore) {
		this.enableLoaMore = enableLoaMore;
	}
	

}
