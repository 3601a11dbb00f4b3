/*
 * Shows one user's profile header above a paged list of that user's experiences from getUserInfo.
 * requestData is the single load path: page 1 replaces the adapter contents behind the progress
 * view, later pages append, and each success advances currentRequestPageIndex and refills the
 * header. A page of exactly Default_Per items shows the refresh footer, and reaching the last item
 * while it shows and no load runs requests the next page. requestData sets the refreshing flag and
 * each callback clears it.
 */
package com.bradalor.weekend.week.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradalor.weekend.R;
import com.bradalor.weekend.api.WeekendClient;
import com.bradalor.weekend.api.object.ObjectRequest;
import com.bradalor.weekend.model.v1.Experience;
import com.bradalor.weekend.model.v1.User;
import com.bradalor.weekend.utils.ImageLoaderUtils;
import com.bradalor.weekend.utils.ImageSlogan;
import com.bradalor.weekend.week.WeekExperienceDetailActivity_;
import com.bradalor.weekend.week.adapter.UserExperienceListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class CityHunterFragment extends PullToRefreshNoEmptyViewListFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>{
	
	public static final int Default_Per = 20;
	
	Handler mHandler = new Handler();
	PullToRefreshListView mListView;
	UserExperienceListAdapter mAdapter;
	
	HeaderViewHolder headerHolder;
	private int currentRequestPageIndex = 1;

	/**
	 * Callers check this before requestData, which does not check it itself.
	 */
	private boolean refreshing = false;
	
	/**
	 * Must be set before the first posted request runs; until then it is 0.
	 */
	private long userId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headerHolder = new HeaderViewHolder();
		// Starts empty; the getCount check in onViewCreated skips the first load when a recreated
		// view finds the adapter already filled.
		mAdapter = new UserExperienceListAdapter(getActivity().getApplicationContext(), null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);
	    
	    headerHolder.view = getActivity().getLayoutInflater().inflate(R.layout.layout_hunter_header, null);
	    headerHolder.imageView = (ImageView)headerHolder.view.findViewById(R.id.userImage);
	    headerHolder.userName = (TextView)headerHolder.view.findViewById(R.id.username);
	    headerHolder.detailView = (TextView)headerHolder.view.findViewById(R.id.userinfo);
	    headerHolder.experiencesCountView = (TextView)headerHolder.view.findViewById(R.id.experiencesCountView);
	    
		mListView = getPullToRefreshListView();
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		mListView.getRefreshableView().setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		ListView listView = mListView.getRefreshableView();
		listView.setDivider(null);
		listView.setSelector(android.R.color.transparent);
		listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		listView.addHeaderView(headerHolder.view);
		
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
			// Posting runs the first request after onViewCreated has returned and the list is
			// wired.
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
	        if(!isRefreshing()){
	        	// Restarting at page 1 makes requestData replace rather than append.
	        	currentRequestPageIndex = 1;
	        	requestData();
	        }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		int headerCount = getListView().getHeaderViewsCount();
		// Positions include the header row: position 0 is the header and ignored, position 1 maps
		// to adapter item 0, and positions past the last item are ignored.
		if(position < headerCount || position >= mAdapter.getCount() + headerCount){
			return;
		}
		
		Experience item = mAdapter.getItem(position - headerCount);
		WeekExperienceDetailActivity_.intent(this).experienceID(item.getId()).start();
	}
	
	 /**
		 * 请求接口数据
		 */
	private void requestData(){

		setRefreshing(true);
		
		ObjectRequest<User> request = WeekendClient.getUserInfo(
				getUserId(), currentRequestPageIndex,
				new Response.Listener<User>() {
					@Override
					public void onResponse(User response) {
						// A null response ends the load as an error does.
						if(isAdded() && response == null){
							setRefreshing(false);
							setListShown(true);
							mListView.onRefreshComplete();
						}else if(isAdded()){
							
							if(currentRequestPageIndex <= 1){
								//如果当前是第一页
								mAdapter.setContents(response.getExperiences());
							}else{
								mAdapter.addAll(response.getExperiences());
							}
							mAdapter.notifyDataSetChanged();
							
							// With Default_Per 20, page 1 returning 20 items shows the footer and
							// moves the index to 2; page 2 returning 7 hides it, so scrolling
							// requests no further page.
							if(response.getExperiences() != null && response.getExperiences().size() == Default_Per){
								//表明有下一页
								showRefreshFooter(true);
							}else{
								showRefreshFooter(false);
							}
							mListView.onRefreshComplete();
							// Advanced only on success, so after a failure or null response the
							// next try asks for the same page.
							currentRequestPageIndex++;
							setListShown(true);
							setRefreshing(false);
							
							fillData(response);
							
						}
					}
				}, new ObjectRequest.RequestErrorListener<User>() {
					@Override
					public void onRequestError(VolleyError error, boolean cacheDelivered) {
						if(isAdded()){
							setRefreshing(false);
							setListShown(true);
							mListView.onRefreshComplete();
						}
					}
				});
		
		// Only page 1 hides the list; later pages load while current rows stay visible.
		if(currentRequestPageIndex == 1){
			setListShown(false);
		}
		
		WeekendClient.addToRequestQueue(request, "getUserInfo");
	}
	
	 /**
	  * Runs on every successful page. The count line uses the response's total, not the number of
	  * loaded rows.
	  */
	 protected void fillData(User user) {
		 headerHolder.userName.setText(user.getName());
		 headerHolder.detailView.setText(user.getEditor_intro());
		 
		 ImageLoaderUtils.displayPic(ImageSlogan.getAvatar_IMG(user.getPhoto_url()), headerHolder.imageView, true, true, 
				 R.drawable.avatar_placeholder, new RoundedBitmapDisplayer(getResources().getDimensionPixelSize(R.dimen.default_avatar_size_small)/2));
		 
		 if(user.getExperiences_total_count() > 0){
			 headerHolder.experiencesCountView.setText("- 发表" + String.valueOf(user.getExperiences_total_count()) + "篇体验文 -");
		 }else{
			 headerHolder.experiencesCountView.setText("无体验文");
		 }
	}
	
	 /**
	  * Keeps the header's child views, found once in onViewCreated, so fillData sets them
	  * directly.
	  */
	 static class HeaderViewHolder{
		 View view;
		 ImageView imageView;
		 TextView userName;
		 TextView detailView;
		 TextView experiencesCountView;
	 }
	
	/** 当前请求数据的页数，从 1开始，1代表第一页*/
	public int getCurrentPage() {
		return currentRequestPageIndex;
	}

	/** 当前请求数据的页数，从 1开始，1代表第一页*/
	public void setCurrentPage(int currentPage) {
		this.currentRequestPageIndex = currentPage;
	}

	/**是否正在刷新*/
	public boolean isRefreshing() {
		return refreshing;
	}

	/**是否正在刷新*/
	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
