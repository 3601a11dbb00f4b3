package com.bradalor.weekend.week;

import android.support.v7.widget.Toolbar;

import com.bradalor.weekend.BaseActionBarActivity;
import com.bradalor.weekend.R;
import com.bradalor.weekend.week.fragment.FeaturedFragment;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Activity that hosts the featured-topics list fragment under a toolbar with an up arrow.
 */
@EActivity(R.layout.layout_toolbar_activity_base_view)
public class FeaturedActivity extends BaseActionBarActivity {

    @AfterViews
    void init() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("精选专题");

        // The fragment is added without a tag, so this lookup never matches and a new fragment is
        // added every time.
        lisFragment = (FeaturedFragment) getSupportFragmentManager().findFragmentByTag("FeaturedActivity");
        if (lisFragment == null) {
            lisFragment = new FeaturedFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, lisFragment).commit();
        }
        MobclickAgent.onEvent(this, "enter_albums");
    }

    @ViewById(R.id.toolbar_actionbar)
    public Toolbar mToolbar;
    FeaturedFragment lisFragment;
}
