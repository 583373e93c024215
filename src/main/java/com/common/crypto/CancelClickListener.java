/*
 * Click handler for the update dialog's cancel button; it only dismisses the dialog and leaves the
 * stored manager untouched.
 */
package com.common.crypto;

import android.view.View;

import com.netease.epay.views.PopupDialog;

class CancelClickListener implements View.OnClickListener {
    final PopupDialog dialog;
    final UpdateManager manager;

    CancelClickListener(UpdateManager manager, PopupDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
