/*
 * Loads one activity's detail by activityID and fills the screen from the answer: cover and title,
 * a text block of facts built by fillInfo, product rows added to productLayout by fillProducts,
 * and the content sections as HTML in the WebView by fillContents. The action bar's background
 * fades in as the scroll view scrolls, over a distance read from the action bar height once the
 * posted runnable runs. A FavoriteMenu of type "Activity" is created and checked in init and added
 * to the menu by onCreateOptionsMenu.
 */
package com.bradalor.weekend.week;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradalor.weekend.BaseBackActivity;
import com.bradalor.weekend.R;
import com.bradalor.weekend.api.WeekendClient;
import com.bradalor.weekend.api.object.ObjectRequest;
import com.bradalor.weekend.app.WeekendApplication;
import com.bradalor.weekend.app.WeekendApplication_;
import com.bradalor.weekend.model.v1.ActivityDetailInfo;
import com.bradalor.weekend.model.v1.ActivityItemContent;
import com.bradalor.weekend.model.v1.PoiItem;
import com.bradalor.weekend.model.v2.Product;
import com.bradalor.weekend.utils.ImageLoaderUtils;
import com.bradalor.weekend.utils.StringUtils;
import com.bradalor.weekend.view.ScrollViewX;
import com.bradalor.weekend.view.imageview.RatioImageView;
import com.bradalor.weekend.week.adapter.ProductListAdapter;
import com.bradalor.weekend.week.span.ClickableUrlSpan;
import com.bradalor.weekend.week.span.LinkMovementMethodExt;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * One activity: a cover under a fading action bar, its facts (time, place, phone, highlights,
 * promotion, with links where it has them), its products, and its content sections rendered as
 * HTML in a WebView, as WeekExperienceDetailActivity shows an experience. Its favourite action
 * item is a FavoriteMenu, as on an album.
 */
@EActivity(R.layout.layout_activity_detail)
public class WeekWebActivityDetailActivity extends BaseBackActivity {

    @Extra("activityID")
    public long activityID;

    @ViewById(R.id.webview)
    public WebView webview;
    @ViewById(R.id.loading)
    public View loadingView;
    @ViewById(R.id.scroll_view)
    public ScrollViewX scrollView;
    @ViewById(R.id.header_cover)
    public RatioImageView header_cover;
    @ViewById(R.id.title)
    public TextView titleView;
    @ViewById(R.id.infoView)
    public TextView infoView;
    @ViewById(R.id.productLayout)
    public LinearLayout productLayout;

    /**
     * Fade distance for the action bar; zero until the posted read runs, and while zero the bar is
     * drawn opaque.
     */
    private int headerViewHeight;
    ProductListAdapter mProductAdapter;
    FavoriteMenu favoriteMenu;

