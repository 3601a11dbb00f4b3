/*
 * Shows a filtered item list with three header controls: a popup filter and two sort toggles. init
 * labels the filter from the extras, sizes its popup, takes the city from the application and, on
 * first creation, copies the ids into a new FilterActivityFragment. onFragmentLoadSuccess fills
 * the popup from the first HomePageObject only. Picking a popup entry writes its id into the
 * fragment and reloads; the sort toggles set sortKey and call sortData.
 */
package com.bradalor.weekend.week;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.bradalor.weekend.BaseBackActivity;
import com.bradalor.weekend.R;
import com.bradalor.weekend.app.WeekendApplication_;
import com.bradalor.weekend.model.v1.HomePageObject;
import com.bradalor.weekend.model.v2.BaseModel;
import com.bradalor.weekend.utils.StringUtils;
import com.bradalor.weekend.view.filter.FilterItemView;
import com.bradalor.weekend.week.fragment.home.FilterActivityFragment;
import com.bradalor.weekend.week.fragment.home.OnFragmentLoadListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.layout_filter_view)
public class FilterActivity extends BaseBackActivity implements OnFragmentLoadListener, FilterItemView.OnPopUpViewItemSelectListener {

    @AfterViews
    void init() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
        // Label precedence: a positive district_id sets one default, a positive inspiration_id
        // overrides it, and a non-empty filterTitle overrides both. With both ids 0 and no title,
        // the view keeps its own text.
        if (district_id > 0) {
            filterItem.setItemText("玩法");
        }
        if (inspiration_id > 0) {
            filterItem.setItemText("目的地");
        }

        if (!StringUtils.isReallyEmpty(filterTitle)){
            filterItem.setItemText(filterTitle);
        }

        int itemViewHeight = getResources().getDimensionPixelSize(R.dimen.default_navgation_height);
        // The popup is 5.5 navigation rows tall; with a 48 px dimension that is (int)(5.5 * 48) =
        // 264 px.
        filterItem.popupwindowHeight = (int) ( 5.5 * itemViewHeight);
        filterItem.setPopUpViewItemSelectListener(this);
        filterItem.setPopupView(getLayoutInflater().inflate(R.layout.layout_popup_listview, null));

        // The cityId extra is always replaced by the application's location city before it reaches
        // the fragment.
        cityId = WeekendApplication_.getInstance().getLocationCityID();

        // The ids are copied into fields only on a newly made fragment, never into one found by
        // tag after a recreation.
        listFragment = (FilterActivityFragment) getSupportFragmentManager().findFragmentByTag("FilterActivityFragment");
        if (listFragment == null) {
            listFragment = new FilterActivityFragment();
            listFragment.title = title;
            listFragment.city_id = cityId;
            listFragment.district_id = district_id;
            listFragment.district_highlight_id = district_highlight_id;
            listFragment.inspiration_id = inspiration_id;
            getSupportFragmentManager().beginTransaction().add(R.id.list_content, listFragment, "FilterActivityFragment").commit();
        }

        priceItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sorting is ignored until the fragment has data. Only one sort is active at a
                // time, because each handler resets the other control before toggling its own.
                if (listFragment != null && listFragment.isHasData()) {
                    MobclickAgent.onEvent(FilterActivity.this, "selected_price_order");
                    distanceItem.resetView();
                    priceItem.toggleView();
                    int state = priceItem.getViewState();

                    String s = "";

                    // The up state sorts ascending and the down state descending; the normal state
                    // leaves an empty string, which means no sort key.
                    switch (state) {
                        case FilterItemView.ViewStateUp:
                            s = "price_asc";
                            break;
                        case FilterItemView.ViewStateDown:
                            s = "price_desc";
                            break;
                        default:
                            break;
                    }
                    listFragment.sortKey = s;
                    listFragment.sortData();
                }
            }
        });
        // This control uses the favorites keys, with the same mapping as price: up gives
        // favorites_asc, down gives favorites_desc, and normal clears the key.
        distanceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listFragment != null && listFragment.isHasData()) {
                    MobclickAgent.onEvent(FilterActivity.this, "selected_distance_order");
                    priceItem.resetView();
                    distanceItem.toggleView();
                    int state = distanceItem.getViewState();

                    String s = "";

                    switch (state) {
                        case FilterItemView.ViewStateUp:
                            s = "favorites_asc";
                            break;
                        case FilterItemView.ViewStateDown:
                            s = "favorites_desc";
                            break;
                        default:
                            break;
                    }
                    listFragment.sortKey = s;
                    listFragment.sortData();
                }
            }
        });

        // The filter control needs no loaded data: it toggles its state and opens the popup set up
        // above.
        filterItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filterItem.toggleView();
                filterItem.showPopup();

            }
        });
    }

    @ViewById(R.id.filterItem)
    public FilterItemView filterItem;

    @ViewById(R.id.priceItem)
    public FilterItemView priceItem;

    @ViewById(R.id.distanceItem)
    public FilterItemView distanceItem;

    @Extra("filterTitle")
    public String filterTitle;

    @Extra("title")
    public String title;

    @Extra("cityId")
    public long cityId;

    @Extra("district_id")
    public long district_id;

    @Extra("district_highlight_id")
    public long district_highlight_id;

    @Extra("inspiration_id")
    public long inspiration_id;

    @ViewById(R.id.toolbar_actionbar)
    public Toolbar mToolbar;

    private FilterActivityFragment listFragment;

    /**
     * This flag limits popup filling to the first successful load; later reloads leave the lists
     * as they are.
     */
    private boolean firstLoad = true;

    @Override
    public void onFragmentLoadSuccess(Object object) {
        if (firstLoad) {
            firstLoad = false;
            if (object != null && object instanceof HomePageObject) {
                HomePageObject reponse = (HomePageObject) object;
                if (reponse.getDistricts() != null && reponse.getDistricts().size() > 0) {
                    // The list is copied so the synthetic entry can go in front without changing
                    // the response's list. Three districts give four rows, the first with id 0 and
                    // its alias as the label.
                    List<BaseModel> datas = new ArrayList<BaseModel>(reponse.getDistricts());
                    BaseModel firstOne = new BaseModel();
                    firstOne.setName("所有目的地");
                    firstOne.setAliasName("目的地");
                    firstOne.setId(0l);
                    datas.add(0, firstOne);
                    filterItem.insertPopUpData(datas, district_highlight_id);
                }

                // When both lists are present, insertPopUpData is called twice, and each call gets
                // district_highlight_id as the selected id.
                if (reponse.getHighlights() != null && reponse.getHighlights().size() > 0) {
                    List<BaseModel> datas = new ArrayList<BaseModel>(reponse.getHighlights());
                    BaseModel firstOne = new BaseModel();
                    firstOne.setName("所有玩法");
                    firstOne.setAliasName("玩法");
                    firstOne.setId(0l);
                    datas.add(0, firstOne);
                    filterItem.insertPopUpData(datas, district_highlight_id);
                }
            }
        }
    }

    @Override
    public void onFragmentLoadFailed() {

    }

    @Override
    public void onPopUpItemSelect(BaseModel object) {
        // inspiration_id is checked first. On an inspiration page a choice sets the fragment's
        // district and names it in the footer; on a district page it sets the highlight. With
        // neither id positive, only the label changes before the reload.
        if (inspiration_id > 0) {
            listFragment.district_id = object.getId();
            listFragment.footerTextView.setText(String.format("查看%s全部商品", object.getName()));
            MobclickAgent.onEvent(FilterActivity.this, "selected_district");
        } else if (district_id > 0) {
            listFragment.district_highlight_id = object.getId();
            MobclickAgent.onEvent(FilterActivity.this, "selected_highlight");
        }
        // The alias is preferred as the label, so the synthetic first entries show their short
        // alias instead of the longer name.
        if (!StringUtils.isReallyEmpty(object.getAliasName())){
            filterItem.setItemText(object.getAliasName());
        }else{
            filterItem.setItemText(object.getName());
        }
        // A reload runs on every selection, even when no id was changed.
        listFragment.reloadData();
    }
}
