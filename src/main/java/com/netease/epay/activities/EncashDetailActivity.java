/*
 * Shows a single withdrawal record, passed in the "encashItem" intent extra. Status, amount, bank
 * and account, arrival time, id, creation time and balance are copied into text views, with 元
 * appended to both money values. Only a failed status changes the status icon.
 */
package com.netease.epay.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.R;
import com.netease.epay.model.WithdrawRecord;
import com.netease.epay.views.TitleBar;

public class EncashDetailActivity extends BaseActivity {

    private WithdrawRecord encashItem;

    private TextView statusText;
    private TextView moneyText;
    private TextView bankText;
    private TextView arriveTimeText;
    private TextView idText;
    private TextView createTimeText;
    private TextView balanceText;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encash_detail);

        // The extra must be present, because every field below is read from it without a null
        // check.
        encashItem = (WithdrawRecord) getIntent().getSerializableExtra("encashItem");

        titleBar = (TitleBar) findViewById(R.id.atitlebar);
        titleBar.setTitleText("提现详情");
        titleBar.setBackClickListener(this);
        titleBar.hideRightButtons();

        statusText = (TextView) findViewById(R.id.tv_encashdetail_status);
        moneyText = (TextView) findViewById(R.id.tv_encashdetail_money);
        bankText = (TextView) findViewById(R.id.tv_encashdetail_bank);
        arriveTimeText = (TextView) findViewById(R.id.tv_encashdetail_arrive_time);
        idText = (TextView) findViewById(R.id.tv_encashdetail_id);
        createTimeText = (TextView) findViewById(R.id.tv_encashdetail_create_time);
        balanceText = (TextView) findViewById(R.id.tv_encashdetail_balance);

        // Fake bold on the paint makes the status text bold.
        statusText.getPaint().setFakeBoldText(true);
        statusText.setText(encashItem.withdrawState);
        moneyText.setText(encashItem.withdrawAmount+"元");
        // Bank name and account number share one line, separated by a space.
        String bankDes = encashItem.withdrawBank + " " + encashItem.bankAccount;
        bankText.setText(bankDes);
        arriveTimeText.setText(encashItem.arrivalTime);
        idText.setText(encashItem.withdrawId);
        createTimeText.setText(encashItem.withdrawTime);
        balanceText.setText(encashItem.userBalance+"元");

        ImageView statusIcon = (ImageView) findViewById(R.id.iv_encashdetail_status);
        // Only the exact text 提现失败 swaps the icon; any other status keeps the icon set in the
        // layout.
        if ("提现失败".equals(encashItem.withdrawState)) {
            statusIcon.setImageResource(R.drawable.icon_red_faild);
        }
    }
}
