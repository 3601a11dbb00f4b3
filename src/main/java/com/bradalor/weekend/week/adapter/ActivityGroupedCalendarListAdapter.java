/*
 * Binds ActivityItem rows to a list in which header items mark a day and activity items follow
 * beneath it. getItemViewType sorts positions into headers (0) and activity rows (1), and
 * getViewTypeCount tells the list there are two kinds, so a recycled convertView always matches
 * the current item's kind and the tag cast in getView holds. A header item carries its date in its
 * title as yyyy-MM-dd. Activity rows render like the ungrouped calendar list, plus a divider whose
 * left inset shows where a group ends.
 */
package com.bradalor.weekend.week.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.AbstractListAdapter;
import com.bradalor.weekend.model.v1.ActivityItem;
import com.bradalor.weekend.utils.ImageLoaderUtils;
import com.bradalor.weekend.utils.ImageSlogan;
import com.bradalor.weekend.utils.RoundedCornersDrawable;
import com.bradalor.weekend.utils.StringUtils;
import com.bradalor.weekend.week.utils.DateUtils;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class ActivityGroupedCalendarListAdapter extends
		AbstractListAdapter<ActivityItem> {

	RoundedCornersDrawable roundedCornersDrawable = new RoundedCornersDrawable(
			10);

	public ActivityGroupedCalendarListAdapter(Context context,
											  List<ActivityItem> content) {
		super(context, content);
		// Field initializers run before this constructor body whatever their position in the file,
		// so the 0 assigned at the declaration below is overwritten here, not the other way round.
		paddingLeft = context
				.getResources()
				.getDimensionPixelSize(R.dimen.default_list_padding);
	}

	int paddingLeft = 0;

	static class ViewHolder {
		ImageView mImageView;
		TextView titleView;
		TextView detailView;
		ImageView mHotView;
		View lineView;
	}

	static class HeaderViewHolder {
		TextView dateView;
		TextView weekView;
		TextView dayView;

	}

	@Override
	public int getItemViewType(int position) {
		ActivityItem item = getItem(position);
		// A null item is also given the header type.
		return (item == null || item.isHeader())?0:1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder itemViewHolder = null;
		HeaderViewHolder headerViewHolder = null;
		ActivityItem item = getItem(position);
		if (convertView == null) {
			if (item.isHeader()) {
				headerViewHolder = new HeaderViewHolder();
				convertView = mInflater.inflate(
						R.layout.layout_activity_calendar_header_item, null);
				headerViewHolder.dateView = (TextView) convertView
						.findViewById(R.id.dateView);
				headerViewHolder.dayView = (TextView) convertView
						.findViewById(R.id.dayView);
				headerViewHolder.weekView = (TextView) convertView
						.findViewById(R.id.weekView);
				convertView.setTag(headerViewHolder);
			} else {
				itemViewHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.layout_activity_calendar_item, null);
				itemViewHolder.mImageView = (ImageView) convertView
						.findViewById(R.id.image);
				itemViewHolder.mHotView = (ImageView) convertView
						.findViewById(R.id.hotView);
				itemViewHolder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				itemViewHolder.detailView = (TextView) convertView
						.findViewById(R.id.activityCount);
				itemViewHolder.lineView = convertView
						.findViewById(R.id.line);
				convertView.setTag(itemViewHolder);

			}
		} else {
			if (item.isHeader()) {
				headerViewHolder = (HeaderViewHolder) convertView.getTag();
			} else {
				itemViewHolder = (ViewHolder) convertView.getTag();
			}
		}

		if (item.isHeader()) {
			// The year and month go to dateView, the weekday name from DateUtils.getWeek goes to
			// weekView, and the day of the month goes to dayView padded to two digits, so day 5
			// shows as 05.
			Date date = DateUtils.stringtoDate(item.getTitle(), "yyyy-MM-dd");
			headerViewHolder.dateView.setText(DateUtils.dateToString(date,
					"yyyy年M月"));
			headerViewHolder.weekView.setText(DateUtils.getWeek(item.getTitle()));
			DecimalFormat df = new DecimalFormat("00");
			headerViewHolder.dayView.setText(df.format(DateUtils.getDay(date)));
		} else {
			// The last position is tested first, so getItemViewType is never asked about position
			// + 1 past the end. The final row, or a row just before a header, draws its divider
			// flush left; every other row indents it by paddingLeft.
			boolean isLastInGroup = (isLastOne(position) || getItemViewType(position+1) == 0);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemViewHolder.lineView
					.getLayoutParams();
			lp.setMargins(isLastInGroup? 0 : paddingLeft, 0, 0, 0);
			// Margins are set on every bind because a recycled row may still carry the other
			// inset.
			itemViewHolder.lineView.setLayoutParams(lp);
			ImageLoaderUtils.displayPic(
					ImageSlogan.getAvatar_IMG(item.getPhoto_url()),
					itemViewHolder.mImageView, true, true,
					R.drawable.small_pic_placeholder, roundedCornersDrawable);
			itemViewHolder.titleView.setText(item.getTitle());
			StringBuilder sb = new StringBuilder();
			boolean beginDateEmpty = StringUtils.isReallyEmpty(item
					.getActivity_begin_date());
			boolean endDateEmpty = StringUtils.isReallyEmpty(item
					.getActivity_end_date());
			// This builds the same date-range text as the ungrouped list: one date when the begin
			// and end strings match or only one of them exists, begin~end when they differ, and
			// empty text when both are missing.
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
						sb.append(DateUtils.dateToString(DateUtils
								.stringtoDate(item.getActivity_end_date(),
										"yyyy-MM-dd"), "M月d日"));
					}
				} else {
					sb.append(DateUtils.dateToString(DateUtils.stringtoDate(
									item.getActivity_end_date(), "yyyy-MM-dd"),
									"M月d日"));
				}

			}
			itemViewHolder.detailView.setText(sb.toString());
			// The hot marker shows only for a featured level of 3 or higher.
			itemViewHolder.mHotView
					.setVisibility(item.getFeatured_level() < 3 ? View.GONE
							: View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * True only for the final adapter position, getCount() - 1; in an empty list no position
	 * matches.
	 */
	public boolean isLastOne(int position) {
		return getCount() - 1 == position;
	}

}
