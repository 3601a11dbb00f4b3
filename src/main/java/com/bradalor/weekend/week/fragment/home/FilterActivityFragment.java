/*
 * Shows a filtered list of activities under a banner header and a "more products" footer, loading
 * everything in one request with no paging. onViewCreated builds the header and footer and posts
 * the first loadData; loadData builds the query from the id fields and sends it. The response
 * callback stores the result in mHomeObject, keeps a server-order copy in originalData, fills the
 * banner and list, then calls sortData, which reorders the adapter's list in place or restores it
 * from that copy. The public id, sortKey and title fields must be set before the view is created,
 * because title is read only once, in onViewCreated.
 */
package com.bradalor.weekend.week.fragment.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradalor.weekend.R;
import com.bradalor.weekend.api.WeekendClient;
import com.bradalor.weekend.api.object.ObjectRequest;
import com.bradalor.weekend.app.WeekendApplication;
import com.bradalor.weekend.app.WeekendApplication_;
import com.bradalor.weekend.model.v1.ActivityItem;
import com.bradalor.weekend.model.v1.AlbumItem;
import com.bradalor.weekend.model.v1.HomePageObject;
import com.bradalor.weekend.utils.StringUtils;
import com.bradalor.weekend.view.viewpager.AutoScrollViewPager;
import com.bradalor.weekend.view.viewpager.indicator.LinePageIndicator;
import com.bradalor.weekend.week.WebActivity_;
import com.bradalor.weekend.week.WeekWebActivityDetailActivity_;
import com.bradalor.weekend.week.adapter.ActivitysListAdapter;
import com.bradalor.weekend.week.adapter.BannerImageAdapter;
import com.bradalor.weekend.week.fragment.BaseLoadMoreListFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * List of activities filtered by city, district, highlight and inspiration ids and sorted
 * client-side by the mode in sortKey; the list has no paging.
 */
