/*
 * Receives the result of a version check task. A successful VersionResponse is passed to an
 * UpdateManager built from the activity's activity field, with true as the second argument. Null
 * results, failed results and other result types are ignored.
 */
package com.netease.epay.activities;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.common.crypto.UpdateManager;
import com.netease.epay.api.VersionResponse;

class VersionCheckListener implements ResultListener {
    final HomePageActivity activity;

    VersionCheckListener(HomePageActivity homePageActivity) {
        activity = homePageActivity;
    }

    @Override
    public void onResult(TaskResult taskResult) {
        if (taskResult != null) {
            if (taskResult.isSuccess() && taskResult instanceof VersionResponse) {
                VersionResponse versionResponse = (VersionResponse) taskResult;
                new UpdateManager(activity.activity).checkUpdate(versionResponse, true);
            }
        }
    }
}
