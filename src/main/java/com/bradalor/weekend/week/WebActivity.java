package com.bradalor.weekend.week;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradalor.weekend.BaseActionBarActivity;
import com.bradalor.weekend.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the web page "url" under a toolbar titled "title" (empty when no title is given).
 */
@EActivity(R.layout.act_web)
public class WebActivity extends BaseActionBarActivity {

    @Extra("url")
    public String url;
    @Extra("title")
    public String title;

    @ViewById(R.id.toolbar_actionbar)
    public Toolbar mToolbar;
    @ViewById(R.id.webview)
    public WebView webview;

    @AfterViews
    void init() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // A null title is shown as an empty title.
        getSupportActionBar().setTitle(title == null ? "" : title);

        // Pages run with JavaScript enabled.
        webview.getSettings().setJavaScriptEnabled(true);
        // With a client set, links the page opens stay in this WebView instead of a browser.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(url);
    }
}
