/*
 * Puts up the toolbar and an albums list fragment, then passes the fragment the city id held by
 * the application.
 */
package com.bradalor.weekend.week;

import android.support.v7.widget.Toolbar;

import com.bradalor.weekend.BaseActionBarActivity;
import com.bradalor.weekend.R;
import com.bradalor.weekend.app.WeekendApplication_;
import com.bradalor.weekend.week.fragment.AlbumsListFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Hosts the list of all albums of the current city.
 */
@EActivity(R.layout.layout_toolbar_activity_base_view)
public class AlbumListActivity extends BaseActionBarActivity {

    @ViewById(R.id.toolbar_actionbar)
    public Toolbar mToolbar;
    AlbumsListFragment listFragment;

    @AfterViews
    void init() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("全部专题");

        // A fragment restored after recreation is looked up by its tag and reused instead of
        // adding a second one.
        listFragment = (AlbumsListFragment) getSupportFragmentManager().findFragmentByTag("AlbumListActivity");
        if (listFragment == null) {
            listFragment = new AlbumsListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment, "AlbumListActivity").commit();
        }
        // Set before the fragment's first (posted) request runs.
        listFragment.setCityId(WeekendApplication_.getInstance().getLocationCityID());
    }
}
