/*
 * A filter bar item that shows a label with a state icon and opens a two-column destination picker
 * in a dimmed popup below itself. The constructor reads the label and three icons from the
 * FilterItemView attributes. init then inflates the item layout, measures the display, sets the
 * popup content height to half the screen height, and inflates the split popup with a left adapter
 * of destinations and a right adapter of their districts. insertPopUpData fills the lists and
 * attaches their click handlers. Picking a district starts FilterActivity_ for it, logs an
 * analytics event and closes the popup. Every dismissal resets the icon to the normal state and
 * notifies the PopupListener, if one is set.
 */
package com.bradalor.weekend.view.filter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.model.v2.BaseModel;
import com.bradalor.weekend.model.v2.Destination;
import com.bradalor.weekend.model.v2.District;
import com.bradalor.weekend.week.FilterActivity_;
import com.bradalor.weekend.week.adapter.PopUpDestinationLeftAdapter;
import com.bradalor.weekend.week.adapter.PopUpDestinationRightAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FilterDestinationItemView extends FrameLayout implements PopupWindow.OnDismissListener{
	
	public static final int ViewStateNormal = 0;
	public static final int ViewStateUp = 1;
	public static final int ViewStateDown = 2;
	
	private String text;
	/**
	 * Holds ViewStateNormal, ViewStateUp or ViewStateDown; toggleView cycles it and resetView
	 * returns it to normal.
	 */
	private int viewState = 0;
	
	private Drawable itemNormalRes;
	private Drawable itemUpRes;
	private Drawable itemDownRes;
	
	/**
	 * The icon last chosen for the current state, or null when that state has no icon.
	 */
	private Drawable res;
	
	/**
	 * Read only when showPopup first builds the window; init sets it to half the screen height,
	 * for example 960 on a 1920-pixel-high display.
	 */
	public int popupwindowHeight;
	
	private PopupWindow popupWindow;
	private TextView titleText;
	private View popupView;
	public ListView leftListView;
	public ListView rightListView;
	
	private int screenHeight;
	private int screenWidth;
	
	private PopupListener listener;
	
	private OnPopUpViewItemSelectListener mPopUpViewItemSelectListener;
	
	public PopUpDestinationLeftAdapter mLeftAdapter;
	
	public PopUpDestinationRightAdapter mRightAdapter;

	/**
	 * Both shorter constructors delegate here, so init runs exactly once per instance, after the
	 * attributes are read. The attribute array is recycled before init because every value has
	 * already been copied out of it.
	 */
	public FilterDestinationItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Any missing drawable is null and keeps its state's icon unchanged.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FilterItemView);
		this.text = a.getString(R.styleable.FilterItemView_filterLabel);
		this.itemNormalRes = a.getDrawable(R.styleable.FilterItemView_filterNormalIcon);
		this.itemUpRes = a.getDrawable(R.styleable.FilterItemView_filterSortAscIcon);
		this.itemDownRes = a.getDrawable(R.styleable.FilterItemView_filterSortDescIcon);
		a.recycle();		
		init();
	}
	
	public FilterDestinationItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public FilterDestinationItemView(Context context) {
		this(context,null);
	}
	
	
	
	private void init() {
		// Inflates into this FrameLayout. The layout must contain R.id.item, or titleText is null
		// and setText throws.
		LayoutInflater.from(getContext()).inflate(R.layout.layout_filte_item,this);
		titleText = (TextView)this.findViewById(R.id.item);
		titleText.setText(text);
		res = itemNormalRes;
        // A null normal icon leaves the label without a right-hand drawable.
        if(res != null){
        	res.setBounds(0,0,res.getMinimumWidth(), res.getMinimumHeight());
        	titleText.setCompoundDrawables(null,null,res,null);
        }
        
        WindowManager wm = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
		screenWidth = size.x;
		screenHeight = size.y;
		popupwindowHeight = (int) (screenHeight*0.5);
		// The popup content and adapters are built during construction, so they exist before any
		// data is inserted.
		setPopupView();
		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
	}
	
	/**
	 * Cycles Normal to Up to Down and back to Normal; any unexpected state value is treated like
	 * Normal. If the new state's icon is null, viewState still advances but the previous icon
	 * stays on screen.
	 */
	public void toggleView() {
		switch (viewState) {
		case ViewStateNormal:
		default:
			viewState = ViewStateUp;
			res = itemUpRes; 
			break;
		case ViewStateUp:
			viewState = ViewStateDown;
			res = itemDownRes;
			break;
		case ViewStateDown:
			viewState = ViewStateNormal;
			res = itemNormalRes;
			break;
		}
		if(res != null){
        	res.setBounds(0,0,res.getMinimumWidth(), res.getMinimumHeight());
        	titleText.setCompoundDrawables(null,null,res,null);
        }
	}
	
	public void resetView() {
		viewState = ViewStateNormal;
		res = itemNormalRes;
		if(res != null){
        	res.setBounds(0,0,res.getMinimumWidth(), res.getMinimumHeight());
        	titleText.setCompoundDrawables(null,null,res,null);
        }
	}
	
	public void setItemText(String text) {
		// When titleText is null, the new text is neither stored nor shown.
		if(titleText != null) {
			this.text = text;
			titleText.setText(this.text);
		}
	}
	
	public int getViewState() {
		return viewState;
	}
	
	public void setPopupView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so its root layout params are replaced in showPopup.
		popupView = inflater.inflate(R.layout.layout_popup_item_split_view,null);
		if(popupView != null) {
			leftListView = (ListView) popupView.findViewById(R.id.leftListView);
			rightListView = (ListView) popupView
					.findViewById(R.id.rightListView);
			// Both adapters start with null contents until insertPopUpData supplies them.
			mLeftAdapter = new PopUpDestinationLeftAdapter(popupView.getContext(), null);
			mRightAdapter = new PopUpDestinationRightAdapter(
					popupView.getContext(), null);
			leftListView.setAdapter(mLeftAdapter);
			rightListView.setAdapter(mRightAdapter);
		}
	}
	
	/**
	 * selectIndex must be a valid index into response; an empty list or an index out of range
	 * throws. The right-hand list shows that destination's districts with the first one selected.
	 */
	public void insertPopUpData(List<Destination> response , int selectIndex) {		
		if (popupView != null) {
			mLeftAdapter.setContents(response);
			mLeftAdapter.notifyDataSetChanged();
			mLeftAdapter.setSelectIndex(selectIndex);
			mRightAdapter.setContents(response.get(selectIndex).districts);
			mRightAdapter.notifyDataSetChanged();
			mRightAdapter.setSelectIndex(0);
			// setOnItemClickListener replaces the previous handler, so repeated calls do not stack
			// listeners.
			leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					mLeftAdapter.setSelectIndex(position);
					mLeftAdapter.notifyDataSetChanged();
					// Picking a destination swaps the right list to that destination's districts
					// and moves the highlight back to the first row. With districts [A, B, C] and
					// C picked before, the right list now highlights A.
					mRightAdapter.setContents(mLeftAdapter.getItem(position).districts);
					mRightAdapter.setSelectIndex(0);
					mRightAdapter.notifyDataSetChanged();
				}

			});
			
			rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
                    mRightAdapter.setSelectIndex(position);
                    mRightAdapter.notifyDataSetChanged();
                    
                    // The tapped district's name becomes the title and its id the filter for the
                    // started FilterActivity_. The popup then closes, which resets the icon
                    // through onDismiss.
                    District object = mRightAdapter.getItem(position);
                    FilterActivity_.intent(getContext()).title(object.getName()).district_id(object.getId()).start();
                    
                    MobclickAgent.onEvent(getContext(), "clicked_district_from_menu");
                    hidePopup();
				}

			});
		}
	}
	
	public void hidePopup() {
		// Does nothing if the popup was never built or is already closed.
		if(popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}		
	}

	public void showPopup() {
		if (popupView != null) {
			// The window is built on the first call only; later calls reuse it, keeping the
			// content height read at that time.
			if (popupWindow == null) {
				LinearLayout layout = new LinearLayout(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, popupwindowHeight);
				popupView.setLayoutParams(params);
				layout.addView(popupView);
				layout.setBackgroundColor(Color.argb(60, 0, 0, 0));
				// The content spans the full width at popupwindowHeight, while the window covers
				// the whole screen size. The rest of the window is a black backdrop with alpha 60
				// out of 255, and tapping it dismisses the popup.
				popupWindow = new PopupWindow(layout, screenWidth, screenHeight);
				popupWindow.setFocusable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setOutsideTouchable(true);
				popupWindow.setOnDismissListener(this);
				layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();					
					}
					
				});
			}
			// Unlike SelectAnimView, this view leaves the icon unchanged on show; the icon is only
			// reset on dismiss.
			if(listener != null) listener.onShow();
			popupWindow.showAsDropDown(this);
		}
	}

	@Override
	public void onDismiss() {
		// Returns the icon to the normal state, whatever state toggleView left it in.
		resetView();
		if(listener != null) listener.onHide();
	}
	
	public void setListener(PopupListener listener) {
		this.listener = listener;
	}
	
	public static interface PopupListener {
		public void onShow();		
		public void onHide();
	}
	
	public static interface OnFilterTypeChanged{
		public void onFilterTypeChanged();
	}

	public OnPopUpViewItemSelectListener getPopUpViewItemSelectListener() {
		return mPopUpViewItemSelectListener;
	}

	public void setPopUpViewItemSelectListener(OnPopUpViewItemSelectListener mPopUpViewItemSelectListener) {
		this.mPopUpViewItemSelectListener = mPopUpViewItemSelectListener;
	}
	
	public static interface OnPopUpViewItemSelectListener {
		public void onPopUpItemSelect(BaseModel object);
	}
	
}
