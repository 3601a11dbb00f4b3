/*
 * Shows a filter label whose right-side icon cycles through three states, and opens a two-column
 * drop-down popup below it. Construction reads the label and three icons from attributes, captures
 * the screen size, and builds the popup content: a left and a right ListView, each with an empty
 * adapter. insertPopUpData has to run before the popup shows anything. It loads the left list,
 * fills the right list with the preselected left entry's children, and wires both click handlers.
 * showPopup builds the PopupWindow on first use and reuses it after that, and any dismissal resets
 * the icon to normal and calls the PopupListener's onHide.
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
import com.bradalor.weekend.model.v2.Inspiration;
import com.bradalor.weekend.model.v2.InspirationChild;
import com.bradalor.weekend.week.FilterActivity_;
import com.bradalor.weekend.week.adapter.PopUpInspirationLeftAdapter;
import com.bradalor.weekend.week.adapter.PopUpInspirationRightAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 负责的功能是点击“灵感”后显示弹出菜单，同时管理弹层的显示
 * 弹层的布局是分成左右两边的listView，逻辑是点左边弹右边
 */
public class FilterInspirationsItemView extends FrameLayout implements PopupWindow.OnDismissListener{
    /**
     * Values of viewState, which toggleView cycles in the order Normal, Up, Down, then back to
     * Normal.
     */
    public static final int ViewStateNormal = 0;
    public static final int ViewStateUp = 1;
    public static final int ViewStateDown = 2;

    /**
     * Height of the list area inside the popup, half the screen height (a 1920 px screen gives
     * 960); it is read only when the first showPopup builds the window, so changing it later has
     * no effect.
     */
    public int popupwindowHeight;
    /**
     * Screen size is captured once in init and is not updated afterwards; the popup window is
     * created at this full size.
     */
    private int screenWidth;
    private int screenHeight;

    public PopUpInspirationLeftAdapter mLeftAdapter;
    public ListView leftListView;
    public PopUpInspirationRightAdapter mRightAdapter;
    public ListView rightListView;


    private int viewState = ViewStateNormal;

    /**
     * Created lazily by the first showPopup and kept for every later show.
     */
    private PopupWindow popupWindow;

    private TextView titleText;
    /**
     * Icon currently shown to the right of the label, one of the three attribute icons; when it is
     * null the previously set icon stays on screen.
     */
    private Drawable res;

    private String text;
    private Drawable itemNormalRes;
    private Drawable itemUpRes;
    private Drawable itemDownRes;

    /**
     * Root of the split popup layout, inflated in setPopupView; insertPopUpData and showPopup do
     * nothing while it is null.
     */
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

    public FilterInspirationsItemView(Context context) {
        this(context, null);
    }

