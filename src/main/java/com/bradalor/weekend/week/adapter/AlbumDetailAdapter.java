/*
 * Binds album entries to list rows that show an optional photo, title, styled description and a
 * price line, and sends taps on the photo or the activity label on to another screen. getView
 * reuses row views through ViewHolder tags and stores the bound entry as the tag of both tappable
 * views. The adapter itself is their click listener, so onClick reads the entry back from the tag.
 * An H5 URL opens a web page; otherwise an Activity target opens the activity detail screen
 * through openActivity. mContext, mInflater and getItem come from AbstractListAdapter.
 */
package com.bradalor.weekend.week.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.AbstractListAdapter;
import com.bradalor.weekend.model.v1.AlbumItemContent;
import com.bradalor.weekend.utils.ImageLoaderUtils;
import com.bradalor.weekend.utils.ImageSlogan;
import com.bradalor.weekend.utils.StringUtils;
import com.bradalor.weekend.view.imageview.RatioProgressableImageView;
import com.bradalor.weekend.week.WebActivity_;
import com.bradalor.weekend.week.WeekWebActivityDetailActivity_;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AlbumDetailAdapter extends AbstractListAdapter<AlbumItemContent> implements View.OnClickListener{


	public AlbumDetailAdapter(Context context, List<AlbumItemContent> content) {
		super(context, content);
	}
	
	/**
	 * Caches the row's child views and is stored as the row's tag, so a recycled row skips
	 * findViewById.
	 */
	static class ViewHolder {
		RatioProgressableImageView mImageView;
		TextView title;
		TextView moneyView;
		TextView activityView;
		TextView desc;
		View activityLayout;
	}
	
	/**
	 * Parses the target id, opens the activity detail screen with it and then logs an analytics
	 * event. An id that is not a decimal long opens no screen and logs no event.
	 */
	void openActivity(String id){
		try{
			long activityId = Long.parseLong(id);
			// FLAG_ACTIVITY_NEW_TASK lets the start succeed even when mContext is not an Activity.
			WeekWebActivityDetailActivity_.intent(mContext).flags(Intent.FLAG_ACTIVITY_NEW_TASK).activityID(activityId).start();
			MobclickAgent.onEvent(mContext, "from_album_to_activity");
		}catch(NumberFormatException e){
			
		}
	}
	
	/**
	 * Does the same as the String overload but takes an id that is already numeric, so nothing is
	 * parsed.
	 */
	void openActivity(long id){
		try{
			WeekWebActivityDetailActivity_.intent(mContext).flags(Intent.FLAG_ACTIVITY_NEW_TASK).activityID(id).start();
			MobclickAgent.onEvent(mContext, "from_album_to_activity");
		}catch(NumberFormatException e){
			
		}
	}

	@Override
	public View getView(int position, View convertView,final ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_album_content_item, null);
			holder = new ViewHolder();
			holder.activityLayout = convertView.findViewById(R.id.activitylayout);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.moneyView = (TextView) convertView.findViewById(R.id.moneyView);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.mImageView = (RatioProgressableImageView) convertView.findViewById(R.id.content_image);
			holder.activityView = (TextView) convertView.findViewById(R.id.activity);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final AlbumItemContent item = getItem(position);
		
		String desciption = item.getDescription();
		if (StringUtils.isEmpty(desciption)) {
			holder.desc.setVisibility(View.GONE);
		}else{
			holder.desc.setVisibility(View.VISIBLE);
			holder.desc.setText(item.getDescSpanned());
		}
		
		// The entry goes on the view's tag because one listener instance serves every row.
		holder.activityView.setTag(item);
		holder.activityView.setOnClickListener(this);
		
		// A non-empty price_from gives a styled price; a missing activity or price shows the fixed
		// free label instead.
		if(item.getActivity() != null && !StringUtils.isReallyEmpty(item.getActivity().getPrice_from())){
			float priceFrom = 0;
			try {
				// Text that cannot be parsed leaves priceFrom at 0, so the row shows a zero price
				// rather than the free label.
				priceFrom = Float.valueOf(item.getActivity().getPrice_from());
			} catch (NumberFormatException e) {
			}
			
			// The cast drops the fraction: "128.5" becomes "128", and the formatted text becomes
			// ￥128起, five characters long.
			String price = String.valueOf((int)priceFrom);
			SpannableString ss = new SpannableString(String.format("\uffe5%s起", price));
			// Styles only the currency sign at index 0.
			ss.setSpan(new TextAppearanceSpan(
					mContext
					.getApplicationContext(),
					R.style.TextStyle8),
					0,
					1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Styles the trailing character: the start is price.length()+1, so for "128" the span
			// covers [4, 5).
			ss.setSpan(new TextAppearanceSpan(
					mContext
							.getApplicationContext(),
					R.style.TextStyle8),
					price.length() + 1,
					ss.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.moneyView.setText(ss);
			holder.moneyView.setVisibility(View.VISIBLE);
		}else{
			holder.moneyView.setText("免费");
			holder.moneyView.setVisibility(View.VISIBLE);
		}

		
		String url = item.getPhoto_url();
		if (StringUtils.isEmpty(url)) {
			holder.mImageView.setVisibility(View.GONE);
		}else{
			holder.mImageView.setVisibility(View.VISIBLE);
			final RatioProgressableImageView imageView = holder.mImageView;
			// Loads the list-size variant of the photo; the listener acts only when loading
			// completes.
			ImageLoaderUtils.displayPic(
					ImageSlogan.getLIST_CONTENT_IMG(url),
					holder.mImageView,
					true,
					true,
					null,
					new ImageLoadingListener(){

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap bitmap) {
							if(bitmap != null && !bitmap.isRecycled()){
								// Sets the bitmap's real aspect ratio on the view, e.g. an 800x600
								// bitmap gives 1.333. requestLayout then makes the view measure
								// again with that ratio.
								imageView.setWHRatio(bitmap.getWidth() * 1.f / bitmap.getHeight());
								imageView.requestLayout();
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
						
					});
			holder.mImageView.setTag(item);
			holder.mImageView.setOnClickListener(this);
		}
		
		if (!StringUtils.isEmpty(item.getTitle())) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(item.getTitle());
		}else{
			holder.title.setVisibility(View.GONE);
		}
		
		String id = String.valueOf(item.getTarget_id());
		// The action area shows when the H5 URL or the id string passes isReallyEmpty. onClick
		// checks the same two values, H5 URL first.
		boolean hasActivityID = (!StringUtils.isReallyEmpty(item.getH5_url())) || (!StringUtils.isReallyEmpty(id));
		holder.activityLayout.setVisibility(hasActivityID ? View.VISIBLE : View.GONE);
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		AlbumItemContent item = (AlbumItemContent) v.getTag();
		if(item != null){
			if (!StringUtils.isEmpty(item.getH5_url())) {
				WebActivity_.intent(mContext).title("携程周末游").url(item.getH5_url()).start();
			}else{
				// Only Activity targets, matched without regard to case, lead anywhere. Ids that
				// print as the text "null" are skipped.
				if(item.getTarget_type().equalsIgnoreCase("Activity")){
					String id = String.valueOf(item.getTarget_id());
					if(!id.equalsIgnoreCase("null")){
						openActivity(id);
					}
				}
			}
			
		}
	}

}
