package com.netease.epay.activities;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.analytics.ThreadUtil;
import com.netease.epay.AppConfig;
import com.netease.epay.R;
import com.netease.epay.api.VersionListRequest;
import com.netease.epay.util.AppUtil;
import com.netease.epay.util.Navigator;
import com.netease.epay.views.TitleBar;

import java.util.Calendar;

public class AboutActivity extends BaseActivity implements OnClickListener {
	private TitleBar titleBar;

	private RelativeLayout updateVersionRow;
	private RelativeLayout feedbackRow;
	private RelativeLayout rateRow;
	private TextView currentVersionText;
	private RelativeLayout customerServiceRow;
	private TextView copyrightText;

	private String title = "关于我们";

	/**
	 * Replaced by a new request on every check and set to null by cancelUpdate, so code that reads
	 * it must allow null.
	 */
	VersionListRequest updateChecker = new VersionListRequest();

	TextView updateResultText;

	ImageView updateArrow;

	private OnClickListener cancelUpdateListener = new AboutClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_about);

		titleBar = (TitleBar) findViewById(R.id.atitlebar);
		titleBar.setTitleText("关于");
		titleBar.setBackClickListener(this);
		titleBar.hideRightButtons();
		updateArrow = (ImageView) findViewById(R.id.iv_next_about_update);
		updateResultText = (TextView) findViewById(R.id.tv_about_update_version_result);
		currentVersionText = (TextView) findViewById(R.id.tv_about_current_version);
		updateVersionRow = (RelativeLayout) findViewById(R.id.rlay_about_update_version);
		customerServiceRow = (RelativeLayout) findViewById(R.id.rlay_about_cs_epay);
		customerServiceRow.setOnClickListener(this);
		updateVersionRow.setOnClickListener(this);
		feedbackRow = (RelativeLayout) findViewById(R.id.rlay_about_feedback);
		feedbackRow.setOnClickListener(this);
		rateRow = (RelativeLayout) findViewById(R.id.rlay_about_rate_epay);
		rateRow.setOnClickListener(this);

		currentVersionText.setText("v " + AppConfig.defaultAppId);

		copyrightText = (TextView) findViewById(R.id.tv_about_copyright);
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		String copyright = getString(R.string.splash_copyright);
		// splash_copyright is a format pattern whose first argument is the year, read from the
		// device clock each time the screen is created.
		copyrightText.setText(String.format(copyright, currentYear));
	}

	private void checkUpdate() {
		// A new request is made each time because cancelUpdate may have set the previous one to
		// null.
		updateChecker = new VersionListRequest();
		showMessage("正在检测更新...", cancelUpdateListener);
		updateChecker.start(new AboutActivityCallback(this));
	}

	final void cancelUpdate() {
		// The null check covers a cancel that follows an earlier cancel, since the field is
		// cleared below; cancel() is only called while the request is still running.
		if (updateChecker != null && updateChecker.isRunning()) {
			updateChecker.cancel();
		}

		updateChecker = null;
	}

	@Override
	public void onClick(View v) {
		// Any other id from a view that shares this listener falls to default and does nothing
		// here.
		switch (v.getId()) {
		case R.id.rlay_about_update_version:
			ThreadUtil.getInstance().trackEvent("关于-检查更新", title, "");
			checkUpdate();
			break;
		case R.id.rlay_about_feedback:
			ThreadUtil.getInstance().trackEvent("关于-意见反馈", title, "");
			Navigator.openFeedback(this);
			break;
		case R.id.rlay_about_rate_epay:
			ThreadUtil.getInstance().trackEvent("关于-给云钱包打分", title, "");
			AppUtil.openMarket(this);
			break;
		case R.id.rlay_about_cs_epay:
			// This case logs no event and falls through into default, which only breaks.
			Navigator.dial(this, "02000000000");
		default:
			break;
		}
	}

}
