/*
 * Handles the update dialog's download button: it asks the manager to start the update only when
 * the version info has a non-empty download URL, and it dismisses the dialog either way.
 */
package com.common.crypto;

import android.view.View;

import com.netease.epay.api.VersionResponse;
import com.netease.epay.views.PopupDialog;

class DownloadClickListener implements View.OnClickListener {
    final PopupDialog dialog;
    final VersionResponse info;
    final UpdateManager manager;

    DownloadClickListener(UpdateManager manager, VersionResponse info, PopupDialog dialog) {
        this.manager = manager;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isEmpty(info.getWapUrl())) {
            manager.startUpdate(info);
        }
        dialog.dismiss();
    }
}
