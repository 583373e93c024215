/*
 * Runs an account security check. A SecurityInspectRequest reports to onResult, which colours two
 * circular progress bars by the score and fills one row for each protection item. Each row still
 * missing its protection gets this activity as its click listener. In onClick, the real-name row
 * and the phone activation path open a web page; the other paths show a dialog that points to the
 * desktop security centre. Opening a page sets needRecheck, so onResume starts a new inspection.
 * Message 11 is sent once a result arrives, and onDestroy removes it and stops both bar
 * animations.
 */
package com.netease.epay.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.R;
import com.netease.epay.api.AccountInfoResponse;
import com.netease.epay.api.SecurityInspectRequest;
import com.netease.epay.api.SecurityInspectResponse;
import com.netease.epay.context.AppState;
import com.netease.epay.util.Navigator;
import com.netease.epay.util.TextUtil;
import com.netease.epay.views.CircleProgressBar;
import com.netease.epay.views.TitleBar;

public class CheckSecurityActivity extends BaseActivity implements View.OnClickListener,
        ResultListener {

    TextView scoreText;

    private TextView realNameStatusText;
    private TextView cellphoneStatusText;
    private TextView emailStatusText;
    private TextView generalDespText;
    private TextView generalStatusText;
    private TextView questionStatusText;

    private ImageView realNameArrow;
    private ImageView cellphoneArrow;

    private RelativeLayout realNameLayout;
    private RelativeLayout cellphoneLayout;
    private RelativeLayout emailLayout;
    private RelativeLayout generalLayout;
    private RelativeLayout questionLayout;

    private Button recheckButton;

    private TitleBar titleBar;

    private CircleProgressBar bigProgressBar;
    private CircleProgressBar smallProgressBar;

    RelativeLayout topLayout;

    private String pageName = "安全检查";

    /**
     * Last successful inspection result; each new success replaces it.
     */
    SecurityInspectResponse securityInfo;

    /**
     * Reset to 1 before every new inspection, whether it comes from the recheck button or from
     * onResume.
     */
    int animationStep = 1;

    private String realNameUrl;
    private String bindPhoneUrl;

    /**
     * Set when a row opens a web page. onResume consumes it, so a return from that page runs
     * exactly one new inspection.
     */
    private boolean needRecheck = false;

    /**
     * Every score band currently gives white at the given alpha, so the progress colour depends
     * only on alpha: 76 for the big bar and 127 for the small one.
     */
    private int getScoreArgb(int alpha, int percent) {
        int scoreArgb = 0;
        if (percent < 50) {
            scoreArgb = Color.argb(alpha, 255, 255, 255);
        } else if (percent < 70) {
            scoreArgb = Color.argb(alpha, 255, 255, 255);
        } else {
            scoreArgb = Color.argb(alpha, 255, 255, 255);
        }
        return scoreArgb;
    }


    /**
     * The ring colour follows the score band: red below 50, yellow from 50 to 69, green from 70.
     * Alpha scales fixAlpha from the range 0..50 to 0..255. For example, a score of 65 with
     * fixAlpha 50 gives argb(255, 236, 161, 1), and fixAlpha 25 gives (int) 127.5 = 127.
     */
    final int getScoreBarColor(int percent, int fixAlpha) {
        int alpha = (int) (fixAlpha * 255 * 1.0f / 50);
        int scoreArgb = 0;
        if (percent < 50) {
            // red
            scoreArgb = Color.argb(alpha, 239, 43, 17);
        } else if (percent < 70) {
            // yellow
            scoreArgb = Color.argb(alpha, 236, 161, 1);
        } else {
            // green
            scoreArgb = Color.argb(alpha, 102, 196, 17);
        }
        return scoreArgb;
    }

    @Override
    public void onResult(TaskResult result) {
        // A null result, a failed result or another response type is ignored, and the screen keeps
        // its previous state.
        if (result != null && result.isSuccess()) {
            if (result instanceof SecurityInspectResponse) {
                securityInfo = (SecurityInspectResponse) result;
                bigProgressBar.setFillAlpha(10);
                bigProgressBar.setProgressAlpha(50);
                bigProgressBar.setProgressColor(getScoreArgb(76, securityInfo.securityScore));
                bigProgressBar.setBackgroundRingColor(getScoreBarColor(securityInfo.securityScore, 50));
                smallProgressBar.setProgressColor(getScoreArgb(127, securityInfo.securityScore));
                smallProgressBar.setBackgroundRingColor(getScoreBarColor(securityInfo.securityScore, 50));
                // The big bar always fills to 100 of 100 as a backdrop, while the small bar shows
                // the score; a score of 65 fills 65 of 100.
                bigProgressBar.setProgress(100, 100, true);
                smallProgressBar.setProgress(securityInfo.securityScore, 100, true);
                // SecurityCountdownHandler receives message 11 20 ms later. onDestroy removes any
                // message still pending.
                handler.sendEmptyMessageDelayed(11, 20L);
                // A bound phone with an empty number still reads 未绑定, but its row stops
                // responding. Only an unbound phone keeps the click listener.
                if (securityInfo.isBindMobile) {
                    String mobileStr = securityInfo.mobileNumber;
                    if (TextUtil.isNotEmpty(mobileStr)) {
                        cellphoneStatusText.setText(mobileStr);
                    } else {
                        cellphoneStatusText.setText("未绑定");
                    }
                    cellphoneArrow.setVisibility(View.INVISIBLE);
                    cellphoneLayout.setOnClickListener(null);
                } else {
                    cellphoneStatusText.setText("未绑定");
                    cellphoneArrow.setVisibility(View.INVISIBLE);
                    cellphoneLayout.setOnClickListener(this);
                }
                // The arrow appears only while the real name is unverified, which is also the only
                // case in which the row is clickable.
                if (securityInfo.isIdentify) {
                    realNameStatusText.setText("已认证");
                    realNameArrow.setVisibility(View.INVISIBLE);
                    realNameLayout.setOnClickListener(null);
                } else {
                    realNameStatusText.setText("未认证");
                    realNameArrow.setVisibility(View.VISIBLE);
                    realNameLayout.setOnClickListener(this);
                }
                if (securityInfo.isBindEmail) {
                    emailStatusText.setText("已绑定");
                    emailLayout.setOnClickListener(null);
                } else {
                    emailStatusText.setText("未绑定");
                    emailLayout.setOnClickListener(this);
                }
                // An e-key wins over a pass protection card for the label. With neither bound, the
                // row shows both names and offers binding.
                if (securityInfo.isBindEkey || securityInfo.isBindPassProtectCard) {
                    if (securityInfo.isBindEkey) {
                        generalDespText.setText("将军令");
                    } else if (securityInfo.isBindPassProtectCard) {
                        generalDespText.setText("密保卡");
                    }
                    generalStatusText.setText("已绑定");
                    generalLayout.setOnClickListener(null);
                } else {
                    generalDespText.setText("密保卡/将军令");
                    generalStatusText.setText("未绑定");
                    generalLayout.setOnClickListener(this);
                }
                questionStatusText.setText(securityInfo.securityQuestionNum + "个");
                // Fewer than 3 security questions keep the row clickable; 3 or more remove the
                // listener.
                if (securityInfo.securityQuestionNum < 3) {
                    questionLayout.setOnClickListener(this);
                } else {
                    questionLayout.setOnClickListener(null);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_checksecurity_recheck:// 重新检测
                // Building a new request with this activity as listener matches what onCreate and
                // onResume do, so the result lands in onResult again.
                animationStep = 1;
                SecurityInspectRequest task = new SecurityInspectRequest();
                task.setResultListener(this);
                break;
            case R.id.rlay_checksecurity_real_name:// 实名认证
                ThreadUtil.getInstance().logEvent("安全检查-实名认证", pageName, "");
                // With no URL, for example when onCreate found no account info, the tap is only
                // logged.
                if (!TextUtils.isEmpty(realNameUrl)) {
                    Navigator.openWebUrl(this, realNameUrl);
                    needRecheck = true;
                }
                break;
            case R.id.rlay_checksecurity_cellphone:// 绑定手机

                // Status 4 with no earlier prompt takes the activation path; every other case,
                // no account info included, shows the dialog.
                boolean needActive = AppState.getAccountInfo() != null
                        && AppState.getAccountInfo().getUserAccount() != null
                        && AppState.getAccountInfo().hasPrompedUnRegistered == false
                        && AppState.getAccountInfo().getUserAccount().getAccountStatus() == 4;
                if (needActive) {
                    AccountInfoResponse response = AppState.getAccountInfo();
                    if (response != null && response.getUserAccount() != null) {
                        // The URL is read again from the current account info at tap time and
                        // replaces the value read in onCreate.
                        bindPhoneUrl = response.getActiveUrl();
                        if (!TextUtils.isEmpty(bindPhoneUrl)) {
                            Navigator.openWebUrl(this, bindPhoneUrl);
                            needRecheck = true;
                        }

                    }
                } else {
                    String confirmMsg = "您的账户信息不完整\n\n" + "请登录电脑版wallet.example安全中心进行绑定。";
                    showConfirmDialog(null, "确定", confirmMsg, null, dialogListener);
                }
                break;
            case R.id.rlay_checksecurity_email:// 绑定密保邮箱
                // The email, e-key/card and question rows only log an event and show an
                // information dialog, because binding happens on the desktop site.
                ThreadUtil.getInstance().logEvent("安全检查-绑定密保邮箱", pageName, "");
                String confirmMsg = "密保邮箱为遗忘支付密码时， 找回密码的方法。\n\n" + "请登录电脑版wallet.example安全中心进行绑定。";
                showConfirmDialog(null, "确定", confirmMsg, null, dialogListener);
                break;
            case R.id.rlay_checksecurity_general:// 绑定密保卡/将军令
                ThreadUtil.getInstance().logEvent("安全检查-绑定将军令/密保卡", pageName, "");

                String generalConfirmMsg = "将军令为当前安全级别最高的防盗措施，保障您的资金安全!\n"
                        + "\n密保卡为完全免费的密保产品，有效保护您的资金安全！\n\n" + "请登录电脑版wallet.example安全中心进行绑定。";
                showConfirmDialog(null, "确定", generalConfirmMsg, null, dialogListener);
                break;
            case R.id.rlay_checksecurity_question:// 安全问题
                ThreadUtil.getInstance().logEvent("安全检查-安全问题", pageName, "");
                String questionConfirmMsg = "忘记支付密码时，可以通过安全问题找回。\n\n" + "请登录电脑版wallet.example安全中心进行补全。";
                showConfirmDialog(null, "确定", questionConfirmMsg, null, dialogListener);

                break;
        }
    }

    CheckSecurityActivity self;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_security);
        self = this;
        titleBar = (TitleBar) findViewById(R.id.atitlebar);
        titleBar.setTitleText("安全检查");
        titleBar.setBackClickListener(this);
        titleBar.hideRightButtons();
        topLayout = (RelativeLayout) findViewById(R.id.rlay_checksecurity_top);
        realNameLayout = (RelativeLayout) findViewById(R.id.rlay_checksecurity_real_name);
        cellphoneLayout = (RelativeLayout) findViewById(R.id.rlay_checksecurity_cellphone);
        emailLayout = (RelativeLayout) findViewById(R.id.rlay_checksecurity_email);
        generalLayout = (RelativeLayout) findViewById(R.id.rlay_checksecurity_general);
        questionLayout = (RelativeLayout) findViewById(R.id.rlay_checksecurity_question);
        bigProgressBar = (CircleProgressBar) findViewById(R.id.pb_checksecurity_big_anim);
        smallProgressBar = (CircleProgressBar) findViewById(R.id.pb_checksecurity_small_anim);

        recheckButton = (Button) findViewById(R.id.btn_checksecurity_recheck);
        recheckButton.setOnClickListener(this);
        scoreText = (TextView) findViewById(R.id.tv_checksecurity_score);
        realNameStatusText = (TextView) findViewById(R.id.tv_checksecurity_real_name);
        cellphoneStatusText = (TextView) findViewById(R.id.tv_checksecurity_cellphone);
        emailStatusText = (TextView) findViewById(R.id.tv_checksecurity_email);
        generalDespText = (TextView) findViewById(R.id.tv_checksecurity_general_desp);
        generalStatusText = (TextView) findViewById(R.id.tv_checksecurity_general);
        questionStatusText = (TextView) findViewById(R.id.tv_checksecurity_question);
        cellphoneArrow = (ImageView) findViewById(R.id.iv_checksecurity_cellphone_next);
        realNameArrow = (ImageView) findViewById(R.id.iv_checksecurity_real_name_next);
        // Both bars share centre percent 18. The big bar gets 700 and the small bar 1000 for
        // setDurationMs, and both stay black until a result recolours them.
        bigProgressBar.setDurationMs(700);
        bigProgressBar.setCenterPercent(18);
        smallProgressBar.setDurationMs(1000);
        smallProgressBar.setCenterPercent(18);

        bigProgressBar.setProgressColor(Color.BLACK);
        bigProgressBar.setBackgroundRingColor(Color.BLACK);
        smallProgressBar.setProgressColor(Color.BLACK);
        smallProgressBar.setBackgroundRingColor(Color.BLACK);

        // The URLs are read once. Without account info, realNameUrl stays null and the real-name
        // row does nothing.
        AccountInfoResponse response = AppState.getAccountInfo();
        if (response != null && response.getUserAccount() != null) {
            realNameUrl = response.realNameAuthUrl;
            bindPhoneUrl = response.getActiveUrl();
        }

        // The first inspection is set up the same way as the recheck button and onResume, and its
        // result comes back in onResult.
        SecurityInspectRequest task = new SecurityInspectRequest();
        task.setResultListener(this);


        // 如果已经提示过，则不再提示
        if (response != null && response.getUserAccount() != null && !response.hasPrompedUnRegistered
                && response.getUserAccount().getAccountStatus() == 4) {
            showConfirmDialog("下次再说", "立即激活", "您的账户未激活，激活后可以使用更多功能。", activateCancelListener,
                    activateConfirmListener);

        }
    }


    @Override
    public void onDestroy() {
        // Message 11 is removed before teardown, so the handler gets nothing after destruction.
        // The null checks cover bars that were never assigned.
        handler.removeMessages(11);
        if (bigProgressBar != null) {
            bigProgressBar.stopAnimation();
        }
        if (smallProgressBar != null) {
            smallProgressBar.stopAnimation();
        }

        super.onDestroy();
    }

    /**
     * 激活确认按钮监听
     */
    private View.OnClickListener activateConfirmListener = new SecurityConfirmListener(
            this);

    /**
     * 激活取消按钮监听
     */
    private View.OnClickListener activateCancelListener = new SecuritySkipListener(
            this);

    /**
     * Receives message 11 from onResult and is built with this activity.
     */
    Handler handler = new SecurityCountdownHandler(this);

    /**
     * Shared confirm listener for every information dialog opened from the rows.
     */
    private View.OnClickListener dialogListener = new SecurityCancelListener(this);

    @Override
    protected void onResume() {
        super.onResume();
        // Set after a web page was opened, and cleared after one recheck so later resumes don't
        // repeat it. The score counts up again, as on 重新检测.
        if (needRecheck) {
            animationStep = 1;
            SecurityInspectRequest task = new SecurityInspectRequest();
            task.setResultListener(this);
            needRecheck = false;
        }
    }
}
