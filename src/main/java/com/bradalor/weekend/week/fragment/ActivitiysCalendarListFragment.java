/*
 * Shows a list of activities fetched for a request type, a date string and the location city, and
 * opens an activity's detail page when a row is tapped. onViewCreated wires up the list and, if
 * the adapter is empty, posts the first requestData call. requestData sends one request through
 * WeekendClient, and the refreshing flag lets only one be in flight at a time. On a response, the
 * page index decides whether the adapter's contents are replaced (page 1) or appended, and the
 * index is then incremented. On an error only the flag and the progress display are reset. Request
 * type, date and grouping are read from fields that the setters fill.
 */
package com.bradalor.weekend.week.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.bradalor.weekend.R;
import com.bradalor.weekend.api.WeekendClient;
import com.bradalor.weekend.api.object.ObjectArrayRequest;
import com.bradalor.weekend.app.WeekendApplication_;
import com.bradalor.weekend.model.v1.ActivityItem;
import com.bradalor.weekend.week.WeekWebActivityDetailActivity_;
import com.bradalor.weekend.week.adapter.ActivityCalendarListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ActivitiysCalendarListFragment extends
		BasePullToRefreshListFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	
	PullToRefreshListView mListView;
	
	ActivityCalendarListAdapter mAdapter;
	
	Handler mHandler = new Handler();
	
	
	/**
	 * Index of the next page to load; a value of 1 or less makes the next response replace the
	 * list instead of appending to it.
	 */
	private int currentRequestPageIndex = 1;

	/**
	 * True from the moment a request is sent until its response or error is handled; requestData,
	 * onRefresh and the last-item listener all check it.
	 */
	private boolean refreshing = false;
	
	private String dateStr;
	
	private String requestType;
	
	private boolean grouped = false;
	
	private long cityID;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment in onCreate, with no contents, so onViewCreated can set its
		// grouping and attach it.
		mAdapter = new ActivityCalendarListAdapter(getActivity().getApplicationContext(), null);
	}
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mListView = getPullToRefreshListView();
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		mAdapter.setGrouped(isGrouped());
		mListView.getRefreshableView().setAdapter(mAdapter);
		// With pulling turned off, the user cannot start a refresh by dragging; later pages come
		// only through the last-item listener.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		ListView listView = mListView.getRefreshableView();
		listView.setDivider(null);
		listView.setClipToPadding(false);
		// Top padding combined with setClipToPadding(false) leaves a gap above the first row, and
		// the rows still scroll through that gap.
		listView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.default_padding_small), 0, 0);
		listView.setSelector(android.R.color.transparent);
		listView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// Loads the next page only while the refresh footer is shown and no request is in
				// flight; every successful response hides the footer again.
				if (isRefreshFooterShowing() && !isRefreshing()) {
					requestData();
				}
			}
		});

		cityID = WeekendApplication_.getInstance().getLocationCityID();
				
		// Requests only when there is nothing to show yet; posting defers the call until view
		// setup has finished.
		if (mAdapter == null || mAdapter.getCount() == 0) {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					requestData();				}
			});
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isRefreshing()) {
			// Resetting to page 1 makes the response replace the current list instead of appending
			// to it.
			currentRequestPageIndex = 1; 
			requestData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int headerCount = getListView().getHeaderViewsCount();
		// Skips header and footer rows; with 1 header and 5 items, only positions 1 to 5 pass and
		// map to items 0 to 4.
		if (position < headerCount || position >= mAdapter.getCount() + headerCount) {
			return;
		}
		ActivityItem item = mAdapter.getItem(position - headerCount);
		WeekWebActivityDetailActivity_.intent(ActivitiysCalendarListFragment.this).activityID(item.getId()).start();
		MobclickAgent.onEvent(getActivity(), "from_calendar_to_activity");
	}

	private void requestData() {
		if (!isRefreshing()) {	
			setRefreshing(true);
			ObjectArrayRequest<ActivityItem> request = WeekendClient.getActivitys(getRequestType(), getDateStr(), cityID, new ObjectArrayRequest.ObjectArrayListener<ActivityItem>() {
							
				@Override
				public void onResponse(List<ActivityItem> activityItems) {
					// The callback can arrive after the fragment is detached, and touching its
					// views then would fail, so the whole update is skipped.
					if (isAdded()) {
						handleResponse(activityItems);
						showRefreshFooter(false);
						mListView.onRefreshComplete();
						setListShown(true);
						setRefreshing(false);
						// The index is incremented after handleResponse, so handleResponse still
						// sees the number of the page that just arrived.
						currentRequestPageIndex ++;
					}
				}
			}, new ObjectArrayRequest.RequestErrorListener<ActivityItem>() {
				
				@Override
				public void onRequestError(VolleyError error, boolean isCacheDelivered) {
					if (isAdded()) {
						setRefreshing(false);
						setListShown(true);
						mListView.onRefreshComplete();
					}
				}
			});
			// For the first page the list is hidden so the progress display shows until
			// setListShown(true) runs in a callback.
			if (currentRequestPageIndex ==1) {
				setListShown(false);
			}
			// Queued under a tag string that both calendar fragments use.
			WeekendClient.addToRequestQueue(request, "get_activity_calendar");
		}
	}

	private void handleResponse(List<ActivityItem> activityItems) {
		if (isGrouped()) {
			
		}
		
		// Page 1 (or lower) replaces the adapter's contents; any later page is appended.
		if (currentRequestPageIndex <= 1) {
			mAdapter.setContents(activityItems);
		} else {
			mAdapter.addAll(activityItems);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	
	public int getCurrentPage() {
		return currentRequestPageIndex;
	}

	/**
	 * Setting this to 1 makes the next response replace the list.
	 */
	public void setCurrentPage(int currentPage) {
		this.currentRequestPageIndex = currentPage;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}


	public boolean isGrouped() {
		return grouped;
	}


	/**
	 * The adapter reads this only in onViewCreated, so a change made after the view exists does
	 * not reach it.
	 */
	public void setGrouped(boolean grouped) {
		this.grouped = grouped;
	}


}
