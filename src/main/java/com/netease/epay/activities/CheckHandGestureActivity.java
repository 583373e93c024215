/*
 * Unlocks a saved login with a drawn gesture pattern. The stored pattern and the tries left arrive
 * as a KeyedPage intent extra. The nine-point view passes each drawn pattern to onTextSubmit,
 * which either counts down and saves the tries left or, on a match, starts a login through the
 * account manager. The login outcome comes back through the AccountListener callbacks, which are
 * registered in onCreate and removed in onDestroy. The other-account, reset and lockout paths
 * clear or bypass the saved login and replace this screen with a login screen.
 */
package com.netease.epay.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.cache.ImageCache;
import com.common.crypto.CommonUtils;
import com.common.crypto.ObjectStore;
import com.common.async.TaskResult;
import com.common.prefs.PrefsManager;
import com.netease.epay.R;
import com.netease.epay.account.AccountListener;
import com.netease.epay.account.AccountManager;
import com.netease.epay.api.AccountInfoResponse;
import com.netease.epay.context.AppState;
import com.netease.epay.model.KeyedPage;
import com.netease.epay.util.AppUtil;
import com.netease.epay.util.Navigator;
import com.netease.epay.util.TextUtil;
import com.netease.epay.util.ToastUtil;
import com.netease.epay.views.NinePointLineView;
import com.netease.epay.views.StringCallback;

