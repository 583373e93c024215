/*
 * Base activity that owns two lazily built dialogs, a loading alert and a confirm popup, and the
 * cross-activity finish broadcast. Each instance registers a FinishReceiver in onCreate; finishAll
 * sends a bundle with finish=true, and every registered activity passes it to finishIfRequested.
 * The dismiss methods drop the dialog instances so the next show builds new ones, while the hide
 * methods keep them for reuse. onResume runs an idle-lock check: after at least five minutes in
 * the background, a user with a stored accountId is sent to the gesture check, password validation
 * or login screen.
 */
package com.netease.epay.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.common.crypto.CommonUtils;
import com.common.crypto.ObjectStore;
import com.common.prefs.PrefsManager;
import com.common.push.PushServiceManager;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.R;
import com.netease.epay.context.AppConfig;
import com.netease.epay.context.AppState;
import com.netease.epay.context.EpayApp;
import com.netease.epay.model.KeyedPage;
import com.netease.epay.util.Navigator;
import com.netease.epay.views.LoadingDialog;
import com.netease.epay.views.PopupDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseActivity extends Activity {
    private LoadingDialog alertDialog;
    protected ImageLoader imageLoader;
    protected boolean enabled = true;
    private PopupDialog popupDialog;
    /**
     * Registered in onCreate and unregistered in onDestroy; it finishes this activity when a
     * finish broadcast arrives.
     */
    private BroadcastReceiver finishReceiver = new FinishReceiver(this);
    private DialogInterface.OnCancelListener alertCancelListener = new AlertCancelListener(this);
    /**
     * Installed on the confirm popup. A cancel drops it, as dismissPopup does.
     */
    private DialogInterface.OnCancelListener popupCancelListener = new PopupCancelListener(this);
    /**
     * Action used both for the broadcasts sent by broadcastBundle and for the receiver filter in
     * onCreate, so every live BaseActivity hears every such broadcast.
     */
    @SuppressWarnings("SpellCheckingInspection")
    static String RECEIVED_ACTION = "android.provider.Telephony.OP_RECEIVED";

    /**
     * Finishes only when the bundle holds finish=true; a null bundle or a missing key (default
     * false) leaves the activity running.
     */
    protected void finishIfRequested(Bundle arguments){
        if (arguments != null && arguments.getBoolean("finish", false))
        {
            finish();
        }
    }

    public void showMessage(String msg, View.OnClickListener okListener) {
        showAlert(msg, true, okListener);
    }

    /**
     * One-button tip: the left button carries buttonText and closes the popup, and the right
     * button gets null text and no listener.
     */
    public void showTip(String buttonText, String msg) {
        showConfirmDialog(buttonText, null, msg, new DismissPopupClickListener(this), null);
    }

    public void showConfirmDialog(String leftText, String rightText, String message, View.OnClickListener listenerLeft,
                                   View.OnClickListener listenerRight) {
        // Nothing is shown while the activity is finishing, since a dialog shown on a finishing
        // activity's window can fail or leak.
        if (!isFinishing()) {
            // The popup is created once and then reused; dismissPopup and the cancel listener set
            // the field to null, which makes the next call build a new one.
            if (this.popupDialog == null) {
                this.popupDialog = new PopupDialog(this, R.style.popup_dialog_style);
                this.popupDialog.setCancelable(true);
                this.popupDialog.setOnCancelListener(this.popupCancelListener);
            }
            // PopupDialog applies text and buttons when first shown; a cancelled popup is dropped.
            this.popupDialog.setMessage(message);
            this.popupDialog.setLeftButton(leftText, listenerLeft);
            this.popupDialog.setRightButton(rightText, listenerRight);
            // The isShowing guard keeps show() from being called on a popup that is already on
            // screen.
            if (!this.popupDialog.isShowing())
            {
                this.popupDialog.show();
            }
        }
    }

    /**
     * finishable decides whether the alert's cancel button also finishes this activity; see
     * FinishClickListener. showProgress passes false.
     */
    public void showLoading(String msg, boolean finishable) {
        showAlert(msg, true, new FinishClickListener(this, finishable));
    }

    public void showAlert(String msg, boolean enabled, View.OnClickListener cancel){
        if (!isFinishing()) {
            // The message and cancel listener are applied only when the dialog is built, so an
            // alert kept by hideAlert reappears with its first message, while after dismissAlert
            // the next call builds a new one with the new message.
            if (this.alertDialog == null) {
                this.alertDialog = new LoadingDialog(this, R.style.popup_dialog_style);
                this.alertDialog.setMessageAndListener(msg, cancel);
                this.alertDialog.setCancelable(true);
                // A cancel only hides the alert, so the instance and its first message survive.
                this.alertDialog.setOnCancelListener(this.alertCancelListener);
            }
            if (!this.alertDialog.isShowing()) {
                this.alertDialog.show();
            }
        }
    }

    public void broadcastBundle(Bundle bundle) {
        // Sent as a global broadcast with the bundle under the extra "bundle", the key
        // FinishReceiver reads.
        Intent intent = new Intent(RECEIVED_ACTION);
        intent.putExtra("bundle", bundle);
        sendBroadcast(intent);
    }

    public void showProgress(String msg) {
        showLoading(msg, false);
    }

    /**
     * Closes the alert but keeps the instance, so a later showAlert shows the same dialog again.
     */
    protected void hideAlert() {
        if ((this.alertDialog != null) && (this.alertDialog.isShowing())) {
            this.alertDialog.dismiss();
        }
    }

    public void finishAll()
    {
        // Every live BaseActivity, this one included, receives the broadcast and finishes in
        // finishIfRequested.
        Bundle bundle = new Bundle();
        bundle.putBoolean("finish", true);
        broadcastBundle(bundle);
        AppState.setEnabled(true);
    }

    /**
     * The field is cleared even when the popup was not showing, so the next showConfirmDialog
     * always creates a new popup.
     */
    public void dismissPopup() {
        if ((this.popupDialog != null) && (this.popupDialog.isShowing())) {
            this.popupDialog.dismiss();
        }
        this.popupDialog = null;
    }

    /**
     * Like dismissPopup: the alert is closed if showing and the field is cleared either way, so
     * showAlert next builds a new dialog with its new message.
     */
    public void dismissAlert()
    {
        if ((this.alertDialog != null) && (this.alertDialog.isShowing())) {
            this.alertDialog.dismiss();
        }
        this.alertDialog = null;
    }

    /**
     * Closes the popup but keeps the instance for reuse by showConfirmDialog.
     */
    protected void hidePopup() {
        if ((this.popupDialog != null) && (this.popupDialog.isShowing())) {
            this.popupDialog.dismiss();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver stays registered until onDestroy, so finishAll also reaches activities that
        // are paused or stopped.
        IntentFilter filter = new IntentFilter(RECEIVED_ACTION);
        registerReceiver(this.finishReceiver, filter);
        this.imageLoader = ImageLoader.getInstance();
        PushServiceManager.startPushService(this);
        ThreadUtil.init(this, AppConfig.appId, AppConfig.version, AppConfig.channel);
    }

    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(this.finishReceiver);
        PushServiceManager.stopPushService(this);
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        // Image loading and analytics are paused here and resumed in onResume.
        this.imageLoader.pause();
        ThreadUtil.getInstance().pause();
    }

    protected void onRestart() {
        super.onRestart();
        PushServiceManager.startPushService(this);
    }

    protected void onResume() {
        super.onResume();
        this.imageLoader.resume();
        ThreadUtil.getInstance().resume();

        if (!AppState.foreground)
        {
            boolean isCheckHandGesture = this instanceof CheckHandGestureActivity;
            boolean isValidateLogin = this instanceof ValidateLoginActivity;
            //判断需跳转到hand gesture activity。 当caller为CheckHandGestureActivity和ValidateLoginActivity时不执行。
            if (!isCheckHandGesture && !isValidateLogin) {
                long lastTime = AppState.getLastBackgroundTime();
                long curTime = System.currentTimeMillis();
                long interval = curTime - lastTime;
                // A lastTime of 0 means no background time is recorded, and every resume writes 0
                // below. Example: backgrounded at 1,000,000 ms and resumed at 1,299,999 gives
                // 299,999 < 300,000, so no check; at 1,300,000 it is exactly five minutes and the
                // check runs.
                if ((lastTime > 0) && (interval >= 5 * 60 * 1000)) {
                    String accountId = PrefsManager.getInstance().getString("accountId", "");
                    // With no stored accountId (LogoutClickListener writes an empty one), nothing
                    // is opened.
                    if (!CommonUtils.isEmpty(accountId)) {
                        // The record found for the account decides the screen: a non-empty value
                        // opens the gesture check with that record, an empty value opens password
                        // validation, and no record opens the login screen as root.
                        KeyedPage keyedPage = ObjectStore.findRecord(accountId);

                        if (keyedPage != null) {
                            if (!TextUtils.isEmpty(keyedPage.getValue())) {
                                Navigator.openCheckHandGesture(this, keyedPage);
                            } else {
                                Navigator.openValidateLogin(this);
                            }
                        } else {
                            Navigator.openLoginAsRoot(this);
                        }
                    }
                }
            }
        }
        ((EpayApp) getApplication()).onAppForeground();
        // Reset after the check, so the check reads the time saved before this resume; 0 also
        // stops later resumes from locking until a new background time is stored.
        AppState.setLastBackgroundTime(0);
    }

    protected void onStop() {
        super.onStop();
        ((EpayApp) getApplication()).onAppBackground();
    }
}
