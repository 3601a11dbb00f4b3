package com.bradalor.weekend.week;

import com.bradalor.weekend.R;
import com.bradalor.weekend.api.WeekendClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * An album the server builds from a list of activity ids ("album_id" holds the ids, as a featured
 * or notified "Activities" item gives them), shown as AlbumDetailActivity shows an album.
 */
@EActivity(R.layout.layout_album_detail)
public class VirtualAlbumDetailActivity extends BaseAlbumDetailActivity {

    /**
     * A String rather than a long, because it carries the list of ids for the same getAlbumInfo
     * call.
     */
    @Extra("album_id")
    public String album_id;

    @AfterViews
    void init() {
        // Same order as in AlbumDetailActivity: the views are found first, then the request is
        // queued.
        initAlbumView();
        WeekendClient.addToRequestQueue(WeekendClient.getAlbumInfo(album_id, mAlbumListener, mAlbumErrorListener), "getAlbumInfo");
    }
}
