/*
 * Loads the images behind a SpannableStringBuilder's ImageSpans and swaps in screen-width
 * versions. getImageSpans records each span with its start and end offsets. The task then
 * downloads, in the background, any image whose source URL has no file in the CacheManager media
 * cache, and publishes every pair whether or not it downloaded. On the UI thread, each published
 * pair whose cache file exists is decoded, scaled and set as a new ImageSpan over the recorded
 * range, then the TextView's text is set again. The String parameters are not read and the result
 * is null.
 */
package com.bradalor.weekend.week.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.manager.CacheManager;
import com.bradalor.weekend.utils.BitmapUtils;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ImageLoadTaskUtils extends AsyncTask<String, Pair<ImageSpan, ImageLoadTaskUtils.Position>, Drawable> {
		
	private Context mContext;
	DisplayMetrics metrics = new DisplayMetrics();
	SpannableStringBuilder ssb;
	List<Pair<ImageSpan, Position>> imgs;
	TextView textView;
	public ImageLoadTaskUtils(Context context, TextView view,SpannableStringBuilder ssb,
			List<Pair<ImageSpan, Position>> imgs) {
		this.mContext = context;
		this.textView = view;
		this.ssb = ssb;
		this.imgs = imgs;
	}

	@Override
	protected void onPreExecute() {
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	@Override
	protected Drawable doInBackground(String... params) {
		for (final Pair<ImageSpan, Position> img : imgs) {
			// The cache file name comes from the default file-name generator applied to the span's
			// source URL, the same lookup used when saving and when displaying.
			File cacheFile = getImageFile(img.first);
			//若图片不存在缓存目录中,则直接加载到缓存
			if (!cacheFile.isFile()) {
				// A failed download or decode is swallowed and leaves no cache file, so
				// onProgressUpdate skips that span.
				try {
					URL url = new URL(img.first.getSource());
					Bitmap bitmap = BitmapFactory.decodeStream(url.openStream());
					if (bitmap != null) {
						CacheManager cm = CacheManager.getInstance(mContext.getApplicationContext());
						File file = cm.getMediaFile(CacheManager.getDefaultFileNameGenerator().generate(img.first.getSource()));
						BitmapUtils.saveBitmap(bitmap, file, true);
					}
				} catch (Exception e) {
				}
			}
			// Published even when nothing was downloaded, since the file may already be cached
			// from before.
			publishProgress(img);
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Pair<ImageSpan, Position>... values) {
		Pair<ImageSpan, Position> img = values[0];
		File localImg = getImageFile(img.first);
		if (localImg.isFile()) {
			Drawable d = new BitmapDrawable(mContext.getResources(),localImg.getAbsolutePath());
			int padding = mContext.getResources().getDimensionPixelSize(R.dimen.default_list_padding) * 2;
			// The width fills the screen minus padding on both sides, and both branches give
			// destHeight = originalHeight × destWidth / originalWidth. E.g. a 1080 screen with 16
			// padding per side gives 1048; a 400×300 image at density 2 is 800×600, so percent is
			// 0.31 and the height is 786.
			int destWidth = metrics.widthPixels - padding;
			int originalWidth = (int)((float)d.getIntrinsicWidth() * metrics.density);
			int originalHeight = (int)((float)d.getIntrinsicHeight() * metrics.density);
			int destHeight = originalHeight;
			if (originalWidth > destWidth) {
				float percent = (float)(destWidth - originalWidth)/(float)originalWidth;
				destHeight = (int)((float)originalHeight + (float)originalHeight * percent);
			} else {
				float percent = (float)(destWidth - originalWidth)/(float)originalWidth;
				destHeight = (int)((float)originalHeight + (float)originalHeight * percent);
			}
			d.setBounds(0, 0, destWidth, destHeight);
			ImageSpan newImg = new ImageSpan(d,img.first.getSource());
			ssb.setSpan(newImg, img.second.start, img.second.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Setting the text again after each image makes the TextView lay out the new span, so
			// images appear one at a time.
			textView.setText(ssb);
		}
	}

	private File getImageFile(ImageSpan img) {
		CacheManager cm = CacheManager.getInstance(mContext.getApplicationContext());
		return cm.getMediaFile(CacheManager.getDefaultFileNameGenerator().generate(img.getSource()));
	}
	
	/**
	 * 获取图片
	 * @param ssb
	 * @return
	 */
	public static List<Pair<ImageSpan, Position>> getImageSpans(SpannableStringBuilder ssb) {
		// Returns null for a null builder, otherwise a list in getSpans order that is empty when
		// there are no image spans.
		List<Pair<ImageSpan, Position>> result = null;
		if (ssb != null) {
			ImageSpan[] spans = ssb.getSpans(0, ssb.length(), ImageSpan.class);
			if (spans != null) {
				result = new ArrayList<Pair<ImageSpan,Position>>();
				for (int i=0;i<spans.length;i++) {
					ImageSpan img = spans[i];
					int start = ssb.getSpanStart(img);
					int end = ssb.getSpanEnd(img);
					Position p = new Position(start, end);
					result.add(new Pair<ImageSpan, Position>(img, p));
				}
			}
		}
		return result;
	}
	
  /**
   * Offsets of an image span in the builder, recorded up front so the replacement span is set on
   * the same range.
   */
  public static class Position {
	  int start;
	  int end;
	  
	  public Position(int start, int end) {
		this.start = start;
		this.end = end;
	  }
  }
}
