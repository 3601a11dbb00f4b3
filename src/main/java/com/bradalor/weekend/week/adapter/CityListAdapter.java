/*
 * Shows a mixed list of CityHeader and City objects in one ListView. getItemViewType sorts each
 * position into header or city, and because getViewTypeCount reports two types the ListView only
 * hands getView a recycled row of the same type, so each layout keeps its own holder. Headers show
 * their name; cities show their name, coloured by whether their id equals getUserMatchID().
 */
package com.bradalor.weekend.week.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.AbstractListAdapter;
import com.bradalor.weekend.model.v1.City;
import com.bradalor.weekend.model.v2.CityHeader;

import java.util.List;

/**
 * City list with a section header (CityHeader) before each name index. The city whose id equals
 * the user match id, the current city, is highlighted.
 */
public class CityListAdapter extends AbstractListAdapter<Object> {

	/**
	 * View type numbers must stay within 0 to getViewTypeCount() - 1, so these two are 0 and 1.
	 */
	static final int ItemTypeHeader = 0;
	static final int ItemTypeCity = 1;

	public CityListAdapter(Context context, List<Object> content) {
		super(context, content);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Any item that is not a CityHeader is treated as a City and is cast to City in getView.
		return getItem(position) instanceof CityHeader ? ItemTypeHeader : ItemTypeCity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		boolean isHeader = getItemViewType(position) == ItemTypeHeader;
		if (convertView == null) {
			convertView = mInflater.inflate(isHeader ? R.layout.layout_city_list_header
					: R.layout.layout_city_list_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.titleView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Object object = getItem(position);
		if (isHeader) {
			holder.titleView.setText(((CityHeader) object).getName());
		} else {
			City city = (City) object;
			holder.titleView.setText(city.getName());
			boolean isSelect = city.getId() == getUserMatchID();
			holder.titleView.setTextColor(mContext.getResources().getColor(
					isSelect ? R.color.font_highlighted : R.color.font_dark));
		}
		return convertView;
	}

	static class ViewHolder {
		TextView titleView;
	}
}
