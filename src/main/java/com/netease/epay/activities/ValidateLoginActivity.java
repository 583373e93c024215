/*
 * Login screen for returning users that re-authenticates the stored account with a password. The
 * MD5 of the typed password goes to the account library's login, with this activity as the
 * callback. onSuccess then calls the app AccountManager's login. This activity is registered as
 * that manager's listener between onCreate and onDestroy and handles onLoginSuccess and
 * onLoginError. A normal account status finishes the screen, opening the main tab when the root
 * extra is set; any other status shows a status dialog and clears the saved session.
 */
package com.netease.epay.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.async.TaskResult;
import com.common.crypto.CommonUtils;
import com.common.log.Logger;
import com.common.prefs.PrefsManager;
import com.netease.account.callback.LoginCallback;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.R;
import com.netease.epay.account.AccountListener;
import com.netease.epay.account.AccountManager;
import com.netease.epay.api.AccountInfoResponse;
import com.netease.epay.context.AppState;
import com.netease.epay.util.Navigator;
import com.netease.epay.util.PortraitUtil;
import com.netease.epay.util.TextUtil;
import com.netease.epay.util.ToastUtil;
import com.netease.epay.views.TitleBar;

public class ValidateLoginActivity extends BaseActivity implements View.OnClickListener, LoginCallback, AccountListener {

    private TitleBar titleBar;
    private TextView accountText;
    private TextView forgetPwdText;
    private TextView anotherAccountText;
    private EditText pwdEdit;
    private ImageView portraitImage;
    private Bitmap portraitBitmap;
    private Button loginButton;
    private String accountId;
    private String pageTitle = "验证登录";
    /**
     * Set by the first back press and cleared in onResume, so exiting takes two presses within one
     * visible session, with no time limit between them.
     */
    private boolean backPressedOnce = false;
    private TextWatcher pwdWatcher = new ValidateLoginPwdWatcher(this);
    ImageView clearImage;
    
    /**
     * Maps the account status to a message: 5 adds the remaining loss-report days, 6 and 2 use
     * fixed texts, and any other value falls back to an unknown-status text; the confirm button's
     * listener dismisses the popup.
     */
    private void showFrozenDialog(int state, int remainDays){
        String tips = null;
        if(state == 5){
            tips = "账户已申请挂失，挂失期还有" + remainDays + "天，请挂失期结束后及时登陆网页版星付重置账户信息。";
        }else if(state == 6){
            tips = "账户挂失已到期，请尽快登陆网页版星付重置账户信息。";
        }else if(state == 2){
            tips = "账户已被冻结，请登陆网页版星付根据提示操作。";
        }else{
            tips = "未知状态的账户。";
        }
        
        showConfirmDialog("确定", null, tips, new ValidateLoginDismissPopupListener(this), null);
    }

