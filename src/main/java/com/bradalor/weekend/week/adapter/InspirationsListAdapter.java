/*
 * Binds each inspiration to a row of layout_inspiration_item: its name, its picture loaded with a
 * rounded-corner displayer, and one tag view per child inside an AutoBreakLineViewGroup. Each
 * child is stored on its tag view, and all tags share one click listener that reads that child
 * back to open FilterActivity_ for it and log an analytics event. The tag group is emptied and
 * refilled on every bind.
 */
package com.bradalor.weekend.week.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.AbstractListAdapter;
import com.bradalor.weekend.model.v2.Inspiration;
import com.bradalor.weekend.model.v2.InspirationChild;
import com.bradalor.weekend.utils.ImageLoaderUtils;
import com.bradalor.weekend.utils.ImageSlogan;
import com.bradalor.weekend.view.AutoBreakLineViewGroup;
import com.bradalor.weekend.view.imageview.RatioImageView;
import com.bradalor.weekend.week.FilterActivity_;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * List of inspirations, each with its picture, its name and its children as tags; a tag opens the
 * filtered list of that child.
 */
public class InspirationsListAdapter extends AbstractListAdapter<Inspiration> {

	/**
	 * Built once in the constructor from default_image_round_size in pixels and shared by every
	 * row's image load.
	 */
	RoundedBitmapDisplayer mDisplayer;

	public InspirationsListAdapter(Context context, List<Inspiration> content) {
		super(context, content);
		mDisplayer = new RoundedBitmapDisplayer(context.getResources().getDimensionPixelSize(R.dimen.default_image_round_size));
	}

	static class ViewHolder {
		RatioImageView mImageView;
		TextView titleView;
		AutoBreakLineViewGroup tagGroup;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_inspiration_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.titleView);
			holder.mImageView = (RatioImageView) convertView.findViewById(R.id.item_image);
			holder.tagGroup = (AutoBreakLineViewGroup) convertView.findViewById(R.id.tagGroup);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Inspiration item = getItem(position);
		holder.titleView.setText(item.getName());

		ImageLoaderUtils.displayPic(ImageSlogan.LIST_District_ITEM_IMG(item.getPhoto_url()), holder.mImageView, true, true, mDisplayer);

		// A recycled row still holds the previous inspiration's tags, so they are removed before
		// this item's tags are added.
		holder.tagGroup.removeAllViews();
		if (item.getChildren() != null && item.getChildren().size() > 0) {
			for (InspirationChild child : item.getChildren()) {
				TextView tagView = (TextView) mInflater.inflate(R.layout.layout_destination_tag_view, null);
				// Keeps the child on its tag view so the shared listener knows which one was
				// tapped.
				tagView.setTag(child);
				tagView.setText(child.getName());
				tagView.setOnClickListener(onClick);
				// Index getChildCount() appends each tag after those already added, keeping the
				// children's order.
				holder.tagGroup.addViewInLayout(tagView, holder.tagGroup.getChildCount(), new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			holder.tagGroup.setVisibility(View.VISIBLE);
		} else {
			// With no children, whether the list is null or empty, the group is hidden.
			holder.tagGroup.setVisibility(View.GONE);
		}
		// addViewInLayout requests no layout, so one is requested here for the new tags.
		holder.tagGroup.requestLayout();
		return convertView;
	}

	/**
	 * One shared listener that opens the filtered list of the child read from the tapped tag.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Cast back from the tag set in getView; only tag views get this listener.
			InspirationChild child = (InspirationChild) v.getTag();
			FilterActivity_.intent(mContext).title(child.getName()).inspiration_id(child.getId()).start();
			MobclickAgent.onEvent(mContext, "clicked_inspiration_from_list");
		}
	};
}
