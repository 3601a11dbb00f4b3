package com.bradalor.weekend;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.bradalor.weekend.model.v1.NotificationItem;
import com.bradalor.weekend.utils.TabStripUtils;
import com.bradalor.weekend.view.PagerSlidingTabStrip;
import com.bradalor.weekend.week.AlbumDetailActivity_;
import com.bradalor.weekend.week.VirtualAlbumDetailActivity_;
import com.bradalor.weekend.week.WebActivity_;
import com.bradalor.weekend.week.WeekWebActivityDetailActivity_;
import com.bradalor.weekend.week.fragment.FeaturedFragment;
import com.bradalor.weekend.week.fragment.NavigationDrawerCallbacks;
import com.bradalor.weekend.week.fragment.NewNavigationDrawerFragment;
import com.bradalor.weekend.week.fragment.home.ActivityFragment;
import com.bradalor.weekend.week.fragment.home.DestinationFragment;
import com.bradalor.weekend.week.fragment.home.InspirationFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The main screen: a toolbar, the navigation drawer, and the activities, destinations and
 * inspirations tabs. A push message ("sub_page_type" with "activity_id", "album_id" or "url") or a
 * local notification ("notification") that started it opens its item on top.
 */
@EActivity(R.layout.act_new_main)
public class NewMainActivity extends BaseActionBarActivity implements NavigationDrawerCallbacks {

    @ViewById(R.id.toolbar_actionbar)
    public Toolbar mToolbar;
    @ViewById(R.id.drawer)
    public DrawerLayout mDrawerLayout;
    @ViewById(R.id.tabs)
    public PagerSlidingTabStrip mPagerSlidingTabStrip;
    @ViewById(R.id.pager)
    public ViewPager mViewPager;

    @Extra("sub_page_type")
    public String subPageType;
    @Extra("activity_id")
    public long activityId;
    @Extra("album_id")
    public long albumId;
    @Extra("url")
    public String url;
    @Extra("notification")
    public NotificationItem notification;

    NewNavigationDrawerFragment mNavigationDrawerFragment;

    ActivityFragment activityFragment;
    DestinationFragment destinationFragment;
    InspirationFragment inspirationFragment;
    CollectionPagerAdapter mAdapter;

    @AfterViews
    void init() {
        // The toolbar becomes the action bar here, so getSupportActionBar on the next line returns
        // it.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.app_name);

        // The drawer fragment is declared in the layout; setup takes its parent as the drawer panel.
        mNavigationDrawerFragment = (NewNavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);
        mNavigationDrawerFragment.setup(R.id.fragment_drawer, mDrawerLayout, mToolbar);

        activityFragment = new ActivityFragment();
        destinationFragment = new DestinationFragment();
        inspirationFragment = new InspirationFragment();

        TabStripUtils.style(mPagerSlidingTabStrip);
        // All three tabs stay alive, so each keeps its list and reloads only on a city change.
        mViewPager.setOffscreenPageLimit(3);

        // The title order must match getItem: 0 is activityFragment, 1 is destinationFragment and
        // 2 is inspirationFragment. The list size sets the number of tabs.
        List<String> list = new ArrayList<String>();
        list.add("活动");
        list.add("目的地");
        list.add("灵感");
        mAdapter = new CollectionPagerAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(mAdapter);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);

        // This runs after the pager is attached. Any screen opened from here goes on top, and
        // closing it returns to the tabs.
        openSubPage();
    }

    /**
     * Opens the item a push message names, then the item of a tapped local notification.
     */
    void openSubPage() {
        // Calling equals on the constant keeps this safe when no push extra was given. An unknown
        // type opens nothing.
        if ("Activity".equals(subPageType)) {
            WeekWebActivityDetailActivity_.intent(this).activityID(activityId).start();
        } else if ("Album".equals(subPageType)) {
            AlbumDetailActivity_.intent(this).album_id(albumId).start();
        } else if ("Url".equals(subPageType)) {
            WebActivity_.intent(this).url(url).start();
        }
        // A push item and a notification can both be present. Both screens then start, with the
        // notification's screen on top.
        if (notification != null) {
            openNotification(notification);
        }
    }

    /**
     * A notification names its item as the featured list does: "Activities" with a list of
     * activity ids, or "Album" with one album id.
     */
    void openNotification(NotificationItem item) {
        // Comparing from the constant side keeps a null type from throwing, and case differences
        // are ignored. A type that matches neither branch opens nothing.
        if (FeaturedFragment.ActivitiesType.equalsIgnoreCase(item.getNotification_type())) {
            // The whole id list is passed on as one string, without parsing it here.
            VirtualAlbumDetailActivity_.intent(this).album_id(item.getNotification_ids()).start();
        } else if (FeaturedFragment.AlbumType.equalsIgnoreCase(item.getNotification_type())) {
            try {
                // Long.parseLong throws NumberFormatException for a null, empty or non-numeric id,
                // such as a list "12,34". In that case the toast appears instead of a screen.
                AlbumDetailActivity_.intent(this).album_id(Long.parseLong(item.getNotification_ids())).start();
            } catch (NumberFormatException e) {
                Toast.makeText(this, "无详细信息", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The drawer fragment acts on its rows itself; the host has nothing to add.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
    }

    /**
     * getItem hands back the three fragments created in init rather than building new ones.
     */
    public class CollectionPagerAdapter extends FragmentStatePagerAdapter {

        private List<String> list;

        public CollectionPagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.list = titles;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return activityFragment;
                case 1:
                    return destinationFragment;
                // The default covers position 2. Because getCount is the title count, three titles
                // only ever ask for 0 to 2.
                default:
                    return inspirationFragment;
            }
        }

        @Override
        public int getCount() {
            // A fourth title would add a page, and getItem's default would return
            // inspirationFragment for it.
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position);
        }
    }
}
