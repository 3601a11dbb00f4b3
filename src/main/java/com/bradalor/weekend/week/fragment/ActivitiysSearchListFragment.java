/*
 * Shows activity search results in a list, fetched one page at a time through WeekendClient, and
 * opens the activity detail screen when a row is tapped. setReloadData stores the query key and
 * city id, cancels any request still running, resets to page 1 and calls requestData. Later pages
 * are requested by the last-item listener while the footer is showing. The refreshing flag and
 * currentRequestPageIndex are shared between these triggers and the response callbacks: the flag
 * lets only one request run at a time, and the page index moves forward only after a successful
 * response. Page 1 replaces the adapter contents, and later pages are appended.
 */
package com.bradalor.weekend.week.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.bradalor.weekend.api.WeekendClient;
import com.bradalor.weekend.api.object.ObjectArrayRequest;
import com.bradalor.weekend.model.v1.ActivityItem;
import com.bradalor.weekend.week.WeekWebActivityDetailActivity_;
import com.bradalor.weekend.week.adapter.ActivitysListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class ActivitiysSearchListFragment extends BasePullToRefreshListFragment
		implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	PullToRefreshListView mListView;
	Handler mHandler = new Handler();
	ActivitysListAdapter mAdapter;
	ObjectArrayRequest<ActivityItem> request;
	/**
	 * Page number sent with the next request. Only the success callback increments it, so after an
	 * error the same page is asked for again.
	 */
	private int currentRequestPageIndex = 1;
	/**
	 * Set by requestData and cleared by both callbacks. While it is true, every other trigger
	 * returns without doing anything.
	 */
	private boolean refreshing = false;
	private String queryKey;
	private long cityID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new ActivitysListAdapter(getActivity().getApplicationContext(), null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView = getPullToRefreshListView();

		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		mListView.getRefreshableView().setAdapter(mAdapter);

		// DISABLED turns off the pull gesture, so loading is driven by setReloadData and the
		// last-item listener.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);

		ListView listView = mListView.getRefreshableView();
		listView.setDivider(null);
		listView.setSelector(android.R.color.transparent);
		if (progressContainer!=null)
		progressContainer.setVisibility(View.GONE);
		listView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The footer is visible only after a full page came back, so reaching the end of
                // the list fetches the next page only when more results may exist.
                if (isRefreshFooterShowing() && !isRefreshing())
                    requestData();
            }
        });

	}

	/**
	 * Cleared by the first setReloadData call, so the progress container is shown only for the
	 * first search.
	 */
	boolean isFirstSearch = true;
	public void setReloadData(String key , long cid){
		this.queryKey = key;
		this.cityID = cid;

		// A running request belongs to the previous query. Cancelling it and clearing the flag
		// lets requestData below start the new query instead of returning early. Any exception
		// from cancel is ignored.
		if (isRefreshing()){
			try{
				if (request!=null) request.cancel();
			}
			catch (Exception ex){

			}
			setRefreshing(false);
		}

		// Scrolls back to the top right now and again after the pending layout pass, so the new
		// results do not open at the old scroll position.
		mListView.getRefreshableView().post(new Runnable() {
			@Override
			public void run() {
				mListView.getRefreshableView().setSelection(0);
			}
		});
		mListView.getRefreshableView().setSelectionAfterHeaderView();
		// Reset before requestData so that the response replaces the old rows instead of being
		// appended to them.
		currentRequestPageIndex = 1;
		if (isFirstSearch){
			if (progressContainer!=null)
			progressContainer.setVisibility(View.VISIBLE);
			isFirstSearch = false;
		}
		requestData();

	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isRefreshing()) {
            currentRequestPageIndex = 1;
			requestData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Click positions include header views, so the headers are subtracted to get the adapter
		// index. For example, with one header, position 3 maps to item 2. Header and footer rows
		// fall outside the range and are ignored.
		int headerCount = getListView().getHeaderViewsCount();
		if (position >= headerCount && position < mAdapter.getCount() + headerCount) {

			ActivityItem item = mAdapter.getItem(position - headerCount);
			WeekWebActivityDetailActivity_.intent(this).activityID(item.getId()).start();
		}

	}

	private void requestData() {
		if (!isRefreshing()) {
			setRefreshing(true);
			request = WeekendClient.queryActivitys(queryKey, cityID, currentRequestPageIndex,
					new ObjectArrayRequest.ObjectArrayListener<ActivityItem>() {

						@Override
						public void onResponse(List<ActivityItem> response) {
							if (isAdded()) {
								// currentRequestPageIndex still holds the page that was requested,
								// because it is incremented only at the end of this callback.
								if (currentRequestPageIndex <= 1) {
									mAdapter.setContents(response);
									mListView.getRefreshableView().post(new Runnable() {
										@Override
										public void run() {
											mListView.getRefreshableView().setSelection(0);
										}
									});

								} else {
									mAdapter.addAll(response);
								}
								mAdapter.notifyDataSetChanged();

                                // A response whose size equals Default_Per_Count may have more
                                // results after it, so the footer is shown and paging continues. A
                                // shorter or null response hides the footer, which stops the
                                // last-item listener from loading more.
                                if (response != null && response.size() == Default_Per_Count) {
                                    showRefreshFooter(true);
                                } else {
                                    showRefreshFooter(false);
                                }

								mListView.onRefreshComplete();
								setListShown(true);
								setRefreshing(false);
								// For example, after page 1 loads, the index becomes 2, so the
								// next scroll to the end requests page 2.
								currentRequestPageIndex++;
							}
						}
					}, new ObjectArrayRequest.RequestErrorListener<ActivityItem>() {

						@Override
						public void onRequestError(VolleyError error,
								boolean isFromCache) {
							if (isAdded()) {
								// The error path clears the flag and shows the list but leaves the
								// page index alone, so a retry asks for the same page.
								setRefreshing(false);
								setListShown(true);
								mListView.onRefreshComplete();
							}
						}
					});
			// On the first page the list is hidden until one of the callbacks calls
			// setListShown(true).
			if (currentRequestPageIndex == 1) {
				setListShown(false);
			}
			WeekendClient.addToRequestQueue(request, "queryActivitys");
		}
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

}
