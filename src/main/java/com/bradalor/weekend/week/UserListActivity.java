/*
 * Shows the city-hunter users for the current location city. The title is the application's
 * location city name followed by a fixed suffix. A UserListFragment is added once under its tag
 * and gets the location city id on every init, and an analytics event is logged on entry.
 */
package com.bradalor.weekend.week;

import android.support.v7.widget.Toolbar;

import com.bradalor.weekend.BaseActionBarActivity;
import com.bradalor.weekend.R;
import com.bradalor.weekend.app.WeekendApplication_;
import com.bradalor.weekend.preferences.MyPref_;
import com.bradalor.weekend.week.fragment.UserListFragment;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.layout_toolbar_activity_base_view)
public class UserListActivity extends BaseActionBarActivity {

    @AfterViews
    void init() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        StringBuilder sb = new StringBuilder();
        sb.append(WeekendApplication_.getInstance().getLocationCityName());
        sb.append("城市猎人");
        getSupportActionBar().setTitle(sb);
        // The fragment is added under this tag, so after a recreation the restored one is found
        // and no second one is added.
        lisFragment = (UserListFragment) getSupportFragmentManager().findFragmentByTag("UserListActivity");
        if (lisFragment == null) {
            lisFragment = new UserListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, lisFragment, "UserListActivity").commit();
        }

        // This applies to new and restored fragments alike, so the list uses the city the
        // application holds at this init, not the city when the fragment was first added.
        lisFragment.setCityId(WeekendApplication_.getInstance().getLocationCityID());

        MobclickAgent.onEvent(this, "enter_userlist");
    }

    @ViewById(R.id.toolbar_actionbar)
    public Toolbar mToolbar;

    UserListFragment lisFragment;

    @Pref
    MyPref_ mPref;
}
