/*
 * Shows a filter label whose right-side icon cycles through three states, with a single-list
 * drop-down popup whose content view the caller supplies. The caller must first pass setPopupView
 * a view containing a ListView with id listView, then call insertPopUpData to load items along
 * with an id for the adapter. Until setPopupView has run, insertPopUpData and showPopup do
 * nothing. Picking an item marks it, closes the popup and passes it to the
 * OnPopUpViewItemSelectListener, while every dismissal resets the icon to normal and calls the
 * PopupListener's onHide.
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
import com.bradalor.weekend.week.adapter.PopUpListAdapter;

import java.util.List;

public class FilterItemView extends FrameLayout implements PopupWindow.OnDismissListener{
	/**
	 * Values of viewState; toggleView cycles them Normal, Up, Down, then back to Normal.
	 */
	public static final int ViewStateNormal = 0;
	public static final int ViewStateUp = 1;
	public static final int ViewStateDown = 2;

    /**
     * Half the screen height (a 1920 px screen gives 960), applied to the popup content only when
     * the first showPopup builds the window.
     */
    public int popupwindowHeight;
    private int screenWidth;
    private int screenHeight;

    /**
     * Created by setPopupView and attached to listView by insertPopUpData; null until setPopupView
     * runs.
     */
    public PopUpListAdapter mAdapter;
    public ListView listView;

    private int viewState = ViewStateNormal;

	private PopupWindow popupWindow;

	private TextView titleText;
    private Drawable res;

	private String text;
	private Drawable itemNormalRes;
	private Drawable itemUpRes;
	private Drawable itemDownRes;

	private View popupView;

	private PopupListener listener;

    private OnPopUpViewItemSelectListener mPopUpViewItemSelectListener;

	public interface PopupListener {
		public void onShow();

		public void onHide();
	}

    public interface OnPopUpViewItemSelectListener {
        public void onPopUpItemSelect(BaseModel selectItem);
    }

    public interface OnFilterTypeChanged {
        public void onFilterTypeChanged();
    }

	public FilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// TypedArray returns null for absent attributes, so any icon may be null and the label may
		// start empty.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.FilterItemView);
        text =  a.getString(R.styleable.FilterItemView_filterLabel);
        itemNormalRes = a.getDrawable(R.styleable.FilterItemView_filterNormalIcon);
        itemUpRes = a.getDrawable(R.styleable.FilterItemView_filterSortAscIcon);
        itemDownRes = a.getDrawable(R.styleable.FilterItemView_filterSortDescIcon);

		a.recycle();
        
		init();
	}

    public FilterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterItemView(Context context) {
        this(context, null);
    }
    
    private void init() {
    	LayoutInflater.from(getContext()).inflate(R.layout.layout_filte_item, this);
    	
    	titleText = (TextView) findViewById(R.id.item);
    	titleText.setText(text);

        res = itemNormalRes;

	    if (res != null) {
		    res.setBounds(0, 0, res.getMinimumWidth(), res.getMinimumHeight());
		    titleText.setCompoundDrawables(null, null, res, null);
	    }

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        // Screen size is read once at construction, and the popup window later takes exactly this
        // size.
        screenHeight = size.y;

        popupwindowHeight = (int) (screenHeight * 0.5);

	}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * If the icon for the new state is null, the state still advances but the previous icon stays
     * on screen.
     */
    public void toggleView() {
        switch (viewState) {
            case ViewStateNormal:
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

        if (res != null) {
            res.setBounds(0, 0, res.getMinimumWidth(), res.getMinimumHeight());
            titleText.setCompoundDrawables(null, null, res, null);
        }

    }
    
    /**
     * Called from onDismiss, so closing the popup always returns the label to the normal icon.
     */
    public void resetView() {
        viewState = ViewStateNormal;
	    res = itemNormalRes;
	    if (res != null) {
		    res.setBounds(0, 0, res.getMinimumWidth(), res.getMinimumHeight());
		    titleText.setCompoundDrawables(null, null, res, null);
	    }
        
    }
    

    public void setItemText(String str) {
		if (titleText != null) {
			text = str;
			titleText.setText(text);
		}
	}

    public int getViewState() {
        return viewState;
    }

    /**
     * Takes the caller's content and makes a new, empty adapter for it; the window is built from
     * popupView only once, so a view replaced after the first showPopup is not shown.
     */
    public void setPopupView(View view) {
    	// 设置PopupWindow的View
	    popupView = view;
		if (popupView != null) {
			listView = (ListView)popupView.findViewById(R.id.listView);
			mAdapter = new PopUpListAdapter(view.getContext(),null);
		}

	}

	/**
	 * Each call sets the adapter and the click listener again, replacing earlier ones; the
	 * handler's own id parameter hides this one, so a click uses the clicked item's getId instead.
	 */
	public void insertPopUpData(List<BaseModel> list,long id) {
		if (popupView != null) {
			mAdapter.setContents(list);
			mAdapter.setUserMatchID(id);

			listView.setAdapter(mAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					{
                        // Marks the clicked item by its id, closes the popup, which resets the
                        // label through onDismiss, and only then reports the item if a select
                        // listener is set.
                        BaseModel selectItem = mAdapter.getItem(position);
                        mAdapter.setUserMatchID(selectItem.getId());
                        mAdapter.notifyDataSetChanged();

						FilterItemView.this.hidePopup();

                        if (getPopUpViewItemSelectListener() != null) {
                            getPopUpViewItemSelectListener().onPopUpItemSelect(selectItem);
                        }


					}
				}
			});
            mAdapter.notifyDataSetChanged();
		}
	}

	public  void hidePopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}


	/**
	 * The content is fixed at popupwindowHeight inside a screen-sized container tinted black at
	 * alpha 60 of 255; tapping that container or outside the focusable window dismisses it.
	 */
	public void showPopup() {
		if (popupView != null) {
			// 生成弹出窗口
			if (popupWindow == null) {

				LinearLayout frameLayout = new LinearLayout(getContext());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, popupwindowHeight);
				popupView.setLayoutParams(layoutParams);

				frameLayout.addView(popupView);
				frameLayout.setBackgroundColor(Color.argb(60, 0, 0, 0));

				popupWindow = new PopupWindow(frameLayout, screenWidth, screenHeight);
				// 设置允许在外点击消失
				popupWindow.setFocusable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setOutsideTouchable(true);

                popupWindow.setOnDismissListener(this);

                frameLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

			}
			// onShow runs before every showAsDropDown, including repeat calls after the window has
			// been built.
			if (listener != null) {
				listener.onShow();
			}
			popupWindow.showAsDropDown(this);
		}
	}

    /**
     * Every dismissal, whether from hidePopup, an item pick or a tap, resets the icon before
     * calling onHide.
     */
    @Override
    public void onDismiss() {
		resetView();
		if (listener != null) {
			listener.onHide();
		}
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    public OnPopUpViewItemSelectListener getPopUpViewItemSelectListener() {
        return mPopUpViewItemSelectListener;
    }

    public void setPopUpViewItemSelectListener(OnPopUpViewItemSelectListener mPopUpViewItemSelectListener) {
        this.mPopUpViewItemSelectListener = mPopUpViewItemSelectListener;
    }
}
