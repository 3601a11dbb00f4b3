/*
 * Shows a paged list of users for one city and opens a user screen when a row is tapped. When the
 * view is built with an empty adapter, a first page is requested; later pages come through
 * loadMore, which the base class drives. Each request reads getCityId and mPageIndex when it is
 * built, so setCityId must run before the first request. On success, page 1 replaces the adapter
 * contents, later pages are appended, and mPageIndex moves forward. An activity that implements
 * OnFragmentLoadListener is told of each successful load while it is attached.
 */
package com.bradalor.weekend.week.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.bradalor.weekend.api.WeekendClient;
import com.bradalor.weekend.api.object.ObjectArrayRequest;
import com.bradalor.weekend.model.v1.User;
import com.bradalor.weekend.week.CityHunterUserActivity_;
import com.bradalor.weekend.week.adapter.UserListAdapter;

import java.util.List;

public class UserListFragment extends BaseLoadMoreListFragment implements
		AdapterView.OnItemClickListener {
	
	UserListAdapter mAdapter;
	OnFragmentLoadListener mOnFragmentLoadListener;
	private long cityId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new UserListAdapter(getActivity().getApplicationContext(), null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView().setOnItemClickListener(this);
		getListView().setAdapter(mAdapter);
		getListView().setDivider(null);
		getListView().setSelector(android.R.color.transparent);
		getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		getListView().setFooterDividersEnabled(false);
		getListView().setHeaderDividersEnabled(false);
		// Only an empty adapter triggers a fetch. If the view is rebuilt while the fragment still
		// holds its adapter with items, the list is not fetched again.
		if (mAdapter == null || mAdapter.getCount() == 0) {
			// Posting the request lets the list setup above finish before the request starts.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					requestData();
				}
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int headerCount = getListView().getHeaderViewsCount();
		// Positions count header rows. For example, with 1 header and 3 users, positions 1 to 3
		// map to items 0 to 2. Position 0 (the header) and position 4 (any footer) are ignored.
		if (position >= headerCount && position < mAdapter.getCount() + headerCount ) {
			User item = mAdapter.getItem(position - headerCount);
			CityHunterUserActivity_.intent(getActivity()).userId(item.getId()).start();
		}
	}
	
	private void requestData() {
		// This guard stops loadMore from queuing a second request while one is still running.
		if (!isRefreshing()) {
			setRefreshing(true);
			WeekendClient.addToRequestQueue(WeekendClient
					.getUserList(
							getCityId(),
							mPageIndex,new ObjectArrayRequest.ObjectArrayListener<User>() {
								@Override
								public void onResponse(List<User> users) {
									// The response can arrive after the fragment is detached;
									// touching the list or adapter then would act on a fragment
									// with no activity.
									if (isAdded()) {
										if (mOnFragmentLoadListener != null) {
											mOnFragmentLoadListener
													.onFragmentLoadSuccess(true);
										}
										if (mPageIndex <= 1) {
											mAdapter.setContents(users);
										} else {
											mAdapter.addAll(users);
										}
										mAdapter.notifyDataSetChanged();
										// A null page, or one shorter than a full page, marks the
										// end of the list, so no more pages are requested.
										hasMoreData = users != null
												&& users.size() == DefaultLoadItemCount;
										loadDataComplete(hasMoreData);
										// The page index only advances on success, so after an
										// error the next loadMore asks for the same page again.
										mPageIndex++;
									}
								}
							}, new ObjectArrayRequest.RequestErrorListener<User>() {
								@Override
								public void onRequestError(VolleyError error,
										boolean cacheDelivered) {
									if (isAdded()) {
										loadDataComplete(false);
									}
								}
							}),
					"getDeviceNotifications");
		}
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
		// Clearing the listener keeps a late response from calling back into a detached activity.
		mOnFragmentLoadListener = null;
	}

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	@Override
	public void loadMore() {
		requestData();
	}
}
