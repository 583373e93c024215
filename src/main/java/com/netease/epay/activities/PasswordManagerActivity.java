/*
 * Screen that lets the user switch a gesture password on or off, change it, and open web pages for
 * recovering or changing the pay password. onCreate looks up the stored KeyedPage for the current
 * account id and sets the check box and the modify row from it before it attaches the change
 * listener. Toggling the check box or tapping the modify row opens a PasswordValidateDialog.
 * Verification goes through requestPasswordCheck and PasswordChangeCallback, and
 * launchVerifyPayPassword opens the gesture-setup screen with request code 13. The
 * isModifyingGesture flag is shared between the toggle path and the modify path, so
 * onActivityResult can tell which one started the setup.
 */
package com.netease.epay.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.common.crypto.ObjectStore;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.R;
import com.netease.epay.api.AccountInfoResponse;
import com.netease.epay.api.LoginPasswordVerifyRequest;
import com.netease.epay.context.AppState;
import com.netease.epay.model.KeyedPage;
import com.netease.epay.util.Navigator;
import com.netease.epay.views.TitleBar;

public class PasswordManagerActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private String pageName = "密码管理";
    private TitleBar titleBar;
    PasswordManagerActivity selfRef;
    private RelativeLayout openGestureLayout;
    private CheckBox pwdGestureCheckBox;
    private RelativeLayout modifyGestureLayout;
    private RelativeLayout getbackPayPwdLayout;
    private RelativeLayout modifyPayPwdLayout;
    Dialog passwordDialog;
    private AccountInfoResponse accountInfo;
    /**
     * Set to true by the modify row and to false by the check-box toggle. onActivityResult undoes
     * the check box only when this is false.
     */
    private boolean isModifyingGesture = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_manager);

        accountInfo = AppState.getAccountInfo();
        selfRef = this;

        titleBar = (TitleBar) findViewById(R.id.atitlebar);
        titleBar.setTitleText("密码管理");
        titleBar.setBackClickListener(this);
        titleBar.hideRightButtons();

        openGestureLayout = (RelativeLayout) findViewById(R.id.rlay_pwd_mgr_open_gesture);
        pwdGestureCheckBox = (CheckBox) findViewById(R.id.cb_pwd_mgr_gesture);

        modifyGestureLayout = (RelativeLayout) findViewById(R.id.rlay_pwd_mgr_modify_gesture);
        getbackPayPwdLayout = (RelativeLayout) findViewById(R.id.rlay_pwd_mgr_getback_pay_pwd);
        modifyPayPwdLayout = (RelativeLayout) findViewById(R.id.rlay_pwd_mgr_modify_pay_pwd);

        modifyGestureLayout.setOnClickListener(this);
        getbackPayPwdLayout.setOnClickListener(this);
        modifyPayPwdLayout.setOnClickListener(this);

        AccountInfoResponse response = AppState.getAccountInfo();
        String accountId = null;
        // The account id is read only when both the account info and its user account exist.
        // Otherwise it stays null, the gesture block below is skipped, and the check box keeps its
        // layout default.
        if (response != null && response.getUserAccount() != null) {
            accountId = AppState.getAccountInfo().getUserAccount().getAccountId();
        }

        if (!TextUtils.isEmpty(accountId)) {
            KeyedPage keyedPage = ObjectStore.findRecord(accountId);
            if (keyedPage != null) {
                // A record whose value is non-empty counts as gesture on: the box is checked and
                // the modify row is visible. A missing record or an empty value hides the row and
                // unchecks the box.
                boolean value = !TextUtils.isEmpty(keyedPage.getValue());
                if (value) {
                    showGesture();
                } else {
                    hideGesture();
                }
            } else {
                hideGesture();
            }
        }

        // The listener is attached only after the initial setChecked calls, so restoring the state
        // here does not log a tracking event or open the dialog.
        pwdGestureCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
        String enableFlag = isChecked ? "开通" : "关闭";
        ThreadUtil.getInstance().trackEvent("密码管理-手势密码" + enableFlag, pageName, "");
        isModifyingGesture = false;
        // The toggle path passes true as revertToggle and the modify row passes false. The value
        // is handed on to the cancel listener and to the verification callback.
        showGestureDialog(isChecked, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rlay_pwd_mgr_modify_gesture:
            ThreadUtil.getInstance().trackEvent("密码管理-手势密码修改", pageName, "");
            isModifyingGesture = true;
            showGestureDialog(true, false);
            break;
        case R.id.rlay_pwd_mgr_getback_pay_pwd:
            ThreadUtil.getInstance().trackEvent("密码管理-找回支付密码", pageName, "");
            // If account info was null in onCreate, the tap is logged but nothing opens.
            if (accountInfo != null) {
                Navigator.openWebUrl(this, accountInfo.payPwdFindUrl);
            }
            break;
        case R.id.rlay_pwd_mgr_modify_pay_pwd:
            ThreadUtil.getInstance().trackEvent("密码管理-修改支付密码", pageName, "");
            if (accountInfo != null) {
                Navigator.openWebUrl(this, accountInfo.payPwdModifyUrl);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Each call builds a new dialog and replaces the earlier reference in passwordDialog. The
     * cancel listener gets the same revertToggle value as the dialog.
     */
    private void showGestureDialog(boolean isOpen, boolean revertToggle) {
        // The dialog's constructor takes revertToggle before isOpen, the reverse of this method's
        // parameters.
        passwordDialog = new PasswordValidateDialog(this, this, R.style.popup_dialog_style, revertToggle, isOpen);
        passwordDialog.setCancelable(true);
        passwordDialog.setOnCancelListener(new PasswordManagerCancelListener(this, revertToggle));
        passwordDialog.show();
    }

    final void showGesture() {
        pwdGestureCheckBox.setChecked(true);
        modifyGestureLayout.setVisibility(View.VISIBLE);
    }

    final void hideGesture() {
        pwdGestureCheckBox.setChecked(false);
        modifyGestureLayout.setVisibility(View.GONE);
    }

    /**
     * The listener is detached around the flip so that the change made here does not run
     * onCheckedChanged again and open another dialog.
     */
    final void toggleGestureCheckBox() {
        pwdGestureCheckBox.setOnCheckedChangeListener(null);
        pwdGestureCheckBox.setChecked(!pwdGestureCheckBox.isChecked());
        pwdGestureCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Opens the gesture-setup screen with fromLogin false and request code 13 for the current
     * account. With no account id nothing starts, so onActivityResult is never reached.
     */
    final void launchVerifyPayPassword() {
        String accountId = null;
        if (accountInfo != null && accountInfo.getUserAccount() != null) {
            accountId = accountInfo.getUserAccount().getAccountId();
        }

        if (!TextUtils.isEmpty(accountId)) {
            Navigator.openSetHandGestureForResult(this, false, accountId, 13);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK for request 13, such as backing out, undoes the toggle.
        // Example: the user checked the box, then left setup, so the box returns to unchecked and
        // the modify row is hidden. The modify path leaves the box as it is.
        if (requestCode == 13 && resultCode != RESULT_OK) {
            if (!isModifyingGesture) {
                toggleGestureCheckBox();
                if (pwdGestureCheckBox.isChecked()) {
                    modifyGestureLayout.setVisibility(View.VISIBLE);
                } else {
                    modifyGestureLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sends the entered password as a login-password check. isOpen and revertToggle are passed on
     * to the callback so it can carry on with the same flow.
     */
    void requestPasswordCheck(String validatePwd, boolean isOpen, boolean revertToggle) {
        LoginPasswordVerifyRequest request = new LoginPasswordVerifyRequest(validatePwd);
        request.execute(new PasswordChangeCallback(this, isOpen, revertToggle));
    }
}
