/*
 * Binds each album to a recycled row. The first bind of a row inflates layout_album_list_item and
 * caches its image and title views in a ViewHolder kept as the row's tag; later binds reuse that
 * holder. Every bind writes the album's title and starts loading its cover.
 */
package com.bradalor.weekend.week.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.AbstractListAdapter;
import com.bradalor.weekend.model.v1.AlbumItem;
import com.bradalor.weekend.utils.ImageLoaderUtils;
import com.bradalor.weekend.utils.ImageSlogan;
import com.bradalor.weekend.view.imageview.RatioImageView;

import java.util.List;

/**
 * List of albums, each a cover image with its title; the fragment opens the album on a click.
 */
public class AlbumListAdapter extends AbstractListAdapter<AlbumItem> {

	public AlbumListAdapter(Context context, List<AlbumItem> content) {
		super(context, content);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_album_list_item, null);
			holder = new ViewHolder();
			holder.mImageView = (RatioImageView) convertView
					.findViewById(R.id.item_image);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.titleView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AlbumItem item = getItem(position);
		holder.titleView.setText(item.getTitle());
		// The photo URL goes through ImageSlogan.getDETAIL_HEADER_IMG before loading, and no
		// displayer is passed (null), unlike the rounded one InspirationsListAdapter passes.
		ImageLoaderUtils.displayPic(
				ImageSlogan.getDETAIL_HEADER_IMG(item.getPhoto_url()),
				holder.mImageView, true, true, null);
		return convertView;
	}

	static class ViewHolder {
		RatioImageView mImageView;
		TextView titleView;
	}
}
