/*
 * Shows activities in three swipeable tabs: this weekend, the current month and the next month.
 * init builds one list fragment per tab and gives each a request type, a grouped flag and a
 * begin/end date query string. It then hands them to a FragmentStatePagerAdapter that maps pager
 * positions 0 to 2 onto those same instances. Tab titles come from a string list whose size sets
 * the page count. Selecting the second or third tab records an analytics event.
 */
package com.bradalor.weekend.week;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.bradalor.weekend.BaseActionBarActivity;
import com.bradalor.weekend.R;
import com.bradalor.weekend.utils.TabStripUtils;
import com.bradalor.weekend.view.PagerSlidingTabStrip;
import com.bradalor.weekend.week.fragment.ActivitiysCalendarListFragment;
import com.bradalor.weekend.week.fragment.ActivitiysGroupedCalendarListFragment;
import com.bradalor.weekend.week.fragment.BasePullToRefreshListFragment;
import com.bradalor.weekend.week.utils.DateUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_activity_calendar)
public class WeekActivityCalendarActivity extends BaseActionBarActivity
        implements ViewPager.OnPageChangeListener {

    /**
     * Created once in init and returned by the adapter for positions 1 and 2, so the pager always
     * shows these exact instances.
     */
    ActivitiysGroupedCalendarListFragment currentMonthListFragment;
    ActivitiysGroupedCalendarListFragment nextMonthListFragment;

    /**
     * Backs position 0. It is the only fragment set to ungrouped and the "ongoing" request type.
     */
    ActivitiysCalendarListFragment weekListFragment;

    @ViewById(R.id.tabs)
    public PagerSlidingTabStrip mPagerSlidingTabStrip;
    @ViewById(R.id.pager)
    public ViewPager mViewPager;
    CollectionPagerAdapter mAdapter;

    @AfterViews
    void init() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setIcon(android.R.color.transparent);
        getSupportActionBar().setTitle("活动日历");

        weekListFragment = new ActivitiysCalendarListFragment();
        weekListFragment.setRequestType("ongoing");//这个周末
        weekListFragment.setGrouped(false);
        // The date string is a ready-made query fragment,
        // "begin_date=<Saturday>&end_date=<Sunday>", built from the dates DateUtils returns.
        weekListFragment.setDateStr("begin_date=" + DateUtils.getSaturday() + "&end_date=" + DateUtils.getSunday());

        currentMonthListFragment = new ActivitiysGroupedCalendarListFragment();
        currentMonthListFragment.setRequestType("begin");//开始日期
        currentMonthListFragment.setGrouped(true);
        currentMonthListFragment.setDateStr("begin_date=" + DateUtils.getFirstDayOfMonth() + "&end_date=" + DateUtils.getLastDayOfMonth());

        nextMonthListFragment = new ActivitiysGroupedCalendarListFragment();
        nextMonthListFragment.setRequestType("begin");//开始日期
        nextMonthListFragment.setGrouped(true);
        nextMonthListFragment.setDateStr("begin_date=" + DateUtils.getNextMonthFirst() + "&end_date=" + DateUtils.getNextMonthEnd());

        TabStripUtils.style(mPagerSlidingTabStrip);
        // With three pages, a limit of 3 covers every other page, so none of them is released
        // while switching between tabs.
        mViewPager.setOffscreenPageLimit(3);

        List<String> list = new ArrayList<String>();
        list.add("这个周末");
        int currentMonth = DateUtils.getToMonth();
        list.add(String.format("%d月",currentMonth));
        // The pre-increment moves currentMonth to the next month before the test. December gives
        // 13 > 12, so the title is "1月"; May gives 6, so the title is "6月".
        list.add(String.format("%d月",++currentMonth > 12 ? 1 : currentMonth));

        // The title list is also the page count, so its three entries must stay in step with the
        // three cases in getItem.
        mAdapter = new CollectionPagerAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(mAdapter);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);

        // The listener is registered on the tab strip after it has been bound to the pager with
        // setViewPager.
        mPagerSlidingTabStrip.setOnPageChangeListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Tab 0 logs nothing, while tab 1 and every later position log the same event name.
        switch (position) {
            case 0:
                break;
            case 1:
                MobclickAgent.onEvent(this, "clicked_calendar_tab");
                break;
            default:
                MobclickAgent.onEvent(this, "clicked_calendar_tab");
                break;
        }
    }


    /**
     * Inner class, so it reads the activity's fragment fields directly. Those fields must already
     * be set when the pager first asks for items, which init guarantees by creating the fragments
     * before setAdapter.
     */
    public class CollectionPagerAdapter extends FragmentStatePagerAdapter {

        private List<String> list;

        public CollectionPagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.list = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for any position other than 0 to 2. getCount must therefore never exceed
            // three.
            BasePullToRefreshListFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = weekListFragment;
                    break;
                case 1:
                    fragment = currentMonthListFragment;
                    break;
                case 2:
                    fragment = nextMonthListFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Page count comes from the title list passed in, not from the number of fragments.
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position indexes straight into the title list, so it must lie within the list's
            // range.
            return list.get(position);
        }
    }

}
