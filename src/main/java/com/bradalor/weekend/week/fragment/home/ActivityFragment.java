/*
 * Shows the activity list for the user's current city with a banner pager above it, and lets the
 * user re-sort that list by price or favorites count. loadData requests the city's activities,
 * adding the location when it is known. Its response fills the banner through updateHeaderView,
 * refills originalData and hands the list to mAdapter. The sort popup reorders the adapter's list
 * in place, while originalData keeps the server order so the default entry can restore it.
 * getFilterData fills the destination and inspiration popups, and a local city-change broadcast
 * reruns reloadData.
 */
package com.bradalor.weekend.week.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradalor.weekend.R;
import com.bradalor.weekend.api.WeekendClient;
import com.bradalor.weekend.api.object.ObjectArrayRequest;
import com.bradalor.weekend.api.object.ObjectRequest;
import com.bradalor.weekend.app.WeekendApplication_;
import com.bradalor.weekend.model.v1.ActivityItem;
import com.bradalor.weekend.model.v1.AlbumItem;
import com.bradalor.weekend.model.v1.HomePageObject;
import com.bradalor.weekend.model.v2.BaseModel;
import com.bradalor.weekend.model.v2.Destination;
import com.bradalor.weekend.model.v2.Inspiration;
import com.bradalor.weekend.utils.StringUtils;
import com.bradalor.weekend.view.filter.FilterItemView;
import com.bradalor.weekend.view.viewpager.AutoScrollViewPager;
import com.bradalor.weekend.view.viewpager.indicator.LinePageIndicator;
import com.bradalor.weekend.week.WeekWebActivityDetailActivity_;
import com.bradalor.weekend.week.adapter.ActivitysListAdapter;
import com.bradalor.weekend.week.adapter.BannerImageAdapter;
import com.bradalor.weekend.week.fragment.HomeLoadMoreListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ActivityFragment extends HomeLoadMoreListFragment implements AdapterView.OnItemClickListener {
	
	/**
	 * Shared by the list view and the sort listener; its contents list is what sort cases 1 to 3
	 * reorder in place.
	 */
	ActivitysListAdapter mAdapter;
	private View mHeaderView;
	AutoScrollViewPager autoScrollViewPager;
	LinePageIndicator mLineIndicator;
	BannerImageAdapter bannerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All activities come back in one response, so load-more stays off and loadMore is left
		// empty.
		setEnableLoaMore(false);
		
		// Must exist before the first response arrives, because onResponse clears and refills it.
		originalData = new ArrayList<>();
		mAdapter = new ActivitysListAdapter(getActivity(), null);
		// Each city-change broadcast triggers a full reload. The receiver is registered here
		// against the activity context, until onDestroy.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				mMessageReceiver, new IntentFilter("KEY_LOACTION_CITY_CHANGED"));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mHeaderView = getActivity().getLayoutInflater().inflate(R.layout.layout_activity_header, null);
		autoScrollViewPager = (AutoScrollViewPager) mHeaderView
				.findViewById(R.id.autoScrollViewPager);

		autoScrollViewPager.setWHRatio(2F);
		autoScrollViewPager.setInterval(3000);
		bannerAdapter = new BannerImageAdapter(getActivity(), null);

		autoScrollViewPager.setAdapter(bannerAdapter);
		autoScrollViewPager.setBorderAnimation(true);
		mLineIndicator = (LinePageIndicator) mHeaderView
				.findViewById(R.id.indicator);

		mLineIndicator.setViewPager(autoScrollViewPager);
		getListView().addHeaderView(mHeaderView);
		// The header row is added once here, but its inner headerView stays hidden until
		// updateHeaderView receives at least one album. The header itself stays in the list, so
		// getHeaderViewsCount still counts it in onItemClick.
		removedHeaderView();
		getListView().setDivider(null);
		getListView().setSelector(android.R.color.transparent);
		getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		getListView().setAdapter(mAdapter);
		getListView().setOnItemClickListener(this);

		// reloadData posts the activity request, and getFilterData asks for both filter lists
		// using the same city id.
		reloadData();
		getFilterData();

		destinationFilterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				destinationFilterView.toggleView();
				destinationFilterView.showPopup();
			}
		});

		inspirationsFilterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inspirationsFilterView.toggleView();
				inspirationsFilterView.showPopup();
			}
		});

		distanceItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				distanceItem.toggleView();
				distanceItem.showPopup();
			}
		});
		// The starting label matches entry id 0 built at the end of this method.
		distanceItem.setItemText("默认排序");
		distanceItem
				.setPopUpViewItemSelectListener(new FilterItemView.OnPopUpViewItemSelectListener() {

					@Override
					public void onPopUpItemSelect(final BaseModel object) {
						distanceItem.setItemText(object.getAliasName());
						// Before the first response the adapter may have no contents; then a pick
						// only changes the label.
						if(mAdapter != null && mAdapter.getContents() != null){
							// Ids follow the entries built below: 0 restores server order, 1 sorts
							// by ascending price, 2 by descending price and 3 by descending
							// favorites count. Any other id leaves the order unchanged.
							switch ((int)object.getId()) {
							case 0: {
								// A fresh copy is handed over, so later in-place sorts reorder the
								// copy and never originalData.
								List<ActivityItem> data = new ArrayList<>(originalData);
								mAdapter.setContents(data);
								mAdapter.notifyDataSetChanged();
							}
								break;

							case 1: {
								Collections.sort(mAdapter.getContents(),
										new Comparator<ActivityItem>() {

											@Override
											public int compare(ActivityItem lhs,
													ActivityItem rhs) {
												// A null or non-numeric price_from counts as 0, so
												// such items come first in this ascending sort. For
												// example, "12.5", null and "abc" sort as null,
												// "abc", "12.5": the two zeros keep their order
												// because Collections.sort is stable.
												float lhsPrice = 0;
												try {
													if (lhs.getPrice_from() != null)
														lhsPrice = Float.valueOf(lhs
															.getPrice_from());
												} catch (NumberFormatException e) {
												}
												float rhsPrice = 0;
												try {
													if (rhs.getPrice_from() != null)
														rhsPrice = Float.valueOf(rhs
															.getPrice_from());
												} catch (NumberFormatException e) {
												}
												return comparePrice(lhsPrice, rhsPrice, false);
											}
										});
								mAdapter.notifyDataSetChanged();
							}
								break;

							case 2: {
								Collections.sort(mAdapter.getContents(),
										new Comparator<ActivityItem>() {

											@Override
											public int compare(ActivityItem lhs,
													ActivityItem rhs) {
												// Parsing works as in case 1, so here items with no
												// usable price fall to the end, after every positive
												// price.
												float lhsPrice = 0F;
												try {
													if (lhs.getPrice_from() != null)
														lhsPrice = Float.valueOf(lhs
															.getPrice_from());
												} catch (NumberFormatException e) {
												}
												float rhsPrice = 0F;
												try {
													if (rhs.getPrice_from() != null)
														rhsPrice = Float.valueOf(rhs
															.getPrice_from());
												} catch (NumberFormatException e) {
												}
												return comparePrice(lhsPrice, rhsPrice, true);
											}
										});
								mAdapter.notifyDataSetChanged();
							}
								break;

							case 3: {
								Collections.sort(mAdapter.getContents(),
										new Comparator<ActivityItem>() {

											@Override
											public int compare(ActivityItem lhs,
													ActivityItem rhs) {
												
												// Highest favorites count comes first, and equal
												// counts keep their current relative order.
												return compareHotRatio(lhs.getFavorites_count(), 
														rhs.getFavorites_count(), true);
											}
										});
								mAdapter.notifyDataSetChanged();
							}
								break;

							default:
								break;
							}
							
							// Posted so the jump to the top runs after the list has handled the
							// data change. It also runs for an unknown id.
							getListView().post(new Runnable() {
								
								@Override
								public void run() {
									getListView().setSelection(0);
									
								}
							});
						}
					}
				});

		// These ids must match the switch cases in the select listener above.
		List<BaseModel> datas = new ArrayList<>();
		datas.add(new BaseModel(0, "默认排序", "默认排序", ""));
		datas.add(new BaseModel(1, "价格从低到高", "价格从低到高", ""));
		datas.add(new BaseModel(2, "价格从高到低", "价格从高到低", ""));
		datas.add(new BaseModel(3, "热度从高到低", "热度从高到低", ""));
		distanceItem.setPopupView(getActivity().getLayoutInflater().inflate(
				R.layout.layout_popup_listview, null));
		distanceItem.insertPopUpData(datas, 0);
	}

	/**
	 * Returns -1, 0 or 1, and desc flips the order. For example, x=5 and y=3 give 1 ascending and
	 * -1 descending.
	 */
	private int comparePrice(float x, float y, boolean desc) {
		if (desc) {
			return x > y ? -1 : x == y ? 0 : 1;
		} else {
			return x < y ? -1 : x == y ? 0 : 1;
		}
	}
	
	/**
	 * Uses the same three-way rule as comparePrice and serves the favorites sort.
	 */
	private int compareHotRatio(float x, float y, boolean desc) {
		if (desc) {
			return x > y ? -1 : x == y ? 0 : 1;
		} else {
			return x < y ? -1 : x == y ? 0 : 1;
		}
	}

	@Override
	public void loadMore() {

	}

	/**
	 * Fires two independent requests keyed by the current city id. Each success passes its list to
	 * the matching filter view. Errors are ignored, so that popup stays as it was.
	 */
	private void getFilterData() {
		WeekendClient.addToRequestQueue(
				WeekendClient.getDestinations(WeekendApplication_
						.getInstance().getLocationCityID(),
						new ObjectArrayRequest.ObjectArrayListener<Destination>() {

							@Override
							public void onResponse(List<Destination> response) {
								destinationFilterView.insertPopUpData(response,
										0);
							}
						},
						new ObjectArrayRequest.RequestErrorListener<Destination>() {

							@Override
							public void onRequestError(VolleyError error,
													   boolean cacheDelivered) {
							}
						}), "getDestinations");

		WeekendClient.addToRequestQueue(
				WeekendClient.getInspirations(WeekendApplication_.getInstance()
						.getLocationCityID(),
						new ObjectArrayRequest.ObjectArrayListener<Inspiration>() {

							@Override
							public void onResponse(List<Inspiration> response) {
								inspirationsFilterView
										.insertPopUpData(response, 0);
							}
						},
						new ObjectArrayRequest.RequestErrorListener<Inspiration>() {

							@Override
							public void onRequestError(VolleyError error,
													   boolean cacheDelivered) {
							}
						}), "getInspirationList");

	}

	/**
	 * Registered in onCreate and removed in onDestroy. Each city change reruns only the activity
	 * request, not the filter requests.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			reloadData();
		}
	};
	/**
	 * Server-order copy of the last response; it is read only by the default sort case.
	 */
	private List<ActivityItem> originalData;

	/**
	 * Posting through the inherited mHandler defers the loading view and the request to a later
	 * pass of the message loop. Calls from onViewCreated and from the receiver therefore behave
	 * alike.
	 */
	private void reloadData() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				showLoadingView();
				loadData();
			}
		});
	}

	private void addHeaderView() {
		View headerView = mHeaderView.findViewById(R.id.headerView);
		headerView.setVisibility(View.VISIBLE);
	}

	private void removedHeaderView() {
		View headerView = mHeaderView.findViewById(R.id.headerView);
		headerView.setVisibility(View.GONE);
	}

	/**
	 * Feeds the banner adapter and picks what to show from its count: 0 hides the header, 1 shows
	 * it without the line indicator, and 2 or more shows both. Auto-scroll starts in a posted
	 * runnable, after the pager's pending UI work.
	 */
	public void updateHeaderView(List<AlbumItem> list) {
		bannerAdapter.setContentItems(list);
		if (bannerAdapter.getCount() > 0) {
			addHeaderView();
			mLineIndicator.setVisibility(View.VISIBLE);
			if (bannerAdapter.getCount() == 1)
				mLineIndicator.setVisibility(View.GONE);
			autoScrollViewPager.post(new Runnable() {

				@Override
				public void run() {
					autoScrollViewPager.startAutoScroll(4000);
				}
			});

			if (mLineIndicator != null)
				mLineIndicator.notifyDataSetChanged();
		} else {
			removedHeaderView();
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	protected void loadData() {
		// Builds the query as city_id=<id>, then appends "&" and the stored location string only
		// when that string is non-empty. For example, city id 12 with no location gives
		// "city_id=12".
		StringBuilder sb = new StringBuilder();
		sb.append("city_id=").append(
				WeekendApplication_.getInstance().getLocationCityID());

		if (!StringUtils.isEmptyOrNull(WeekendApplication_.getInstance()
				.getUserLat_Lng())) {
			sb.append("&").append(
					WeekendApplication_.getInstance().getUserLat_Lng());
		}

		WeekendClient.addToRequestQueue(WeekendClient.getActivities(
				sb.toString(), new Response.Listener<HomePageObject>() {

					@Override
					public void onResponse(HomePageObject homePageObject) {
						// A reply that arrives after the fragment has been detached is dropped.
						if (isAdded()) {
							// originalData gets its own copy of the elements, so later sorts of
							// the adapter's list leave it in server order.
							originalData.clear();
							originalData.addAll(homePageObject.getActivities());
							updateHeaderView(homePageObject.getAlbums());
							mAdapter.setContents(homePageObject.getActivities());
							mAdapter.notifyDataSetChanged();

							loadDataComplete(hasMoreData);
							mPageIndex++;
							getListView().post(new Runnable() {
								
								@Override
								public void run() {
									getListView().setSelection(0);
									
								}
							});
						}
					}

				}, new ObjectRequest.RequestErrorListener<HomePageObject>() {

					@Override
					public void onRequestError(VolleyError error,
							boolean cacheDelivered) {
						if (isAdded()) {
							// On failure the current list and banner stay as they were, and false
							// is passed instead of hasMoreData.
							loadDataComplete(false);
						}
					}
				}), "getActivities");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions include header rows, so the index is shifted back; with one header,
		// position 3 opens adapter item 2. Taps on the header or past the last item are ignored.
		int headerSize = getListView().getHeaderViewsCount();
		if (position >= headerSize
				&& position < headerSize + mAdapter.getCount()) {
			ActivityItem item = mAdapter.getItem(position - headerSize);
			WeekWebActivityDetailActivity_.intent(this).activityID(item.getId())
					.start();
		}
	}
}
