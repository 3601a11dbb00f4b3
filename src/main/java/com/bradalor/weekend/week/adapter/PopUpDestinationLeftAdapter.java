/*
 * Shows destination groups as text rows, naming each by its distance_level and highlighting the
 * row at the base adapter's selected index with a different background color resource.
 */
package com.bradalor.weekend.week.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.AbstractListAdapter;
import com.bradalor.weekend.model.v2.Destination;

import java.util.List;

public class PopUpDestinationLeftAdapter extends
		AbstractListAdapter<Destination> {

	public PopUpDestinationLeftAdapter(Context context,
			List<Destination> content) {
		super(context, content);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_tag_list_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.titleView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Destination item = getItem(position);

		String title;
		// Levels map to fixed labels: -1 is the popular-destinations group, 0 to 2 are one-hour
		// drive-time bands from 1–2 up to 3–4 hours, and any other value, including other
		// negatives, falls to the over-four-hours label.
		switch (item.distance_level) {
		case (-1):
			title = "热门目的地";
			break;
		case (0):
			title = "1-2小时车程";
			break;
		case (1):
			title = "2-3小时车程";
			break;
		case (2):
			title = "3-4小时车程";
			break;
		default:
			title = "4小时以上车程";
			break;
		}

		holder.titleView.setText(title);

		// Only the position equal to getSelectIndex gets the selected background; every other row
		// is reset to the normal one, which clears highlighting left on a recycled view.
		boolean isSelect = position == getSelectIndex();
		holder.titleView
				.setBackgroundDrawable(mContext.getResources().getDrawable(
						isSelect ? R.color.list_item_bg_select_color
								: R.color.list_item_bg_normal_color));
		return convertView;
	}

	static class ViewHolder {
		public TextView titleView;
	}
}