public class CheckHandGestureActivity extends BaseActivity implements AccountListener,
        StringCallback {

    private NinePointLineView gestureView;
    private TextView hintText;
    /**
     * Holds the account key, the stored pattern and the tries left (page size). It is read from
     * the "lockInfo" intent extra in onCreate and must be present there, because its key is used
     * right away.
     */
    private KeyedPage lockInfo;
    private TextView forgetPsdText;
    private LinearLayout resetHintLayout;
    private TextView otherAccountText;
    ImageView iconHead;

    /**
     * Page name that the other-account touch listener passes to analytics.
     */
    String statPage = "手势密码登录";

    /**
     * Set by GestureLayoutListener after the first global layout pass.
     */
    boolean layoutReady = false;

    /**
     * 判断返回键是否已被按下过一次
     */
    boolean backPressed = false;

    /**
     * State 0 hides the hint and state 1 shows it with the current tries left, so the count must
     * already be updated before the call. Any other value changes only the tag, which records the
     * last state requested.
     */
    private void showHintState(int hintState) {
        if (hintState == 0) {
            hintText.setVisibility(View.INVISIBLE);
        } else if (hintState == 1) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText("密码错误,\u8fd8可以\u8f93入" + lockInfo.getPageSize() + "次");
        }
        hintText.setTag(hintState);
    }

    /**
     * Field initializers run during construction, before onCreate, and each listener only keeps
     * this activity reference. Reset clears the login, cancel only dismisses the popup, and this
     * one leads to forgot-password.
     */
    private View.OnClickListener dialogConfirmListener = new ForgetPasswordClickListener(
            this);

    View.OnClickListener resetClickListener = new ResetGestureClickListener(
            this);
    View.OnClickListener cancelClickListener = new CancelGestureClickListener(
            this);

    /**
     * Clears the in-memory account and blanks the saved login object, nickname and account id. It
     * then clears the separate com.netease.account manager, opens login as the new root and
     * finishes this screen.
     */
    final void clearLoginAndExit() {
        AppState.setAccountInfo(null);
        PrefsManager.getInstance().putString("login.obj", "");
        PrefsManager.getInstance().putString("nickName", "");
        PrefsManager.getInstance().putString("accountId", "");
        com.netease.account.AccountManager.getInstance().clearAll();
        Navigator.openLoginAsRoot(this);
        finish();
    }

    final void gotoForgetPassword() {
        Navigator.openValidateLoginAsRoot(this);
        finish();
    }

    @Override
    public void onLoginError(TaskResult result) {
        // A login that fails after a correct gesture drops the saved login entirely and returns to
        // the login screen.
        ToastUtil.show(this, "登录异常： " + result.getRetDesc());
        clearLoginAndExit();
    }

    @Override
    public void onLoginSuccess(AccountInfoResponse result) {
        // Only a successful response finishes this screen; a null or unsuccessful result leaves it
        // open. When is_just_finish_self is true, the screen finishes without opening the main
        // tab.
        if (result != null && result.isSuccess()) {
            if (!getIntent().getBooleanExtra("is_just_finish_self", false))
                Navigator.openMainTab(this);
            finish();
        }
    }

    @Override
    public void onTextSubmit(String gesture) {
        // An empty stored value or empty input counts as a mismatch, so an empty pattern never
        // unlocks. Page size holds the tries left, kept in the stored record: 3 becomes 2 and the
        // hint shows 2. At 1 the record is deleted and the dialog leads to forgot-password.
        if (CommonUtils.isEmpty(lockInfo.getValue())
                || CommonUtils.isEmpty(gesture)
                || !gesture.equals(lockInfo.getValue())) {
            if (lockInfo.getPageSize() > 1) {
                lockInfo.setPageSize(lockInfo.getPageSize() - 1);
                saveTriesLeft();
                showHintState(1);
                return;
            } else {
                ObjectStore.deleteRecord(lockInfo);
                showConfirmDialog(null, "确定",
                        "您已连续5次输错手势,手势解锁已关闭,请重新登录。",
                        null, dialogConfirmListener);
                return;
            }
        } else {
            // A match restores the default tries before logging in, so the next visit starts with
            // no hint. The outcome arrives in onLoginSuccess or onLoginError.
            ToastUtil.show(this, "解锁成功");
            lockInfo.setPageSize(KeyedPage.DEFAULT_PAGE_SIZE);
            saveTriesLeft();
            AccountManager.getInstance().login();
        }
    }

    /**
     * Saves the tries left with the stored gesture; saveRecord encrypts the copy it is given. A
     * record that the lockout deleted stays deleted.
     */
    private void saveTriesLeft() {
        if (ObjectStore.findRecord(lockInfo.getKey()) == null)
            return;
        // A fresh KeyedPage is built from the key and value, so the encryption inside saveRecord
        // never touches lockInfo and its plain value stays comparable in onTextSubmit.
        KeyedPage record = new KeyedPage(lockInfo.getKey(), lockInfo.getValue());
        record.setPageSize(lockInfo.getPageSize());
        ObjectStore.saveRecord(record);
    }

    @Override
    public void onCancel() {
        // Called through StringCallback and hides any error hint.
        showHintState(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        enabled = false;
        setContentView(R.layout.layout_check_gesture);
        // Paired with removeListener in onDestroy, so login results reach this screen only while
        // it exists.
        AccountManager.getInstance().addListener(this);

        resetHintLayout = (LinearLayout) findViewById(R.id.lock_reset_hint_layout);

        lockInfo = (KeyedPage) getIntent().getSerializableExtra("lockInfo");

        TextView accountText = (TextView) findViewById(R.id.id_account_name);//用户名
        accountText.setText(TextUtil.maskEmail(lockInfo.getKey()));

        iconHead = (ImageView) findViewById(R.id.icon_head);
        final RelativeLayout iconHeadLayout = (RelativeLayout) findViewById(R.id.id_bg_icon_head);//用户头像

        try {

            // The avatar cache is keyed by the MD5 of the account key. Without a cached image, the
            // default portrait background shows. An exception while loading is printed and leaves
            // the avatar as the layout defines it.
            Bitmap bitmap = ImageCache.loadBitmap(CommonUtils.md5(lockInfo.getKey()));
            if (bitmap != null) {
                bitmap = AppUtil.toCircleBitmap(CommonUtils.dpToPx(
                        CheckHandGestureActivity.this, 33.7f), bitmap);
                iconHeadLayout.setBackgroundResource(R.drawable.bg_user_head);
                iconHead.setImageBitmap(bitmap);
            } else {
                iconHeadLayout.setBackgroundResource(R.drawable.default_portrait_middle);
                iconHead.setImageBitmap(null);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        hintText = (TextView) findViewById(R.id.id_lock_account);
        gestureView = (NinePointLineView) findViewById(R.id.id_lock_gesture);
        // Fewer tries than the default means an earlier miss was saved. The hint with the count
        // therefore shows at once; for example, a record one try short of the default shows that
        // many tries left.
        if (lockInfo.getPageSize() < KeyedPage.DEFAULT_PAGE_SIZE) {
            showHintState(1);
        } else {
            showHintState(0);
        }


        forgetPsdText = (TextView) findViewById(R.id.lock_forget_psd);
        forgetPsdText.setOnTouchListener(new ForgetGestureTouchListener(this));

        otherAccountText = (TextView) findViewById(R.id.login_use_other_account);
        otherAccountText.setOnTouchListener(new GestureOtherAccountTouchListener(this));
        gestureView.setListener(this);
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new GestureLayoutListener(this));

    }

    @Override
    protected void onDestroy() {
        AccountManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows a toast, sets the flag and consumes the event. The second
        // press calls finishAll and then still passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!backPressed) {
                ToastUtil.show(this, "再按一次退出示例钱包");
                backPressed = true;
                return true;
            } else
                finishAll();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the flag here means one press before leaving and one after returning don't
        // count as a double press.
        backPressed = false;
    }

}
