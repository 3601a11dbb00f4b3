/*
 * Hosts the featured-topics list. Once the views are bound, it makes the toolbar the action bar
 * with up navigation and a fixed title, adds a FeaturedFragment to the container unless one was
 * restored under the same tag, and logs an entry analytics event.
 */
package com.bradalor.weekend.week;

import android.support.v7.widget.Toolbar;

import com.bradalor.weekend.BaseActionBarActivity;
import com.bradalor.weekend.R;
import com.bradalor.weekend.week.fragment.FeaturedFragment;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.layout_toolbar_activity_base_view)
public class FeaturedActivity extends BaseActionBarActivity {

    @AfterViews
    void init() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("精选专题");

        // The fragment is added under this tag, so after a recreation the restored one is found
        // and no second one is added.
        lisFragment = (FeaturedFragment) getSupportFragmentManager().findFragmentByTag("FeaturedActivity");
        if (lisFragment == null) {
            lisFragment = new FeaturedFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, lisFragment, "FeaturedActivity").commit();
        }
        // This event is logged on every init, including after a recreation, unlike the fragment
        // add.
        MobclickAgent.onEvent(this, "enter_albums");
    }

    @ViewById(R.id.toolbar_actionbar)
    public Toolbar mToolbar;
    FeaturedFragment lisFragment;
}
