/*
 * Maps version-check outcomes to UI for one version response: a normal and a forced update show
 * the same download dialog, and no update shows the no-new-version toast on the manager's
 * activity.
 */
package com.common.crypto;

import com.netease.epay.R;
import com.netease.epay.api.VersionResponse;
import com.netease.epay.util.ToastUtil;

class UpdateCallbackImpl implements UpdateCheckCallback {
    final UpdateManager manager;
    final VersionResponse info;

    UpdateCallbackImpl(UpdateManager manager, VersionResponse info) {
        this.manager = manager;
this.info = info;
    }

    @Override
    public void onUpdateAvailable() {
        manager.showUpdateDialog(info);
    }

    @Override
    public void onNoUpdate() {
        ToastUtil.show(manager.activity, manager.getStringRes(R.string.no_new_version));
    }

    @Override
    public void onForceUpdate() {
        manager.showUpdateDialog(info);
    }
}
