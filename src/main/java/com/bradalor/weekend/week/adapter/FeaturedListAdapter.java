/*
 * Binds each notification's title to a row of layout_featured_list_item, splitting it on line
 * breaks into the row's title and an optional detail line, with a ViewHolder caching both text
 * views on the row's tag.
 */
package com.bradalor.weekend.week.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.AbstractListAdapter;
import com.bradalor.weekend.model.v1.NotificationItem;

import java.util.List;

/**
 * List of the city's featured notifications. A title holds a headline and, after a line break, a
 * description, shown as the row's title and detail as the local notification shows them.
 */
public class FeaturedListAdapter extends AbstractListAdapter<NotificationItem> {

	public FeaturedListAdapter(Context context, List<NotificationItem> content) {
		super(context, content);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_featured_list_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.titleView);
			holder.detailView = (TextView) convertView
					.findViewById(R.id.detailView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NotificationItem item = getItem(position);
		// A null title becomes "", which splits to one empty part, so the row shows a blank title
		// and no detail.
		String title = item.getTitle() == null ? "" : item.getTitle();
		String[] titles = title.split("\n");
		holder.titleView.setText(titles[0]);
		// Example: "Spring fair\nMusic and food" gives "Spring fair" and "Music and food"; parts
		// after the second are not shown, and a missing detail is hidden so a recycled row's old
		// detail text does not show.
		if (titles.length >= 2) {
			holder.detailView.setText(titles[1]);
			holder.detailView.setVisibility(View.VISIBLE);
		} else {
			holder.detailView.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView titleView;
		TextView detailView;
	}
}
