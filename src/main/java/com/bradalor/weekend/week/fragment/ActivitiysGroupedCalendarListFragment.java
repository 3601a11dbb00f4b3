/*
 * Shows the same activity list as the ungrouped calendar fragment, using an adapter that draws
 * header rows. When grouped, handleResponse puts a header ActivityItem, titled with the date,
 * before each new begin date. It then scrolls to the first activity under today's header.
 * Requests, paging, the refreshing guard and the detached-fragment checks work as in the ungrouped
 * fragment: page 1 replaces the contents and later pages are appended. Tapping a header row does
 * nothing, and tapping an activity row opens its detail page.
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
import com.bradalor.weekend.app.WeekendApplication_;
import com.bradalor.weekend.model.v1.ActivityItem;
import com.bradalor.weekend.utils.StringUtils;
import com.bradalor.weekend.week.WeekWebActivityDetailActivity_;
import com.bradalor.weekend.week.adapter.ActivityGroupedCalendarListAdapter;
import com.bradalor.weekend.week.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ActivitiysGroupedCalendarListFragment extends
		BasePullToRefreshListFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	
	PullToRefreshListView mListView;
	
	ActivityGroupedCalendarListAdapter mAdapter;
	
	Handler mHandler = new Handler();
	
	
	private int currentRequestPageIndex = 1;

	private boolean refreshing = false;
	
	private String dateStr;
	
	private String requestType;
	
	private boolean grouped = false;
	
	private long cityID;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new ActivityGroupedCalendarListAdapter(getActivity().getApplicationContext(), null);
	}
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mListView = getPullToRefreshListView();
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		// Grouping is not passed to this adapter; handleResponse does it instead by inserting
		// header items into the data.
		mListView.getRefreshableView().setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		ListView listView = mListView.getRefreshableView();
		listView.setDivider(null);
		listView.setClipToPadding(false);
		listView.setSelector(android.R.color.transparent);
		listView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				if (isRefreshFooterShowing() && !isRefreshing()) {
					requestData();
				}
			}
		});

		cityID = WeekendApplication_.getInstance().getLocationCityID();
				
		// Requests only when nothing is shown yet, and posts the call so it runs after view setup
		// finishes.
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
			// Page 1 makes the response replace the whole list, headers included.
			currentRequestPageIndex = 1; 
			requestData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int headerCount = getListView().getHeaderViewsCount();
		// Rejects positions outside the adapter's rows once header views are taken into account.
		if (position < headerCount || position >= mAdapter.getCount() + headerCount) {
			return;
		}
		ActivityItem item = mAdapter.getItem(position - headerCount);
		
		// Header rows have no activity behind them, so taps on them are ignored.
		if (item == null || item.isHeader()) {
			return;
		}
		
		WeekWebActivityDetailActivity_.intent(ActivitiysGroupedCalendarListFragment.this).activityID(item.getId()).start();
		MobclickAgent.onEvent(getActivity(), "from_calendar_to_activity");
	}

	private void requestData() {
		if (!isRefreshing()) {	
			setRefreshing(true);
			ObjectArrayRequest<ActivityItem> request = WeekendClient.getActivitys(getRequestType(), getDateStr(), cityID, new ObjectArrayRequest.ObjectArrayListener<ActivityItem>() {
							
				@Override
				public void onResponse(List<ActivityItem> activityItems) {
					if (isAdded()) {
						handleResponse(activityItems);
						showRefreshFooter(false);
						mListView.onRefreshComplete();
						setListShown(true);
						setRefreshing(false);
						// Incremented after handleResponse, so that call still sees the page just
						// loaded.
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
			// Only the first page hides the list while loading.
			if (currentRequestPageIndex ==1) {
				setListShown(false);
			}
			WeekendClient.addToRequestQueue(request, "get_activity_calendar");
		}
	}

	private void handleResponse(List<ActivityItem> activityItems) {
		
		// Filled with header rows when grouped; ungrouped, the items are shown as returned.
		List<ActivityItem> contents = isGrouped() ? new ArrayList<ActivityItem>() : activityItems;
		// Stays 0 when no header matches today, which scrolls the list to the top.
		int showIndex = 0;
		if (isGrouped()) {
			// Today is compared as text, so a header matches only if its begin date is written
			// exactly as yyyy-MM-dd (case ignored).
			String nowDate = DateUtils.getNow("yyyy-MM-dd");
			String date = "";
			boolean showIndexFlag = false;
			
			// Insert a header item before each new begin date
			for(ActivityItem item : activityItems) {
				// An item with no begin date gets no header and stays under the previous header; a
				// header is added only when the date differs from the last one seen.
				if (!StringUtils.isReallyEmpty(item.getActivity_begin_date()) && !date.equalsIgnoreCase(item.getActivity_begin_date())) {
					date = item.getActivity_begin_date();
					// A header row is a blank ActivityItem with the header flag set and the date
					// as its title.
					ActivityItem group = new ActivityItem();
					group.setHeader(true);
					group.setTitle(date);
					contents.add(group);
					if (!showIndexFlag && nowDate.equalsIgnoreCase(date)) {
						// Points just past the header, at the first activity of today. For
						// example, items dated A, A, today give [header A, A1, A2, header today,
						// T1], so the size after the header is 4, which is T1's position. If
						// today's date appears more than once, the last match wins.
						showIndex = contents.size();
						showIndexFlag = false;
					}
				}
				contents.add(item);
			}
		}
		
		
		if (currentRequestPageIndex <= 1) {
			mAdapter.setContents(contents);
		} else {
			mAdapter.addAll(contents);
		}
		

		// Copied to a final local so the anonymous Runnable can read it.
		final int index = showIndex;
		// Posted to the list view so the selection runs on a later pass of the queue, after
		// notifyDataSetChanged below has taken effect.
		getPullToRefreshListView().getRefreshableView().post(new Runnable() {
				
				@Override
				public void run() {
					getPullToRefreshListView().getRefreshableView().setSelection(index);
				}
			});
		mAdapter.notifyDataSetChanged();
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
	 * Read by handleResponse on each response, so a change applies to the next page that arrives.
	 */
	public void setGrouped(boolean grouped) {
		this.grouped = grouped;
	}


}