    @AfterViews
    void init() {
        initActionBar();
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("活动详情");
        // Records the "enter_activity" analytics event each time the screen is set up.
        MobclickAgent.onEvent(this, "enter_activity");
        header_cover.setWHRatio(2F);
        // Posted to the view's message queue, so the height is read after init returns rather than
        // during it.
        header_cover.post(new Runnable() {
            @Override
            public void run() {
                headerViewHeight = getActionBarHeight();
            }
        });
        // The bar is fully opaque once the content has scrolled by the bar's height.
        scrollView.setOnScrollViewListener(new ScrollViewX.OnScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewX v, int l, int t, int oldl, int oldt) {
                // mActionBarBackgroundDrawable comes from the base class; while it is null no fade
                // is applied.
                if (mActionBarBackgroundDrawable != null) {
                    // Negative scroll values count as zero. With a height of 168px, scrolling 84px
                    // gives 255 * 84 / 168 = 127, and 168px or more gives 255.
                    int scrollY = Math.max(v.getScrollY(), 0);
                    int alpha = headerViewHeight <= 0 || scrollY >= headerViewHeight ? 255 : 255 * scrollY / headerViewHeight;
                    mActionBarBackgroundDrawable.setAlpha(alpha);
                }
            }
        });
        getData();
        favoriteMenu = new FavoriteMenu(this, "Activity", activityID);
        favoriteMenu.check();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Relies on init having created favoriteMenu before the menu is built.
        favoriteMenu.addTo(menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void getData() {
        Request<?> request = WeekendClient.getActivityDetailInfo(activityID,
                new Response.Listener<ActivityDetailInfo>() {
                    @Override
                    public void onResponse(ActivityDetailInfo response) {
                        fillData(response);
                        loadingView.setVisibility(View.GONE);
                    }
                }, new ObjectRequest.RequestErrorListener<ActivityDetailInfo>() {
                    @Override
                    public void onRequestError(VolleyError error, boolean cacheDelivered) {
                        loadingView.setVisibility(View.GONE);
                    }
                });
        WeekendClient.addToRequestQueue(request, "detail-Activity");
    }

    protected void fillData(ActivityDetailInfo info) {
        // A null answer leaves the screen as laid out; the listener still hides the loading view.
        if (info == null) {
            return;
        }
        // With no photo url the cover is left without an image.
        if (!StringUtils.isEmpty(info.getPhoto_url())) {
            ImageLoaderUtils.displayPic(info.getPhoto_url(), header_cover, true, true, null);
        }
        titleView.setText(info.getTitle());
        fillInfo(info);
        fillProducts(info);
        fillContents(info);
    }

    /**
     * The facts as lines of text; the product page and the hotels nearby are link spans.
     */
    private void fillInfo(ActivityDetailInfo info) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String date = info.getActivity_date_memo();
        // The date memo wins; without one the begin date is used, and with begin B and end E the
        // line reads "B ~ E". With all three empty, appendLine drops the line.
        if (StringUtils.isReallyEmpty(date) && !StringUtils.isReallyEmpty(info.getActivity_begin_date())) {
            date = info.getActivity_begin_date();
            if (!StringUtils.isReallyEmpty(info.getActivity_end_date())) {
                date += " ~ " + info.getActivity_end_date();
            }
        }
        appendLine(sb, "时间：", date);
        PoiItem poi = info.getPoi();
        if (poi != null) {
            String place = poi.getName();
            if (!StringUtils.isReallyEmpty(poi.getLocation_name())) {
                // Name N and location L give "N（L）"; an empty name gives just L, and an empty
                // location leaves the name alone.
                place = StringUtils.isReallyEmpty(place) ? poi.getLocation_name() : place + "（" + poi.getLocation_name() + "）";
            }
            appendLine(sb, "地点：", place);
        }
        appendLine(sb, "电话：", info.getTelephone());
        if (info.getHighlights() != null) {
            for (String highlight : info.getHighlights()) {
                appendLine(sb, "· ", highlight);
            }
        }
        // A null promotion title leaves the label empty, so the text stands alone; with no text
        // the line is skipped.
        appendLine(sb, info.getPromotionTitle() == null ? "" : info.getPromotionTitle() + "：", info.getPromotionText());
        appendLink(sb, "查看产品详情", info.getCtrip_product_url());
        appendLink(sb, "查看周边酒店", info.more_poi_hotels_url);
        // With no line and no link the whole text view is hidden.
        if (sb.length() == 0) {
            infoView.setVisibility(View.GONE);
        } else {
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(sb);
            // A movement method is needed for the ClickableUrlSpan links to receive taps.
            infoView.setMovementMethod(LinkMovementMethodExt.getInstance(null));
        }
    }

    /**
     * Skips empty values; a newline goes only between lines, so the text neither starts nor ends
     * with one.
     */
    private static void appendLine(SpannableStringBuilder sb, String label, String value) {
        if (StringUtils.isReallyEmpty(value)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append("\n");
        }
        sb.append(label).append(value);
    }

    private void appendLink(SpannableStringBuilder sb, String text, String url) {
        if (StringUtils.isReallyEmpty(url)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append("\n");
        }
        // The span covers exactly the appended text; SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended
        // later outside the link.
        int start = sb.length();
        sb.append(text);
        sb.setSpan(new ClickableUrlSpan(this, url), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * One row per product; a row opens the product's page.
     */
    private void fillProducts(ActivityDetailInfo info) {
        // Cleared first so a second fill does not duplicate rows.
        productLayout.removeAllViews();
        mProductAdapter = new ProductListAdapter(this, info.getProducts());
        // The adapter only builds the views; each row is built fresh with no recycled view and
        // added to the LinearLayout.
        for (int i = 0; i < mProductAdapter.getCount(); i++) {
            // Captured as final so each row's click opens its own product.
            final Product product = mProductAdapter.getItem(i);
            View row = mProductAdapter.getView(i, null, productLayout);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A product without a url ignores the tap; otherwise its page opens in
                    // WebActivity titled with the product name.
                    if (!StringUtils.isReallyEmpty(product.url)) {
                        WebActivity_.intent(WeekWebActivityDetailActivity.this).title(product.product_name).url(product.url).start();
                    }
                }
            });
            productLayout.addView(row);
        }
        productLayout.setVisibility(mProductAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The content sections go into the HTML container from assets/activity.txt; only titles are
     * escaped, descriptions are markup.
     */
    private void fillContents(ActivityDetailInfo info) {
        // A null or empty section list hides the WebView.
        if (info.getContents() == null || info.getContents().isEmpty()) {
            webview.setVisibility(View.GONE);
            return;
        }
        webview.setVisibility(View.VISIBLE);
        // Each section is a header with the title, then the optional image tag, then the
        // description; the three %s take them in that order.
        String sectionString = "<div class='section'><div class='section-header'><h2>%s</h2></div>%s<div class='activity-content'>%s</div></div>";
        StringBuilder htmlData = new StringBuilder();
        for (ActivityItemContent content : info.getContents()) {
            // Titles are HTML-escaped, so a title containing "<" shows as text; a null title
            // becomes empty.
            String title = content.getTitle() == null ? "" : TextUtils.htmlEncode(content.getTitle());
            // The photo url goes into a single-quoted src attribute; an empty url adds no image.
            String image = StringUtils.isReallyEmpty(content.getPhoto_url()) ? "" : String.format("<img src='%s'/>", content.getPhoto_url());
            String description = content.getDescription() == null ? "" : content.getDescription();
            htmlData.append(String.format(sectionString, title, image, description));
        }
        WeekendApplication application = WeekendApplication_.getInstance();
        // The container markup from the application comes first, then the sections wrapped in a
        // body element.
        String data = application.getActivityHtmlContainer() + String.format("<body>%s</body>", htmlData);
        // With the asset folder as base URL, relative references in the markup resolve against the
        // app's assets.
        webview.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "utf-8", null);
    }
}
