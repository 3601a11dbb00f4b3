/*
 * Shows one album through the base class's views and listeners, and adds a favourite item of type
 * "Album" for the same id.
 */
package com.bradalor.weekend.week;

import android.view.Menu;

import com.bradalor.weekend.R;
import com.bradalor.weekend.api.WeekendClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * One album by id, with a favourite action item (FavoriteMenu).
 */
@EActivity(R.layout.layout_album_detail)
public class AlbumDetailActivity extends BaseAlbumDetailActivity {

    public static final String FAVORABLE_TYPE = "Album";

    @Extra("album_id")
    public long album_id;

    FavoriteMenu favoriteMenu;

    @AfterViews
    void init() {
        // The listeners touch the views and adapter set up here, so this call must come before the
        // request is queued.
        initAlbumView();
        WeekendClient.addToRequestQueue(WeekendClient.getAlbumInfo(album_id, mAlbumListener, mAlbumErrorListener), "getAlbumInfo");
        favoriteMenu = new FavoriteMenu(this, FAVORABLE_TYPE, album_id);
        favoriteMenu.check();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Relies on init having created favoriteMenu before the options menu is built.
        favoriteMenu.addTo(menu);
        return super.onCreateOptionsMenu(menu);
    }
}
