/*
 * Launch screen that either handles a custom-scheme deep link or runs the normal start-up path. A
 * deep link with the clientpay host and with appid, token and orderId all present starts a cookie
 * request; if any of them is missing, the activity finishes. Otherwise onResume opens the tutorial
 * when the guide version is new, or starts the boot image request and posts hideSplashRunnable
 * after two seconds. checkAccountAndNavigate routes to login, gesture lock or validate-login
 * depending on the stored account state. The handler and the runnable are shared between onResume
 * and onDestroy.
 */
package com.netease.epay.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.AppConfig;
import com.netease.epay.R;
import com.netease.epay.api.AccountInfoResponse;
import com.netease.epay.api.BootImageRequest;
import com.netease.epay.api.CookieFromUrsRequest;
import com.netease.epay.context.AppState;
import com.netease.epay.model.KeyedPage;
import com.netease.epay.util.Navigator;
import com.common.crypto.CommonUtils;
import com.common.crypto.ObjectStore;
import com.common.log.Logger;
import com.common.prefs.PrefsManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.HashMap;

public class SplashActivity extends BaseActivity {

    CookieFromUrsRequest cookieRequest;
    BootImageRequest adLoader;
    ImageLoader adImageLoader;
    ImageView adImage;
    private TextView copyrightText;
    /**
     * Handler created with the activity that holds the pending hideSplashRunnable; onResume and
     * onDestroy both remove it from here.
     */
    private Handler handler = new Handler();
    String orderId;
    private View.OnClickListener messageOkListener = new SplashDismissAlertListener(this);
    Runnable hideSplashRunnable = new SplashTimeoutTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        adImageLoader = ImageLoader.getInstance();
        adImage = (ImageView) findViewById(R.id.iv_splash_ad);
        copyrightText = (TextView) findViewById(R.id.tv_splash_copyright);

        int year = Calendar.getInstance().get(Calendar.YEAR);
        String copyrightContent = getString(R.string.splash_copyright);
        copyrightText.setText(String.format(copyrightContent, year));

        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            Uri clientUri = getIntent().getData();

            // E.g. neteaseepay://clientpay?appid=...&token=...&orderId=...
            if (clientUri != null && "neteaseepay".equals(clientUri.getScheme())) {
                String host = clientUri.getHost();
                // Keys are matched exactly as written, so appid, token and orderId are
                // case-sensitive.
                HashMap<String, String> params = CommonUtils.parseQueryParams(clientUri.getEncodedQuery());
                if ("clientpay".equals(host)) {
                    String appId = params.get("appid");
                    String token = params.get("token");
                    String thisOrderId = params.get("orderId");
                    // orderId is built as the trade pay view URL prefix plus the raw order id,
                    // before the three values are checked.
                    orderId = AppConfig.tradePayViewUrl + thisOrderId;
                    if (!CommonUtils.isEmpty(appId) && !CommonUtils.isEmpty(token)
                            && !CommonUtils.isEmpty(thisOrderId)) {
                        fetchCookie(appId, token);
                        Logger.info("***************");
                    } else {
                        // A clientpay link missing any of the three values closes the splash
                        // screen instead of requesting a cookie.
                        finish();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The runnable is removed and nulled so a pending two-second task cannot run after the
        // activity is destroyed.
        if (hideSplashRunnable != null) {
            handler.removeCallbacks(hideSplashRunnable);
            hideSplashRunnable = null;
        }
        super.onDestroy();
    }

    /**
     * 根据scheme中的参数请求cookie。
     *
     * @param appId   appId
     * @param token   token
     */
    private void fetchCookie(String appId, String token) {
        cookieRequest = new CookieFromUrsRequest(appId, token);
        showMessage("正在获取cookie...", messageOkListener);
        cookieRequest.execute(new SplashWebCallback(this));
    }

    /**
     * Overridden with an empty body, so hideAlert calls on this activity leave the current alert
     * showing.
     */
    @Override
    protected void hideAlert() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Deep-link launches are handled by the cookie request started in onCreate, so resume
        // starts no timer or ad request for them.
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            // do nothing here

        } else if (shouldShowGuide()) {
            // shouldShowGuide has side effects, so the first resume after a version change opens
            // the tutorial and later resumes fall through to the ad path.
            openTutorials();
        } else {
            adLoader = new BootImageRequest();
            adLoader.execute(new SplashAdCallback(this));
            // A resume within the two seconds restarts the wait instead of posting the task twice.
            handler.removeCallbacks(hideSplashRunnable);
            handler.postDelayed(hideSplashRunnable, 2000);
        }
    }

    /**
     * 没有account对象时转到登录页面；有account对象但没有密码对象，或者密码对象的value为空字符串，就调用goToHome()，否则转到手势输入页面。
     */
    final void checkAccountAndNavigate() {
        AccountInfoResponse accountInfo = AppState.getAccountInfo();
        if (accountInfo != null && accountInfo.getUserAccount() != null) {
            String accountId = accountInfo.getUserAccount().getAccountId();
            KeyedPage keyedPage = ObjectStore.findRecord(accountId);
            if (keyedPage != null) {
                if (!TextUtils.isEmpty(keyedPage.getValue())) {
                    Navigator.openHandGestureLock(SplashActivity.this, keyedPage);
                } else {
                    goToHome();
                }
            } else {
                goToHome();
            }
        } else {
            Navigator.openLoginAsRoot(this);
        }
        // finish runs after every branch, so the splash screen does not stay behind whichever page
        // opens.
        finish();
    }

    private void goToHome() {
        Navigator.openValidateLoginAsRoot(this);
        finish();
    }

    private boolean shouldShowGuide(){// whether the guide should showed,即版本判断
        PrefsManager prefMag = PrefsManager.getInstance();
        String lastUserGuideVersion = prefMag.getString("user_guide_version");
        // An empty stored version, or one different from AppConfig.defaultAppId, counts as new:
        // the three grey_userguide flags are reset to false and the current value is saved, so the
        // next call returns false until the value changes again.
        if(CommonUtils.isEmpty(lastUserGuideVersion) || !lastUserGuideVersion.equals(AppConfig.defaultAppId)){
            prefMag.putBoolean("grey_userguide_home", false);
            prefMag.putBoolean("grey_userguide_app_center", false);
            prefMag.putBoolean("grey_userguide_order", false);
            prefMag.putString("user_guide_version", AppConfig.defaultAppId);
            return true;
        }else{
            return false;
        }
    }

    private void openTutorials(){
        startActivity(new Intent(SplashActivity.this, NewUserTutorialsActivity.class));
    }

}
