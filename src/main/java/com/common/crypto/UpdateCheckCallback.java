/*
 * Receives at most one outcome, the one UpdateManager.checkVersion picks for a version response.
 */
package com.common.crypto;

public interface UpdateCheckCallback {
    void onUpdateAvailable();
    void onNoUpdate();
    void onForceUpdate();
}
