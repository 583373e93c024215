/*
 * Fund balance screen loaded by a single request. onCreate only shows progress and starts a
 * ZcbDetailRequest with the activity itself as the listener, so the layout is chosen later in
 * onResult. Status 1 shows the holding's figures and status 0 lists funds on offer. In both cases
 * the title bar is set up and the progress is closed. A failed or wrong-type result only shows a
 * network error toast.
 */
package com.netease.epay.activities;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.netease.epay.R;
import com.netease.epay.adapter.ZencaiFundsAdapter;
import com.netease.epay.api.ZcbDetailRequest;
import com.netease.epay.api.ZcbDetailResponse;
import com.netease.epay.util.ToastUtil;
import com.netease.epay.views.TitleBar;

public class ZengcaiBalanceActivity extends BaseActivity implements
		ResultListener {
	private ZengcaiBalanceActivity self;
	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.self = this;
		showProgress("请稍候");
		// No content view is set yet; every view lookup happens in onResult after a layout is
		// chosen.
		new ZcbDetailRequest().execute(this);
	}

	@Override
	public void onResult(TaskResult rst) {
		if (rst != null && rst.isSuccess() && rst instanceof ZcbDetailResponse) {
			ZcbDetailResponse zdr = (ZcbDetailResponse) rst;
			if (zdr.status == 1) {
				// 有零钱包金额
				self.setContentView(R.layout.activity_zencai_balance);

				// 设置基金名字
				TextView mName = (TextView) findViewById(R.id.tv_zencaibalance_name);
				mName.setText(zdr.fundName);

				// 设置昨日收益,昨日没有收益是小字
				TextView mProfitYesterdayTv = (TextView) findViewById(R.id.tv_zencaibalance_profit_yesterday);
				// The no-profit text is drawn at size 60 and a real figure at 80, in the sp units
				// that TextView.setTextSize(float) uses.
				if ("暂无收益".equals(zdr.lastProfit)) {
					mProfitYesterdayTv.setTextSize(60);

				} else {
					mProfitYesterdayTv.setTextSize(80);

				}
				mProfitYesterdayTv.setText(zdr.lastProfit);

				// 设置累计收益
				TextView mProfitAllTV = (TextView) findViewById(R.id.tv_zencaibalance_profit_all);
				mProfitAllTV.setText("累计收益" + zdr.totalProfit + "元");

				// 设置总资产
				TextView mAllCapitalTV = (TextView) findViewById(R.id.tv_zencaibalance_all_capital);
				mAllCapitalTV.setText(zdr.amount);

				// 设置近一年收益
				TextView mYearProfitTV = (TextView) findViewById(R.id.tv_zencaibalance_year_rate);
				// Concatenating an empty string turns the value into text before setText.
				mYearProfitTV.setText(zdr.profitRate + "");

				// 设置万份收益
				TextView mYearWangProfitTV = (TextView) findViewById(R.id.tv_zencaibalance_wang_profit);
				mYearWangProfitTV.setText(zdr.wfProfitRate + "");

			} else if (zdr.status == 0) {
				// 零钱包金额为0
				self.setContentView(R.layout.activity_zencai_balance_null);

				// 设ListView显示为在售的零钱包
				ListView mnullListView = (ListView) findViewById(R.id.lv_zencaibalancenull_show);
				ZencaiFundsAdapter adapter = new ZencaiFundsAdapter(self);
				adapter.setItems(zdr.fundInfoList);
				mnullListView.setAdapter(adapter);
			}

			// 设置标题栏
			this.titleBar = (TitleBar) findViewById(R.id.atitlebar);
			this.titleBar.setTitleText("增财宝");
			this.titleBar.setBackClickListener(self);
			this.titleBar.hideRightButtons();

			dismissAlert();
		} else {
			dismissAlert();
			ToastUtil.show(this, "网络异常，请稍后重试~");
		}
	}

}
