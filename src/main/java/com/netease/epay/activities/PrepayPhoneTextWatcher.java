/*
 * Reacts to every edit of the phone field. It hides the bind description, shows the delete button,
 * and queries prepay info once validatePhone(false) accepts the text. At exactly 11 characters it
 * also runs validatePhone(true), and below 11 it resets the prices.
 */
package com.netease.epay.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PrepayPhoneTextWatcher implements TextWatcher {

	final PrepayActivity activity;

	PrepayPhoneTextWatcher(PrepayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.bindDescText.setVisibility(View.GONE);
		activity.deleteButton.setVisibility(View.VISIBLE);

		if (activity.validatePhone(false)) {
			activity.queryPrepayInfo();
		}

		// 输入或粘贴完成
		if (s.toString().length() == 11) {
			activity.validatePhone(true);
		}

		// 输入框少于11
		if (s.toString().length() < 11) {
			activity.resetPriceView();
		}
	}
}
