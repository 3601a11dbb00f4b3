/*
 * Shows the featured notifications for the location city as one list, with a footer row that opens
 * the full album list. requestData calls getDeviceNotifications for city_ID with a fixed second
 * argument of 0; each success replaces the adapter contents, hides the refresh footer and reports
 * success to an attached activity implementing OnFragmentLoadListener. Tapping a row opens an
 * album or virtual album screen chosen by the notification type.
 */
package com.bradalor.weekend.week.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bradalor.weekend.R;
import com.bradalor.weekend.api.WeekendClient;
import com.bradalor.weekend.api.object.ObjectArrayRequest;
import com.bradalor.weekend.app.WeekendApplication_;
import com.bradalor.weekend.model.v1.NotificationItem;
import com.bradalor.weekend.week.AlbumDetailActivity_;
import com.bradalor.weekend.week.AlbumListActivity_;
import com.bradalor.weekend.week.VirtualAlbumDetailActivity_;
import com.bradalor.weekend.week.adapter.FeaturedListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FeaturedFragment extends BasePullToRefreshListFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	
	/**
	 * Matched case-insensitively against each item's notification type in onItemClick.
	 */
	public static String AlbumType = "Album";
	public static String ActivitiesType = "Activities";
	
	Handler mHandler = new Handler();
	
	PullToRefreshListView mListView;
	
	FeaturedListAdapter mAdapter;
	
	View footerView;
	
	private long city_ID;
	
	private boolean refreshing = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new FeaturedListAdapter(getActivity().getApplicationContext(), null);
		// Read once per fragment creation, so a later city change needs a new fragment.
		city_ID = WeekendApplication_.getInstance().getLocationCityID();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);
	    
		mListView = getPullToRefreshListView();
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		mListView.getRefreshableView().setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		//添加footer view
		footerView = getActivity().getLayoutInflater().inflate(R.layout.layout_featured_view_footer, null);
		// onItemClick ignores positions past the adapter count, so this footer's own listener
		// handles its taps.
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlbumListActivity_.intent(getActivity()).start();
				MobclickAgent.onEvent(getActivity(), "enter_allalbums");
			}
		});
		ListView listView = mListView.getRefreshableView();
		listView.addFooterView(footerView);
		
		listView.setDivider(null);
		listView.setSelector(android.R.color.transparent);
		listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				//加载下一页
				if(isRefreshFooterShowing() && !isRefreshing()){
					requestData();
				}
			}
		});
		
		if(mAdapter == null || mAdapter.getCount() == 0){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					requestData();
				}
			});
		}

	}
	
	 @Override
	 public void onRefresh(
	    		PullToRefreshBase<ListView> refreshView) {
	        // No page index is reset; every load repeats the same request and replaces the
	        // contents.
	        if(!isRefreshing()){
	        	requestData();
	        }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int headerCount = getListView().getHeaderViewsCount();
		if(position < headerCount || position >= mAdapter.getCount() + headerCount){
			return;
		}
		
		NotificationItem item = mAdapter.getItem(position - headerCount);
		// Example: type "album" with ids "12" opens album 12; ids such as "12,13" raise
		// NumberFormatException and show a toast. Activities items pass the ids string unparsed;
		// other types do nothing.
		if(item.getNotification_type().equalsIgnoreCase(ActivitiesType)){
			VirtualAlbumDetailActivity_.intent(getActivity()).album_id(item.getNotification_ids()).start();
		}else if(item.getNotification_type().equalsIgnoreCase(AlbumType)){
			try {
				long album_id = Long.parseLong(item.getNotification_ids());
				AlbumDetailActivity_.intent(this).album_id(album_id).start();
			} catch (NumberFormatException e) {
				Toast.makeText(getActivity(), "无详细信息", Toast.LENGTH_LONG).show();
			}

		}
	}
	
	private void requestData(){
		
		// The flag is checked here as well, so any call during a running load is dropped.
		if(!isRefreshing()){
			
			setRefreshing(true);
			
			ObjectArrayRequest<NotificationItem> req = WeekendClient.getDeviceNotifications(
					city_ID, 0, new ObjectArrayRequest.ObjectArrayListener<NotificationItem>() {
						@Override
						public void onResponse(List<NotificationItem> response) {
							// Cleared before the isAdded check, so a response after detach still
							// frees the next load.
							setRefreshing(false);
							//获取数据成功
							if(isAdded()){
								
								if(mOnFragmentLoadListener != null){
									mOnFragmentLoadListener.onFragmentLoadSuccess(true);
								}
								
								mAdapter.setContents(response);
								mAdapter.notifyDataSetChanged();
								
								//是否显示footer view
						        showRefreshFooter(false);
								
								mListView.onRefreshComplete();
								setListShown(true);
							}
						}
					}, new ObjectArrayRequest.RequestErrorListener<NotificationItem>() {
						@Override
						public void onRequestError(VolleyError error, boolean cacheDelivered) {
							setRefreshing(false);
							if(isAdded()){
								setListShown(true);
								mListView.onRefreshComplete();
							}
						}
			});
			
			// Every load, refreshes included, hides the list behind the progress view until a
			// callback shows it.
			setListShown(false);
			
			WeekendClient.addToRequestQueue(req, "getDeviceNotifications_");
		}	
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}
	
	/**
	 * 加载完成listener
	 */
	OnFragmentLoadListener mOnFragmentLoadListener;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only an activity implementing the interface receives load callbacks; onDetach drops the
		// reference.
		if (activity instanceof OnFragmentLoadListener) {
			mOnFragmentLoadListener = (OnFragmentLoadListener) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mOnFragmentLoadListener = null;
	}
	
}
