/*
 * WebViewClient for BaseWebViewActivity that lets the activity intercept URLs, closes its loading
 * alert when a page ends and switches to the empty view on a load error. Each URL goes to
 * handleOperation both when a page starts and when navigation is about to happen; a true result
 * from the latter stops the WebView from loading it.
 */
package com.netease.epay.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.log.Logger;

class BaseWebViewClient
        extends WebViewClient {
    final BaseWebViewActivity activity;

    BaseWebViewClient(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.activity.dismissAlert();
        // The activity's removal script runs in the page, as a javascript: URL, only when the
        // launching intent sets isDeleteFooter.
        if (this.activity.getIntent().getBooleanExtra("isDeleteFooter", false)) {
            view.loadUrl("javascript:" + this.activity.removeUnwantedElementsScript);
        }
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.debug("webview", "onPageStarted() ************url is " + url);
        // The return value is ignored here, so the page load continues whatever handleOperation
        // does.
        this.activity.handleOperation(url);
        super.onPageStarted(view, url, favicon);
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.activity.webView.setVisibility(View.GONE);
        this.activity.emptyView.setVisibility(View.VISIBLE);
        // Loading empty HTML replaces the WebView's built-in error page behind the hidden view.
        this.activity.webView.loadData("", "text/html", "UTF-8");
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.verbose("webview", "shouldOverrideUrlLoading() ************url is " + url);
        // Returning true tells the WebView the app handled the URL, so it is not loaded.
        if (this.activity.handleOperation(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
