/*
 * Lists the user's favourite activities with their places and opens an activity's detail screen on
 * tap. init sets up the list with an empty adapter; getData, run only when the loadHolidayData
 * extra is set, fills the adapter from WeekendClient.getFavoritesMap. The loading view stays up
 * until the answer or an error, and the empty view is attached only after a successful answer.
 */
package com.bradalor.weekend.week;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bradalor.weekend.BaseActionBarActivity;
import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.AbstractListAdapter;
import com.bradalor.weekend.api.WeekendClient;
import com.bradalor.weekend.api.object.ObjectArrayRequest;
import com.bradalor.weekend.model.v1.ActivityItem;
import com.bradalor.weekend.model.v1.PoiItem;
import com.bradalor.weekend.utils.StringUtils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * "我的度假地图": the user's favourite activities, each with its place. No map is drawn; the list
 * stands in for the map's markers.
 */
@EActivity(R.layout.act_attraction_map)
public class AttractionMapActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener {

    /**
     * When false, the tip line is hidden.
     */
    @Extra("showTip")
    public boolean showTip;
    /**
     * When false, nothing is requested: the loading view is hidden and the list stays empty with
     * no empty view shown.
     */
    @Extra("loadHolidayData")
    public boolean loadHolidayData;

    @ViewById(R.id.toolbar_actionbar)
    public Toolbar mToolbar;
    @ViewById(R.id.tip)
    public TextView tipView;
    @ViewById(R.id.listView)
    public ListView mListView;
    @ViewById(R.id.empty)
    public View emptyView;
    @ViewById(R.id.loading)
    public View loadingView;

    FavoritePlaceAdapter mAdapter;

    @AfterViews
    void init() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("我的度假地图");

        tipView.setVisibility(showTip ? View.VISIBLE : View.GONE);
        mAdapter = new FavoritePlaceAdapter(this, null);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // Hidden and not yet attached to the list, so the empty list during loading does not show
        // it.
        emptyView.setVisibility(View.GONE);

        if (loadHolidayData) {
            getData();
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void getData() {
        ObjectArrayRequest<ActivityItem> request = WeekendClient.getFavoritesMap(new ObjectArrayRequest.ObjectArrayListener<ActivityItem>() {
            @Override
            public void onResponse(List<ActivityItem> response) {
                // The adapter's contents are replaced wholesale with the response list.
                mAdapter.setContents(response);
                mAdapter.notifyDataSetChanged();
                // "No favourites" shows only once the answer is in.
                mListView.setEmptyView(emptyView);
                loadingView.setVisibility(View.GONE);
            }
        }, new ObjectArrayRequest.RequestErrorListener<ActivityItem>() {
            @Override
            public void onRequestError(VolleyError error, boolean cacheDelivered) {
                // On error the empty view is never attached, so a failed load leaves a blank list.
                loadingView.setVisibility(View.GONE);
            }
        });
        WeekendClient.addToRequestQueue(request, "getFavoritesMap");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header view, so the click position indexes the adapter directly.
        ActivityItem item = mAdapter.getItem(position);
        if (item != null) {
            WeekWebActivityDetailActivity_.intent(this).activityID(item.getId()).start();
        }
    }

    /**
     * One row per favourite: its title, and its place (the poi's name and location).
     */
    static class FavoritePlaceAdapter extends AbstractListAdapter<ActivityItem> {

        public FavoritePlaceAdapter(Context context, List<ActivityItem> content) {
            super(context, content);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; only its two texts are reset below.
            if (convertView == null) {
                convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            ActivityItem item = getItem(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getTitle());
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(getPlace(item.getPoi()));
            return convertView;
        }

        /**
         * Joins the poi's name and location name with " · ": name N and location L give "N · L",
         * only L gives "L", and a null poi or two empty parts give an empty string.
         */
        static String getPlace(PoiItem poi) {
            if (poi == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            if (!StringUtils.isReallyEmpty(poi.getName())) {
                sb.append(poi.getName());
            }
            if (!StringUtils.isReallyEmpty(poi.getLocation_name())) {
                if (sb.length() > 0) {
                    sb.append(" · ");
                }
                sb.append(poi.getLocation_name());
            }
            return sb.toString();
        }
    }
}
