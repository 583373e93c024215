package com.netease.epay.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.crypto.Base64Codec;
import com.common.crypto.CommonUtils;
import com.common.log.Logger;
import com.common.prefs.PrefsManager;
import com.netease.epay.AppConfig;
import com.netease.epay.R;
import com.netease.epay.account.RecentListStore;
import com.netease.epay.context.AppState;
import com.netease.epay.model.SelectableItem;
import com.netease.epay.views.TitleBar;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;

public class BaseWebViewActivity extends BaseActivity implements OnClickListener, DownloadListener {
    WebView webView;
    /**
     * The page loaded in onCreate; the try-again button reloads this URL, not whichever later page
     * failed.
     */
    private String url;
    TitleBar titleBar;
    View emptyView;
    private RelativeLayout containerLayout;
    /**
     * Collects every key/value pair parsed from command links during the activity's life, so a
     * later link overwrites earlier keys; buildResultUrl reads orderId, sign and storename from
     * it.
     */
    private HashMap payParams = new HashMap();

    // Removes the page header, footer and login form elements
    String removeUnwantedElementsScript = "var allEle=document.getElementsByTagName(\"*\");"
            + "for(var i=0;i<allEle.length;i++){"
            + "if(" + "allEle[i].className==\"header\" || allEle[i].className==\"footer\" || allEle[i].className==\"loginF\""
            + "){" + "allEle[i].parentNode.removeChild(allEle[i]);i--" + "}" + "}";

    /**
     * Handed to showMessage with the loading hint in onCreate, so a click on the hint goes to
     * WebViewCloseClickListener.
     */
    private View.OnClickListener loadingHintListener = new WebViewCloseClickListener(this);

    @Override
    public void onClick(View view) {
        // Only the empty view's try-again button is handled: it swaps the empty view back for the
        // WebView before reloading.
        switch (view.getId()) {
            case R.id.tv_emptyview_try_again:
                emptyView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        containerLayout = (RelativeLayout) findViewById(R.id.rlay_webview_container);

        emptyView = findViewById(R.id.empty_view);
        TextView emptyButton = (TextView) emptyView.findViewById(R.id.tv_emptyview_try_again);
        emptyButton.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webview);

        titleBar = (TitleBar) findViewById(R.id.atitlebar);
        titleBar.setTitleText("钱包");
        titleBar.rightButton.setVisibility(View.GONE);
        titleBar.setBackClickListener(this);
        // configureWebSettings runs first; the lines below set JavaScript, DOM storage, form-data
        // and password saving on the same settings object.
        configureWebSettings(webView);

        // The clients and download listener are attached before the first loadUrl, so the initial
        // load already goes through them.
        BaseWebViewClient webViewClient = new BaseWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new ProgressTitleChromeClient(this));
        webView.setDownloadListener(this);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        String cookieValue = intent.getStringExtra("cookieValue");

