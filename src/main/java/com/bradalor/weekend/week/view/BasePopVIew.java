/*
 * Base holder for a popup: its content view, the SelectAnimView it is anchored to, and the
 * BasePopupImpl that receives selection results.
 */
package com.bradalor.weekend.week.view;

import android.view.View;

import com.bradalor.weekend.view.SelectAnimView;

public class BasePopVIew {

    public View view;

    public SelectAnimView anchorView;

    private BasePopupImpl listener;

    public BasePopupImpl getListener() {
        return listener;
    }

    public void setListener(BasePopupImpl listener) {
        this.listener = listener;
    }
}
