/*
 * Handles the result of a password request made from PasswordManagerActivity. On success with
 * isEnabling it goes on to pay-password verification. When disabling, it hides the gesture option
 * and saves a KeyedPage for the current account. On failure it flips the checkbox back if
 * revertToggle is set and shows the server's message.
 */
package com.netease.epay.activities;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.common.crypto.ObjectStore;
import com.netease.epay.context.AppState;
import com.netease.epay.model.KeyedPage;
import com.netease.epay.util.ToastUtil;

class PasswordChangeCallback implements ResultListener {
	final PasswordManagerActivity activity;
	final boolean isEnabling;
	final boolean revertToggle;

	PasswordChangeCallback(PasswordManagerActivity activity, boolean isEnabling, boolean revertToggle) {
		this.activity = activity;
		this.isEnabling = isEnabling;
		this.revertToggle = revertToggle;
	}

	@Override
	public void onResult(TaskResult rst) {
		activity.dismissAlert();
		if (rst.isSuccess()) {

			if (isEnabling) { // 修改密码成功-直接进入设置密码界面
				if (revertToggle) {
					activity.showGesture();
				}

				activity.launchVerifyPayPassword();
			} else {
				activity.hideGesture();
				// The account id is null when there is no account info, and then no record is
				// saved.
				String userName = AppState.getAccountInfo() != null ? AppState.getAccountInfo().getUserAccount()
						.getAccountId() : null;
				if (userName != null) {
					ObjectStore.saveRecord(new KeyedPage(userName, ""));
				}
			}
		} else {
			if (revertToggle) {
				activity.toggleGestureCheckBox();
			}
			ToastUtil.show(activity.selfRef, "修改失败 " + rst.getRetDesc());
		}
	}
}
