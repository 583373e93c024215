/*
 * Shows one bank card passed in the intent's card extra and lets the user unbind it. onCreate
 * fills in the number, bank, phone and type. For a card type of 1 it then parses the quick-pay
 * limits string; otherwise it shows the withdrawal arrival time and limit. The right title-bar
 * button starts unbinding, through either a confirm dialog or pay-password validation, and
 * finishWithResult hands the card's bankAccountId back to the caller.
 */
package com.netease.epay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.analytics.ThreadUtil;
import com.netease.epay.R;
import com.netease.epay.api.DeleteBankAccountRequest;
import com.netease.epay.context.AppState;
import com.netease.epay.model.BankCard;
import com.netease.epay.util.Navigator;
import com.netease.epay.views.TitleBar;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CardDetailActivity extends BaseActivity implements OnClickListener {
    private TitleBar titleBar;
    private TextView depositLimitText;
    private TextView payLimitText;
    private TextView cardTypeText;

    BankCard card;

    private RelativeLayout depositLimitLayout;
    String title = "银行卡详情";
    CardDetailActivity self;
    /**
     * Request code for the pay-password validation screen; only a RESULT_OK reply with this code
     * finishes the activity.
     */
    private int requestCode = 13;
    private DeleteBankAccountRequest unbindRequest;

    private ImageLoadingListener imageLoadingListener = new CardImageLoadingListener(this);

    private OnClickListener confirmListener = new UnbindCardClickListener(this);
    private OnClickListener unbindWithdrawListener = new UnbindWithdrawCardClickListener(this);
    private OnClickListener cancelListener = new CardDetailCancelClickListener(this);

    /**
     * Builds a delete request for this card's bankAccountId, keeps it in unbindRequest, and
     * attaches CardDetailResultCallback to receive its result.
     */
    final void unbindCard() {
        unbindRequest = new DeleteBankAccountRequest(card.getBankAccountId());
        unbindRequest.setResultListener(new CardDetailResultCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            finishWithResult();
        }
    }

    /**
     * Closes with RESULT_OK and the bankAccountId, so the opening screen learns which card was
     * removed.
     */
    final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("bankAccountId", card.getBankAccountId());
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        self = this;
        setContentView(R.layout.layout_card_detail);
        Intent intent = getIntent();
        // The card extra is required, because every later step dereferences card.
        card = (BankCard) intent.getSerializableExtra("card");
        titleBar = (TitleBar) findViewById(R.id.atitlebar);
        titleBar.setTitleText("银行卡详情");
        titleBar.setBackClickListener(this);
        titleBar.showRightTextButton("解除绑定", this);

        depositLimitLayout = (RelativeLayout) findViewById(R.id.rlay_carddetail_deposit_limit);
        depositLimitText = (TextView) findViewById(R.id.tv_carddetail_deposit_limit);
        payLimitText = (TextView) findViewById(R.id.tv_carddetail_pay_limit);
        ImageView imageView = (ImageView) findViewById(R.id.card_imgv);
        String iconUrl = card.getBankIconUrl();
        imageLoader.displayImage(iconUrl, imageView, imageLoadingListener);
        ((TextView) findViewById(R.id.card_number)).setText(card.getBankAccount());
        ((TextView) findViewById(R.id.tv_carddetail_bankname)).setText(card.bankName);
        ((TextView) findViewById(R.id.tv_carddetail_cellphone)).setText(card.bindPhone);
        cardTypeText = (TextView) findViewById(R.id.card_type_textView);

        // A card type of 1 shows quick-pay limits. Any other type hides the phone row and relabels
        // the two limit rows for withdrawal.
        if (card.getCardType() == 1) {
            String cardTypeStr = BankCard.getBankCardTypeLabel(card.getBankCardType()) + "  " + BankCard.getUsageLabel(card.getCardType());
            cardTypeText.setText(cardTypeStr);

            String quickPayLimit = card.getQuickPayMaxAmount();
            if (TextUtils.isEmpty(quickPayLimit)) {
                return;
            }
            // | and ; are both treated as separators, and at least four fields are needed,
            // otherwise the limits keep their layout text. For example, 50000|5000;20000|2000
            // gives pay 单笔2000元 单日累计20000元 and deposit 单笔5000元 单日累计50000元.
            String[] quickPayLimts = quickPayLimit.replace("|", ";").split(";");
            if (quickPayLimts == null || quickPayLimts.length < 4) {
                return;
            }
            String payLimitStr = "单笔" + quickPayLimts[3] + "元  " + "单日累计" + quickPayLimts[2] + "元";
            payLimitText.setText(payLimitStr);

            // A bank card type of 1 hides the deposit row; any other type shows fields 1 and 0 in
            // it.
            if (card.getBankCardType() == 1) {
                depositLimitLayout.setVisibility(View.GONE);
            } else {
                depositLimitLayout.setVisibility(View.VISIBLE);
                String depositLimitStr = "单笔" + quickPayLimts[1] + "元  " + "单日累计" + quickPayLimts[0] + "元";
                depositLimitText.setText(depositLimitStr);
            }
        } else {
            String cardTypeStr = BankCard.getBankCardTypeLabel(card.getBankCardType()) + "  " + BankCard.getUsageLabel(card.getCardType());
            cardTypeText.setText(cardTypeStr);
            findViewById(R.id.rlay_carddetail_cellphone).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_carddetail_deposit_limit_desp)).setText("到账时间");
            ((TextView) findViewById(R.id.tv_carddetail_pay_limit_desp)).setText("提现限额");

            // Concatenated with "" so a non-String value is shown as text.
            depositLimitText.setText(card.getDrawPassTime() + "");
            payLimitText.setText(card.withdrawMaxAmount);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_btn_right:
                if (card.getCardType() == 1) {
                    ThreadUtil.getInstance().trackEvent("解绑快捷银行卡", title, "");
                    // An account status of 4 goes straight to a confirm dialog handled by
                    // UnbindCardClickListener. Any other status, or no account, asks for the pay
                    // password first, and success returns through onActivityResult.
                    if ((AppState.getAccountInfo() != null) && AppState.getAccountInfo().getUserAccount().getAccountStatus() == 4) {
                        showConfirmDialog("取消", "确定", "确定要删除吗？", cancelListener, confirmListener);
                    } else {
                        Navigator.openValidatePayPwdForResult(this, requestCode, card.getBankAccountId());
                    }
                } else {
                    ThreadUtil.getInstance().trackEvent("解绑提现银行卡", title, "");
                    // Withdrawal cards always confirm through a dialog handled by
                    // UnbindWithdrawCardClickListener.
                    showConfirmDialog("取消", "确定", "确定要删除吗？", cancelListener, unbindWithdrawListener);
                }
                break;
            default:
                break;
        }
    }
}
