/*
 * Settings screen that wires three rows and a push switch. The recommend row opens an action sheet
 * whose choice comes back through onItemClick to launch an SMS or mail share. The about and help
 * rows start their own activities, and the checkbox mirrors the stored push setting. Every row
 * click logs an analytics event, using the title field as the page name, before it acts.
 */
package com.netease.epay.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.netease.analytics.ThreadUtil;
import com.netease.epay.R;
import com.netease.epay.util.PushSettings;
import com.netease.epay.views.ActionSheetListener;
import com.netease.epay.views.ActionSheetView;
import com.netease.epay.views.TitleBar;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, ActionSheetListener
{

	private TitleBar titleBar;

	private RelativeLayout recommendLayout;

	private RelativeLayout aboutLayout;

	private RelativeLayout helpLayout;

	/**
	 * Page name sent with analytics events; the title bar text is set separately in onCreate, so
	 * changing one leaves the other as is.
	 */
	String title = "设置";

	private CheckBox pushCheckBox;

	/**
	 * onItemClick compares its argument against these two ids; any other value is ignored.
	 */
	private int smsOptionId = 0;

	private int mailOptionId = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting);

		titleBar = (TitleBar) findViewById(R.id.atitlebar);
		titleBar.setTitleText("设置");
		titleBar.setBackClickListener(this);
		titleBar.hideRightButtons();

		recommendLayout = (RelativeLayout) findViewById(R.id.id_recomend_layout);
		recommendLayout.setOnClickListener(this);

		aboutLayout = (RelativeLayout) findViewById(R.id.id_about_layout);
		aboutLayout.setOnClickListener(this);

		helpLayout = (RelativeLayout) findViewById(R.id.id_help_layout);
		helpLayout.setOnClickListener(this);

		pushCheckBox = (CheckBox) findViewById(R.id.check_select);
		// The checked state is set before the listener is attached, so restoring the stored value
		// does not trigger SettingPushSwitchListener.
		pushCheckBox.setChecked(PushSettings.isPushOpen());
		pushCheckBox.setOnCheckedChangeListener(new SettingPushSwitchListener(this));

	}

	@Override
	public void onClick(View v)
	{
		if (v == recommendLayout)
		{
			//analytics
			ThreadUtil.getInstance().onEvent("设置-推荐给朋友", title, "");

			ActionSheetView recommendView = new ActionSheetView(this);
			recommendView.setCancelText("取消");
			recommendView.setOtherButtons("短信推荐", "邮件推荐");
			recommendView.setCancelable(true);
			recommendView.setListener(this);
			recommendView.show();
		}
		else if (v == aboutLayout)
		{
			ThreadUtil.getInstance().onEvent("设置-关于我们", title, "");

			startActivity(new Intent(this, AboutActivity.class));
		}
		else if (v == helpLayout)
		{
			ThreadUtil.getInstance().onEvent("设置-帮助", title, "");

			Intent intent = new Intent(this, HelpListActivity.class);
			intent.putExtra("title", "帮助");
			intent.putExtra("showArrow", true);
			intent.putExtra("detail_title", "内容详情");
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(int which)
	{
		if (which == smsOptionId)
		{
			// An smsto: URI without a recipient leaves the choice of recipient to the user, with
			// the text prefilled through the sms_body extra.
			Uri smsToUri = Uri.parse("smsto:");
			String content = "嗨，我下载了星付android客户端，很方便呢！随时随地查看余额，买点卡，充话费、买彩票，还可以用二维码扫描登录，够酷吧！你也试试吧！下载地址https://epay.example/wap/login/downApp.jsp.";
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			sendIntent.putExtra("sms_body", content);
			startActivity(sendIntent);
		}
		else if (which == mailOptionId)
		{
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("plain/text");
			i.putExtra(Intent.EXTRA_SUBJECT, "推荐您使用星付android客户端");
			i.putExtra(Intent.EXTRA_TEXT, "嗨，我下载了星付android客户端，很方便呢！随时随地查看余额，买点卡，充话费、买彩票，还可以用二维码扫描登录，够酷吧！你也试试吧！下载地址https://epay.example/wap/login/downApp.jsp.");
			// A chooser is shown so the user picks which mail app sends the message.
			startActivity(Intent.createChooser(i, "请选择邮件发送软件"));
		}
	}

	/**
	 * Dismissing the action sheet needs no action here.
	 */
	@Override
	public void onDismiss()
	{

	}
}
