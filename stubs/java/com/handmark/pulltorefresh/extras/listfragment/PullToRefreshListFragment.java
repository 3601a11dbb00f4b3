// Stand-in for the pull-to-refresh library's "extras" list fragment, which no registry serves (the
// library itself is served): a support-v4 ListFragment whose ListView is a PullToRefreshListView.
package com.handmark.pulltorefresh.extras.listfragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshListFragment extends ListFragment {

    private PullToRefreshListView mPullToRefreshListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        ListView list = (ListView) layout.findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) list.getParent();
        int index = parent.indexOfChild(list);
        parent.removeViewAt(index);
        mPullToRefreshListView = new PullToRefreshListView(inflater.getContext());
        parent.addView(mPullToRefreshListView, index, list.getLayoutParams());
        return layout;
    }

    @Override
    public void onDestroyView() {
        mPullToRefreshListView = null;
        super.onDestroyView();
    }

    public PullToRefreshListView getPullToRefreshListView() {
        return mPullToRefreshListView;
    }
}
