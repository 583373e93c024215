/*
 * Handles the reply to a version check made from the about screen. It closes the progress alert
 * and passes a successful VersionResponse to UpdateManager. It then compares the server version
 * with the local one built from AppConfig.defaultAppId and shows the outcome in place of the
 * arrow. A null or failed result only shows a toast.
 */
package com.netease.epay.activities;

import android.view.View;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.common.crypto.UpdateManager;
import com.netease.epay.AppConfig;
import com.netease.epay.R;
import com.netease.epay.api.VersionResponse;
import com.netease.epay.model.Version;
import com.netease.epay.util.ToastUtil;

class AboutActivityCallback implements ResultListener {

	final AboutActivity activity;

	AboutActivityCallback(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(TaskResult rst) {
		activity.dismissAlert();
		if (rst != null && rst.isSuccess()) {
			// The activity's reference to the check is dropped only on success, so after a failed
			// check it stays set.
			activity.updateChecker = null;
			// 进行app版本的比较
			if (rst instanceof VersionResponse) {
				VersionResponse vr = (VersionResponse) rst;
				UpdateManager um = new UpdateManager(activity);
				um.checkUpdate(vr, false);
				Version v = vr.getVersionInfo();
				Version local = new Version(AppConfig.defaultAppId);
				if (v != null) {
					activity.updateArrow.setVisibility(View.GONE);
					activity.updateResultText.setVisibility(View.VISIBLE);
					// A result above zero means the server version is newer. Zero or below,
					// meaning the same or older, shows the up-to-date text.
					if (Version.compare(v, local) > 0)
						activity.updateResultText.setText("发现新版本" + vr.version);
					else if (Version.compare(v, local) <= 0) {
						activity.updateResultText.setText("已是最新版本");
					}
				}
			}
		} else {
			ToastUtil.show(activity,
					activity.getString(R.string.error_fail_to_get_versino));
		}
	}

}
