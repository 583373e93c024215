/*
 * Task result that also carries the downloaded APK file, which the stream parser sets only on
 * success.
 */
package com.common.crypto;

import java.io.File;

import com.common.async.TaskResult;

public class DownloadResult extends TaskResult {
    File file;
    public void setFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return this.file;
    }
}
