/*
 * Shows one bill record passed in the intent under "expenditure": its operation id, type, signed
 * amount, time, balance and note.
 */
package com.netease.epay.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.netease.epay.R;
import com.netease.epay.model.BillRecord;
import com.netease.epay.views.TitleBar;

public class BalanceDetailActivity extends BaseActivity {
	private TitleBar titleBar;
	private BillRecord record;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expenditure_detail);
		Intent intent = getIntent();
		// Each field below reads record, so the starting intent must carry a BillRecord under this
		// key.
		this.record = ((BillRecord) intent.getSerializableExtra("expenditure"));
		titleBar = ((TitleBar) findViewById(R.id.atitlebar));
		titleBar.setTitleText("收支详情");
		titleBar.hideRightButtons();
		titleBar.setBackClickListener(this);
		/**
		 * 设置订单号
		 */
		TextView oId = (TextView) findViewById(R.id.order_id);
		oId.setText(record.getOperationId());
		/**
		 * 设置交易类型
		 */
		TextView oT = (TextView) findViewById(R.id.order_type);
		oT.setText(record.getTypeStr());
		/**
		 * 设置金额及收入支出
		 */
		TextView ecHint = (TextView) findViewById(R.id.order_expense_hint);
		TextView ec = (TextView) findViewById(R.id.order_expense);
		String et;
		// A non-zero inFund marks income; otherwise outFund is shown as an expense. For example,
		// inFund 12.5 gives "+12.50元", and inFund 0 with outFund 3 gives "-3.00元". The two cases
		// also get different label texts and text colours.
		if (record.getInFund() != 0) {
			et = '+' + String.format("%.2f", record.getInFund());
			ecHint.setText("收入：");
			ec.setTextColor(Color.rgb(39, 184, 39));
		} else {
			et = '-' + String.format("%.2f", record.getOutFund());
			ecHint.setText("支出：");
			ec.setTextColor(Color.rgb(255, 92, 35));
		}
		ec.setText(et + "元");
		/**
		 * 设置交易时间
		 */
		TextView pt = (TextView) findViewById(R.id.paid_time);
		pt.setText(record.getTime());
		/**
		 * 设置余额
		 */
		TextView ab = (TextView) findViewById(R.id.account_balance);
		// The balance is also formatted to two decimals, so 100 shows as "100.00元".
		String bb = String.format("%.2f", record.getAccountBalance());
		ab.setText(bb + "元");
		TextView idn = (TextView) findViewById(R.id.id_note);
		idn.setText(record.getNote());
	}
}
