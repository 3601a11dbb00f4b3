package com.bradalor.weekend.week;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradalor.weekend.R;
import com.bradalor.weekend.api.WeekendClient;
import com.bradalor.weekend.api.object.ObjectRequest;
import com.bradalor.weekend.app.WeekendApplication;
import com.bradalor.weekend.model.v1.ResultDataObject;
import com.bradalor.weekend.utils.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * One album by id, with a favourite action item. A change of the favourite state is announced
 * with the local broadcast "KEY_USER_COLLECTION_CHANGED", on which the collection list reloads.
 */
@EActivity(R.layout.layout_album_detail)
public class AlbumDetailActivity extends BaseAlbumDetailActivity {

    public static final String FAVORABLE_TYPE = "Album";

    @Extra("album_id")
    public long album_id;

    boolean isFavorite = false;
    TextView menuButton;

    @AfterViews
    void init() {
        initAlbumView();
        WeekendClient.addToRequestQueue(WeekendClient.getAlbumInfo(album_id, mAlbumListener, mAlbumErrorListener), "getAlbumInfo");
        checkFavorite();
    }

    private void checkFavorite() {
        ObjectRequest<ResultDataObject> request = WeekendClient.checkFavorites(album_id, FAVORABLE_TYPE,
                new Response.Listener<ResultDataObject>() {
                    @Override
                    public void onResponse(ResultDataObject response) {
                        isFavorite = response != null && response.isResult();
                        updateMenuButton();
                    }
                }, new ObjectRequest.RequestErrorListener<ResultDataObject>() {
                    @Override
                    public void onRequestError(VolleyError error, boolean cacheDelivered) {
                    }
                });
        WeekendClient.addToRequestQueue(request, "checkFavorites");
    }

    /**
     * Favouriting needs a signed-in member; otherwise the login screen opens and nothing is sent.
     */
    void toggleFavorite() {
        if (!WeekendApplication.checkAuthorization(this)) {
            return;
        }
        final boolean favorite = !isFavorite;
        WeekendClient.addToRequestQueue(WeekendClient.commitFavorites(FAVORABLE_TYPE, album_id, String.valueOf(favorite),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        isFavorite = favorite;
                        updateMenuButton();
                        ToastUtil.show(AlbumDetailActivity.this, favorite ? "已收藏" : "已取消收藏");
                        LocalBroadcastManager.getInstance(AlbumDetailActivity.this).sendBroadcast(new Intent("KEY_USER_COLLECTION_CHANGED"));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(AlbumDetailActivity.this, getString(R.string.network_error));
                    }
                }), "commitFavorites");
    }

    private void updateMenuButton() {
        if (menuButton != null) {
            menuButton.setText(isFavorite ? "已收藏" : "收藏");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menuButton == null) {
            menuButton = (TextView) getLayoutInflater().inflate(R.layout.layout_menu_text, null);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFavorite();
                }
            });
            updateMenuButton();
            menu.add(0, 100, 1, "收藏").setActionView(menuButton).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }
}
