/*
 * Shows one "experience" whose id comes from the "experienceid" intent extra. The detail is
 * requested through WeekendClient. On success fillData shows the activity cover, the author's
 * avatar, name and intro, and renders the experience title and text as HTML in a WebView. The
 * loading view is hidden on both success and error. A scroll listener fades the action bar
 * background in over the first headerViewHeight pixels. The button opens the linked activity's
 * detail once the experience has loaded.
 */
package com.bradalor.weekend.week;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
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
import com.bradalor.weekend.model.v1.Experience;
import com.bradalor.weekend.model.v1.SplitData;
import com.bradalor.weekend.utils.ImageLoaderUtils;
import com.bradalor.weekend.utils.StringUtils;
import com.bradalor.weekend.view.ScrollViewX;
import com.bradalor.weekend.view.imageview.RatioImageView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.layout_experience_detail)
public class WeekExperienceDetailActivity extends BaseBackActivity {

    @ViewById(R.id.webview)
    public WebView webview;
    @ViewById(R.id.loading)
    public View loadingView;
    @ViewById(R.id.scroll_view)
    public ScrollViewX scrollView;
    @ViewById(R.id.header_cover)
    public RatioImageView header_cover;
    @ViewById(R.id.header)
    public LinearLayout header;
    /**
     * Filled asynchronously with the action bar height. It is 0 until the posted Runnable in init
     * has run.
     */
    private int headerViewHeight;
    @Extra("experienceid")
    public long experienceID;
    @ViewById(R.id.contentView)
    public LinearLayout contentView;
    public List<SplitData> splitDatas;
    public static final String TAG_SPLIT = ";;";
    private Experience mExperience;

    @AfterViews
    void init() {
        initActionBar();
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("现场体验");
        MobclickAgent.onEvent(this, "enter_experience");
        splitDatas = new ArrayList<SplitData>();
        // Posted so it runs after the view is laid out. Scroll events that arrive earlier still
        // see headerViewHeight as 0.
        header_cover.post(new Runnable() {
            @Override
            public void run() {
                headerViewHeight = getActionBarHeight();
            }
        });

        scrollView.setOnScrollViewListener(new ScrollViewX.OnScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewX v, int l, int t, int oldl,
                                        int oldt) {
                // The drawable is inherited and may be null. In that case scrolling changes
                // nothing.
                if (mActionBarBackgroundDrawable != null) {
                    mActionBarBackgroundDrawable.setAlpha(getAlphaforActionBar(v.getScrollY()));
                }
            }

            // Maps the scroll offset linearly onto alpha 0 to 255. With maxDist 168 and scrollY
            // 84, 255.0/168*84 = 127.5, which is cast to 127. Past maxDist it returns 255. If
            // maxDist is still 0, scrollY 0 gives 0 because the NaN result casts to 0, and any
            // positive scroll gives 255.
            private int getAlphaforActionBar(int scrollY) {
                int minDist = 0, maxDist = headerViewHeight;
                if (scrollY > maxDist) {
                    return 255;
                } else if (scrollY < minDist) {
                    return 0;
                } else {
                    return (int) (255.0 / maxDist * scrollY);
                }
            }
        });
        getData();
        webview.post(new Runnable() {
            @Override
            public void run() {
                // The measured width is only known after layout, hence the post. Until then
                // webviewWidth stays 0.
                webviewWidth = webview.getMeasuredWidth();
            }
        });
    }

    @Click(R.id.btn_view_activity)
    void actionViewActivity() {
        // mExperience is set only once the request succeeds, so before that, after a failure or
        // for an experience without an activity the tap opens nothing.
        if (mExperience != null && mExperience.getActivity() != null) {
            WeekWebActivityDetailActivity_.intent(this).activityID(mExperience.getActivity().getId()).start();
        }
    }

    private void getData() {
        // On success the views are filled and then the loading view is hidden. On error only the
        // loading view is hidden, so mExperience stays null and the views stay empty.
        Request<?> request = WeekendClient
                .getExperienceDetailInfo(experienceID,
                        new Response.Listener<Experience>() {
                            @Override
                            public void onResponse(Experience response) {
                                fillData(response);
                                loadingView.setVisibility(View.GONE);
                            }

                        }, new ObjectRequest.RequestErrorListener<Experience>() {
                            @Override
                            public void onRequestError(VolleyError error, boolean cacheDelivered) {
                                loadingView.setVisibility(View.GONE);
                            }
                        });
        // The tag labels this request in the Volley queue so it can be addressed, for example
        // cancelled, by that name.
        WeekendClient.addToRequestQueue(request, "detail-Experience");
    }

    protected void fillData(Experience response) {
        mExperience = response;
        // A null response leaves every view as it was, but mExperience is still reset to null.
        if (mExperience != null) {
            // The cover image is loaded only when there is a linked activity with a non-empty
            // photo URL. Otherwise header_cover keeps its layout default.
            if (mExperience.getActivity() != null && !StringUtils.isEmpty(mExperience.getActivity().getPhoto_url()))
                ImageLoaderUtils.displayPic(mExperience.getActivity().getPhoto_url(), header_cover, true, true, null);
            // A new holder is built and its views looked up by id on every call. It is only a
            // local grouping of the three author views.
            experienceHolder = new ExperienceHolder();
            experienceHolder.userimage = (ImageView) findViewById(R.id.userImage);
            experienceHolder.username = (TextView) findViewById(R.id.username);
            experienceHolder.userinfo = (TextView) findViewById(R.id.userinfo);

            // The rounded displayer uses half the small avatar size as its radius, so the avatar
            // is drawn as a circle.
            ImageLoaderUtils.displayPic(response.getUser().getPhoto_url(),
                    experienceHolder.userimage, true, true, new RoundedBitmapDisplayer(getResources().getDimensionPixelSize(R.dimen.default_avatar_size_small) / 2));

            experienceHolder.username.setText(response.getUser().getName());
            experienceHolder.userinfo.setText(response.getUser().getEditor_intro());
            // Null or empty text hides the WebView entirely, and no HTML is loaded.
            if (TextUtils.isEmpty(mExperience.getText())) {
                webview.setVisibility(View.GONE);
            } else {
                webview.setVisibility(View.VISIBLE);
                String sectionHeaderString = "<div class='section'><div class='section-header'><h2>%s</h2></div><div class='experience-show'>%s</div>%s</div>";

                String title = mExperience.getTitle();
                // Only the title is HTML-escaped; the text is inserted as raw HTML. The third slot
                // is filled with an empty string.
                String htmlData = String.format(sectionHeaderString, title == null ? null : TextUtils.htmlEncode(title), mExperience.getText(), "");
                WeekendApplication application = WeekendApplication_.getInstance();
                String html = application.getExperienceHtmlContainer();
                String bodyHtml = String.format("<body>%s</body>", htmlData);
                String mime = "text/html";
                String encoding = "utf-8";
                // The application's shared container markup goes in front of the body, so the
                // experience HTML is rendered inside it.
                String data = html + bodyHtml;

                webview.loadDataWithBaseURL("file:///android_asset/", data, mime, encoding, null);
            }
        }
    }

    static class ExperienceHolder {
        ImageView userimage;
        TextView username;
        TextView userinfo;
    }

    /**
     * Written by the Runnable posted on webview in init, once the view has been measured.
     */
    protected int webviewWidth;
    ExperienceHolder experienceHolder;
}