    public FilterInspirationsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterInspirationsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Any attribute that is missing comes back null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FilterItemView);
        text =  a.getString(R.styleable.FilterItemView_filterLabel);
        itemNormalRes = a.getDrawable(R.styleable.FilterItemView_filterNormalIcon);
        itemUpRes = a.getDrawable(R.styleable.FilterItemView_filterSortAscIcon);
        itemDownRes = a.getDrawable(R.styleable.FilterItemView_filterSortDescIcon);

        a.recycle();

        init();
    }

    private void init() {
        // The inflated layout must contain a TextView with id item, otherwise the setText on the
        // next lines throws.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_filte_item, this);

        titleText = (TextView) findViewById(R.id.item);
        titleText.setText(text);

        // Starts in the normal state; the bounds are set to the drawable's minimum size because
        // setCompoundDrawables draws the drawable with whatever bounds it already has.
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
        screenHeight = size.y;

        // Example: a 1080 x 1920 display gives a popup window of 1080 x 1920 whose list area is
        // 960 high.
        popupwindowHeight = (int) (screenHeight * 0.5);

        // Popup content is built eagerly, so the list views and adapters exist as soon as
        // construction ends.
        setPopupView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Advances one step and swaps the icon; if the icon for the new state is null, viewState still
     * advances but the old icon remains displayed.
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
     * Called from onDismiss, so every close of the popup returns the label to the normal state.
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
     * Inflates a fresh layout and replaces both adapters with empty ones; a call after the first
     * showPopup leaves the window holding the old view.
     */
    public void setPopupView() {
        // 设置PopupWindow的View
        popupView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_popup_item_split_view, null);
        if (popupView != null) {
            leftListView = (ListView)popupView.findViewById(R.id.leftListView);
            rightListView = (ListView)popupView.findViewById(R.id.rightListView);
            mLeftAdapter = new PopUpInspirationLeftAdapter(popupView.getContext(),null);
            mRightAdapter = new PopUpInspirationRightAdapter(popupView.getContext(),null);
            leftListView.setAdapter(mLeftAdapter);
            rightListView.setAdapter(mRightAdapter);
        }

    }

    /**
     * selectIndex must be a valid index into list, because list.get(selectIndex) throws otherwise;
     * an empty list therefore always fails here.
     */
    public void insertPopUpData(List<Inspiration> list,int selectIndex) {
        if (popupView != null) {
            mLeftAdapter.setContents(list);
            mLeftAdapter.notifyDataSetChanged();
            mLeftAdapter.setSelectIndex(selectIndex);

            // The right list shows the children of the preselected left entry, its first row
            // highlighted.
            mRightAdapter.setContents(list.get(selectIndex).getChildren());
            mRightAdapter.notifyDataSetChanged();
            mRightAdapter.setSelectIndex(0);


            // Replaces any listener from an earlier call; picking a left entry swaps the right
            // list to that entry's children and highlights the first of them.
            leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    {
                        mLeftAdapter.setSelectIndex(position);
                        mLeftAdapter.notifyDataSetChanged();
                        mRightAdapter.setContents(mLeftAdapter.getItem(position).getChildren());
                        mRightAdapter.setSelectIndex(0);
                        mRightAdapter.notifyDataSetChanged();

                    }
                }
            });
            // Picking a right entry opens FilterActivity_ with the child's name as title and its
            // id, logs an analytics event, then closes the popup, which resets the label through
            // onDismiss.
            rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    {
                        mRightAdapter.setSelectIndex(position);
                        mRightAdapter.notifyDataSetChanged();

                        InspirationChild inspirationChild = mRightAdapter.getItem(position);


                        FilterActivity_.intent(getContext()).title(inspirationChild.getName()).inspiration_id(inspirationChild.getId()).   start();

                        MobclickAgent.onEvent(getContext(), "clicked_inspiration_from_menu");
                        hidePopup();
                    }
                }
            });
        }
    }

    /**
     * Does nothing if the window was never built or is already hidden.
     */
    public  void hidePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    public void showPopup() {
        if (popupView != null) {
            // 生成弹出窗口
            if (popupWindow == null) {

                // The content keeps popupwindowHeight while its container fills the window, so the
                // rest of the window shows only the translucent tint.
                LinearLayout frameLayout = new LinearLayout(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, popupwindowHeight);
                popupView.setLayoutParams(layoutParams);

                frameLayout.addView(popupView);
                // Alpha 60 out of 255 gives a light black tint over the area the lists do not
                // cover.
                frameLayout.setBackgroundColor(Color.argb(60, 0, 0, 0));

                popupWindow = new PopupWindow(frameLayout, screenWidth, screenHeight);
                // 设置允许在外点击消失
                popupWindow.setFocusable(true);
                // Focusable, a background drawable and outside touch together let a tap outside
                // the window dismiss it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);

                popupWindow.setOnDismissListener(this);

                // Taps on the tinted container beyond the list area also dismiss the window.
                frameLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

            }
            // onShow fires before the window is shown, on every call that has a popup view.
            if (listener != null) {
                listener.onShow();
            }
            popupWindow.showAsDropDown(this);
        }
    }

    /**
     * Runs for every dismissal: hidePopup, a right-list pick, a tap on the tint or a tap outside
     * the window.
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
