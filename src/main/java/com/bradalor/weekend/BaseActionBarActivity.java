package com.bradalor.weekend;

import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: an AppCompat action-bar activity whose up/home item closes the
 * screen, since none of the screens handles that item itself.
 */
public class BaseActionBarActivity extends ActionBarActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen instead of navigating to a parent. Returning true marks
        // the item as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
