package com.bradalor.weekend.week.fragment;

/**
 * Implemented by the drawer's host to react to item selection.
 */
public interface NavigationDrawerCallbacks {
    /**
     * Called when an item in the navigation drawer is selected.
     */
    void onNavigationDrawerItemSelected(int position);
}
