/*
 * Inflates layout_selectanim_view into a SelectAnimView, then binds textview and runs init. Each
 * constructor registers the instance as a view-change listener on its own notifier.
 * onFinishInflate then inflates the layout, guarded by a flag, and notifies that listener. The
 * listener looks up the TextView and calls init. The build factories construct an instance and
 * call onFinishInflate themselves, because that step otherwise happens only during XML inflation.
 */
package com.bradalor.weekend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bradalor.weekend.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectAnimView_
    extends SelectAnimView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate inflate and notify at most once, even when it is called more than
     * once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SelectAnimView_(Context context) {
        super(context);
        init_();
    }

    public SelectAnimView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SelectAnimView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static SelectAnimView build(Context context) {
        SelectAnimView_ instance = new SelectAnimView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_selectanim_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so that the static registration below lands on it,
        // then restores the previous notifier for whichever view was being set up before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SelectAnimView build(Context context, AttributeSet attrs) {
        SelectAnimView_ instance = new SelectAnimView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SelectAnimView build(Context context, AttributeSet attrs, int defStyle) {
        SelectAnimView_ instance = new SelectAnimView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // textview is bound before init runs, which is the order init's annotation requires.
        textview = ((TextView) hasViews.findViewById(R.id.textView));
        init();
    }

}
