/*
 * Shows the phone field's delete button when the field is touched while it has text.
 */
package com.netease.epay.activities;

import android.view.MotionEvent;
import android.view.View;

class PrepayTouchListener implements View.OnTouchListener {

	final PrepayActivity activity;

	PrepayTouchListener(PrepayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (activity.phoneInput.getText().toString().length() > 0)
			activity.deleteButton.setVisibility(View.VISIBLE);
		// Returning false leaves the event unconsumed, so the view still handles it normally.
		return false;
	}
}
