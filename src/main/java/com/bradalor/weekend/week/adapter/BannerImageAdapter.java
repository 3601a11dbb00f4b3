/*
 * Pager adapter for album banners: each page shows a header-size image, and a tap opens the
 * album's H5 page when one is set, or else the album detail screen by id. setContentItems swaps
 * the list and notifies the pager. getCount and getItemContent treat a null list as empty, and
 * getItemContent returns null for an index out of range. Page views are reused through ViewHolder
 * tags.
 */
package com.bradalor.weekend.week.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.RecyclingPagerAdapter;
import com.bradalor.weekend.model.v1.AlbumItem;
import com.bradalor.weekend.utils.ImageLoaderUtils;
import com.bradalor.weekend.utils.ImageSlogan;
import com.bradalor.weekend.utils.StringUtils;
import com.bradalor.weekend.view.imageview.RatioImageView;
import com.bradalor.weekend.week.AlbumDetailActivity_;
import com.bradalor.weekend.week.WebActivity_;

import java.util.List;

public class BannerImageAdapter extends RecyclingPagerAdapter {  
	  
	Context mContext;
	List<AlbumItem> mContent; 
	LayoutInflater layoutInflater;
	
	public BannerImageAdapter(Context context, List<AlbumItem> items) {
		mContext = context;
		mContent = items;
		layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setContentItems(List<AlbumItem> items){
		mContent = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mContent == null ? 0 : mContent.size();  
	}
	
	public AlbumItem getItemContent(int index){
		return mContent != null && index >= 0 && index < mContent.size() ? mContent.get(index) : null;
	}
	
	static class ViewHolder{
		RatioImageView imageView;
		TextView titleView;
	}
	
	@Override  
	public View getView(int position, View convertView, ViewGroup container) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.featured_activity_header_banner_item,null);
			holder.imageView = (RatioImageView) convertView.findViewById(R.id.activity_banner_item_cover);
            holder.titleView = (TextView) convertView.findViewById(R.id.titleView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final AlbumItem item = getItemContent(position);
        ImageLoaderUtils.displayPic(ImageSlogan.getDETAIL_HEADER_IMG(item.getPhoto_url()),
                holder.imageView, true, true,null);
        // A new listener is set on each bind, so a reused page opens the album it shows now, not
        // the one it was created for.
        holder.imageView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// When isReallyEmpty rejects the H5 URL, the album id opens the native detail
				// screen instead.
				if(StringUtils.isReallyEmpty(item.getH5_url())){
					AlbumDetailActivity_.intent(mContext).album_id(item.getId()).start();
				}else{
					WebActivity_.intent(mContext).title("携程周末游").url(item.getH5_url()).start();
				}
			}
        	
        });
 
		return convertView;  
	}  

}
