/*
 * List adapter for favorites: each row shows a rounded avatar-size image of the favorited object,
 * its title, and a detail line. What the detail line holds depends on the favorite type. Album
 * favorites show their contents count; other types show their POI name, or hide the line when
 * there is no POI. Rows are reused through ViewHolder tags.
 */
package com.bradalor.weekend.week.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.AbstractListAdapter;
import com.bradalor.weekend.model.v1.FavorableItem;
import com.bradalor.weekend.utils.ImageLoaderUtils;
import com.bradalor.weekend.utils.ImageSlogan;
import com.bradalor.weekend.utils.RoundedCornersDrawable;

import java.util.List;

public class CollectionListAdapter extends AbstractListAdapter<FavorableItem> {
	/**
	 * One rounded-corner drawable, built with the argument 10, is shared by every row's image
	 * load.
	 */
	RoundedCornersDrawable roundedCornersDrawable= new RoundedCornersDrawable(10);
	public CollectionListAdapter(Context context, List<FavorableItem> content) {
		super(context, content);
	}

	static class ViewHolder {
		ImageView mImageView;
		TextView titleView;
		TextView detailView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_fav_item, null);
			holder = new ViewHolder();
			holder.mImageView = (ImageView) convertView.findViewById(R.id.image);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.detailView = (TextView) convertView.findViewById(R.id.activityCount);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		FavorableItem item = getItem(position);

		ImageLoaderUtils.displayPic(
				ImageSlogan.getAvatar_IMG(item.getFavorable().getPhoto_url()),
				holder.mImageView,
				true,
				true, R.drawable.small_pic_placeholder,roundedCornersDrawable);
		holder.titleView.setText(item.getFavorable().getTitle());
		// The type check ignores case, so "album" also matches. The count fills %d, e.g. 12 gives
		// "12个活动".
		if (item.getFavorable_type().equalsIgnoreCase("Album")) {
            holder.detailView.setText
                    (String.format("%d个活动", item
                            .getFavorable()
                            .getContents_count()));
            holder.detailView.setVisibility(View.VISIBLE);
		}else{
			boolean haspoi = item.getFavorable() != null && item.getFavorable().getPoi() != null;
			if (haspoi) {
				String poiName = item.getFavorable().getPoi().getName();
				holder.detailView.setText(poiName);
				holder.detailView.setVisibility(View.VISIBLE);
			}else{

                // The line has to be hidden because a reused row may still hold the previous row's
                // text.
                holder.detailView.setVisibility(View.GONE);

			}
		}

		return convertView;
	}

}
