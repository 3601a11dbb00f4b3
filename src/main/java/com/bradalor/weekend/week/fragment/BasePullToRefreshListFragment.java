/*
 * Swaps the pull-to-refresh list fragment's progress indicator for the app's loading layout,
 * restyles the scroll bar, sets an empty view and selector, and manages an optional "load more"
 * footer. The wanted footer state lives in mRefreshFooterShowing, which showRefreshFooter may
 * change before the list exists; onViewCreated then attaches the footer, and onDestroyView
 * detaches it and clears the flag so each new view starts without one. The footer view is inflated
 * lazily and reused for every add.
 */
package com.bradalor.weekend.week.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bradalor.weekend.R;
import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshListFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressLint("InflateParams")
public class BasePullToRefreshListFragment extends PullToRefreshListFragment {

    /**
     * Id searched in the superclass's view to find the container whose children are replaced; if
     * nothing has it, the default progress stays.
     */
    static final int INTERNAL_PROGRESS_CONTAINER_ID = 0xff0002;

    public static final int Default_Per_Count = 20;

	public View emptyView;
	
	View mRefreshFooter;
	boolean mRefreshFooterShowing = false;
	
    public LinearLayout progressContainer;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	View view = super.onCreateView(inflater, container, savedInstanceState);
    	
    	progressContainer = (LinearLayout)view.findViewById(INTERNAL_PROGRESS_CONTAINER_ID);
    	if(progressContainer != null){
    		// Old children are removed first so only the loading layout shows while the list is
    		// hidden.
    		progressContainer.removeAllViews();
    		View progress = inflater.inflate(R.layout.layout_loading, null);
    		progressContainer.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));    		
    	}

    	return view;
    }
    
    @SuppressLint("InflateParams")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        Activity mContext = getActivity();
		
        if(mContext != null){
        	//设置滚动条颜色
        	changeColorScrollBar(this.getListView(), getActivity());
        	//设置emptyView
        	emptyView = mContext.getLayoutInflater().inflate(R.layout.empty_layout, null);
        	getListView().setEmptyView(emptyView);
        	getListView().setSelector(R.drawable.list_selector_item_light);
        	
    		// True here only when showRefreshFooter(true) ran before this view existed, because
    		// onDestroyView resets the flag.
    		if(mRefreshFooterShowing){
    			if(mRefreshFooter == null){
    				mRefreshFooter = mContext.getLayoutInflater().inflate(R.layout.pull_to_refresh_footer, null);
    			}
    			getPullToRefreshListView().getRefreshableView().addFooterView(mRefreshFooter);
    		}

        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(getListView() != null){
			// The footer is detached before its reference is dropped, and the flag reset means a
			// recreated view starts with no footer.
			if(mRefreshFooterShowing){
				showRefreshFooter(false);
			}
		}
		
		mRefreshFooter = null;
		mRefreshFooterShowing = false;
	}
	
	public void showRefreshFooter(boolean show){

		// Repeating the current state is ignored, which keeps the same view from being added
		// twice.
		if(mRefreshFooterShowing != show){
			mRefreshFooterShowing = show;
			if(getPullToRefreshListView() != null){
				Activity mContext = getActivity();
				// With no activity the remove branch runs instead; the flag still records the
				// requested state.
				if(show && mContext != null){
					//add
					if(mRefreshFooter == null){
						mRefreshFooter = mContext.getLayoutInflater().inflate(R.layout.pull_to_refresh_footer, null);
					}
					getPullToRefreshListView().getRefreshableView().addFooterView(mRefreshFooter);
				}else{
					//remove
					if(mRefreshFooter != null){
						getPullToRefreshListView().getRefreshableView().removeFooterView(mRefreshFooter);
					}
				}
			}
		}
	}
	
	public boolean isRefreshFooterShowing(){
		return mRefreshFooterShowing;
	}
	
	/**
	 * 改变listView默认的滚动条颜色
	 */
	public void changeColorScrollBar(View Scroll,Context cxt){
		// Reaches View's private scroll cache by reflection and calls setVerticalThumbDrawable
		// with a flat rectangle in scroll_bar_color, default_scrollBar_size wide. Any failure
		// along the chain is caught and printed, leaving the default thumb.
		try{
			Field mScrollCache;
			mScrollCache = View.class.getDeclaredField("mScrollCache");
			mScrollCache.setAccessible(true);
			Object mScrollCacheObject=mScrollCache.get(Scroll);
			
			Field scrollBar = mScrollCacheObject.getClass().getDeclaredField("scrollBar");
			scrollBar.setAccessible(true);
			Object scrollBarObject = scrollBar.get(mScrollCacheObject);
			
			Method method = scrollBarObject.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
			method.setAccessible(true);
			
			ShapeDrawable sd1 = new ShapeDrawable(new RectShape());
			sd1.getPaint().setColor(cxt.getResources().getColor(R.color.scroll_bar_color));
			sd1.setIntrinsicWidth(Math.round(cxt.getResources().getDimension(R.dimen.default_scrollBar_size)));
			// invoke takes this array as its whole argument list, so the method receives one
			// Drawable.
			Drawable[] drs=new Drawable[1];
			drs[0] = sd1;
			method.invoke(scrollBarObject, drs);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
