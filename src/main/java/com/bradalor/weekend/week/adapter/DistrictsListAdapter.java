/*
 * List adapter for districts: each row shows the district name, its activity count, a rounded
 * image and a wrapping group of highlight tags. getView reuses row views through ViewHolder tags
 * and rebuilds the tag group on every bind. Every tag is wired to one shared listener, which reads
 * the Highlight from the tapped view's tag and shows its name in a toast.
 */
package com.bradalor.weekend.week.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.AbstractListAdapter;
import com.bradalor.weekend.model.v2.District;
import com.bradalor.weekend.model.v2.Highlight;
import com.bradalor.weekend.utils.ImageLoaderUtils;
import com.bradalor.weekend.utils.ImageSlogan;
import com.bradalor.weekend.utils.ToastUtil;
import com.bradalor.weekend.view.AutoBreakLineViewGroup;
import com.bradalor.weekend.view.imageview.RatioImageView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class DistrictsListAdapter extends AbstractListAdapter<District> {

	/**
	 * Rounds district images, using the default_image_round_size dimension in pixels.
	 */
	RoundedBitmapDisplayer mDisplayer;
	
	public DistrictsListAdapter(Context context, List<District> content) {
		super(context, content);
		mDisplayer = new RoundedBitmapDisplayer(context.getResources().getDimensionPixelSize(R.dimen.default_image_round_size));
	}

	static class ViewHolder {
		RatioImageView mImageView;
		TextView titleView;
        TextView detailView;
		AutoBreakLineViewGroup tagGroup;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_district_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.titleView);
			holder.detailView = (TextView) convertView.findViewById(R.id.detailView);
			holder.mImageView = (RatioImageView) convertView.findViewById(R.id.item_image);
            holder.tagGroup = (AutoBreakLineViewGroup) convertView.findViewById(R.id.tagGroup);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		District item = getItem(position);
		holder.titleView.setText(item.getName());
        // The activity count fills %d, e.g. 7 gives "7个玩法".
        holder.detailView.setText(String.format("%d个玩法", item.getActivities_count()));

        ImageLoaderUtils.displayPic(ImageSlogan.LIST_District_ITEM_IMG(item.getPhoto_url()), holder.mImageView,true,true,mDisplayer);

        // Clears the tags of whatever district this reused row showed before.
        holder.tagGroup.removeAllViews();
        if (item.getHighlights() != null && item.getHighlights().size() > 0 ) {
            int length =  item.getHighlights().size();
            for (int index = 0; index < length; index++) {

                Highlight tag = item.getHighlights().get(index);
                TextView tagView = (TextView) mInflater.inflate(R.layout.layout_destination_tag_view,null);
                // The tag carries the Highlight so the shared listener can find it.
                tagView.setTag(tag);
                tagView.setText(tag.getName());

                // One listener instance serves every tag instead of a new one for each bind.
                tagView.setOnClickListener(onClick);

                // The insertion index is childCount, so each new tag is appended in order.
                holder.tagGroup.addViewInLayout(tagView, holder.tagGroup.getChildCount(), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The group is visible only when at least one highlight exists; otherwise it is hidden
            // rather than left empty.
            holder.tagGroup.setVisibility(View.VISIBLE);
        }else{
            holder.tagGroup.setVisibility(View.GONE);
        }

        return convertView;
	}

    /**
     * Shared by all tag views; a view with no Highlight tag is ignored.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Highlight tag = (Highlight) v.getTag();
            if(tag != null){
                ToastUtil.show(mContext, tag.getName());
            }
        }
    };

}
