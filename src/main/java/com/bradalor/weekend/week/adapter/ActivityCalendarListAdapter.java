/*
 * Binds a list of ActivityItem rows to a calendar-style list, where each row shows a rounded
 * thumbnail, the title, a month-day date range and a hot marker. getView inflates the row layout
 * only when no recycled view is passed in, and caches the row's child views in a ViewHolder stored
 * on the view's tag so that recycled rows skip the findViewById lookups. The grouped flag is only
 * stored and returned here.
 */
package com.bradalor.weekend.week.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.AbstractListAdapter;
import com.bradalor.weekend.model.v1.ActivityItem;
import com.bradalor.weekend.utils.ImageLoaderUtils;
import com.bradalor.weekend.utils.ImageSlogan;
import com.bradalor.weekend.utils.RoundedCornersDrawable;
import com.bradalor.weekend.utils.StringUtils;
import com.bradalor.weekend.week.utils.DateUtils;

import java.util.List;

public class ActivityCalendarListAdapter extends AbstractListAdapter<ActivityItem> {

	/**
	 * One drawable instance is shared by every row and handed to the image loader on each bind.
	 */
	RoundedCornersDrawable roundedCornersDrawable = new RoundedCornersDrawable(
			10);

	public ActivityCalendarListAdapter(Context context,
			List<ActivityItem> content) {
		super(context, content);
	}

	static class ViewHolder {
		ImageView mImageView;
		TextView titleView;
		TextView detailView;
		ImageView mHotView;
	}

	private boolean grouped = false;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.layout_activity_calendar_item, null);
			holder = new ViewHolder();
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.image);
			holder.mHotView = (ImageView) convertView.findViewById(R.id.hotView);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.detailView = (TextView) convertView
					.findViewById(R.id.activityCount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ActivityItem item = getItem(position);
		ImageLoaderUtils.displayPic(
				ImageSlogan.getAvatar_IMG(item.getPhoto_url()),
				holder.mImageView, true, true,
				R.drawable.small_pic_placeholder, roundedCornersDrawable);
		holder.titleView.setText(item.getTitle());
		StringBuilder sb = new StringBuilder();
		boolean beginDateEmpty = StringUtils.isReallyEmpty(item
				.getActivity_begin_date());
		boolean endDateEmpty = StringUtils.isReallyEmpty(item
				.getActivity_end_date());
		// Date strings are parsed as yyyy-MM-dd and reformatted as month and day. If the begin and
		// end strings are equal, only the begin date shows; if they differ, the text is begin~end.
		// With only an end date, that date shows alone. With neither date the text is empty, which
		// still clears a recycled row.
		if (!beginDateEmpty) {
			sb.append(DateUtils.dateToString(DateUtils.stringtoDate(
							item.getActivity_begin_date(), "yyyy-MM-dd"),
							"M月d日"));
		}

		if (!endDateEmpty) {
			if (!beginDateEmpty) {
				if (!item.getActivity_begin_date().equalsIgnoreCase(
						item.getActivity_end_date())) {
					sb.append("~");
					sb.append(DateUtils.dateToString(
							DateUtils.stringtoDate(item.getActivity_end_date(),
									"yyyy-MM-dd"), "M月d日"));
				}
			} else {
				sb.append(DateUtils.dateToString(
						DateUtils.stringtoDate(item.getActivity_end_date(),
								"yyyy-MM-dd"), "M月d日"));
			}

		}
		holder.detailView.setText(sb.toString());
		// A featured level of 2 or below hides the hot marker and 3 or above shows it; both
		// branches set visibility, so a recycled row never keeps its old state.
		holder.mHotView.setVisibility(item.getFeatured_level() < 3 ? View.GONE
				: View.VISIBLE);
		return convertView;
	}

	public boolean isGrouped() {
		return grouped;
	}

	public void setGrouped(boolean grouped) {
		this.grouped = grouped;
	}

}
