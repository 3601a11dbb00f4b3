/*
 * Lists the destinations of the current city from one request and opens the filter screen for a
 * tapped district. reloadData posts showLoadingView and then loadData through the inherited
 * mHandler. The response goes to the adapter's configData, and the list then jumps back to the
 * top. A local city-change broadcast, registered from onCreate until onDestroy, clears the
 * adapter's ids and reloads.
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

import com.android.volley.VolleyError;
import com.bradalor.weekend.R;
import com.bradalor.weekend.api.WeekendClient;
import com.bradalor.weekend.api.object.ObjectArrayRequest;
import com.bradalor.weekend.app.WeekendApplication_;
import com.bradalor.weekend.model.v2.Destination;
import com.bradalor.weekend.model.v2.District;
import com.bradalor.weekend.week.FilterActivity_;
import com.bradalor.weekend.week.adapter.DestinationListAdapter;
import com.bradalor.weekend.week.fragment.BaseLoadMoreListFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DestinationFragment extends BaseLoadMoreListFragment implements AdapterView.OnItemClickListener{
	
	private DestinationListAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The whole list arrives in one response, so load-more stays off and loadMore is empty.
        setEnableLoaMore(false);
        mAdapter = new DestinationListAdapter(getActivity(), null);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("KEY_LOACTION_CITY_CHANGED"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView().setDivider(null);
		getListView().setSelector(android.R.color.transparent);
        getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        getListView().setOnItemClickListener(this);
        // Only bottom padding is added, which keeps a small gap below the last row.
        getListView().setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.default_padding_small));
        getListView().setAdapter(mAdapter);
        reloadData();
	}

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Cleared before the reload so ids held for the previous city are not carried into the
            // new list.
            if(mAdapter != null)
                mAdapter.ids.clear();
            reloadData();
        }
    };

    /**
     * Deferred through mHandler, so the broadcast and onViewCreated both start the load on a later
     * pass of the message loop.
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
	
	
	protected void loadData() {
		WeekendClient.addToRequestQueue(WeekendClient.getDestinations(WeekendApplication_.getInstance().getLocationCityID(),
				new ObjectArrayRequest.ObjectArrayListener<Destination>() {

					@Override
					public void onResponse(List<Destination> response) {
						// Like the error path, a response after the fragment left is ignored.
						if (!isAdded()) {
							return;
						}
						mAdapter.configData(response);
						mAdapter.notifyDataSetChanged();
						// Ends the loading state with the inherited hasMoreData; the error path
						// passes false instead.
						loadDataComplete(hasMoreData);
                        // Posted so the scroll to the top runs after the list has processed the
                        // new data.
                        getListView().post(new Runnable() {

                            @Override
                            public void run() {
                                getListView().setSelection(0);
                            }
                        });
					}
				}, new ObjectArrayRequest.RequestErrorListener<Destination>() {

					@Override
					public void onRequestError(VolleyError error, boolean cacheDelivered) {
                        // On failure the list keeps its previous contents.
                        if (isAdded()) {
                            loadDataComplete(false);
                        }
					}
				}), "getDestinations");
	}
	
	@Override
	public void loadMore() {		
	}	

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position goes to the adapter unadjusted. Only District items log the analytics event
        // and open FilterActivity_ with their name and id; any other item does nothing.
        Object object = mAdapter.getItem(position);
        if (object != null && object instanceof District) {
            MobclickAgent.onEvent(getActivity(), "clicked_district_from_list");
            District district = (District) object;
            FilterActivity_.intent(getActivity())
                    .title(district.getName()).district_id(district.getId())
                    .start();
        }
    }
}
