/*
 * Shows one user's city-hunter page. After the views are bound, init makes the toolbar the action
 * bar with an up arrow, puts a CityHunterFragment in the container, hands it the userId extra and
 * logs an analytics event on entry. The options menu holds one always-shown text action whose
 * click opens ApplyHunterActivity_.
 */
package com.bradalor.weekend.week;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bradalor.weekend.BaseActionBarActivity;
import com.bradalor.weekend.R;
import com.bradalor.weekend.week.fragment.CityHunterFragment;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.layout_hunteruser_view)
@OptionsMenu(R.menu.menu_cityhunter)
public class CityHunterUserActivity extends BaseActionBarActivity implements View.OnClickListener {

    @Extra("userId")
    public long userId;

    @AfterViews
    void init() {
        mToolbar.setTitle("城市猎人");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment is added under this tag, so after a recreation the restored one is found
        // and no second one is added.
        listFragment = (CityHunterFragment) getSupportFragmentManager().findFragmentByTag("CityHunterUserActivity");
        if (listFragment == null) {
            listFragment = new CityHunterFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment, "CityHunterUserActivity").commit();
        }
        // This runs for both a new and a restored fragment, so a recreated activity passes the
        // userId extra again. The add is committed asynchronously, so the fragment may not be
        // attached yet here.
        listFragment.setUserId(userId);
        MobclickAgent.onEvent(this, "enter_userhome");
    }

    @ViewById(R.id.toolbar_actionbar)
    public Toolbar mToolbar;
    CityHunterFragment listFragment;
    private TextView menuButton = null;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The text view and item 100 are made on the first call only; later calls add nothing.
        if (menuButton == null) {
            menuButton = (TextView) getLayoutInflater().inflate(R.layout.layout_menu_text, null);
            menuButton.setText(getString(R.string.menu_hunter));
            menuButton.setOnClickListener(this);
            // The inflated text view is the item's action view, so its label shows as text and
            // taps reach onClick below rather than onOptionsItemSelected.
            menu.add(Menu.NONE, 100, 1, R.string.menu_hunter).setActionView(menuButton).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        // The menu text view is the only view this listener is set on here.
        ApplyHunterActivity_.intent(this).start();
    }
}
