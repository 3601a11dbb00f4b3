/*
 * Lists inspirations for the user's current location city in a single load with no paging.
 * onViewCreated and the city-change broadcast receiver both go through reloadData, which posts a
 * loading view and a fresh request to the handler. The receiver is registered for the fragment's
 * whole lifetime, from onCreate to onDestroy. Each request reads the city id at the moment it is
 * sent, so a reload after a city change fetches the new city.
 */
package com.bradalor.weekend.week.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.android.volley.VolleyError;
import com.bradalor.weekend.R;
import com.bradalor.weekend.api.WeekendClient;
import com.bradalor.weekend.api.object.ObjectArrayRequest;
import com.bradalor.weekend.app.WeekendApplication_;
import com.bradalor.weekend.model.v2.Inspiration;
import com.bradalor.weekend.week.adapter.InspirationsListAdapter;
import com.bradalor.weekend.week.fragment.BaseLoadMoreListFragment;

import java.util.List;

public class InspirationFragment extends BaseLoadMoreListFragment {
	
	private InspirationsListAdapter mAdapter;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setEnableLoaMore(false);
		mAdapter = new InspirationsListAdapter(getActivity(), null);
		// Registered in onCreate and unregistered in onDestroy.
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
	   // Bottom padding leaves a small gap below the last card. Dividers and the selector
	   // highlight are switched off.
	   getListView().setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.default_padding_small));
	   getListView().setAdapter(mAdapter);
	   reloadData();
	}
	
	/**
	 * Posting to the handler lets a broadcast arriving at any time queue a reload on the handler's
	 * thread instead of loading inline.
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
	   WeekendClient.addToRequestQueue(WeekendClient.getInspirations( WeekendApplication_.getInstance().getLocationCityID(), new ObjectArrayRequest.ObjectArrayListener<Inspiration>() {
			
			@Override
			public void onResponse(List<Inspiration> response) {
				// Like the error path, a response after the fragment left is ignored.
				if (!isAdded()) {
					return;
				}
				mAdapter.setContents(response);
				mAdapter.notifyDataSetChanged();
				// Passes the inherited hasMoreData flag, while the error path always passes false.
				loadDataComplete(hasMoreData);
				getListView().post(new Runnable() {
		            public void run() {
		               getListView().setSelection(0);
		            }
		        });
			}
		}, new ObjectArrayRequest.RequestErrorListener<Inspiration>() {

			@Override
			public void onRequestError(VolleyError error,
					boolean cacheDelivered) {
				if (isAdded()) {
					loadDataComplete(false);
				}
			}
			
		}), "getInspirationList");
	}
	
	@Override
	public void loadMore() {
	}
	
	/**
	 * Any local broadcast with the city-changed action triggers a full reload. The intent's extras
	 * are not read.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
	  
	   @Override
	   public void onReceive(Context context, Intent intent) {
	      reloadData();
	   }
	};
}
