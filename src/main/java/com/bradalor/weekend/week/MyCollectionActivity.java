/*
 * Hosts the user's collection list. It makes the toolbar the action bar with up navigation and a
 * fixed title, then puts a MyCollectionFragment in the container unless one with the same tag was
 * restored.
 */
package com.bradalor.weekend.week;

import android.support.v7.widget.Toolbar;

import com.bradalor.weekend.BaseActionBarActivity;
import com.bradalor.weekend.R;
import com.bradalor.weekend.week.fragment.MyCollectionFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.layout_toolbar_activity_base_view)
public class MyCollectionActivity extends BaseActionBarActivity {
    @AfterViews
    void init() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("我的收藏");

        // The fragment is added under this tag, so after a recreation the restored one is found
        // and no second one is added.
        lisFragment = (MyCollectionFragment) getSupportFragmentManager().findFragmentByTag("MyCollectionActivity");
        if (lisFragment == null) {
            lisFragment = new MyCollectionFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, lisFragment, "MyCollectionActivity").commit();
        }
    }

    @ViewById(R.id.toolbar_actionbar)
    public Toolbar mToolbar;
    /**
     * init sets this to either the restored fragment or the new one; nothing here calls into it
     * after that.
     */
    MyCollectionFragment lisFragment;
}