    @Override
    public void onBackPressed() {
        if (!backPressedOnce) {
            ToastUtil.show(this, "再按一次退出星付");
            backPressedOnce = true;
        } else {
            finishAll();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 清除文本
            case R.id.iv_vlogin_del:
            	pwdEdit.setText("");
            	clearImage.setVisibility(View.GONE);
                break;
            // 登录
            case R.id.btn_vlogin_login:
                String pwd = pwdEdit.getText().toString();
                // Only the MD5 digest of the typed text is passed to login; an empty field is
                // hashed and sent like any other.
                pwd = CommonUtils.md5(pwd);
                showMessage("正在登录...", new ValidateLoginDismissAlertListener(this));
                // This is the account library's AccountManager, not the app's imported one, and
                // this activity is passed as its LoginCallback.
                com.netease.account.AccountManager.getInstance().login(accountId, pwd, this);
                break;
            // 使用其他账户
            case R.id.tv_vlogin_another_account:
                ThreadUtil.getInstance().onEvent("非首次登录-其他账户登录", pageTitle, "");

            	Navigator.openLoginAsRoot(this);
            	finish();
                break;
            // 忘记密码
            case R.id.tv_vlogin_forgetpwd:
                ThreadUtil.getInstance().onEvent("非首次登录-忘记密码", pageTitle, "");

                Navigator.openWebUrl(this, "http://reg.example/reg/reg_mob2_retake_pw.jsp");
                break;
            default:
            	break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_login);

        titleBar = (TitleBar) findViewById(R.id.atitlebar);
        titleBar.setTitleText("登录星付");
        titleBar.setBackClickListener(this);
        titleBar.hideRightButtons();
        portraitImage = (ImageView) findViewById(R.id.iv_vlogin_portrait);
        clearImage = (ImageView) findViewById(R.id.iv_vlogin_del);
        clearImage.setOnClickListener(this);
        accountText = (TextView) findViewById(R.id.tv_vlogin_account);
        pwdEdit = (EditText) findViewById(R.id.et_vlogin_pwd);
        pwdEdit.addTextChangedListener(pwdWatcher);
        loginButton = (Button) findViewById(R.id.btn_vlogin_login);
        loginButton.setOnClickListener(this);
        anotherAccountText = (TextView) findViewById(R.id.tv_vlogin_another_account);
        anotherAccountText.setOnClickListener(this);
        forgetPwdText = (TextView) findViewById(R.id.tv_vlogin_forgetpwd);
        forgetPwdText.setOnClickListener(this);

        AccountInfoResponse accountInfo = AppState.getAccountInfo();
        // 没有头像时使用默认图标
        if (accountInfo != null && accountInfo.getUserAccount() != null) {
        	// Without account info, accountId stays null and the account text and portrait keep
        	// their layout defaults.
        	accountId = accountInfo.getUserAccount().getAccountId();
            accountText.setText(TextUtil.maskEmail(accountId));
            portraitBitmap = PortraitUtil.loadPortrait(accountId, 30, this);
            if (portraitBitmap != null) {
                portraitImage.setImageBitmap(portraitBitmap);
            } else {
                portraitImage.setImageResource(R.drawable.default_portrait_middle);
            }
        }

        // Registered here and removed in onDestroy, so this activity stops receiving login results
        // once destroyed.
        AccountManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
    	AccountManager.getInstance().removeListener(this);
        if (portraitBitmap != null) {
            // The portrait bitmap belongs to this activity and is recycled here, so it must not be
            // handed to other views.
            portraitBitmap.recycle();
            portraitBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        backPressedOnce = false;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) { 
        dismissAlert();

        // Known codes get specific toasts: 460 wrong password, 420 no such account, 412 too many
        // attempts, 423 frozen, 422 locked or expired; every other code uses the generic string
        // resource.
        if (460 == errorCode) {
                ToastUtil.show(this, "登录失败 : 密码错误");
        } else if (420 == errorCode) {
                ToastUtil.show(this, "登录失败 : 账号不存在");
        } else if (412 == errorCode) {
                ToastUtil.show(this, "登录失败 : 尝试次数超过限制，请稍后再试");
        } else if (423 == errorCode) {
                ToastUtil.show(this, "登录失败 : 您的账号被冻结");
        } else if (422 == errorCode) {
                ToastUtil.show(this, "登录失败 : 您的账户被锁定，或服务到期");
        } else {
    		ToastUtil.show(this, getString(R.string.error_fail_to_login_urs));
        }
    }
    
    @Override
    public void onLoginError(TaskResult taskResult) {
    	
        dismissAlert();
        // The progress alert is always dismissed, but a missing result or an empty description
        // shows nothing.
        if(taskResult != null && !CommonUtils.isEmpty(taskResult.getRetDesc())){
            ToastUtil.show(this, "登录失败 : " + taskResult.getRetDesc(), Toast.LENGTH_LONG);
        }
    }
    
    @Override
    public void onLoginSuccess(AccountInfoResponse response) {

        dismissAlert();
        if(response != null && response.getUserAccount() != null){
            // Statuses 4 and 1 count as normal; anything else is routed to showFrozenDialog.
            boolean isAccountNormal = (response.getUserAccount().getAccountStatus() == 4 || response.getUserAccount().getAccountStatus() == 1);
            if(isAccountNormal){
                Logger.debug("ValidateLoginActivity.java.onGetAccountOk() : Login -> getAccount (OK) = ");
                // With the root extra the main tab is opened before finishing; without it,
                // finishing returns to the screen that started this one.
                if (getIntent().getBooleanExtra("root", false)) {
                	     Navigator.openMainTab(this); 
                     }
                finish();
                
            }else{
                showFrozenDialog(response.getUserAccount().getAccountStatus(), response.getUserAccount().getReportLossRemainTime());
                // For other statuses the dialog is shown first; then the stored account id,
                // nickname and login object, the shared account info and the account library's
                // state are cleared.
                PrefsManager.getInstance().putString("accountId", "");
                PrefsManager.getInstance().putString("nickName", "");
                AppState.setAccountInfo(null);
                PrefsManager.getInstance().putString("login.obj", "");
	            com.netease.account.AccountManager.getInstance().clearAll(); 
            }
        }else{
            ToastUtil.show(this, "登录消息出错， 请稍后尝试");
        }
    }

    @Override
    public void onSuccess(String accountId, String nickName, String sessionId) {  
        // The callback's arguments are ignored; the app-level AccountManager.login() is called
        // with no arguments.
        AccountManager.getInstance().login();
    }
}
