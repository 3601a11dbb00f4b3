/*
 * Tag popup: a list of TagItem rows where the row whose id matches the selected id is marked.
 * setView finds the ListView and creates the adapter; insertData fills it and sets the tap
 * handler. A tap marks the row, closes the anchor's popup and reports the tag's id and title.
 * resetAllSelect returns to tag id 0 and reports it with the all-tags title.
 */
package com.bradalor.weekend.week.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.model.v1.TagItem;
import com.bradalor.weekend.view.SelectAnimView;
import com.bradalor.weekend.week.adapter.WeekTagListAdapter;

import java.util.List;

public class PopupTagView extends BasePopVIew implements SelectAnimView.PopupButtonListener {

    public ListView listView;

    public WeekTagListAdapter adapter;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
        listView = (ListView) view.findViewById(R.id.listView);
        // The adapter only exists after this call, so insertData before setView has no adapter to
        // fill.
        adapter = new WeekTagListAdapter(view.getContext(), null);

    }

    /**
     * selectID is the tag id highlighted at first; each call replaces the contents and the click
     * listener.
     */
    public void insertData(List<TagItem> response, final long selectID) {


        adapter.setContents(response);
        adapter.setUserMatchID(selectID);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                TagItem tag = adapter.getItem(position);
                adapter.setUserMatchID(tag.getId());
                adapter.notifyDataSetChanged();
                // Requires the anchor to have been set before a row is tapped.
                getAnchorView().hidePopup();

                if(getListener()!=null){
                    getListener().tagSelectCallBack(tag.getId(),tag.getTitle());
                }
            }
        });
        adapter.notifyDataSetChanged();
    }


    public SelectAnimView getAnchorView() {
        return anchorView;
    }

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

    /**
     * Does nothing before setView has created the adapter. Otherwise it sets the match id to 0 and
     * reports id 0 without redrawing the list; the selectID argument is not read.
     */
    public void resetAllSelect(long selectID){
        if(adapter!=null){
            adapter.setUserMatchID(0);
            if(getListener()!=null){
                getListener().tagSelectCallBack(0,"全部标签");
            }
        }
    }

}
