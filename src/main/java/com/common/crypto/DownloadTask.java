/*
 * Network task for the APK download. It sends a plain GET to the version info's download URL
 * without extra headers or gzip, and passes the stream to a DownloadStreamParser, which reads this
 * task's content length and manager to report progress and errors.
 */
package com.common.crypto;

import com.common.async.RequestTask;
import com.common.async.ResultParser;
import com.common.net.NetRequest;
import com.netease.epay.api.VersionResponse;

public class DownloadTask extends RequestTask {
    final UpdateManager manager;

    public DownloadTask(UpdateManager manager, VersionResponse info) {
        this.manager = manager;
        this.info = info;
    }

    private VersionResponse info;

    @Override
    protected NetRequest createRequest() {
        NetRequest request = new NetRequest();
        request.setUrl(info.getWapUrl());
        request.setGet(true);
        request.setSendHeaders(false);
        request.setAcceptGzip(false);
        return request;
    }

    @Override
    protected ResultParser createParser() {
        return new DownloadStreamParser(this, info);
    }

}
