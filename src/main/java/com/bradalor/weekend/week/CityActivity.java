/*
 * Hosts the city list fragment under a titled toolbar and hands it the city id held by the
 * application.
 */
package com.bradalor.weekend.week;

import android.support.v7.widget.Toolbar;

import com.bradalor.weekend.BaseActionBarActivity;
import com.bradalor.weekend.R;
import com.bradalor.weekend.app.WeekendApplication_;
import com.bradalor.weekend.week.fragment.CityListFragment;
import com.bradalor.weekend.week.fragment.CityListFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Hosts the city list, which marks the current city and closes this screen once another is chosen.
 */
@EActivity(R.layout.layout_toolbar_activity_base_view)
public class CityActivity extends BaseActionBarActivity {

    @ViewById(R.id.toolbar_actionbar)
    public Toolbar mToolbar;
    CityListFragment listFragment;

    @AfterViews
    void init() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("我的城市");

        // A fragment restored after recreation is found by its tag and reused, so recreation does
        // not add a second one.
        listFragment = (CityListFragment) getSupportFragmentManager().findFragmentByTag("CityActivity");
        if (listFragment == null) {
            listFragment = CityListFragment_.builder().build();
            getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment, "CityActivity").commit();
        }
        // The city id is passed on every init, to a new or a restored fragment alike.
        listFragment.setCity_id(WeekendApplication_.getInstance().getLocationCityID());
    }
}
