/*
 * Sort-order popup: a list of ActivitySortObject rows with the current sort type marked. setView
 * must be called first, since it finds the ListView and creates the adapter that insertData fills.
 * A row tap marks that row, hides the anchor's popup and reports the sort type and title to the
 * listener. setAnchorView also registers the popup as the anchor's show/hide listener.
 */
package com.bradalor.weekend.week.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.model.v1.ActivitySortObject;
import com.bradalor.weekend.view.SelectAnimView;
import com.bradalor.weekend.week.adapter.SortListAdapter;

import java.util.List;

public class PopupSortView extends BasePopVIew implements SelectAnimView.PopupButtonListener {

    public ListView listView;

    public SortListAdapter adapter;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
        // The inflated view must contain a ListView with id listView; insertData depends on both
        // fields set here.
        listView = (ListView) view.findViewById(R.id.listView);
        adapter = new SortListAdapter(view.getContext(), null);
    }

    /**
     * type marks the row whose sort type is highlighted at first; calling again replaces the
     * contents and the click listener.
     */
    public void insertData(List<ActivitySortObject> response,String type) {


        adapter.setContents(response);
        adapter.setSortType(type);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ActivitySortObject sort = adapter.getItem(position);
                // The tapped row becomes the highlighted one before the popup closes, so it is
                // marked the next time the popup opens.
                adapter.setSortType(sort.getSortType());
                adapter.notifyDataSetChanged();
                // An anchor must have been set before any row is tapped, since the call goes
                // through it unchecked.
                getAnchorView().hidePopup();

                //callback to avtivity
                if(getListener()!=null){
                    getListener().sortSelectCallBack(sort.getSortType(),sort.getTitle());
                }
            }
        });

        adapter.notifyDataSetChanged();
    }



    public SelectAnimView getAnchorView() {
        return anchorView;
    }

    /**
     * Registering here means the anchor calls onShow and onHide on this popup; both do nothing for
     * sorting.
     */
    public void setAnchorView(SelectAnimView anchorView) {
        this.anchorView = anchorView;
        if (this.anchorView != null) {
            this.anchorView.setListener(this);
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }
}
