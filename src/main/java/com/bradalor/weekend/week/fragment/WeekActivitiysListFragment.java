/*
 * Shows a list of activities fetched from a URL given through setRequestUrl, in one of two modes.
 * reLoadData(true) fetches the whole list in one request, with no paging. reLoadData(false)
 * fetches pages by appending "&page=N" and continues through loadMore. A custom footer is added
 * when the view is built; tapping it asks the attached listener to "resettag", and a full load
 * removes it. The fragment keeps its own refreshing flag, and reLoadData cancels a running paged
 * request before starting again from page 1.
 */
package com.bradalor.weekend.week.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradalor.weekend.R;
import com.bradalor.weekend.api.WeekendClient;
import com.bradalor.weekend.api.object.ObjectArrayRequest;
import com.bradalor.weekend.api.object.ObjectRequest;
import com.bradalor.weekend.model.v1.ActivityItem;
import com.bradalor.weekend.model.v1.HomePageObject;
import com.bradalor.weekend.utils.StringUtils;
import com.bradalor.weekend.week.WeekWebActivityDetailActivity_;
import com.bradalor.weekend.week.adapter.ActivitysListAdapter;

import java.util.List;

public class WeekActivitiysListFragment extends BaseLoadMoreListFragment
		implements AdapterView.OnItemClickListener {
	/**
	 * The adapter is created once in onCreate and outlives rebuilt views, so the list keeps its
	 * items across view recreation.
	 */
	ActivitysListAdapter mAdapter;
	OnFragmentLoadListener mOnFragmentLoadListener;
	/**
	 * Holds only the most recent paged request, so reLoadData can cancel it.
	 */
	ObjectRequest<HomePageObject> request;
	String currentRequestUrl;

	Handler mHandler = new Handler();

	TextView footerTextView;

	/**
	 * Overrides the base class's refreshing state through isRefreshing and setRefreshing below, so
	 * every guard in this fragment reads this flag.
	 */
	private boolean refreshing = false;

	/**
	 * Tracks whether footerView is currently attached to the list, so addViewAllDataFooterView
	 * adds or removes it only when the wanted state changes.
	 */
	private boolean showCustomFooterView = false;
	View footerView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new ActivitysListAdapter(getActivity().getApplicationContext(),
				null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView().setOnItemClickListener(this);
		footerView = getActivity().getLayoutInflater().inflate(R.layout.layout_activitylist_view_footer, null);
		footerTextView = (TextView) footerView.findViewById(R.id.activity);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnFragmentLoadListener != null) {
					mOnFragmentLoadListener.doSomethingByType("resettag");
				}
			}
		});
		getListView().setDivider(null);
		getListView().setSelector(android.R.color.transparent);
		getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Added before setAdapter so the footer is part of the list from the start; a new list
		// holds no footer yet, even when an earlier view's did.
		setShowCustomFooterView(false);
		addViewAllDataFooterView(true, "");
		getListView().setAdapter(mAdapter);

		// The first load always uses all-data mode. If no URL has been set yet, reLoadData does
		// nothing.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				reLoadData(true);
			}
		});
	}

	/**
	 * The URL is always stored. If the fragment is not yet added, the reload posted from
	 * onViewCreated will pick it up later.
	 */
	public void setRequestUrl(String currentRequestUrl, boolean reload) {
		this.currentRequestUrl = currentRequestUrl;
		if (isAdded()) {
			reLoadData(reload);
		}
	}

	private synchronized void reLoadData(boolean reload) {
		// Only the paged request is kept in request, so that is the one cancelled here before the
		// flag is cleared and a new load starts.
		if (!StringUtils.isReallyEmpty(currentRequestUrl)) {
			if (isRefreshing()) {
				if (request != null) {
					request.cancel();
				}
				setRefreshing(false);
			}
			showLoadingView();
			// Resetting to page 1 makes the next paged response replace the adapter contents
			// instead of appending to them.
			mPageIndex = 1;
			if (reload) {
				requestAllData();
			} else {
				requestData();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int headerCount = getListView().getHeaderViewsCount();
		// The header offset works as in the user list: header and footer positions fall outside
		// the range and are ignored.
		if (position >= headerCount
				&& position < mAdapter.getCount() + headerCount) {
			ActivityItem item = mAdapter.getItem(position - headerCount);
			WeekWebActivityDetailActivity_.intent(this).activityID(item.getId())
					.start();
		}
	}

	private void requestAllData(){
		setRefreshing(true);
		// No page parameter is added here, so the full list arrives in one response and paging
		// stops.
		WeekendClient
				.addToRequestQueue(
						WeekendClient.getActivities(currentRequestUrl + "",
								new ObjectArrayRequest.ObjectArrayListener<ActivityItem>() {
									@Override
									public void onResponse(
											List<ActivityItem> activityItems) {
										if (isAdded()) {
											if (mOnFragmentLoadListener != null) {
												mOnFragmentLoadListener
														.onFragmentLoadSuccess(true);
											}
											mAdapter.setContents(activityItems);
											// The scroll to the top is posted so it runs after the
											// list has taken in the new contents.
											getListView().post(new Runnable() {
												@Override
												public void run() {
													getListView()
															.setSelection(0);
												}
											});
											hasMoreData = false;
											mAdapter.notifyDataSetChanged();
											// After a full load, passing false removes the footer
											// if it is attached.
											addViewAllDataFooterView(false, "");
											loadDataComplete(hasMoreData);
										}
									}
								},
								new ObjectArrayRequest.RequestErrorListener<ActivityItem>() {
									@Override
									public void onRequestError(
											VolleyError error, boolean cacheDelivered) {
										if (isAdded()) {
											loadDataComplete(false);
										}
									}
								}), "getActivities");
	}

	private void requestData() {
		setRefreshing(true);
		// The page parameter begins with "&", so the stored URL must already carry a query string.
		// For example, page 3 appends "&page=3".
		request = WeekendClient.getActivities(currentRequestUrl
				+ String.format("&page=%d", mPageIndex),
				new Response.Listener<HomePageObject>() {
					@Override
					public void onResponse(HomePageObject homePageObject) {
						if (isAdded()) {
							if (mOnFragmentLoadListener != null) {
								mOnFragmentLoadListener
										.onFragmentLoadSuccess(true);
							}
							if (mPageIndex <= 1) {
								mAdapter.setContents(homePageObject
										.getActivities());
								getListView().post(new Runnable() {
									@Override
									public void run() {
										getListView().setSelection(0);
									}
								});
							} else {
								mAdapter.addAll(homePageObject.getActivities());
							}
							mAdapter.notifyDataSetChanged();
							// As in the other paged lists, exactly 20 items means
							// another page may exist.
							hasMoreData = homePageObject.getActivities() != null
									&& homePageObject.getActivities().size() == DefaultLoadItemCount;
							loadDataComplete(hasMoreData);
							// The page index only advances on success, so after a failure loadMore
							// asks for the same page again.
							mPageIndex++;
						}
					}
				},
				new ObjectRequest.RequestErrorListener<HomePageObject>() {
					@Override
					public void onRequestError(VolleyError error,
							boolean cacheDelivered) {
						if (isAdded()) {
							loadDataComplete(false);
						}
					}
				});
		WeekendClient.addToRequestQueue(request, "getActivities");
	}

	@Override
	public boolean isRefreshing() {
		return refreshing;
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnFragmentLoadListener) {
			mOnFragmentLoadListener = (OnFragmentLoadListener) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mOnFragmentLoadListener = null;
	}

	@Override
	public void loadMore() {
		// requestData itself does not check the flag, so this guard is what stops overlapping page
		// requests.
		if (!isRefreshing()) {
			requestData();
		}
	}

	public void updateHeaderView(){

	}


	public void addViewAllDataFooterView(boolean addfooterview, String text) {
		// The text is updated even when the footer's attached state does not change.
		footerTextView.setText(text);
		if (isShowCustomFooterView() != addfooterview) {
			setShowCustomFooterView(addfooterview);
			if (addfooterview) {
				getListView().addFooterView(footerView);
			} else {
				if (footerView != null){
					// Any exception raised while removing the footer is ignored; the flag already
					// reads false at this point.
					try {
						getListView().removeFooterView(footerView);
					}catch (Exception e){

					}
				}
			}
		}
	}

	public boolean isShowCustomFooterView() {
		return showCustomFooterView;
	}

	public void setShowCustomFooterView(boolean showCustomFooterView) {
		this.showCustomFooterView = showCustomFooterView;
	}
}