public class FilterActivityFragment extends BaseLoadMoreListFragment implements
		AdapterView.OnItemClickListener {

	ActivitysListAdapter mAdapter;

	public long city_id;
	public long inspiration_id;
	public long district_id;
	public long district_highlight_id;
	public String sortKey = "";
	public String title;

	public TextView footerTextView;

	private View footerView;

	private View mHeaderView;
	AutoScrollViewPager autoScrollViewPager;
	BannerImageAdapter bannerAdapter;
	LinePageIndicator mLineIndicator;

	/**
	 * Holds the server order of the last response. The adapter holds a separate list, so in-place
	 * sorts of that list leave this one unchanged.
	 */
	private List<ActivityItem> originalData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Load-more is turned off because the endpoint returns the whole filtered list at once, so
		// loadMore stays empty.
		setEnableLoaMore(false);
		mAdapter = new ActivitysListAdapter(getActivity(), null);
		originalData = new ArrayList<ActivityItem>();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The header is hidden right after it is attached and is shown only once banner albums
		// arrive (see updateHeaderView).
		mHeaderView = getActivity().getLayoutInflater().inflate(
				R.layout.layout_activity_header, null);

		autoScrollViewPager = (AutoScrollViewPager) mHeaderView
				.findViewById(R.id.autoScrollViewPager);
		autoScrollViewPager
				.setWHRatio(2.5F);
		autoScrollViewPager
				.setInterval(3000L);
		bannerAdapter = new BannerImageAdapter(getActivity(), null);
		autoScrollViewPager.setAdapter(bannerAdapter);
		autoScrollViewPager.setBorderAnimation(true);

		mLineIndicator = (LinePageIndicator) mHeaderView
				.findViewById(R.id.indicator);
		mLineIndicator.setViewPager(autoScrollViewPager);

		footerView = getActivity().getLayoutInflater().inflate(
				R.layout.layout_activitylist_view_footer, null);
		footerTextView = (TextView) footerView.findViewById(R.id.activity);
		// title is formatted into the footer only here. If it is still null at this point, the
		// text reads "null".
		footerTextView.setText(String.format("查看%s全部商品", title));

		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The footer opens the "more products" page only for an authorized user, and only
				// when the last response carried a non-empty URL.
				if (WeekendApplication.checkAuthorization(getActivity())) {
					if (mHomeObject != null
							&& !StringUtils
									.isEmptyOrNull(mHomeObject.more_district_products_url)) {
						WebActivity_
								.intent(getActivity())
								.url(mHomeObject.more_district_products_url)
								.start();
						MobclickAgent.onEvent(
								getActivity(),
								"clicked_more_district_products_url");
					}
				}
			}

		});

		// The header and footer are added before setAdapter, so the list wraps the adapter with
		// them. This is why item clicks must subtract the header count.
		getListView().addHeaderView(mHeaderView);
		getListView().addFooterView(footerView);
		removedHeaderView();

		getListView().setDivider(null);
		getListView().setSelector(android.R.color.transparent);
		getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		getListView().setAdapter(mAdapter);
		getListView().setOnItemClickListener(this);
		// The first load is posted to the handler rather than run inline, so it starts after view
		// creation has finished.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				showLoadingView();
				loadData();
			}
		});

	}

	private void addHeaderView() {
		mHeaderView.findViewById(R.id.headerView).setVisibility(View.VISIBLE);
	}

	private void removedHeaderView() {
		mHeaderView.findViewById(R.id.headerView).setVisibility(View.GONE);
	}

	/**
	 * Shows the banner header only when the banner adapter has at least one item after
	 * setContentItems; otherwise it hides it again. Auto-scroll is posted to the pager so it
	 * starts after the pending layout pass.
	 */
	public void updateHeaderView(List<AlbumItem> items) {

		bannerAdapter.setContentItems(items);
		if (bannerAdapter.getCount() > 0) {
			addHeaderView();

			autoScrollViewPager.post(new Runnable() {
				@Override
				public void run() {
					autoScrollViewPager.startAutoScroll(4000);
				}
			});
			if (mLineIndicator != null) {
				mLineIndicator.notifyDataSetChanged();
			}
		} else {
			removedHeaderView();
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public void reloadData() {
		if (isAdded()) {
			showLoadingView();
			loadData();
		}
	}

	public boolean isHasData() {
		return mAdapter != null && mAdapter.getCount() > 0;
	}

	/**
	 * Builds the query from city_id, then appends the stored user location string as it is,
	 * followed by each filter id that is greater than zero. An id of 0 therefore means "no
	 * filter". For example, city_id 3 and district_id 7 with no location give
	 * "city_id=3&district_id=7".
	 */
	protected void loadData() {
		StringBuilder queryString = new StringBuilder();
		queryString.append("city_id=");
		queryString.append(city_id);
		if (!StringUtils.isEmptyOrNull(WeekendApplication_.getInstance()
				.getUserLat_Lng())) {
			queryString.append("&");
			queryString.append(WeekendApplication_.getInstance()
					.getUserLat_Lng());
		}
		if (district_id > 0) {
			queryString.append("&");
			queryString.append("district_id=");
			queryString.append(district_id);
		}
		if (district_highlight_id > 0) {
			queryString.append("&");
			queryString.append("district_highlight_id=");
			queryString.append(district_highlight_id);
		}
		if (inspiration_id > 0) {
			queryString.append("&");
			queryString.append("inspiration_id=");
			queryString.append(inspiration_id);
		}

		WeekendClient.addToRequestQueue(WeekendClient.getActivities(
				queryString.toString(),
				new Response.Listener<HomePageObject>() {

					@Override
					public void onResponse(HomePageObject response) {
						// Responses that arrive after the fragment has been detached are dropped,
						// so no views or adapter are touched then.
						if (isAdded()) {
							mHomeObject = response;

							if (mOnFragmentLoadListener != null) {
								mOnFragmentLoadListener
										.onFragmentLoadSuccess(response);

							}
							// originalData is refilled before sortData runs, so the default sort
							// branch can restore this response's server order.
							originalData.clear();
							originalData.addAll(response.getActivities());

							boolean hasMoreProduct = !StringUtils
									.isEmptyOrNull(mHomeObject.more_district_products_url);

							// The inner layout of the footer shows only when the response has a
							// "more products" URL, matching the check made in the click handler.
							footerView
									.findViewById(R.id.activitylayout)
									.setVisibility(
											hasMoreProduct ? View.VISIBLE
													: View.GONE);
							updateHeaderView(response.getAlbums());
							mAdapter.setContents(response.getActivities());

							// Reorders the new contents in place according to sortKey.
							sortData();

							// false is passed because no further pages exist. mPageIndex is still
							// counted up on each successful load.
							loadDataComplete(false);
							mPageIndex++;
						}
					}

				}, new ObjectRequest.RequestErrorListener<HomePageObject>() {

					@Override
					public void onRequestError(VolleyError error,
							boolean cacheDelivered) {
						if (isAdded()) {
							loadDataComplete(false);
						}
					}

				}), "getFiletedActivities");
	}

	/**
	 * sortKey picks the order, matched without regard to case; any other value, including the empty
	 * default, restores server order from a copy of originalData so later in-place sorts never
	 * reorder it.
	 */
	public void sortData() {
		if (sortKey.equalsIgnoreCase("price_desc")) {
			Collections.sort(mAdapter.getContents(),
					new Comparator<ActivityItem>() {

						@Override
						public int compare(ActivityItem lhs,
								ActivityItem rhs) {
							return comparePrice(lhs.getFloatPrice(),
									rhs.getFloatPrice(), true);
						}
					});
			mAdapter.notifyDataSetChanged();
		} else if (sortKey.equalsIgnoreCase("price_asc")) {
			Collections.sort(mAdapter.getContents(),
					new Comparator<ActivityItem>() {

						@Override
						public int compare(ActivityItem lhs,
								ActivityItem rhs) {
							return comparePrice(lhs.getFloatPrice(),
									rhs.getFloatPrice(), false);
						}
					});
			mAdapter.notifyDataSetChanged();
		} else if (sortKey.equalsIgnoreCase("favorites_desc")) {
			Collections.sort(mAdapter.getContents(),
					new Comparator<ActivityItem>() {

						@Override
						public int compare(ActivityItem lhs,
								ActivityItem rhs) {
							return compareHotRatio(lhs.getFavorites_count(),
									rhs.getFavorites_count(), true);
						}
					});
			mAdapter.notifyDataSetChanged();
		} else if (sortKey.equalsIgnoreCase("favorites_asc")) {
			Collections.sort(mAdapter.getContents(),
					new Comparator<ActivityItem>() {

						@Override
						public int compare(ActivityItem lhs,
								ActivityItem rhs) {
							return compareHotRatio(lhs.getFavorites_count(),
									rhs.getFavorites_count(), false);
						}
					});
			mAdapter.notifyDataSetChanged();
		} else {
			List<ActivityItem> data = new ArrayList<ActivityItem>(originalData);
			mAdapter.setContents(data);
			mAdapter.notifyDataSetChanged();
		}

		// After any reordering, the list scrolls back to the first row. The step is posted so it
		// runs after the adapter change has been applied.
		getListView().post(new Runnable() {
			public void run() {
				getListView().setSelection(0);
			}
		});
	}

	/**
	 * @param isDesc
	 *            是否降序 true -> 降序，false -> 升序
	 */
	private int comparePrice(float x, float y, boolean isDesc) {
		// Descending returns -1 when x is larger, so higher values come first; equal values
		// give 0, so Collections.sort keeps their server order.
		int score = -1;
		if (isDesc) {
			score = x > y ? -1 : ((x == y) ? 0 : 1);
		} else {
			score = x < y ? -1 : ((x == y) ? 0 : 1);
		}
		return score;
	}

	/**
	 * Same three-way ordering as comparePrice, applied to favorites counts that are widened to
	 * float. For ascending order, x=2 and y=5 give -1, so 2 comes first.
	 */
	private int compareHotRatio(float x, float y, boolean isDesc) {
		int score = -1;
		if (isDesc) {
			score = x > y ? -1 : ((x == y) ? 0 : 1);
		} else {
			score = x < y ? -1 : ((x == y) ? 0 : 1);
		}
		return score;
	}

	@Override
	public void loadMore() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions include the header rows, and the footer sits after the last item. Only
		// positions inside the item range open a detail page. With one header, position 1 maps to
		// item 0.
		int headerCount = getListView().getHeaderViewsCount();
		if (position >= headerCount
				&& position < (mAdapter.getCount() + headerCount)) {
			position = position - headerCount;
			ActivityItem item = mAdapter.getItem(position);
			WeekWebActivityDetailActivity_.intent(this)
					.activityID(item.getId()).start();
		}
	}

	/**
	 * Set on each successful load and read by the footer click handler. It stays null until the
	 * first response arrives.
	 */
	private HomePageObject mHomeObject;

	OnFragmentLoadListener mOnFragmentLoadListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The callback is kept only when the host activity implements OnFragmentLoadListener. It
		// is cleared in onDetach so the detached activity is no longer referenced.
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
