/*
 * Fetches the city list, sorts it by name_index and shows it with a CityHeader row before each new
 * index group. AndroidAnnotations inflates the layout, injects the list and loading views, then
 * calls init, which starts the request. Picking a city other than city_id stores it in the
 * application, sends a local city-changed broadcast and finishes the activity.
 */
package com.bradalor.weekend.week.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.bradalor.weekend.R;
import com.bradalor.weekend.api.WeekendClient;
import com.bradalor.weekend.api.object.ObjectArrayRequest;
import com.bradalor.weekend.app.WeekendApplication_;
import com.bradalor.weekend.model.v1.City;
import com.bradalor.weekend.model.v2.CityHeader;
import com.bradalor.weekend.week.adapter.CityListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.layout_city_list_view)
public class CityListFragment extends Fragment implements AdapterView.OnItemClickListener {

	@ViewById(R.id.listView)
	public ListView mListView;
	@ViewById(R.id.loading) public View loadingView;
	
	CityListAdapter mAdapter;
	
	/**
	 * Must be set before the response arrives, since fillData passes it to the new adapter.
	 */
	private long city_id;
	
	@AfterViews
	void init(){
		getData();
		mListView.setOnItemClickListener(this);
	}
	
	private void getData(){
		ObjectArrayRequest<City> request = WeekendClient.getCities(false, new ObjectArrayRequest.ObjectArrayListener<City>() {
			@Override
			public void onResponse(List<City> response) {
				//获取数据成功
				if(isAdded()){
					fillData(response);
					loadingView.setVisibility(View.GONE);
				}
			}
		}, new ObjectArrayRequest.RequestErrorListener<City>() {
			@Override
			public void onRequestError(VolleyError error, boolean cacheDelivered) {
				// On failure only the loading view goes; the list gets no adapter.
				loadingView.setVisibility(View.GONE);
			}
		});

		WeekendClient.addToRequestQueue(request, "getCities");
	}
	
	protected void fillData(List<City> response) {
		//排序
		Collections.sort(response, comparator); 
		List<Object> datas = new ArrayList<Object>();
		
		String name_index = "";
		for (City item : response) {
			// Example: indices A, A, B give Header A, city, city, Header B, city; case is ignored,
			// so an adjacent "a" joins the "A" group.
			if(!name_index.equalsIgnoreCase(item.getName_index())){
				name_index = item.getName_index();
				CityHeader head = new CityHeader();
				head.setName(name_index);
				datas.add(head);
			}
			datas.add(item);
		}
		
		mAdapter = new CityListAdapter(getActivity(), datas);
		mAdapter.setUserMatchID(city_id);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object object = mAdapter.getItem(position);
		// Header rows are skipped, and picking the current city does nothing.
		if(object instanceof City){
			City city = (City)object;
			if(city.getId() != city_id){
				MobclickAgent.onEvent(getActivity(), "change_city");
				
				WeekendApplication_.getInstance().updateCity(city);
				//地点定位变化消息
				Intent intent = new Intent("KEY_LOACTION_CITY_CHANGED");
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
				
				getActivity().finish();
				
			}
		}
	}
	
	/**
	 * String.compareTo is case-sensitive; Collections.sort is stable, so cities with equal indices
	 * keep their server order.
	 */
	private Comparator<City> comparator = new Comparator<City>() {
		@Override
		public int compare(City lhs, City rhs) {
			String lhsIndex = lhs.getName_index();
			String rhsIndex = rhs.getName_index();
			int flag = lhsIndex.compareTo(rhsIndex);
			if (flag == 0) {
				flag = lhsIndex.compareTo(rhsIndex);
			}
			return flag;
		}
	};

	public long getCity_id() {
		return city_id;
	}

	public void setCity_id(long city_id) {
		this.city_id = city_id;
	}
	
	
	
}
