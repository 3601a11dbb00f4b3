/*
 * A shared LinkMovementMethod that finds the ClickableSpan or ImageSpan under a press. On release
 * it runs the link's onClick or sends the image's source URL to a Handler. The touch state (the
 * pressed link, the image URL and hasData) is held in the single instance between ACTION_DOWN and
 * ACTION_UP or ACTION_CANCEL, so every TextView using it shares that state.
 */
package com.bradalor.weekend.week.span;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bradalor.weekend.utils.StringUtils;

public class LinkMovementMethodExt extends LinkMovementMethod {

	// ------ text view links onclick jump operation class setting start ---------//
	private static LinkMovementMethod sInstance;
	ClickableSpan currentFocusLink = null;
	private Handler handler = null;
	String url ;
	boolean hasData = false;
	
	/**
	 * The handler passed on the first call is the one stored; later calls return the same instance
	 * and ignore their argument.
	 */
	public static MovementMethod getInstance(Handler handler) {
		if (sInstance == null){
			sInstance = new LinkMovementMethodExt();
			((LinkMovementMethodExt)sInstance).handler = handler;
		}
		return sInstance;
	}
	

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// The touch point is moved into layout coordinates by subtracting padding and adding
			// scroll, e.g. x 50 with 12 left padding and no scroll gives 38.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
			
			ImageSpan[] imageSpans = buffer.getSpans(off, off, ImageSpan.class);

			
			if ((link.length == 0 && imageSpans.length == 0) ){
				Selection.removeSelection(buffer);
			} else {
				hasData = true;
				// An image span under the touch takes precedence: its source is remembered and the
				// event falls through to super. A plain link is instead highlighted with a 40/255
				// black background, selected, and the event consumed.
				if (imageSpans.length == 0) {
				currentFocusLink = link[0];
				buffer.setSpan(new BackgroundColorSpan(Color.argb(40, 0, 0, 0)),
						buffer.getSpanStart(currentFocusLink), buffer.getSpanEnd(link[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				Selection.setSelection(buffer, buffer.getSpanStart(currentFocusLink), buffer.getSpanEnd(currentFocusLink));
				return true;
				} else {
					url = imageSpans[0].getSource();
				}
			}
		} else if ((action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) ) {
			Selection.removeSelection(buffer);
			if(hasData) {
				if (currentFocusLink != null) {
					// The highlight is cleared by laying a fully transparent background over the
					// link's range. The click fires only on ACTION_UP, so a cancelled gesture just
					// removes the highlight.
					buffer.setSpan(new BackgroundColorSpan(0), buffer.getSpanStart(currentFocusLink),
							buffer.getSpanEnd(currentFocusLink), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					if (action == MotionEvent.ACTION_UP) {
						currentFocusLink.onClick(widget);
					}
				}
				// The handler receives what 100 with the image source URL as obj.
				if (!StringUtils.isEmpty(url) && handler != null && action == MotionEvent.ACTION_UP) {
					Message message = handler.obtainMessage();
					message.obj = url;
					message.what = 100;
					message.sendToTarget();
				}
				// Reset so the next press starts with no pending link or URL.
				currentFocusLink = null;
				url = null;
				hasData = false;
				return true;
			}
		}
		return super.onTouchEvent(widget, buffer, event);
	}
	
}
// ------- text view links onclick jump operation class setting end -----------//
