/*
 * Shows the account security screen: rows that open the security check and the password manager,
 * plus checkboxes for small-amount password-free payment and QR-code login. Checkbox states come
 * from AppState's account info in refreshCheckboxes, and are read again in onLoginSuccess through
 * the AccountManager listener added in onCreate and removed in onDestroy. onTouch checks each
 * press against the account status before a checkbox may toggle, and onCheckedChanged then starts
 * the matching request, dialog or settings page. Each time the code sets a checkbox itself, the
 * change listener is detached first, so that change starts no request or dialog.
 */
package com.netease.epay.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.common.log.Logger;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.R;
import com.netease.epay.account.AccountListener;
import com.netease.epay.account.AccountManager;
import com.netease.epay.api.AccountInfoResponse;
import com.netease.epay.api.CloseMicroPayRequest;
import com.netease.epay.api.MicroPayLimitRequest;
import com.netease.epay.api.MicroPayLimitResponse;
import com.netease.epay.api.SwitchQuickMarkRequest;
import com.netease.epay.context.AppState;
import com.netease.epay.model.UserAccount;
import com.netease.epay.util.Navigator;
import com.netease.epay.views.TitleBar;

public class AccountSecurityActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener,
		CompoundButton.OnCheckedChangeListener, ResultListener, AccountListener {
	AccountSecurityActivity self;
	private TitleBar titleBar;
	private RelativeLayout checkLayout, pwdLayout, microPayOnLayout;
	private TextView microPayOffText, microPayText1, microPayText2;
	CheckBox microPayCheck;
	private CheckBox qrLoginCheck;
	Dialog qrLoginDialog;
	/**
	 * Set by refreshCheckboxes from AppState and may be null, in which case checking micro pay
	 * opens no settings page.
	 */
	AccountInfoResponse userStatus;// 存着全局的数据
	/**
	 * Taken from userStatus in refreshCheckboxes; onClick offers activation instead of the
	 * security check when its status is 4, and a null value falls through to the security check.
	 */
	UserAccount accountState; // 存着其中的一部分数据 userAccount
	String statPage = "账户安全";
	/**
	 * Passed when opening the micro-pay settings page; onActivityResult logs in again only when
	 * this code comes back.
	 */
	int requestCode = 14;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_security);
		self = this;
		// title
		titleBar = (TitleBar) findViewById(R.id.atitlebar);
		titleBar.setTitleText("账户安全");
		titleBar.setBackClickListener(this);
		titleBar.hideRightButtons();
		// 安全检查 密码管理
		checkLayout = (RelativeLayout) findViewById(R.id.rlay_accountsec_check);
		pwdLayout = (RelativeLayout) findViewById(R.id.rlay_accountsec_pwd);
		// 小额免密支付 二维码登陆
		microPayCheck = (CheckBox) findViewById(R.id.cb_accoutsec_micropay);
		qrLoginCheck = (CheckBox) findViewById(R.id.cb_accoutsec_qrcode_login);

		// 小额支付详情
		microPayOnLayout = (RelativeLayout) findViewById(R.id.rlay_accountsec_micropay_desp_on);
		microPayOffText = (TextView) findViewById(R.id.tv_accountsec_micropay_desp_off);

		// 小额免密支付的文案1、2
		microPayText1 = (TextView) findViewById(R.id.tv_accoutnsec_micro_pay1);
		microPayText2 = (TextView) findViewById(R.id.tv_accoutnsec_micro_pay2);

		checkLayout.setOnClickListener(this);
		pwdLayout.setOnClickListener(this);
		// Runs before the checked-change listeners are attached below, so setting the initial
		// states here does not reach onCheckedChanged and start requests or dialogs.
		refreshCheckboxes();

		qrLoginCheck.setOnTouchListener(this);
		qrLoginCheck.setOnCheckedChangeListener(this);

		microPayCheck.setOnTouchListener(this);
		microPayCheck.setOnCheckedChangeListener(this);

		AccountManager.getInstance().addListener(this);

		// 用来显示服务器传过来的小额免密支付的额度文字描述
		new MicroPayLimitRequest().setResultListener(this);
	}

	@Override
	protected void onDestroy() {
		AccountManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rlay_accountsec_check:
			// A status-4 account gets the activation dialog; any other status, or no account state
			// yet, opens the security check.
			ThreadUtil.getInstance().trackEvent("账户安全-安全检查", statPage, "");
			// 4：账户未激活
			if (accountState != null && accountState.getAccountStatus() == 4)
				showConfirmDialog("下次再说", "立即激活", "您的账户未激活，激活后可以使用更多功能。",
						laterListener, activateListener);
			else
				Navigator.openCheckSecurity(self);
			break;
		case R.id.rlay_accountsec_pwd:
			ThreadUtil.getInstance().trackEvent("账户安全-密码管理", statPage, "");
			Navigator.openPasswordManager(self);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int cur_viewId = v.getId(); // 当前响应事件的view
		// Chosen by which checkbox was pressed, and shown only by the toast for statuses other
		// than 1 and 4.
		String hintStr = "";

		if (cur_viewId == R.id.cb_accoutsec_qrcode_login) {
			hintStr = "账号状态异常，不能使用二维码功能";
		} else if (cur_viewId == R.id.cb_accoutsec_micropay) {
			hintStr = "账号状态异常，不能使用小额支付免密码功能";
		}

		// 当是按下事件时
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& AppState.getAccountInfo() != null && AppState.getAccountInfo().getUserAccount() != null) {
			// This is reached only on ACTION_DOWN with account info and its user account present; in
			// every other case false is returned and the checkbox toggles normally.
			int accountStatus = AppState.getAccountInfo().getUserAccount()
					.getAccountStatus();
			// 1：账户状态正常
			if (accountStatus == 1) {
				// With status 1, only a press on an already checked micro-pay box is intercepted,
				// so the box stays checked while the confirm dialog is open; turning micro pay on,
				// or any QR-login press, returns false and toggles normally.
				if (cur_viewId == R.id.cb_accoutsec_micropay
						&& microPayCheck.isChecked()) {
					showConfirmDialog("取消", "确定",
							"您可以关闭小额免密码支付，关闭后在支付时将必须输入支付密码和密保。",
							micropayCancelListener, micropayConfirmListener);
					return true; // 先弹出确认框，当前事件被消费掉
				}
			} else if (accountStatus == 4) {
				// 当是未激活的账户时
				showConfirmDialog("下次再说", "立即激活", "您的账户未激活，激活后可以使用更多功能。",
						laterListener, activateListener);
				// Consuming the press keeps either checkbox from changing for an account that is
				// not activated.
				return true;
			} else {
				Toast.makeText(self, hintStr, Toast.LENGTH_SHORT).show();
				return true; // 是不正常状态的话，就返回true表示当前事件被消费掉了，就不会再相应同一个事件了！
			}
		}
		return false;
	}

	// 登录返回的监听
	@Override
	public void onLoginSuccess(AccountInfoResponse response) {
		// 设置监听器为null，防止这里改变Checkbox值而触发监听事件
		qrLoginCheck.setOnCheckedChangeListener(null);
		microPayCheck.setOnCheckedChangeListener(null);

		// 刷新状态
		refreshCheckboxes();

		// 刷新完成后，重新设置监听器
		qrLoginCheck.setOnCheckedChangeListener(self);
		microPayCheck.setOnCheckedChangeListener(self);
	}

	@Override
	public void onLoginError(TaskResult result) {
	}

	// 当请求小额免密支付的限额返回就设置文字
	@Override
	public void onResult(TaskResult result) {
		// Only a successful MicroPayLimitResponse changes the view, so null or failed results
		// leave the description as refreshCheckboxes set it. Status "1" fills in the per-payment
		// and per-day limits before showing them; for example, a limitPerPay of 200 shows as
		// "200".
		if (result != null && result.isSuccess()
				&& result instanceof MicroPayLimitResponse) {
			final MicroPayLimitResponse response = (MicroPayLimitResponse) result;
			boolean isOpen = "1".equals(response.microPayStatus);
			if (isOpen) {
				microPayText1.setText(response.limitPerPay + "");
				microPayText2.setText(response.limitPerDay + "");
			}
			setMicroPayDespVisible(isOpen);
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		Logger.debug("AccountSecurityActivity.java.onActivityResult() : reqCode = "
				+ reqCode);
		// 从小额免密支付设置页返回后，重新登录以刷新账户状态
		if (reqCode == requestCode)
			AccountManager.getInstance().login();
	}

	// 小额支付打开的话 显示 文字 否则不显示
	void setMicroPayDespVisible(boolean isOpen) {
		if (isOpen) {
			// 开启状态时显示小额支付的相关信息
			microPayOffText.setVisibility(View.GONE);
			microPayOnLayout.setVisibility(View.VISIBLE);
		} else {
			// 如果开启状态为关闭，则显示关闭时对应的文字
			microPayOffText.setVisibility(View.VISIBLE);
			microPayOnLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton,
			boolean isChecked) {
		if (compoundButton == microPayCheck) {
			// Unchecking only records the event here. Checking opens the settings URL for a result
			// with requestCode, and that result leads to a login in onActivityResult.
			if (!isChecked) {
				ThreadUtil.getInstance()
						.trackEvent("账户安全-小额免密码支付关闭", statPage, "");
			} else {
				ThreadUtil.getInstance()
						.trackEvent("账户安全-小额免密码支付开启", statPage, "");
				if (userStatus != null)
					Navigator.openUrlForResult(self,
							userStatus.getMicroPaySettingUrl(), requestCode);
			}
		} else if (compoundButton == qrLoginCheck) {
			// 当选中checkbox时
			if (isChecked) {
				ThreadUtil.getInstance()
						.trackEvent("账户安全-二维码登录开启", statPage, "");
				showQrLoginDialog();
			} else {
				ThreadUtil.getInstance()
						.trackEvent("账户安全-二维码登录关闭", statPage, "");
				disableQrLogin();
			}
		}
	}

	// 确定「关闭小额免密码支付」的监听器
	private View.OnClickListener micropayConfirmListener = new SmallAmountCloseClickListener(
			this);

	// 取消「关闭小额免密码支付」的监听器
	private View.OnClickListener micropayCancelListener = new AccountSecurityClickListener(
			this);

	/**
	 * These activation-dialog listeners are used by onClick and onTouch for status-4 accounts.
	 * Like the two listeners above, they are built in field initializers when the activity is
	 * constructed, before onCreate runs.
	 */
	private View.OnClickListener activateListener = new AccountSecurityDetailClickListener(
			this);

	private View.OnClickListener laterListener = new ActivationLaterClickListener(
			this);

	final void closeMicroPay() {
		// The result goes to a SmallAmountCloseCallback, not to this activity's onResult, which
		// handles only the limit response.
		new CloseMicroPayRequest().setResultListener(new SmallAmountCloseCallback(self));
	}

	// 开启二维码登录
	void enableQrLogin(String password) {
		// Sends status "1" with the given password; QrLoginCallback handles the outcome, not
		// onResult.
		new SwitchQuickMarkRequest("1", password)
				.setResultListener(new QrLoginCallback(this));
	}

	// 关闭二维码登录
	private void disableQrLogin() {
		// Sends status "0" with an empty password; QrLogoutCallback handles the outcome.
		new SwitchQuickMarkRequest("0", "")
				.setResultListener(new QrLogoutCallback(this));
	}

	// 弹出开启二维码登录的对话框
	private void showQrLoginDialog() {
		// A new dialog is built on each check and replaces the earlier reference; cancelling it is
		// passed to AccountSecurityCancelListener.
		qrLoginDialog = new ValidatePasswordDialog(this, this,
				R.style.popup_dialog_style);
		qrLoginDialog.setCancelable(true);
		qrLoginDialog.setOnCancelListener(new AccountSecurityCancelListener(self));
		qrLoginDialog.show();
	}

	// 在不触发监听的情况下切换二维码登录复选框的状态
	final void toggleQrLoginCheck() {
		// Detaching first keeps the flip from re-entering onCheckedChanged, which would otherwise
		// open the password dialog or send a switch-off request.
		qrLoginCheck.setOnCheckedChangeListener(null);
		qrLoginCheck.setChecked(!qrLoginCheck.isChecked());
		qrLoginCheck.setOnCheckedChangeListener(self);
	}

	/*
	 * 刷新复选框的状态
	 */
	private void refreshCheckboxes() {
		// Called from onCreate and onLoginSuccess, both times with the change listeners off. When
		// account info is null, both checkboxes and accountState are left as they were.
		userStatus = AppState.getAccountInfo();
		if (userStatus != null) {
			// The QR box is checked only when getQuickMarkLoginStatus returns exactly 1; 0 or any
			// other value unchecks it.
			int qr_Open = Integer.parseInt("1"); // 开启状态对应的值
			int tempStatus = userStatus.getQuickMarkLoginStatus();
			Logger.debug("AccountSecurityActivity. qrLogin : refreshCheckboxs() Now status is "
					+ tempStatus + " (1: open || 0: close)");
			qrLoginCheck.setChecked(qr_Open == tempStatus);
			accountState = userStatus.getUserAccount();
			if (accountState != null) {
				String microPayStatus = accountState.getMicroPayStatus();
				// A null or empty micro-pay status leaves the micro-pay box and its description
				// unchanged; any non-empty value other than "1" counts as off.
				if (!TextUtils.isEmpty(microPayStatus)) {
					boolean microPay_Open = "1".equals(microPayStatus); // 是否处于开启状态
					Logger.debug("AccountSecurityActivity.java.refreshCheckboxs() : microPay_Open = "
							+ microPay_Open);
					microPayCheck.setChecked(microPay_Open);
					setMicroPayDespVisible(microPay_Open);
				}
			}
		}
	}
}
