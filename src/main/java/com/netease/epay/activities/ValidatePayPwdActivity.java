/*
 * Unbinds a quick-pay bank card once the user enters the pay password. The card id comes from the
 * bank_card_id extra, the MD5 of the password is sent with DeleteQuickPayAccountRequest, and
 * onResult receives the outcome. On success it sets update_my_account in preferences and returns
 * RESULT_OK to the caller.
 */
package com.netease.epay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.common.crypto.CommonUtils;
import com.common.prefs.PrefsManager;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.R;
import com.netease.epay.api.AccountInfoResponse;
import com.netease.epay.api.DeleteQuickPayAccountRequest;
import com.netease.epay.context.AppState;
import com.netease.epay.util.Navigator;
import com.netease.epay.util.TextUtil;
import com.netease.epay.util.ToastUtil;
import com.netease.epay.views.TitleBar;

/**
 * 快捷支付绑卡，通过验证支付密码进行解绑
 * 
 */
public class ValidatePayPwdActivity extends BaseActivity implements View.OnClickListener, ResultListener {

	private TitleBar titleBar;
	private EditText pwdEdit;
	private TextView forgetPwdText;
	private Button goButton;
	private String bankCardId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_validate_pay_pwd);

		titleBar = (TitleBar) findViewById(R.id.atitlebar);
		titleBar.setTitleText("解除绑定");
		titleBar.setBackClickListener(this);
		titleBar.hideRightButtons();
		pwdEdit = (EditText) findViewById(R.id.et_validate_payp_pwd);
		forgetPwdText = (TextView) findViewById(R.id.tv_validate_payp_forget_pwd);
		goButton = (Button) findViewById(R.id.btn_validate_payp_go);
		forgetPwdText.setOnClickListener(this);
		goButton.setOnClickListener(this);
		Intent intent = getIntent();
		// bankCardId is read once here and passed unchanged to the delete request; a missing extra
		// leaves it null.
		bankCardId = intent.getStringExtra("bank_card_id");
	}

	@Override
	public void onResult(TaskResult result) {
		dismissAlert();
		if (result != null && result.isSuccess()) {
			PrefsManager.getInstance().putBoolean("update_my_account", true);
			setResult(RESULT_OK);
			finish();
		} else {
			// A null result still shows the failure toast, just without a description.
			ToastUtil.show(this, "解绑失败  " + (result != null ? result.getRetDesc() : ""));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 确定
		case R.id.btn_validate_payp_go:
			String payPassword = pwdEdit.getText().toString();
			//analytics
			ThreadUtil.getInstance().onEvent("解绑快捷银行卡-确定解绑", "银行卡详情", "");
			// The analytics event is logged before validation, so it fires even when the password
			// is empty and the request is skipped.
			if (TextUtil.isEmpty(payPassword)) {
				ToastUtil.show(this, "请输入支付密码");
				return;
			}
			// The loading indicator is shown before the request, and onResume's counterpart
			// onResult dismisses the alert whatever the outcome.
			showLoading("请稍候 ~", false);
			String ecodePsw = CommonUtils.md5(payPassword);
			new DeleteQuickPayAccountRequest(bankCardId, ecodePsw).execute(this);
			break;
		// 忘记密码
		case R.id.tv_validate_payp_forget_pwd:
			AccountInfoResponse accountInfoResponse = AppState.getAccountInfo();
            // Without account info the forgot-password link does nothing; otherwise the account's
            // payPwdFindUrl opens in a web page.
            if(accountInfoResponse != null)
            Navigator.openWebUrl(this, accountInfoResponse.payPwdFindUrl);
			break;
		}
	}
}
