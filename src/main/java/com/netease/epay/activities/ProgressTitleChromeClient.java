/*
 * WebChromeClient that copies page load progress into the activity's window progress and the page
 * title into its title bar.
 */
package com.netease.epay.activities;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressTitleChromeClient
        extends WebChromeClient {
    final BaseWebViewActivity activity;

    ProgressTitleChromeClient(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        // WebView reports progress from 0 to 100, while Activity.setProgress expects 0 to 10000,
        // so 37 becomes 3700 and 100 becomes 10000, the full bar.
        this.activity.setProgress(newProgress * 100);
        super.onProgressChanged(view, newProgress);
    }

    public void onReceivedTitle(WebView view, String title) {
        this.activity.titleBar.setTitleText(title);
        super.onReceivedTitle(view, title);
    }
}
