/*
 * Concrete FrameProgressbar that inflates layout_frame_progress into itself, looks up the
 * ProgressBar and then calls init(). Each constructor registers the instance with its own
 * notifier; onFinishInflate inflates once and fires that notifier, which calls back onViewChanged
 * to bind the view and apply the tint. The static build methods construct the view and call
 * onFinishInflate straight away, for creation from code rather than from XML.
 */
package com.bradalor.weekend.week.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.bradalor.weekend.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FrameProgressbar_
    extends FrameProgressbar
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation to a single pass, because onFinishInflate can run both from build and from
     * the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FrameProgressbar_(Context context) {
        super(context);
        init_();
    }

    public FrameProgressbar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FrameProgressbar_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static FrameProgressbar build(Context context, AttributeSet attrs, int defStyle) {
        FrameProgressbar_ instance = new FrameProgressbar_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // A second call skips the inflate, so the children are not added twice and onViewChanged
        // does not fire again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_frame_progress, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this instance's notifier as the current one just long enough to register this
        // instance, then restores the previous one, so the listener is held only by this view's
        // own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FrameProgressbar build(Context context, AttributeSet attrs) {
        FrameProgressbar_ instance = new FrameProgressbar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FrameProgressbar build(Context context) {
        FrameProgressbar_ instance = new FrameProgressbar_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binding has to come before init(), which dereferences progressBar.
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.loading_ProgressBar));
        init();
    }

}
