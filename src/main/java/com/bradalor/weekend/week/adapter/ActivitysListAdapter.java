/*
 * Binds ActivityItem rows to the main activity list: title, price label, featured badge, a
 * location and distance line, clickable category chips, an album link, a favourite count and a
 * list image. getView reuses views through a ViewHolder kept on the convertView tag and resets
 * every part on each bind, since a recycled row still shows the previous item. Clicking a chip or
 * the album link opens another screen from the adapter's context and logs an analytics event.
 * Which screen opens depends on the chip's type, or on whether the album has a web URL.
 */
package com.bradalor.weekend.week.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.AbstractListAdapter;
import com.bradalor.weekend.model.v1.ActivityItem;
import com.bradalor.weekend.model.v1.Category;
import com.bradalor.weekend.utils.ImageLoaderUtils;
import com.bradalor.weekend.utils.ImageSlogan;
import com.bradalor.weekend.utils.StringUtils;
import com.bradalor.weekend.view.AutoBreakLineViewGroup;
import com.bradalor.weekend.view.imageview.RatioProgressableImageView;
import com.bradalor.weekend.week.AlbumDetailActivity_;
import com.bradalor.weekend.week.FilterActivity_;
import com.bradalor.weekend.week.WebActivity_;
import com.umeng.analytics.MobclickAgent;

import ctrip.business.login.util.LogUtil;

import java.util.List;

public class ActivitysListAdapter extends AbstractListAdapter<ActivityItem> {

	public ActivitysListAdapter(Context context, List<ActivityItem> content) {
		super(context, content);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Display width minus the small padding on both sides. It is stored here but not read.
		screenWidth = size.x
				- (mContext.getResources()
						.getDimensionPixelSize(R.dimen.default_padding_small) * 2);
	}

