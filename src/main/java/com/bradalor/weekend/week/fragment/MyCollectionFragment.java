/*
 * Lists favorites fetched page by page through WeekendClient, 20 per page, and opens an album or
 * activity detail screen when a row is tapped. requestData is the single path to the server. A
 * first load posted from onViewCreated, the refresh listener and a local broadcast each reset the
 * page to 1 before calling it, and reaching the last item asks for the next page when the footer
 * is showing. The refreshing flag and currentRequestPageIndex are shared by these paths: the flag
 * keeps one request in flight at a time, and the index advances only after a successful response.
 */
package com.bradalor.weekend.week.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.bradalor.weekend.api.WeekendClient;
import com.bradalor.weekend.api.object.ObjectArrayRequest;
import com.bradalor.weekend.model.v1.FavorableItem;
import com.bradalor.weekend.week.AlbumDetailActivity_;
import com.bradalor.weekend.week.WeekWebActivityDetailActivity_;
import com.bradalor.weekend.week.adapter.CollectionListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class MyCollectionFragment extends BasePullToRefreshListFragment implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener<ListView>{
	
	/**
	 * A response with exactly this many items is read as a sign that another page may follow.
	 */
	public static final int Default_Per = 20;
	
	CollectionListAdapter mAdapter;
	PullToRefreshListView mListView;
	
	OnFragmentLoadListener mOnFragmentLoadListener;
	
	Handler mHandler = new Handler();
	
	/**
	 * Page to fetch next; 1 means a reload that replaces the adapter's contents.
	 */
	private int currentRequestPageIndex = 1;
	private boolean refreshing = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Created once per fragment with no contents, so loaded items survive view recreation;
		// onViewCreated reloads only while the adapter is still empty.
		mAdapter = new CollectionListAdapter(getActivity().getApplicationContext(), null);
		
		
		// The receiver is registered here for the fragment's lifetime (until onDestroy); the isAdded
		// check in onReceive ignores broadcasts that arrive while detached.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
			     new IntentFilter("KEY_USER_COLLECTION_CHANGED"));
		
	}
	
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		  @Override
		  public void onReceive(Context context, Intent intent) {
		    if(isAdded()){
		    	// A collection change restarts from page 1, so the reload replaces the list rather
		    	// than appending to it.
		    	currentRequestPageIndex = 1;
		    	requestData();
		    }
		  }
	  };

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
	}

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mListView = getPullToRefreshListView();
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		
		mListView.getRefreshableView().setAdapter(mAdapter);
		
		// The pull gesture is disabled, though onRefresh is still registered as the listener.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		ListView listView = mListView.getRefreshableView();
		
		listView.setDivider(null);
		listView.setSelector(android.R.color.transparent);
		listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){

			@Override
			public void onLastItemVisible() {
				
				// The next page is fetched only when the footer is showing and no request is in
				// flight.
				if(isRefreshFooterShowing()&&!isRefreshing()){
		    		requestData();
		    	}
			}
			
		});
		
		
		if(mAdapter == null||mAdapter.getCount()==0){
			// Posted rather than called directly, so the request runs after the current view setup
			// has returned.
			mHandler.post(new Runnable(){

				@Override
				public void run() {
					requestData();
				}});
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isRefreshing()) {
			currentRequestPageIndex = 1;
			requestData();
	    }
	}
	


	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions include header rows; with one header, position 1 maps to adapter item 0, and
		// positions past the adapter's items, such as footers, are ignored.
		int headsize = getListView().getHeaderViewsCount();
		if (position >= headsize && position < mAdapter.getCount() + headsize) {
			FavorableItem item = mAdapter.getItem(position - headsize);
			if (item != null && item.getFavorable() != null) {
				// Compared without regard to case; any type other than Album opens the activity
				// web detail.
				if (item.getFavorable_type().equalsIgnoreCase("Album")) {
					AlbumDetailActivity_.intent(this).album_id(item.getFavorable().getId()).start();
				} else {
					WeekWebActivityDetailActivity_.intent(this).activityID(item.getFavorable().getId()).start();
				}
			}
		}
	}
	
	
	
	private void requestData(){
		// A second call while a request is pending returns here without queueing another.
		if (!isRefreshing()) {
			setRefreshing(true);
		}else{
			return;
		}
		
		ObjectArrayRequest<FavorableItem> req = WeekendClient.getFavoritesList(
				currentRequestPageIndex, new ObjectArrayRequest.ObjectArrayListener<FavorableItem>() {
					@Override
					public void onResponse(List<FavorableItem> response) {
						// Cleared before the isAdded check, so the flag resets even when the
						// response arrives after the fragment has detached.
						setRefreshing(false);
						if(isAdded()){
							if(mOnFragmentLoadListener != null){
								mOnFragmentLoadListener.onFragmentLoadSuccess(true);
							}
							// Page 1 replaces the list; later pages append to it.
							if(currentRequestPageIndex <= 1){
								mAdapter.setContents(response);
							}else{
								mAdapter.addAll(response);
							}
							mAdapter.notifyDataSetChanged();
							boolean isNeedShowFooter = false;
							
							// For example, 20 items keep the footer for another page, while 7
							// items or a null response hide it.
							if(response != null && response.size() == Default_Per){
								isNeedShowFooter = true;
							}
							
							showRefreshFooter(isNeedShowFooter);
							mListView.onRefreshComplete();
							
							// Advanced only on success, so after an error the same page is
							// requested again.
							currentRequestPageIndex ++;
							setListShown(true);
							
						}
					}
				}, new ObjectArrayRequest.RequestErrorListener<FavorableItem>() {
					@Override
					public void onRequestError(VolleyError error, boolean cacheDelivered) {
						setRefreshing(false);
						if(isAdded()){
							setListShown(true);
							mListView.onRefreshComplete();
						}
					}
				});
		// Only a first-page load hides the list; later pages leave it shown.
		if(currentRequestPageIndex == 1){
			setListShown(false);
		}
		WeekendClient.addToRequestQueue(req, "getActivities");
	}

	public int getCurrentPage() {
		return currentRequestPageIndex;
	}
	public void setCurrentPage(int currentPage) {
		this.currentRequestPageIndex = currentPage;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The listener is kept only when the activity implements it, and onDetach clears it again.
		if(activity instanceof OnFragmentLoadListener)
			mOnFragmentLoadListener = (OnFragmentLoadListener)activity;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		mOnFragmentLoadListener = null;
	}
}
