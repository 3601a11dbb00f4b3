/*
 * Builds the album screen from the shared layout: a toolbar, a list whose non-clickable header
 * holds the cover, title and description, and an AlbumDetailAdapter for the rows below it. An
 * AlbumDetailInfo handed to mAlbumListener goes through fillData into the header, the action bar
 * title and the adapter, and both the success and error listener hide the loading view.
 */
package com.bradalor.weekend.week;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradalor.weekend.BaseActionBarActivity;
import com.bradalor.weekend.R;
import com.bradalor.weekend.api.object.ObjectRequest;
import com.bradalor.weekend.model.v1.AlbumDetailInfo;
import com.bradalor.weekend.utils.ImageLoaderUtils;
import com.bradalor.weekend.utils.StringUtils;
import com.bradalor.weekend.view.imageview.RatioImageView;
import com.bradalor.weekend.week.adapter.AlbumDetailAdapter;

/**
 * The album display shared by AlbumDetailActivity (one album by id) and VirtualAlbumDetailActivity
 * (an album the server builds from a list of activity ids): a header with the cover, title and
 * description above the album's content rows. Subclasses call initAlbumView from their
 * AfterViews method, then queue their request with mAlbumListener and mAlbumErrorListener.
 */
public abstract class BaseAlbumDetailActivity extends BaseActionBarActivity {

    /**
     * Set by initAlbumView through findViewById rather than injected, so they are null until it
     * runs.
     */
    protected Toolbar mToolbar;
    protected ListView mListView;
    protected View loadingView;
    protected RatioImageView headerCover;
    protected TextView titleView;
    protected TextView descView;
    protected AlbumDetailAdapter mAdapter;

    protected void initAlbumView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The title stays blank until fillData sets the album's title.
        getSupportActionBar().setTitle("");

        mListView = (ListView) findViewById(R.id.listView);
        loadingView = findViewById(R.id.loading);

        // Inflated with the list as parent for its layout params but not attached; addHeaderView
        // attaches it.
        View headerView = getLayoutInflater().inflate(R.layout.layout_album_detail_header, mListView, false);
        headerCover = (RatioImageView) headerView.findViewById(R.id.header_cover);
        headerCover.setWHRatio(2F);
        titleView = (TextView) headerView.findViewById(R.id.title);
        descView = (TextView) headerView.findViewById(R.id.desc);
        // The header goes in before setAdapter, and is not clickable.
        mListView.addHeaderView(headerView, null, false);
        mListView.setDivider(null);
        // The adapter starts with no contents; fillData fills it.
        mAdapter = new AlbumDetailAdapter(this, null);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Created with the activity, before initAlbumView runs, but loadingView is read only when a
     * callback fires, so a request must be queued after initAlbumView.
     */
    protected Response.Listener<AlbumDetailInfo> mAlbumListener = new Response.Listener<AlbumDetailInfo>() {
        @Override
        public void onResponse(AlbumDetailInfo response) {
            fillData(response);
            loadingView.setVisibility(View.GONE);
        }
    };

    protected ObjectRequest.RequestErrorListener<AlbumDetailInfo> mAlbumErrorListener = new ObjectRequest.RequestErrorListener<AlbumDetailInfo>() {
        @Override
        public void onRequestError(VolleyError error, boolean cacheDelivered) {
            loadingView.setVisibility(View.GONE);
        }
    };

    /**
     * A null album changes nothing on screen; the listener still hides the loading view.
     */
    protected void fillData(AlbumDetailInfo album) {
        if (album == null) {
            return;
        }
        getSupportActionBar().setTitle(album.getTitle());
        // Cover and description are hidden when empty and shown otherwise, so a second fill can
        // undo an earlier hide.
        if (StringUtils.isEmpty(album.getPhoto_url())) {
            headerCover.setVisibility(View.GONE);
        } else {
            headerCover.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayPic(album.getPhoto_url(), headerCover, true, true, null);
        }
        titleView.setText(album.getTitle());
        if (StringUtils.isEmpty(album.getDescription())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(album.getDescription());
        }
        // Contents are handed to the adapter, then notifyDataSetChanged refreshes the rows below
        // the header.
        mAdapter.setContents(album.getContents());
        mAdapter.notifyDataSetChanged();
    }
}
