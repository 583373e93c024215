/*
 * Shows the signed-in user's account summary: portrait, nickname, account id, balance and card
 * count. Tapping a row, or the title bar's settings button, opens the related screen. The data
 * comes from the cached account info in AppState, which updateAccountInfo copies into the views on
 * create and again whenever an AccountManager login succeeds. A preference flag checked in
 * onResume triggers that login, and AccountChangeNotifier callbacks only replace the portrait.
 * Both listeners are registered in onCreate and removed in onDestroy, which also recycles the
 * portrait bitmap.
 */
package com.netease.epay.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.async.TaskResult;
import com.common.prefs.PrefsManager;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.R;
import com.netease.epay.account.AccountListener;
import com.netease.epay.account.AccountManager;
import com.netease.epay.api.AccountInfoResponse;
import com.netease.epay.context.AppState;
import com.netease.epay.listeners.AccountChangeNotifier;
import com.netease.epay.listeners.AccountChangeListener;
import com.netease.epay.model.UserAccount;
import com.netease.epay.util.Navigator;
import com.netease.epay.util.PortraitUtil;
import com.netease.epay.util.TextUtil;
import com.netease.epay.views.TitleBar;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener, AccountChangeListener, AccountListener
{
	private RelativeLayout accountInfoLayout;
	private ImageView portraitView;
	private TextView nicknameView;
	private TextView emailView;
	private RelativeLayout balanceLayout;
	private TextView balanceView;
	private RelativeLayout bankCardsLayout;
	private TextView bankCardsCountView;

	private RelativeLayout accountSecurityLayout;
	private RelativeLayout msgCenterLayout;
	private RelativeLayout zencaiLayout;

	private TitleBar titleBar;

	private AccountChangeNotifier accountChangeNotifier;
	/**
	 * Last loaded portrait, kept so onDestroy can recycle it.
	 */
	private Bitmap avatarBitmap;
	
	/**
	 * Page label passed with each analytics event logged from onClick.
	 */
	private String pageName="我的账户";

	/**
	 * Does nothing when the cached account info or its user account is null, so the views keep
	 * whatever they showed before.
	 */
	private void updateAccountInfo()
	{
		AccountInfoResponse accountInfo = AppState.getAccountInfo();
		if (accountInfo != null && accountInfo.getUserAccount() != null)
		{
			UserAccount userAccount = accountInfo.getUserAccount();
			String account = userAccount.getAccountId();
			String nickname = userAccount.getNickName();
			// Two decimal places, so a balance of 12.5 becomes "12.50" and is shown as "12.50元".
			String balance = String.format("%.2f", userAccount.getTotalBalance());
			int cardsCount = userAccount.getCardCount();
			// Here the portrait is keyed by account id; onAccountChanged by the id it is handed. Both fall
			// back to the default drawable when nothing loads.
			avatarBitmap = PortraitUtil.loadPortrait(account, 30, this);
			if (avatarBitmap != null)
			{
				portraitView.setImageBitmap(avatarBitmap);
			}
			else
			{
				portraitView.setImageResource(R.drawable.default_portrait_middle);
			}
			if (TextUtil.isEmpty(nickname))
			{
				nicknameView.setText(R.string.placeholder_nickname);
			}
			else
			{
				nicknameView.setText(nickname);
			}
			// The account id is what goes into the email field.
			emailView.setText(account);
			balanceView.setText(balance + "元");
			bankCardsCountView.setText(cardsCount + "张");
		}
	}

	@Override
	public void onClick(View v)
	{
		// The settings button in the title bar shares this handler through its text_btn_right id.
		// The account-info row is the only target that opens without logging an event.
		switch (v.getId())
		{
		case R.id.rlay_myaccount_account_info:
			Navigator.openAccountDetail(this);
			break;
		case R.id.rlay_myaccount_balance:
			ThreadUtil.getInstance().onEvent("我的账户-账户余额", pageName, "");
			Navigator.openAccountBalance(this);
			break;
		case R.id.rlay_myaccount_mybankcards:
			ThreadUtil.getInstance().onEvent("我的账户-我的银行卡", pageName, "");
			Navigator.openCardList(this);
			break;
		case R.id.rlay_myaccount_zencai:
			ThreadUtil.getInstance().onEvent("我的账户-增财宝", pageName, "");
			Navigator.openZengcaiBalance(this);
			break;
		case R.id.rlay_myaccount_account_security:
			ThreadUtil.getInstance().onEvent("我的账户-账户安全", pageName, "");
			Navigator.openAccountSecurity(this);
			break;
		case R.id.rlay_myaccount_msg_center:
			ThreadUtil.getInstance().onEvent("我的账户-消息中心", pageName, "");
			Navigator.openMessageList(this);
			break;
		case R.id.text_btn_right:
			ThreadUtil.getInstance().onEvent("我的账户-设置", pageName, "");
			Navigator.openSettings(this);
			break;
		}
	}

	@Override
	public void onLoginError(TaskResult result)
	{
	}

	@Override
	public void onLoginSuccess(AccountInfoResponse result)
	{
		// Refreshes only when the response is non-null and successful. updateAccountInfo reads
		// AppState, not this result, so the cached info is what gets displayed.
		if (result != null && result.isSuccess())
		{
			updateAccountInfo();
		}
	}

	@Override
	public void onAccountChanged(String token)
	{
		// Only the portrait changes here; the text fields stay as they are until updateAccountInfo
		// runs again.
		avatarBitmap = PortraitUtil.loadPortrait(token, 30, this);
		if (avatarBitmap != null)
		{
			portraitView.setImageBitmap(avatarBitmap);
		}
		else
		{
			portraitView.setImageResource(R.drawable.default_portrait_middle);
		}
	}

	@Override
	public void onBackPressed()
	{
		// let the hosting parent activity handle back presses
		Activity parent = getParent();
		if (parent != null)
		{
			parent.onBackPressed();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Listeners are registered before the views are looked up. They are removed in onDestroy,
		// so each registration here needs its matching removal there.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);
		AccountManager.getInstance().addListener(this);
		accountChangeNotifier = AccountChangeNotifier.getInstance();
		accountChangeNotifier.addListener(this);

		titleBar = (TitleBar) findViewById(R.id.titlebar_myaccount);
		titleBar.setTitleText("我的账户");
		titleBar.hideLeftButton();
		// The right text button sends its taps to onClick under text_btn_right.
		titleBar.showRightTextButton("设置", this);

		portraitView = (ImageView) findViewById(R.id.iv_myaccount_portrait);

		accountInfoLayout = (RelativeLayout) findViewById(R.id.rlay_myaccount_account_info);
		nicknameView = (TextView) findViewById(R.id.tv_myaccount_nickname);
		emailView = (TextView) findViewById(R.id.tv_myaccount_email);

		balanceLayout = (RelativeLayout) findViewById(R.id.rlay_myaccount_balance);
		balanceView = (TextView) findViewById(R.id.tv_myaccount_balance_number);

		bankCardsLayout = (RelativeLayout) findViewById(R.id.rlay_myaccount_mybankcards);
		bankCardsCountView = (TextView) findViewById(R.id.tv_myaccount_mybankcards_number);

		accountSecurityLayout = (RelativeLayout) findViewById(R.id.rlay_myaccount_account_security);
		msgCenterLayout = (RelativeLayout) findViewById(R.id.rlay_myaccount_msg_center);
		zencaiLayout  = (RelativeLayout) findViewById(R.id.rlay_myaccount_zencai);
		accountInfoLayout.setOnClickListener(this);
		balanceLayout.setOnClickListener(this);
		bankCardsLayout.setOnClickListener(this);
		accountSecurityLayout.setOnClickListener(this);
		msgCenterLayout.setOnClickListener(this);
		zencaiLayout.setOnClickListener(this);

		// Fills the views from whatever account info is cached at creation time.
		updateAccountInfo();

	}

	@Override
	protected void onDestroy()
	{
		AccountManager.getInstance().removeListener(this);
		// Guarded because the notifier is only assigned in onCreate.
		if (accountChangeNotifier != null)
		{
			accountChangeNotifier.removeListener(this);
		}
		if (avatarBitmap != null)
		{
			// Recycling frees the bitmap's pixel memory, and the field is cleared so it no longer
			// points at the recycled bitmap.
			avatarBitmap.recycle();
			avatarBitmap = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The flag is cleared right after the login starts, so one set flag causes one refresh.
		// The result arrives through onLoginSuccess.
		if (PrefsManager.getInstance().getBoolean("update_my_account", false))
		{
			AccountManager.getInstance().login();
			PrefsManager.getInstance().putBoolean("update_my_account", false);
		}
	}
}
