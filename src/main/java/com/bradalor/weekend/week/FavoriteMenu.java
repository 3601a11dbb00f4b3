/*
 * Keeps a detail screen's favourite state for one id and type in isFavorite and shows it in a text
 * action view. check asks the server for the state; toggleFavorite, run from the action view's
 * click, sends the opposite state and adopts it only after success. Either answer can arrive
 * before or after addTo has built the view, so updateMenuButton is called from both sides and does
 * nothing while menuButton is null.
 */
package com.bradalor.weekend.week;

import android.app.Activity;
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

/**
 * The favourite action item of a detail screen ("Album" or "Activity"): it shows 收藏 or 已收藏
 * from the server's check, and a tap changes the state. A change is announced with the local
 * broadcast "KEY_USER_COLLECTION_CHANGED", on which the collection list reloads.
 */
public class FavoriteMenu {

    private final Activity activity;
    private final String favorableType;
    private final long id;
    /**
     * Starts false, so the item reads 收藏 until the check answers.
     */
    boolean isFavorite = false;
    TextView menuButton;

    public FavoriteMenu(Activity activity, String favorableType, long id) {
        this.activity = activity;
        this.favorableType = favorableType;
        this.id = id;
    }

    public void check() {
        ObjectRequest<ResultDataObject> request = WeekendClient.checkFavorites(id, favorableType,
                new Response.Listener<ResultDataObject>() {
                    @Override
                    public void onResponse(ResultDataObject response) {
                        // A null response counts as not favourite.
                        isFavorite = response != null && response.isResult();
                        updateMenuButton();
                    }
                }, new ObjectRequest.RequestErrorListener<ResultDataObject>() {
                    // A failed check leaves the state and the text as they are.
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
        if (!WeekendApplication.checkAuthorization(activity)) {
            return;
        }
        // The target is the opposite of the last confirmed state and is sent as "true" or "false";
        // isFavorite flips only after the server answers, so a failed request leaves the item
        // unchanged and two quick taps send the same target.
        final boolean favorite = !isFavorite;
        WeekendClient.addToRequestQueue(WeekendClient.commitFavorites(favorableType, id, String.valueOf(favorite),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        isFavorite = favorite;
                        updateMenuButton();
                        ToastUtil.show(activity, favorite ? "已收藏" : "已取消收藏");
                        // Sent only after success, so receivers reload only for changes the server
                        // accepted.
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("KEY_USER_COLLECTION_CHANGED"));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(activity, activity.getString(R.string.network_error));
                    }
                }), "commitFavorites");
    }

    private void updateMenuButton() {
        if (menuButton != null) {
            menuButton.setText(isFavorite ? "已收藏" : "收藏");
        }
    }

    /** Called from the screen's onCreateOptionsMenu. */
    public void addTo(Menu menu) {
        // Builds and adds the action view once; a later call leaves the menu alone.
        if (menuButton == null) {
            menuButton = (TextView) activity.getLayoutInflater().inflate(R.layout.layout_menu_text, null);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFavorite();
                }
            });
            // Covers a check answer that arrived before the view existed.
            updateMenuButton();
            menu.add(Menu.NONE, 100, 1, "收藏").setActionView(menuButton).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }
}
