/*
 * Runnable posted to the manager's handler that shows a toast saying the SD card lacks space and
 * the update failed.
 */
package com.common.crypto;

import com.netease.epay.util.ToastUtil;

class NoSpaceNotifier implements Runnable {
    final DownloadStreamParser parser;

    NoSpaceNotifier(DownloadStreamParser parser) {
        this.parser = parser;
    }

    @Override
    public void run() {
        ToastUtil.show(parser.task.manager.activity,"sd卡剩余空间不足，更新失败");
    }
}
