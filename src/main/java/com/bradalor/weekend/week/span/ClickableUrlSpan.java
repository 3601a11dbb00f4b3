/*
 * A clickable text span that opens its URL in WebActivity_ when tapped, and does nothing if the
 * context is null or StringUtils.isReallyEmpty reports the URL empty.
 */
package com.bradalor.weekend.week.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bradalor.weekend.R;
import com.bradalor.weekend.utils.StringUtils;
import com.bradalor.weekend.week.WebActivity_;

public class ClickableUrlSpan extends ClickableSpan {
	
	private Context mContext;
	private String mUrl;

    public ClickableUrlSpan(Context context, String url) {
    	mContext = context;
    	mUrl = url;
    }
    
    @Override
    public void onClick(View tv) {
    	if (mContext != null && !StringUtils.isReallyEmpty(mUrl)) {
    		WebActivity_.intent(mContext).url(mUrl).start();
    	}
    }

    @Override
    public void updateDrawState(TextPaint ds) {
       // Only the colour is set and super is not called, so the link uses link_color without
       // ClickableSpan's default underline.
       ds.setColor(mContext.getResources().getColor(R.color.link_color));
    }
}
