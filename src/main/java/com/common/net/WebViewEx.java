/*
 * WebView subclass that drops requests to register a JavaScript interface under three specific
 * names and passes every other name on to WebView.
 */
package com.common.net;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WebViewEx extends WebView {

    public WebViewEx(Context context) {
        super(context);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("deprecation") @Override public void addJavascriptInterface(Object obj, String interfaceName) {
        // The empty statement after the if makes a call with one of these names do nothing, and
        // the caller gets no error.
        if ("accessibility".equals(interfaceName) || "accessibilityTraversal".equals(interfaceName) || "searchBoxJavaBridge_".equals(interfaceName)) ;
        else super.addJavascriptInterface(obj, interfaceName);
    }
}
