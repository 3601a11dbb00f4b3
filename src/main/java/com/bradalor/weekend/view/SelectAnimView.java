/*
 * Shows a caller-supplied view in a dimmed, screen-sized popup dropped below this bar, and flips
 * the right-hand arrow icon of the bar's text between down and up as the popup opens and closes.
 * Once the layout's views are bound, init records the display size and sets the popup content
 * height to half the screen height. showPopup builds the PopupWindow on its first call and reuses
 * it after that. The arrow flag toggles once in showPopup and once in onDismiss, so each show
 * followed by a dismiss returns the icon to where it started. A listener, if set, hears onShow
 * before each display and onHide after each dismissal.
 */
package com.bradalor.weekend.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradalor.weekend.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_selectanim_view)
public class SelectAnimView extends LinearLayout implements PopupWindow.OnDismissListener{

	@ViewById(R.id.textView)
	public TextView textview;
	
	/**
	 * True while the up arrow is on screen; doArrowAnimation reads it to pick the other icon and
	 * then flips it. It starts false and init sets it false again.
	 */
	boolean isAnimationUp;
	
	private int screenHeight;
	private int screenWidth;
	
	private PopupButtonListener listener;
	
	private Drawable arrowUp;
	
	private Drawable arrowDown;
	
	private PopupWindow popupWindow;
	
	private View popupView;
	
	private int popupwindowHeight;
	
	/**
	 * The context handed to whichever constructor ran; init uses it for the window service and
	 * showPopup for the popup's wrapper layout.
	 */
	private Context context;
	
	public SelectAnimView(Context context, AttributeSet attr){
		super(context,attr);
		this.context = context;
	}

	public SelectAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public SelectAnimView(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * When the flag is set, installs tab_arrow and clears the flag; otherwise installs
	 * tab_arrow_up and sets it. Bounds are set to the drawable's minimum size because
	 * setCompoundDrawables draws nothing without bounds. textview must already be bound.
	 */
	public void doArrowAnimation() {
		if(isAnimationUp) {
			arrowDown = getContext().getResources().getDrawable(R.drawable.tab_arrow);
			arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
			textview.setCompoundDrawables(null, null, arrowDown, null);
			isAnimationUp = false;
		}else {
			arrowUp = getContext().getResources().getDrawable(R.drawable.tab_arrow_up);
			arrowUp.setBounds(0, 0, arrowUp.getMinimumWidth(), arrowUp.getMinimumHeight());
			textview.setCompoundDrawables(null, null, arrowUp, null);
			isAnimationUp = true;
		}
		
	}
	
	/**
	 * Runs after textview is bound. On a 1080x1920 display, the popup content height becomes
	 * (int)(1920*0.5) = 960.
	 */
	@AfterViews
	void init() {
		isAnimationUp = false;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;	
		setPopupwindowHeight((int) (screenHeight*0.5));
	}
	
	public void hidePopup() {
		// Only a popup that was created and is showing gets dismissed, so a call before showPopup,
		// or a second call, does nothing. A real dismissal then reaches onDismiss.
		if(popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}		
	}
	
	public void showPopup() {		
		// Does nothing until setPopupView has supplied content.
		if(popupView != null) {
			if(popupWindow == null) {
				LinearLayout layout = new LinearLayout(context);
				// The content takes the full width and popupwindowHeight, while the window covers
				// screenWidth by screenHeight. The remaining area shows the translucent black
				// backdrop.
				LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, getPopupwindowHeight());
				popupView.setLayoutParams(params);
				layout.addView(popupView);
				layout.setBackgroundColor(Color.argb(60, 0, 0, 0));
				popupWindow = new PopupWindow(layout, screenWidth, screenHeight);
				popupWindow.setFocusable(true);
				// PopupWindow needs a non-null background for outside touches to dismiss it on
				// older platform versions.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setOutsideTouchable(true);
				popupWindow.setOnDismissListener(this);
				// Tapping the dimmed backdrop dismisses the popup, which in turn runs onDismiss.
				layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();					
					}
					
				});
			}
			if(listener != null) listener.onShow();
			// Flips the arrow to up here; onDismiss flips it back.
			doArrowAnimation();
			popupWindow.showAsDropDown(this);
		}
	}
	
	public void setListener(PopupButtonListener listener) {
		this.listener = listener;
	}
	public static interface PopupButtonListener {
		public void onShow();		
		public void onHide();
	}
	
	public void setPopupView(View view) {
		this.popupView = view;
	}
	
	
	@Override
	public void onDismiss() {
		doArrowAnimation();
		if(listener != null) listener.onHide();
	}

	public int getPopupwindowHeight() {
		return popupwindowHeight;
	}

	/**
	 * Only read when the popup is first built, so a value set after the first showPopup has no
	 * effect.
	 */
	public void setPopupwindowHeight(int popupwindowHeight) {
		this.popupwindowHeight = popupwindowHeight;
	}
	
}