        // An empty cookieValue extra means no cookie was passed in, so the session cookie is built
        // here; a non-empty one is stored unchanged for the page URL.
        boolean syncSession = CommonUtils.isEmpty(cookieValue);
        if (syncSession && isWalletHost(url) && url.toLowerCase(Locale.US).startsWith("https:") && AppState.getAccountInfo() != null && AppState.getAccountInfo().getSessionId() != null) {
            String session = AppState.getAccountInfo().getSessionId();
            if (session != null) {
                StringBuffer cookie = new StringBuffer();
                cookie.append("NTES_SESS=");
                cookie.append(session);
                // Marked Secure and scoped to the wallet domain and its subdomains, the same hosts
                // isWalletHost accepts.
                cookie.append(";Path=/;Domain=.wallet.example;Secure;");
                syncCookie(url, cookie.toString());
            }
        } else if (!syncSession) {
            syncCookie(url, cookieValue);
        }
        webView.loadUrl(url);
        showMessage(getString(R.string.loading_hint), loadingHintListener);
        Logger.debug("webview", "onCreate() ************url is " + url);
    }

    private boolean isWalletHost(String pageUrl) {
        if (CommonUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri uri = Uri.parse(pageUrl);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        // Lower-cased with Locale.US so the comparison does not depend on the device locale.
        host = host.toLowerCase(Locale.US);
        return host.equals("wallet.example") || host.endsWith(".wallet.example");
    }

    /**
     * Compares hosts only, case-insensitively; scheme, port and path are ignored, so any page on
     * appUrl's host matches. Empty inputs and a page without a host give false.
     */
    private boolean isAppHost(String pageUrl, String appUrl) {
        if (CommonUtils.isEmpty(pageUrl) || CommonUtils.isEmpty(appUrl)) {
            return false;
        }
        String host = Uri.parse(pageUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(appUrl).getHost());
    }

    /**
     * Any exception from a setter is caught and printed so the activity still starts, but the
     * setters after the failing one are then skipped.
     */
    private void configureWebSettings(WebView webView) {
        final WebSettings settings = webView.getSettings();
        try {
            settings.setAllowFileAccess(true);
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setPluginsEnabled(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setLoadWithOverviewMode(true);
            settings.setSavePassword(false);
            settings.setUseWideViewPort(true);
            webView.setVerticalScrollBarEnabled(false);
            final String userAgent = settings.getUserAgentString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Session cookies are removed before teardown, so the NTES_SESS cookie set in onCreate
        // does not reach the next WebView. The container is emptied before destroy(), and webView
        // is nulled afterwards.
        clearCookies();
        containerLayout.removeAllViews();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * removeSessionCookie drops every cookie without an expiry, including those set by pages, not
     * only the one added in onCreate.
     */
    private void clearCookies() {
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
    }

    /**
     * Returns true when the link was consumed as a native command, and false so the WebView treats
     * it as an ordinary link; an operation other than upmpResult, openMicroPay or firstPay gives
     * false.
     */
    final boolean handleOperation(String link) {
        // A command is taken only from a link on the wallet's own pages: the page it leaves is the
        // WebView's current one (a command that is itself the current page has no known origin).
        String page = webView.getUrl();
        if (!(isWalletHost(page) || isAppHost(page, AppConfig.appControllerUrl)
                || isAppHost(page, AppConfig.tradePayViewUrl)) || page.equals(link)) {
            return false;
        }
        HashMap params = parseParams(link);
        if (params == null) {
            return false;
        }
        // A link that is not a wallet /app? URL, or that has fewer than two parameters, yields an
        // empty map, so operation is null and the method returns false.
        String operation = (String) params.get("operation");
        if (CommonUtils.isEmpty(operation)) {
            return false;
        }
        // A link such as ...app?operation=upmpResult&sn=... has two pairs, so parseParams accepts
        // it. sn is Base64-decoded, read as UTF-8 and handed unchanged to startUnionPay.
        if (operation.equals("upmpResult")) {
            String encode = (String) params.get("sn");
            if (CommonUtils.isEmpty(encode)) {
                return false;
            }
            try {
                String decode = new String(Base64Codec.decode(encode), "utf-8");
                startUnionPay(decode);
                return true;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return false;
        }
        // The openMicroPay value is stored on the account whatever it is. Only "1" also shows a
        // toast and closes the page; other values leave the page open but still consume the link.
        if (operation.equals("openMicroPay")) {
            String value = (String) params.get("openMicroPay");
            if (AppState.getAccountInfo() != null && AppState.getAccountInfo().getUserAccount() != null) {
                AppState.getAccountInfo().getUserAccount().setMicroPayStatus(value);
            }
            if ("1".equals(value)) {
                Toast.makeText(this, "小额免密码支付已开启", Toast.LENGTH_SHORT).show();
                finish();
            }
            return true;
        }
        // Records the check in the recent list at firstPayFilePath for the account id saved in
        // preferences, then always closes this page. With firstPay=1 it first opens a new
        // BaseWebViewActivity on this intent's pay_url extra; that intent has no cookieValue, so
        // the new page takes the session-cookie path. A missing or other value gives an unselected
        // item and the failure toast.
        if (operation.equals("firstPay")) {
            String value = (String) params.get("openMicroPay");
            if (AppState.getAccountInfo() != null && AppState.getAccountInfo().getUserAccount() != null) {
                AppState.getAccountInfo().getUserAccount().setMicroPayStatus(value);
            }
            String accountId = PrefsManager.getInstance().getString("accountId", "");
            SelectableItem item = new SelectableItem();
            item.setValue(accountId);
            String firstPayStr = (String) params.get("firstPay");
            if (CommonUtils.isEmpty(firstPayStr) || !firstPayStr.equals("1")) {
                item.setSelected(false);
            } else {
                item.setSelected(true);
            }
            RecentListStore.getInstance().pushRecent(item, AppConfig.firstPayFilePath);
            if (item.isSelected()) {
                Toast.makeText(this, "首次支付校验成功，马上前往支付...", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, BaseWebViewActivity.class);
                intent.putExtra("url", getIntent().getStringExtra("pay_url"));
                this.startActivity(intent);
                finish();
            } else {
                Toast.makeText(this, "首次支付校验失败", Toast.LENGTH_SHORT).show();
                finish();
            }
            return true;
        }
        return false;
    }

    private HashMap parseParams(String link) {
        HashMap params = new HashMap();
        if (CommonUtils.isEmpty(link) || !link.startsWith("http://wallet.example/app?")) {
            return params;
        }
        String paramsStr = link.substring("http://wallet.example/app?".length(), link.length());
        String[] paramArray = paramsStr.split("&");
        if (paramArray == null || paramArray.length < 2) {
            return params;
        }
        params.clear();
        params = new HashMap();
        for (int i = 0; i < paramArray.length; i++) {
            String[] pair = paramArray[i].split("=", 2);
            if (pair != null && pair.length == 2) {
                params.put(pair[0], pair[1]);

                // Also kept in payParams, so a pair from an earlier link stays available until a
                // later link repeats its key.
                payParams.put(pair[0], pair[1]);
            }
        }
        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.verbose("webview", "onActivityResult() :############");
        // Failure ("1") is the default. A pay_result of success gives "0", cancel returns without
        // loading anything, and any other value, or no data, loads the failure result.
        String resultButton = "1";
        if (null != data) {
            String result = data.getExtras().getString("pay_result");
            if (!CommonUtils.isEmpty(result)) {
                if (result.equalsIgnoreCase("success")) {
                    resultButton = "0";
                } else if (result.equalsIgnoreCase("cancel")) {
                    return;
                }
            }
        }

        String resultUrl = buildResultUrl(resultButton);
        webView.loadUrl(resultUrl);
    }

    //resultCode: 0 means success, 1 means failure
    private String buildResultUrl(String resultCode) {
        // Returns null only when resultCode is empty. For example, orderId=42, sign=s, storename=t
        // and result 0 give ...UnionpayMobilePay?from=app&orderId=42&sign=s&storename=t&result=0.
        String resultUrl = null;

        if (!CommonUtils.isEmpty(resultCode) && null != payParams) {
            StringBuffer result = new StringBuffer("http://payments.wallet.example/servlet/UnionpayMobilePay?from=app&");
            String orderName = "orderId";
            String orderId = (String) payParams.get(orderName);
            String seal = "sign";
            String signature = (String) payParams.get(seal);
            String store = "storename";
            String storename = (String) payParams.get(store);
            result.append(orderName + "=" + orderId);
            result.append("&" + seal + "=" + signature);
            result.append("&" + store + "=" + storename);
            result.append("&" + "result" + "=" + resultCode);
            resultUrl = result.toString();
        }

        return resultUrl;
    }

    private void startUnionPay(String paramString) {
        // Starts the UnionPay payment screen with the decoded payload; its reply arrives in
        // onActivityResult.
        UPPayAssistEx.startPayByJAR(BaseWebViewActivity.this, PayActivity.class, null, null, paramString, "00");
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Downloads are not handled inside the WebView: the URL goes to whatever app handles
        // ACTION_VIEW for it, and an empty URL is ignored.
        if (!CommonUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private void syncCookie(String url, String cookie) {
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Existing session cookies are cleared only when a cookie is given. The 200 ms pause on
        // the calling thread separates that removal from setCookie, and sync() flushes the store
        // before onCreate calls loadUrl.
        if (cookie != null) {
            cookieManager.removeSessionCookie();
        }
        try {
            Thread.sleep(200L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        cookieManager.setCookie(url, cookie);

        CookieSyncManager.createInstance(getApplicationContext());
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void hideAlert() {
        super.hideAlert();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
