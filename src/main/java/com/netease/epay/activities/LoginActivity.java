/*
 * Runs the login screen. It takes an account name (typed, or picked from a dropdown of saved
 * accounts read from a serialized list in the files directory) and a password, and sends them,
 * with the password passed through CommonUtils.md5, to the account library's login. When that call
 * reports success, the app's own AccountManager.login() is called, and its outcome comes back
 * through the AccountListener methods, which were registered in onCreate. A permitted account is
 * saved to the recent-accounts file, then either goes to gesture setup on its first login or
 * returns RESULT_OK. The selectedAccount field is shared by the item-click, touch and login paths.
 */
package com.netease.epay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.async.TaskResult;
import com.common.crypto.CommonUtils;
import com.common.crypto.ObjectStore;
import com.common.log.Logger;
import com.common.prefs.PrefsManager;
import com.netease.account.callback.LoginCallback;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.R;
import com.netease.epay.account.AccountListener;
import com.netease.epay.account.AccountManager;
import com.netease.epay.account.RecentListStore;
import com.netease.epay.adapter.LoginHistoryAdapter;
import com.netease.epay.adapter.LoginSuffixAdapter;
import com.netease.epay.adapter.OnHistoryDeleteListener;
import com.netease.epay.api.AccountInfoResponse;
import com.netease.epay.context.AppState;
import com.netease.epay.model.AccountInfo;
import com.netease.epay.model.KeyedPage;
import com.netease.epay.model.UserAccount;
import com.netease.epay.util.Navigator;
import com.netease.epay.util.TextUtil;
import com.netease.epay.util.ToastUtil;
import com.netease.epay.views.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click, touch, item-click, history-delete, login-callback and account-listener
 * roles itself, so every callback lands on this one instance and can share its fields.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, OnHistoryDeleteListener, LoginCallback, AccountListener {

    private TitleBar titleBar;
    AutoCompleteTextView accountInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView forgetPwdText;
    ImageView delNameButton;
    ImageView delPwdButton;
    private ImageView showHistoryButton;

    private LoginHistoryAdapter historyAdapter;
    LoginSuffixAdapter emailSuffixAdapter;
    /**
     * Holds the saved AccountInfo list read in onCreate; it stays null when nothing was loaded.
     * Index i here matches index i of accountNames.
     */
    private List savedAccounts;
    /**
     * Holds the account ids shown by historyAdapter and is never null. onDeleteClick removes the
     * same position from both lists to keep them aligned.
     */
    private List accountNames;
    /**
     * Used only as the label of the forgot-password analytics event.
     */
    private String loginLabel = "登录";
    /**
     * Set when a history row is picked; while it is non-empty, login() uses it instead of the
     * typed text. The delete-name button and a tap on a non-empty field set it to null, which
     * TextUtils.isEmpty treats the same as "".
     */
    private String selectedAccount = "";
    /**
     * The first back press only shows a toast and sets this; the second exits. onResume clears it,
     * so returning to the screen needs two presses again.
     */
    private boolean backPressPending = false;

    private TextWatcher accountWatcher = new LoginTextWatcher(this);
    private TextWatcher passwordWatcher = new LoginPasswordTextWatcher(this);

    @Override
    public void onBackPressed() {
        // Two-step exit: the toast asks the user to press back once more to leave the wallet.
        if (!backPressPending) {
            ToastUtil.show(this, "再按一次退出示例钱包");
            backPressPending = true;
        } else {
            // Calls finishAll before the default back handling finishes this activity.
            finishAll();
            super.onBackPressed();
        }
    }

    // ---------------------------------------------------------
    // control logic
    // ---------------------------------------------------------

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_show_history_accounts:
                // Closes any open list first, so the dropdown reopens showing history entries
                // after the adapter is swapped.
                accountInput.dismissDropDown();
                accountInput.setAdapter(historyAdapter);
                accountInput.showDropDown();
                break;

            // 清除用户名
            case R.id.iv_login_del_name:
                // Also drops the picked history account, so the next login falls back to whatever
                // is typed.
                selectedAccount = null;
                accountInput.setText("");
                delNameButton.setVisibility(View.GONE);
                break;

            // 清除密码
            case R.id.iv_login_del_pwd:
                passwordInput.setText("");
                delPwdButton.setVisibility(View.GONE);
                break;


            // 登录
            case R.id.btn_login_login:
                login();
                break;

            // 忘记密码
            case R.id.tv_login_forgetpwd:
                // Records the forgot-password event with loginLabel before leaving for the web
                // page.
                ThreadUtil.getInstance().onEvent("首次登录-忘记密码", loginLabel, "");
                Navigator.openWebUrl(LoginActivity.this, "http://account.example/reg/reg_mob2_retake_pw.jsp");
                break;
            default:
                break;
        }
    }

    /**
     * Picks the dialog text from accountStatus; statusParam is used only for status 5, as a day
     * count. For example, status 5 with param 3 builds a message saying the loss-report period has
     * 3 days left. Unlisted statuses get a generic unknown-status text, and the button text is
     * always the same.
     */
    private void showAccountStatusDialog(int accountStatus, int statusParam){
        String buttonText = null;
        String content = null;

        if(accountStatus == 5){
            buttonText = "确定";
            content = "账户已申请挂失，挂失期还有" + statusParam + "天，请挂失期结束后及时登陆网页版示例钱包重置账户信息。";
        }else if(accountStatus == 6){
            buttonText = "确定";
            content = "账户挂失已到期，请尽快登陆网页版示例钱包重置账户信息。";
        }else if(accountStatus == 2){
            content = "账户已被冻结，请登陆网页版示例钱包根据提示操作。";
            buttonText = "确定";
        }else{
            buttonText = "确定";
            content = "未知状态的账户。";
        }

        // The confirm button is wired to LoginActionClickListener; there is no second button.
        showConfirmDialog(buttonText, null, content, new LoginActionClickListener(this), null);

    }

    //保存账户至account.plist
    private void persistAccount(AccountInfo accountInfo) {
        // A null account writes nothing.
        if(accountInfo != null){
            // Built the same way as in onCreate and onDeleteClick, so all three paths name the
            // same file.
            String filename = getFilesDir() + "account.plist";
            EvictedAccountCleanupTask task = new EvictedAccountCleanupTask(LoginActivity.this, null);
            // Passes a limit of 3 and an EvictedAccountCleanupTask to the recent-list store.
            RecentListStore.getInstance().pushRecentLimited(accountInfo, filename, 3, task);

        }
    }

    /**
     * 登录
     */
    private void login() {
        String password = passwordInput.getText().toString();
        // A picked history entry takes priority over the field's text.
        String accountId = TextUtils.isEmpty(selectedAccount) ? accountInput.getText().toString() : selectedAccount;

        // Only the first missing value is reported: the account is checked before the password,
        // and nothing is sent unless both are present.
        if (TextUtils.isEmpty(accountId)) {
            ToastUtil.show(LoginActivity.this, getString(R.string.error_fail_to_parse_account));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(LoginActivity.this, getString(R.string.error_fail_to_parse_pass));
        } else {
            // The progress message stays until onFailure, onLoginError or onLoginSuccess calls
            // dismissAlert.
            showMessage("正在登录...", new LoginButtonClickListener(this));
            String md5pass = CommonUtils.md5(password);
            Logger.debug("LoginActivity.java.login() : btnLogin name = " + accountId);
            // Fully qualified because the imported AccountManager is a different class; this call
            // reports back through this class's LoginCallback methods, onSuccess and onFailure.
            com.netease.account.AccountManager.getInstance().login(accountId, md5pass, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        titleBar = (TitleBar) findViewById(R.id.atitlebar);
        titleBar.setTitleText("登录示例钱包");
        titleBar.hideRightButtons();
        titleBar.hideLeftButton();


        accountInput = (AutoCompleteTextView) findViewById(R.id.et_login_name);
        passwordInput = (EditText) findViewById(R.id.et_login_pwd);
        loginButton = (Button) findViewById(R.id.btn_login_login);
        forgetPwdText = (TextView) findViewById(R.id.tv_login_forgetpwd);
        delNameButton = (ImageView) findViewById(R.id.iv_login_del_name);
        delPwdButton = (ImageView) findViewById(R.id.iv_login_del_pwd);
        showHistoryButton = (ImageView) findViewById(R.id.iv_login_show_history_accounts);

        delNameButton.setVisibility(View.GONE);
        delPwdButton.setVisibility(View.GONE);
        loginButton.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        delNameButton.setOnClickListener(this);
        delPwdButton.setOnClickListener(this);
        showHistoryButton.setOnClickListener(this);

        // Same path as in persistAccount and onDeleteClick.
        String savedFile = getFilesDir() + "account.plist";
        savedAccounts = (ArrayList) ObjectStore.loadObject(savedFile);
        accountNames = new ArrayList();
        // When loadObject yields null, the history dropdown simply starts empty.
        if (savedAccounts != null) {
            for (AccountInfo accountInfo : (List<AccountInfo>) savedAccounts) {
                accountNames.add(accountInfo.getAccountId());
            }
        }

        // These email domains feed emailSuffixAdapter, which can be swapped onto the account
        // field.
        ArrayList options = new ArrayList();
        options.add("@163.com");
        options.add("@126.com");
        options.add("@yeah.net");
        options.add("@qq.com");


        emailSuffixAdapter = new LoginSuffixAdapter(this, options);
        // The activity is also passed as the delete listener, so row deletions arrive in
        // onDeleteClick.
        historyAdapter = new LoginHistoryAdapter(this, accountNames, this);

        passwordInput.addTextChangedListener(passwordWatcher);
        // Suggestions appear after a single typed character.
        accountInput.setThreshold(1);
        accountInput.setOnTouchListener(this);
        accountInput.addTextChangedListener(accountWatcher);
        accountInput.setDropDownBackgroundDrawable(null);
        // History is the adapter set at start; onClick and onTouch set it again before showing the
        // dropdown.
        accountInput.setAdapter(historyAdapter);
        accountInput.setOnItemClickListener(this);

        // Paired with removeListener in onDestroy, so the manager holds no reference to a
        // destroyed activity.
        AccountManager.getInstance().addListener(LoginActivity.this);
    }

    @Override
    protected void onDestroy() {
        AccountManager.getInstance().removeListener(LoginActivity.this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Logger.debug("LoginActivity.java.onItemClick() : position = " + position);
        // Rows without the history-name view are ignored; for history rows, position indexes
        // accountNames.
        if (view.findViewById(R.id.tv_login_popup_history_name) != null) {
            selectedAccount = (String) accountNames.get(position);
            passwordInput.requestFocus();
        }
    }

    @Override
    public void onDeleteClick(int position) {
        Logger.debug("LoginActivity.java.onDeleteHistory(" + position + ")");
        // Reads the id before any removal, then deletes the KeyedPage record for it, the same kind
        // of record onLoginSuccess saves on first login.
        String accountId = (String) accountNames.get(position);
        KeyedPage pattern = new KeyedPage(accountId, "");
        ObjectStore.deleteRecord(pattern);
        // Removes the same position from both lists and rewrites the file, keeping disk,
        // savedAccounts and accountNames aligned.
        savedAccounts.remove(position);
        String filename = getFilesDir() + "account.plist";
        ObjectStore.saveObject(savedAccounts, filename);
        accountNames.remove(position);
        // The adapter is given the list again and notified, so the dropdown drops the row at once.
        historyAdapter.setItems(accountNames);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        backPressPending = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a finger-up on the account field is handled. An empty field opens the history
        // dropdown; a field holding a picked account is cleared, so the user types afresh instead
        // of editing the picked id.
        if (event.getAction() == (MotionEvent.ACTION_UP) && v.getId() == R.id.et_login_name) {
            if (accountInput.length() == 0) {
                Logger.debug("LoginActivity.java.onTouch() :  = ");
                accountInput.setAdapter(historyAdapter);
                accountInput.showDropDown();
            } else {
                if (TextUtil.isNotEmpty(selectedAccount)) {
                    selectedAccount = null;
                    accountInput.setText("");// 清除原内容
                }
            }
        }
        // Returns false so the field still gets its normal touch handling, such as focus and
        // cursor placement.
        return false;
    }

    // ---------------------------------------------------------
    // callback / listener
    // ---------------------------------------------------------
    @Override
    public void onSuccess(String accountId, String token, String secondaryId) {
        // The first phase succeeded, so this starts the second phase, whose result reaches
        // onLoginSuccess or onLoginError.
        AccountManager.getInstance().login();
    }

    @Override
    public void onFailure(int errCode, String error) {
        // Removes the progress message, then shows a specific toast for each known error code.
        dismissAlert();
        if (460 == errCode)
            ToastUtil.show(LoginActivity.this, "登录失败 : 密码错误");
        else if (420 == errCode)
            ToastUtil.show(LoginActivity.this, "登录失败 : 账号不存在");
        else if (412 == errCode)
            ToastUtil.show(LoginActivity.this, "登录失败 : 尝试次数超过限制，请稍后再试");
        else if (423 == errCode)
            ToastUtil.show(LoginActivity.this, "登录失败 : 您的账号被冻结");
        else if (422 == errCode)
            ToastUtil.show(LoginActivity.this, "登录失败 : 您的账户被锁定，或服务到期");
        else {
            // Codes not listed are logged with their text and shown as a generic failure.
            Logger.debug("LoginActivity.java.onLoginFailed() : errCode = " + errCode + " ; error = " + error);
            ToastUtil.show(LoginActivity.this, getString(R.string.error_fail_to_login_urs));
        }
    }

    @Override
    public void onLoginError(TaskResult taskResult) {
        // A null result or an empty description only dismisses the progress message, with no
        // toast.
        dismissAlert();
        if (taskResult != null)
            if (!CommonUtils.isEmpty(taskResult.getRetDesc())) {
                ToastUtil.show(LoginActivity.this, "登录失败 : " + taskResult.getRetDesc(), Toast.LENGTH_LONG);
            }
    }

    @Override
    public void onLoginSuccess(AccountInfoResponse response) {
        Logger.debug("LoginActivity.java.onLoginOk() : resp = " + response);
        dismissAlert();
        if (response != null && response.getUserAccount() != null) {
            UserAccount account = response.getUserAccount();
            // Only statuses 4 and 1 may enter; any other value goes to the status dialog.
            boolean canLogin = (account.getAccountStatus() == 4 || account.getAccountStatus() == 1)
                    ? true
                    : false;

            if(!canLogin) {
                // A blocked account leaves no session behind: the stored id, nickname and login
                // object are blanked, AppState loses its account, and the account library's state
                // is cleared.
                showAccountStatusDialog(account.getAccountStatus(), account.getReportLossRemainTime());
                PrefsManager.getInstance().putString("accountId", "");
                PrefsManager.getInstance().putString("nickName", "");
                AppState.setAccountInfo(null);
                PrefsManager.getInstance().putString("login.obj", "");
                com.netease.account.AccountManager.getInstance().clearAll();
            }else {
                String accountId = account.getAccountId();
                String nickName = account.getNickName();
                AccountInfo accountInfo = new AccountInfo(accountId, nickName);
                // Every permitted login goes into the recent-accounts file.
                persistAccount(accountInfo);
                Logger.debug("LoginActivity.java.onGetAccountOk() :  login Ok!  -||-  GetAccountInfo Ok! ");
                // 在本地保存该accountId, 以判断是否提示开启手势密码
                if (ObjectStore.findRecord(accountId) == null) {
                    // No record exists yet for this id, so one is saved to mark it. Gesture setup
                    // then opens with fromLogin and account extras, and this screen finishes.
                    KeyedPage pattern = new KeyedPage(accountId, "");
                    ObjectStore.saveRecord(pattern);
                    Intent i = new Intent(this, SetHandGestureActivity.class);
                    i.putExtra("fromLogin", true);
                    i.putExtra("account", accountId);
                    startActivity(i);
                    finish();
                } else {
                    // When launched with root=true, this screen opens the main tabs itself; in
                    // every case the caller receives RESULT_OK.
                    if (getIntent().getBooleanExtra("root", false))
                        startActivity(new Intent(this, MainTabActivity.class));
                    setResult(RESULT_OK);
                    finish();
                }
            }

        } else {
            // Shown when the response or its user account is null.
            ToastUtil.show(LoginActivity.this, "登录消息出错， 请稍后尝试");
        }
    }
}
