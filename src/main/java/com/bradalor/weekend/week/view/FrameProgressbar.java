/*
 * Frame layout wrapping a ProgressBar whose indeterminate spinner gets a fixed colour tint once
 * the layout from layout_frame_progress is inflated and bound.
 */
package com.bradalor.weekend.week.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bradalor.weekend.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_frame_progress)
public class FrameProgressbar  extends FrameLayout{

    @ViewById(R.id.loading_ProgressBar)
    ProgressBar progressBar;

    public FrameProgressbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FrameProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameProgressbar(Context context) {
        super(context);
    }
    @AfterViews
    void init(){
        // Runs only after progressBar has been bound, so it is non-null here; MULTIPLY combines
        // the fixed colour with the drawable's own pixels rather than replacing them.
        progressBar.getIndeterminateDrawable().setColorFilter(0xFF5F96FA, PorterDuff.Mode.MULTIPLY);
    }

}
