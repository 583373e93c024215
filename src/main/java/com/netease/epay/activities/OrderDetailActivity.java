/*
 * Displays one order passed in the intent under "order" and offers a pay button for an unpaid
 * outgoing order. Paying opens the trade-pay page in BaseWebViewActivity, either directly or
 * behind the first-payment settings page, and then finishes this screen.
 */
package com.netease.epay.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.common.crypto.CommonUtils;
import com.common.prefs.PrefsManager;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.AppConfig;
import com.netease.epay.R;
import com.netease.epay.account.RecentListStore;
import com.netease.epay.context.AppState;
import com.netease.epay.model.OrderItem;
import com.netease.epay.model.SelectableItem;
import com.netease.epay.views.TitleBar;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener
{

	private OrderItem order;
	private TitleBar titleBar;

	private Button payButton;
	private String pageName="交易记录详情";

	private void openPage(String targetUrl)
	{

		// Looks up the stored account id (empty when absent) in the recent list kept at
		// AppConfig.firstPayFilePath.
		String seccesslyUid = PrefsManager.getInstance().getString("accountId", "");
		SelectableItem item = (SelectableItem) RecentListStore.getInstance().findRecent(new SelectableItem(seccesslyUid),
				AppConfig.firstPayFilePath);

		// The pay page opens directly when the cached account's status is 4 or the stored recent
		// entry is marked selected. Otherwise the first-pay settings page opens with the pay url
		// passed along as pay_url. When there is no settings url, a toast says payment cannot be
		// completed.
		if ((AppState.getAccountInfo() != null && AppState.getAccountInfo().getUserAccount().getAccountStatus() == 4) ||( item != null && item.isSelected()))
		{
			Intent intent = new Intent(this, BaseWebViewActivity.class);
			intent.putExtra("url", targetUrl);
			startActivity(intent);
		}
		else
		{
			if (AppState.getAccountInfo() != null && !CommonUtils.isEmpty(AppState.getAccountInfo().getFirstPaySettingUrl()))
			{
				Intent intent = new Intent(this, BaseWebViewActivity.class);
				intent.putExtra("pay_url", targetUrl);
				intent.putExtra("url", AppState.getAccountInfo().getFirstPaySettingUrl());
				startActivity(intent);
			}
			else
			{
				Toast.makeText(this, "缺少首次支付校验参数，不能完成支付", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onClick(View v)
	{
		if (v == payButton)
		{
			ThreadUtil.getInstance().onEvent("交易记录-记录详情-去付款", pageName,null);
			// The pay url is the configured base with the order id appended, and this screen
			// finishes right after the next one is started.
			openPage(AppConfig.tradePayViewUrl + order.getOrderId());
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// requestWindowFeature must run before any content is set, so it comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		order = (OrderItem) getIntent().getSerializableExtra("order");
		titleBar = (TitleBar) findViewById(R.id.atitlebar);
		titleBar.setTitleText("记录详情");
		titleBar.setBackClickListener(this);
		titleBar.hideRightButtons();
		payButton = (Button) findViewById(R.id.id_go_for_pay);

		((TextView) findViewById(R.id.order_name)).setText(order.getGoodName());
		// Two decimals, so an amount of 8 shows as "8.00元".
		String paid = String.format("%.2f", order.showAmount);
		((TextView) findViewById(R.id.should_paid)).setText(paid + "元");
		
		((TextView) findViewById(R.id.order_type)).setText(order.behavior);
		((TextView) findViewById(R.id.order_parter)).setText(order.getCounterparty());
		((TextView) findViewById(R.id.order_status)).setText(OrderItem.getStatusLabel(order.getOrderStatus()));
		// Status 0, which the order list treats as unpaid and moves to the top, is drawn here in
		// orange-red. It also gates the pay button below.
		if (order.getOrderStatus() == 0)
		{
			((TextView) findViewById(R.id.order_status)).setTextColor(Color.rgb(255, 92, 35));
		}
		((TextView) findViewById(R.id.order_id)).setText(order.getOrderId());
		((TextView) findViewById(R.id.create_time)).setText(order.getCreateTime());
		
		TextView tvHandFee = (TextView)findViewById(R.id.tv_orderdetail_handfee);
		// The fee line shows only when flagShowHandfee is 1; for example, a fee of 0.5 reads
		// "(手续费0.50元)". Any other value hides it.
		if(order.flagShowHandfee==1){
			String fee = String.format("%.2f", order.getHandFee());
			tvHandFee.setVisibility(View.VISIBLE);
			tvHandFee.setText("(手续费"+fee+"元)");
		}else{
			tvHandFee.setVisibility(View.GONE);
		}
		

		// The pay button appears only for flagInOut 1 with status 0, and only then does it get a
		// click listener.
		if (order.flagInOut == 1 && order.getOrderStatus() == 0)
		{
			payButton.setVisibility(View.VISIBLE);
			payButton.setOnClickListener(this);
		}
		else
		{
			payButton.setVisibility(View.GONE);
		}
		
		TextView tvPaid = (TextView)findViewById(R.id.tv_orderdetail_paid_desp);
		// flagInOut values 0 and 1 pick the amount label; any other value keeps the layout's text.
		if(order.flagInOut==0){
			tvPaid.setText("收款金额");
		}else if(order.flagInOut==1){
			tvPaid.setText("付款金额");
		}
	}

}
