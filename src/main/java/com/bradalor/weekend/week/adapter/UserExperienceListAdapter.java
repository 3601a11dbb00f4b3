/*
 * Binds user experience entries to rows showing the activity title, a detail line about its place
 * and an image. Everything is read through item.getActivity(), so an entry without an activity
 * gets a null title, a hidden detail line and a null image url. The detail line also needs a poi.
 * ImageLoaderUtils.displayPic is called in both image branches, so a recycled row is rebound
 * either way.
 */
package com.bradalor.weekend.week.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.AbstractListAdapter;
import com.bradalor.weekend.model.v1.Experience;
import com.bradalor.weekend.utils.ImageLoaderUtils;
import com.bradalor.weekend.utils.StringUtils;
import com.bradalor.weekend.view.imageview.RatioProgressableImageView;

import java.util.List;

public class UserExperienceListAdapter extends
		AbstractListAdapter<Experience> {

	public UserExperienceListAdapter(Context context, List<Experience> content) {
		super(context, content);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.layout_experience_list_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.titleView);
			holder.detailView = (TextView) convertView
					.findViewById(R.id.detailView);
			holder.mImageView = (RatioProgressableImageView) convertView
					.findViewById(R.id.item_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Experience item = getItem(position);
		holder.titleView.setText(item.getActivity() != null ? item.getActivity().getTitle() : null);

		// The detail line needs both an activity and its poi; without them it is hidden rather
		// than left with a recycled row's text.
		boolean haspoi = item.getActivity() != null
				&& item.getActivity().getPoi() != null;

		if (haspoi) {

			String cityName = item.getActivity().getPoi().getLocation_name();
			String poiName = item.getActivity().getPoi().getName();
			// Distances of zero or less are replaced with null instead of being formatted, so they
			// add no KM part.
			String poiDistance = item.getActivity().getPoi().getDistanceNum() > 0 ? String
					.valueOf(item.getActivity().getPoi().getDistanceNum())
					: null;
			String displayState = item.getActivity().getDisplay_state();

			// Each present part is followed by a spaced bullet, except the display state; city
			// "A", poi "B", distance text "12" and no state give "A • B • 12KM • ".
			StringBuilder sbBuilder = new StringBuilder();

			if (!StringUtils.isReallyEmpty(cityName)) {
				sbBuilder.append(cityName).append(" \u2022 ");
			}
			// The name is read again from the poi for appending; poiName serves only the emptiness
			// check.
			if (!StringUtils.isEmpty(poiName)) {
				sbBuilder.append(item.getActivity().getPoi().getName()).append(
						" \u2022 ");
			}
			if (!StringUtils.isEmpty(poiDistance)) {
				sbBuilder.append(poiDistance).append("KM").append(" \u2022 ");
			}
			if (!StringUtils.isEmpty(displayState)) {
				sbBuilder.append(displayState);
			}
			holder.detailView.setText(sbBuilder.toString());
			holder.detailView.setVisibility(View.VISIBLE);
		} else {
			holder.detailView.setVisibility(View.GONE);
		}

		// With no photo URL an empty url is displayed, which clears a recycled row's previous
		// picture and cancels its pending load.
		if (item.getActivity() != null
				&& !StringUtils.isEmpty(item.getActivity().getPhoto_url())) {
			ImageLoaderUtils.displayPic(item.getActivity().getPhoto_url(),
					holder.mImageView, true, true, null);
		} else {
			ImageLoaderUtils.displayPic(null, holder.mImageView, true, true, null);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView titleView;
		TextView detailView;

		RatioProgressableImageView mImageView;
	}

}
