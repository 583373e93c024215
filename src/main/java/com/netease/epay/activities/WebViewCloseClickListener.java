/*
 * Close handler for BaseWebViewActivity: it dismisses the loading alert, stops and destroys the
 * WebView, then finishes the activity.
 */
package com.netease.epay.activities;

import android.view.View;

class WebViewCloseClickListener
        implements View.OnClickListener {
    final BaseWebViewActivity activity;

    WebViewCloseClickListener(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.dismissAlert();
        this.activity.webView.stopLoading();
        // After destroy the WebView must not be used again, so finish follows at once.
        this.activity.webView.destroy();
        this.activity.finish();
    }
}
