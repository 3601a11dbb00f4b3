/*
 * Shows album search results in a list, loaded page by page from WeekendClient.queryAlbums, and
 * opens the album detail screen for a tapped row. setReloadData records the query key and city id,
 * cancels an unfinished request, rewinds to page 1 and starts requestData. Further pages load when
 * the last item becomes visible while the footer is shown. The refreshing flag keeps requests from
 * overlapping, and currentRequestPageIndex advances only in the success callback. Page 1 replaces
 * the adapter contents, and each later page is appended.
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
import com.bradalor.weekend.model.v1.AlbumItem;
import com.bradalor.weekend.week.AlbumDetailActivity_;
import com.bradalor.weekend.week.adapter.AlbumListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class AlbumSearchListFragment extends BasePullToRefreshListFragment
		implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	PullToRefreshListView mListView;
	Handler mHandler = new Handler();
	AlbumListAdapter mAdapter;
	ObjectArrayRequest<AlbumItem> request;
	/**
	 * Page number for the next request. It increases by one after each successful response and is
	 * left unchanged after an error.
	 */
	private int currentRequestPageIndex = 1;
	/**
	 * Set when a request starts and cleared by either callback. requestData does nothing while it
	 * is set.
	 */
	private boolean refreshing = false;
	private String queryKey;
	private long cityID;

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

		mListView.setMode(PullToRefreshBase.Mode.DISABLED);

		ListView listView = mListView.getRefreshableView();
		// With clipping turned off, the top padding scrolls away with the rows instead of cutting
		// off the first row at the top edge.
		listView.setClipToPadding(false);
		listView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.default_padding_small), 0, 0);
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
                // Reaching the last item loads another page only if the previous page was full,
                // which is when the footer is shown, and no request is already running.
                if (isRefreshFooterShowing() && !isRefreshing())
                    requestData();
            }
        });

	}

	/**
	 * Set to false after the first setReloadData call, so the progress container appears only on
	 * the first search.
	 */
	boolean isFirstSearch = true;
	public void setReloadData(String key , long cid){
		this.queryKey = key;
		this.cityID = cid;

		// An unfinished request is for the old query. It is cancelled, with any exception ignored,
		// and the flag is cleared so the requestData call below is not skipped.
		if (isRefreshing()){
			try{
				if (request!=null) request.cancel();
			}
			catch (Exception ex){

			}
			setRefreshing(false);
		}

		// The list is moved to the top right away and again in a posted runnable that runs after
		// layout, so a new search always starts at its first row.
		mListView.getRefreshableView().post(new Runnable() {
			@Override
			public void run() {
				mListView.getRefreshableView().setSelection(0);
			}
		});
		mListView.getRefreshableView().setSelectionAfterHeaderView();
		// Resetting to page 1 makes the response replace the adapter contents rather than append
		// to them.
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

		// Header views count toward the click position. For example, with two headers, position 2
		// is adapter item 0. Positions outside the adapter range, such as the footer, are ignored.
		int headerCount = getListView().getHeaderViewsCount();
		if (position >= headerCount && position < mAdapter.getCount() + headerCount) {

			AlbumItem item = mAdapter.getItem(position - headerCount);
			// The detail screen is opened only for a non-null adapter item.
			if (item!=null){
				AlbumDetailActivity_.intent(this).album_id(item.getId()).start();
			}
		}

	}

	private void requestData() {
		if (!isRefreshing()) {
			setRefreshing(true);
			request = WeekendClient.queryAlbums(queryKey, cityID, currentRequestPageIndex,
					new ObjectArrayRequest.ObjectArrayListener<AlbumItem>() {

						@Override
						public void onResponse(List<AlbumItem> response) {
							if (isAdded()) {
								// The page index has not been incremented yet at this point, so it
								// identifies the page this response answers.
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

                                // A full page, meaning a size equal to Default_Per_Count, keeps
                                // the footer visible so the next page can be loaded. A short or
                                // null page hides it and ends paging.
                                if (response != null && response.size() == Default_Per_Count) {
                                    showRefreshFooter(true);
                                } else {
                                    showRefreshFooter(false);
                                }

								mListView.onRefreshComplete();
								setListShown(true);
								setRefreshing(false);
								// For example, the index goes from 1 to 2 after the first page, so
								// the next load asks for page 2.
								currentRequestPageIndex++;
							}
						}
					}, new ObjectArrayRequest.RequestErrorListener<AlbumItem>() {

						@Override
						public void onRequestError(VolleyError error,
						                           boolean isFromCache) {
							if (isAdded()) {
								// Failure clears the flag and shows the list again. The page index
								// is not changed, so the next attempt repeats the same page.
								setRefreshing(false);
								setListShown(true);
								mListView.onRefreshComplete();
							}
						}
					});
			// Hides the list during the first page's load. Both callbacks show it again.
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
