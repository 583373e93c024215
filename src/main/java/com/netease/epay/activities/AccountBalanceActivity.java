/*
 * Shows the account balance from the cached account info in AppState, and three rows open the
 * balance list, the deposit page or the withdrawal page. The activity registers with
 * AccountManager in onCreate and unregisters in onDestroy. Opening deposit or withdrawal sets
 * pendingRefresh. The next onResume clears it and calls login(), and onLoginSuccess then redraws
 * the balance from AppState, so the figure updates after returning from those pages.
 */
package com.netease.epay.activities;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.async.TaskResult;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.R;
import com.netease.epay.account.AccountListener;
import com.netease.epay.account.AccountManager;
import com.netease.epay.api.AccountInfoResponse;
import com.netease.epay.context.AppState;
import com.netease.epay.util.Navigator;
import com.netease.epay.views.TitleBar;

public class AccountBalanceActivity extends BaseActivity implements OnClickListener, AccountListener {
	private TitleBar titleBar;
	private RelativeLayout balanceRow;
	private TextView balanceText;
	private RelativeLayout depositRow;
	private RelativeLayout encashRow;

	private String title = "账户余额";

	/**
	 * True after leaving for a page that can change the balance; the next onResume consumes it.
	 */
	private boolean pendingRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_account_balance);

		titleBar = (TitleBar) findViewById(R.id.titlebar_accountbalance);
		titleBar.setTitleText("账户余额");
		titleBar.rightButton.setVisibility(View.GONE);
		titleBar.setBackClickListener(this);

		balanceRow = (RelativeLayout) findViewById(R.id.rlay_accountbalance_balance);
		balanceText = (TextView) findViewById(R.id.tv_accountbalance_balance_number);
		depositRow = (RelativeLayout) findViewById(R.id.rlay_accountbalance_deposite);
		encashRow = (RelativeLayout) findViewById(R.id.rlay_accountbalance_encash);
		balanceRow.setOnClickListener(this);
		depositRow.setOnClickListener(this);
		encashRow.setOnClickListener(this);

		refreshBalance();

		AccountManager.getInstance().addListener(this);

	}

	/**
	 * Reads AppState rather than any login response, so it shows whatever the latest login stored.
	 * With no account info the text keeps its previous value; otherwise the total is formatted to
	 * two decimal places, e.g. 12.5 becomes "12.50元".
	 */
	private void refreshBalance() {
		AccountInfoResponse response = AppState.getAccountInfo();
		if (response != null && response.getUserAccount() != null) {
			String balance = String.format("%.2f", response.getUserAccount().getTotalBalance());

			balanceText.setText(balance + "元");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlay_accountbalance_balance:
			ThreadUtil.getInstance().trackEvent("账户余额-余额详情", title, "");
			Navigator.openBalanceList(this);
			break;
		case R.id.rlay_accountbalance_deposite:
			ThreadUtil.getInstance().trackEvent("账户余额-充值", title, "");
			// Set before navigating so that coming back to this screen triggers a login and a
			// fresh balance.
			pendingRefresh = true;
			Navigator.openAccountUrl(this);
			break;
		case R.id.rlay_accountbalance_encash:
			ThreadUtil.getInstance().trackEvent("账户余额-提现", title, "");
			pendingRefresh = true;
			Navigator.openSecondaryUrl(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AccountManager.getInstance().removeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (pendingRefresh) {
			// Cleared before login so that later resumes without a new deposit or withdrawal do
			// not log in again.
			pendingRefresh = false;
			AccountManager.getInstance().login();
		}
	}

	@Override
	public void onLoginSuccess(AccountInfoResponse response) {
		refreshBalance();
	}

	/**
	 * A failed refresh leaves the balance text as it was.
	 */
	@Override
	public void onLoginError(TaskResult result) {
	}

}
