/*
 * Sets up the toolbar with an up arrow and the about title, then places the about fragment in the
 * container.
 */
package com.bradalor.weekend.week;

import android.support.v7.widget.Toolbar;

import com.bradalor.weekend.BaseActionBarActivity;
import com.bradalor.weekend.R;
import com.bradalor.weekend.week.fragment.AboutUsFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Hosts the about page.
 */
@EActivity(R.layout.layout_toolbar_activity_base_view)
public class AboutUsActivity extends BaseActionBarActivity {

    @ViewById(R.id.toolbar_actionbar)
    public Toolbar mToolbar;

    @AfterViews
    void init() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("关于我们");

        // After recreation the fragment manager restores the tagged fragment, so a new one is
        // added only on first creation.
        if (getSupportFragmentManager().findFragmentByTag("AboutUsActivity") == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, AboutUsFragment_.builder().build(), "AboutUsActivity").commit();
        }
    }
}
