/*
 * Binds users to rows showing name, editor intro and a rounded avatar. One RoundedBitmapDisplayer
 * is built in the constructor and shared by every row's image load. The photo url is passed
 * through ImageSlogan.getAvatar_IMG before loading.
 */
package com.bradalor.weekend.week.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.AbstractListAdapter;
import com.bradalor.weekend.model.v1.User;
import com.bradalor.weekend.utils.ImageLoaderUtils;
import com.bradalor.weekend.utils.ImageSlogan;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class UserListAdapter extends AbstractListAdapter<User> {

	/**
	 * The corner radius is half the small avatar dimension, so a square image of that size is
	 * drawn as a circle: a 96px size gives a 48px radius.
	 */
	RoundedBitmapDisplayer mDisplayer;

	public UserListAdapter(Context context, List<User> content) {
		super(context, content);
		mDisplayer = new RoundedBitmapDisplayer(context.getResources()
				.getDimensionPixelSize(R.dimen.default_avatar_size_small) / 2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_user_item_view,
					null);
			holder = new ViewHolder();
			holder.username = (TextView) convertView
					.findViewById(R.id.userName);
			holder.userdetail = (TextView) convertView
					.findViewById(R.id.userDetail);
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.userImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		User item = getItem(position);
		holder.username.setText(item.getName());
		holder.userdetail.setText(item.getEditor_intro());

		// Each bind calls displayPic with the placeholder drawable and the shared displayer, so a
		// recycled row's image view gets a request for the current user's avatar.
		ImageLoaderUtils.displayPic(
				ImageSlogan.getAvatar_IMG(item.getPhoto_url()),
				holder.mImageView, true, true,
				R.drawable.avatar_placeholder, mDisplayer);

		return convertView;
	}

	static class ViewHolder {
		TextView username;
		TextView userdetail;
		ImageView mImageView;

	}
}