	int screenWidth = 0;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.layout_activity_list_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.titleView);
			holder.detailView = (TextView) convertView
					.findViewById(R.id.detailView);
			holder.favoritesView = (TextView) convertView
					.findViewById(R.id.favView);
			holder.activityTextView = (TextView) convertView
					.findViewById(R.id.activityTextView);
			holder.mImageView = (RatioProgressableImageView) convertView
					.findViewById(R.id.item_image);
			holder.moneyView = (TextView) convertView
					.findViewById(R.id.moneyView);
			holder.featuredView = (TextView) convertView
					.findViewById(R.id.featuredView);
			holder.tagGroupLayout = (LinearLayout)convertView.findViewById(R.id.tagGroupLayout);
			holder.tagGroup = (AutoBreakLineViewGroup)convertView.findViewById(R.id.tagGroup);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ActivityItem item = getItem(position);
		holder.titleView.setText(item.getTitle());

		if (!StringUtils.isReallyEmpty(item.getPrice_from())) {
			float price_from = 0;
			try {
				// An unparseable price leaves price_from at 0, so the label reads ￥0起 instead of
				// failing; the int cast drops any fraction.
				price_from = Float.valueOf(item.getPrice_from());
			} catch (NumberFormatException e) {
			}

			String price = String.valueOf((int) price_from);
			// The currency sign at index 0 and the suffix after the number get TextStyle8. For
			// 128.5 the number becomes 128 and the text ￥128起 has length 5, so the spans cover 0–1
			// and 4–5, leaving the digits in the view's own style.
			SpannableString ss = new SpannableString(String.format(
					"￥%s起", price));
			ss.setSpan(new TextAppearanceSpan(mContext.getApplicationContext(),
					R.style.TextStyle8), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new TextAppearanceSpan(mContext.getApplicationContext(),
					R.style.TextStyle8), price.length() + 1, ss.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.moneyView.setText(ss);
			holder.moneyView.setVisibility(View.VISIBLE);
		} else {
			// A missing or empty price shows the free label instead.
			holder.moneyView.setText("免费");
			holder.moneyView.setVisibility(View.VISIBLE);
		}

		holder.featuredView.setVisibility(item.isFeatured() ? View.VISIBLE
				: View.GONE);
		boolean haspoi = item.getPoi() != null;
		if (haspoi) {
			String locationName = item.getPoi().getLocation_name();
			String poiName = item.getPoi().getName();
			String poiDistance = null;
			// Level -1 gets the recommended label and levels 0 to 2 each get an hour range. Any
			// other value, including 3 and anything below -1, falls to the longest range, so
			// poiDistance is always set.
			switch (item.getPoi().getDistance_level()) {
			case -1:
				poiDistance = "推荐";
				break;
			case 0:
				poiDistance = "1-2小时车程";
				break;
			case 1:
				poiDistance = "2-3小时车程";
				break;
			case 2:
				poiDistance = "3-4小时车程";
				break;
			default:
				poiDistance = "4小时以上车程";
				break;
			}
			// The parts are joined with bullet separators, and the trim plus the two end checks
			// drop a bullet left at either end. With no location, the name Park and level 1, the
			// text is Park • 2-3小时车程.
			StringBuilder sbBuilder = new StringBuilder();
			if (!StringUtils.isReallyEmpty(locationName)) {
				sbBuilder.append(locationName).append(" • ");
			}

			if (!StringUtils.isEmpty(poiName)) {
				sbBuilder.append(item.getPoi().getName()).append(" • ");
			}

			if (!StringUtils.isEmpty(poiDistance)) {
				sbBuilder.append(poiDistance);
			}
			String detailInfo = sbBuilder.toString().trim();
			if(detailInfo.startsWith("•")) {
				detailInfo = detailInfo.substring(1, detailInfo.length());
			}
			if(detailInfo.endsWith("•")) {
				detailInfo = detailInfo.substring(0, detailInfo.length()-1);
			}
			holder.detailView.setText(detailInfo.trim());
			holder.detailView.setVisibility(View.VISIBLE);
		} else {
			// Without a POI the text falls back to the item's display state.
			holder.detailView.setText(item.getDisplay_state());
		}
		// A null or empty category list hides the whole tag area and skips the chip loop.
		boolean hasTags = item.getCategories() != null && item.getCategories().size()>0;
		holder.tagGroupLayout.setVisibility(hasTags?View.VISIBLE:View.GONE);
		if(hasTags) {
			int length = item.getCategories().size();
			// Chip views are reused by index and new ones are added only when missing. Extra chips
			// left over from an earlier row with more tags are removed after the loop.
			for (int i = 0; i < length; i++) {
				final Category tag = item.getCategories().get(i);
				TextView tagView = (TextView) holder.tagGroup.getChildAt(i);
				if (tagView == null) {
					tagView = (TextView) mInflater.inflate(
							R.layout.layout_destination_tag_view, null);
					holder.tagGroup.addView(tagView, i);
				}
				// The listener captures this row's tag and replaces any listener left from the
				// chip's previous use.
				tagView.setTag(tag);
				tagView.setText(tag.name);
				tagView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LogUtil.d(tag.type);
						// Types compare case-insensitively. A district chip opens the filter
						// screen by district id, an inspiration chip opens it by inspiration id,
						// and a district_highlight chip passes both the parent district id and the
						// highlight id. Any other type only logs. NEW_TASK lets start work from a
						// context that is not an Activity.
						if(tag.type.equalsIgnoreCase("district")) {
							FilterActivity_
							.intent(mContext)
							.title(tag.name)
							.flags(Intent.FLAG_ACTIVITY_NEW_TASK)
							.district_id(tag.id)
							.start();
							MobclickAgent.onEvent(mContext, "clicked_district_tag");

						} else if(tag.type.equalsIgnoreCase("inspiration")) {
							FilterActivity_
							.intent(mContext)
							.title(tag.name)
							.flags(Intent.FLAG_ACTIVITY_NEW_TASK)
							.inspiration_id(tag.id)
							.start();
							MobclickAgent.onEvent(mContext, "clicked_inspiration_from_list");
						} else if(tag.type.equalsIgnoreCase("district_highlight")) {
							FilterActivity_
							.intent(mContext)
							.title(tag.name)
							.district_id(tag.district_id)
							.flags(Intent.FLAG_ACTIVITY_NEW_TASK)
							.district_highlight_id(tag.id)
							.start();	
							MobclickAgent.onEvent(mContext, "clicked_district_from_tag");
						}
					
						
					}
				});
			}
			// This removes children from index length to the end; when the group already had
			// exactly length chips, the count is 0 and nothing is removed.
			holder.tagGroup.removeViews(length, holder.tagGroup.getChildCount() - length);
		}
		boolean hasAlbum = item.getAlbum() != null;
		if (hasAlbum) {
			holder.activityTextView.setText(item.getAlbum().getTitle());
			holder.activityTextView.setVisibility(View.VISIBLE);
			holder.activityTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An album without a web URL opens the native album screen by its id;
					// otherwise a web page is loaded with that URL.
					if (StringUtils.isReallyEmpty(item.getAlbum().getH5_url())) {
						AlbumDetailActivity_
								.intent(mContext)
								.flags(Intent.FLAG_ACTIVITY_NEW_TASK)
								.album_id(item.getAlbum().getId()).start();
					} else {
						WebActivity_.intent(mContext).title("携程周末游")
								.url(item.getAlbum().getH5_url()).start();
					}
					MobclickAgent.onEvent(mContext, "from_activities_list_to_album");
				}
			});
		} else {
			holder.activityTextView.setVisibility(View.GONE);
		}
		holder.favoritesView.setText(String
				.valueOf(item.getFavorites_count()));
		ImageLoaderUtils.displayPic(
				ImageSlogan.getLIST_ITEM_IMG(item.getPhoto_url()),
				holder.mImageView, true, true, null);
		return convertView;
	}

	/**
	 * Holds the row's child views once they are found, so rebinding a recycled row needs no
	 * lookups; tagGroup's children are the reusable chips.
	 */
	static class ViewHolder {
		RatioProgressableImageView mImageView;
		TextView titleView;
		TextView detailView;
		TextView activityTextView;
		TextView favoritesView;
		TextView moneyView;
		TextView featuredView;
		LinearLayout tagGroupLayout;
		AutoBreakLineViewGroup tagGroup;

	}

}
