/*
 * Loads the album list for the city id set through setCityId, one page at a time, and starts the
 * first load automatically when the view is created and the adapter is empty. After each
 * successful page it notifies the host activity if that activity implements
 * OnFragmentLoadListener. The refreshing flag keeps requests from overlapping, and
 * currentRequestPageIndex advances only after success. Page 1 replaces the rows and later pages
 * are appended. A full page of Default_Per items shows the footer so the last-item listener can
 * fetch more.
 */
package com.bradalor.weekend.week.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.bradalor.weekend.api.WeekendClient;
import com.bradalor.weekend.api.object.ObjectArrayRequest;
import com.bradalor.weekend.model.v1.AlbumItem;
import com.bradalor.weekend.week.AlbumDetailActivity_;
import com.bradalor.weekend.week.adapter.AlbumListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class AlbumsListFragment extends BasePullToRefreshListFragment
		implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	PullToRefreshListView mListView;
	Handler mHandler = new Handler();
	AlbumListAdapter mAdapter;
	/**
	 * Page number for the next request. It is incremented only after a successful response, so an
	 * error leads to the same page being retried.
	 */
	private int currentRequestPageIndex = 1;
	private boolean refreshing = false;
	/**
	 * Set in onAttach only when the host activity implements the interface, and cleared in
	 * onDetach. For that reason it is null-checked before use.
	 */
	OnFragmentLoadListener mOnFragmentLoadListener;
	/**
	 * Read when each request is built. It stays 0 unless setCityId is called before the posted
	 * first request runs.
	 */
	private long cityId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new AlbumListAdapter(getActivity().getApplicationContext(), null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView = getPullToRefreshListView();

		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		mListView.getRefreshableView().setAdapter(mAdapter);

		// With the pull gesture disabled, loads come only from the automatic first request and
		// from the last-item listener.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);

		ListView listView = mListView.getRefreshableView();
		listView.setDivider(null);
		listView.setSelector(android.R.color.transparent);
		listView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (isRefreshFooterShowing() && !isRefreshing())
                    requestData();
            }
        });

		// On a fresh fragment the adapter is empty, so the first page is requested. If the view is
		// recreated while the adapter still holds rows, no new request is made. Posting defers the
		// request until after this method finishes.
		if (mAdapter == null || mAdapter.getCount() == 0) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					requestData();
				}
			});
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
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		int headerCount = getListView().getHeaderViewsCount();
		// Header views are subtracted from the click position. For example, with one header,
		// position 1 is adapter item 0. Positions outside the adapter range are ignored.
		if (position >= headerCount && position < mAdapter.getCount() + headerCount) {

			AlbumItem item = mAdapter.getItem(position - headerCount);
			// Any exception thrown while building or starting the detail intent, including one
			// from a null item, is caught and ignored.
			try {
				AlbumDetailActivity_.intent(getActivity()).album_id(item.getId()).start();
			} catch (Exception e) {

			}
		}

	}

	private void requestData() {
		if (!isRefreshing()) {
			setRefreshing(true);
			// On the first page the list is hidden until one of the callbacks shows it again.
			if (currentRequestPageIndex == 1) {
				setListShown(false);
			}
			ObjectArrayRequest<AlbumItem> req = WeekendClient.getAlbumsList(getCityId() ,currentRequestPageIndex,
					new ObjectArrayRequest.ObjectArrayListener<AlbumItem>() {

						@Override
						public void onResponse(List<AlbumItem> response) {
							if (isAdded()) {
								// The host activity is told only about successful loads. The error
								// callback does not notify it.
								if (mOnFragmentLoadListener!=null){
									mOnFragmentLoadListener.onFragmentLoadSuccess(true);
								}
								// The index still holds the page that was requested, so page 1
								// replaces the adapter contents.
								if (currentRequestPageIndex <= 1) {
									mAdapter.setContents(response);
								} else {
									mAdapter.addAll(response);
								}
								mAdapter.notifyDataSetChanged();

                                // For example, 20 items (equal to Default_Per) shows the footer
                                // and allows another page, while 15 items or a null response hides
                                // it and ends paging.
                                if (response != null
                                        && response.size() == Default_Per) {
                                    showRefreshFooter(true);
                                } else {
                                    showRefreshFooter(false);
                                }

								mListView.onRefreshComplete();

								// For example, after page 1 succeeds the index becomes 2, which
								// the next load request uses.
								currentRequestPageIndex++;
								setListShown(true);
								setRefreshing(false);
							}
						}
					}, new ObjectArrayRequest.RequestErrorListener<AlbumItem>() {

						@Override
						public void onRequestError(VolleyError error,
								boolean isFromCache) {
							if (isAdded()) {
								// The page index is kept on error, so the next attempt repeats the
								// page that failed.
								setRefreshing(false);
								setListShown(true);

								mListView.onRefreshComplete();
							}
						}
					});
			if (currentRequestPageIndex == 1) {
				setListShown(false);
			}
			WeekendClient.addToRequestQueue(req, "getDeviceNotifications");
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
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnFragmentLoadListener  ){
			mOnFragmentLoadListener = (OnFragmentLoadListener)activity ;
		}
	}
	@Override
	public void onDetach() {
		super.onDetach();
		mOnFragmentLoadListener = null ;
	}

	/**
	 * Page size compared with each response to decide whether another page may follow.
	 */
	public final static int Default_Per = 20 ;

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}
}
