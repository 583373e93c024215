/*
 * Runs one network request per task. Setting a result listener builds the request from
 * createRequest and executes it, and doInBackground sends it through HttpEngine and parses the
 * body with createParser's parser. onPostExecute and onProgressUpdate then pass the result and
 * progress on to the listeners. Network failures become TaskResult objects with preset codes and
 * descriptions instead of thrown exceptions.
 */
package com.common.async;

import android.os.Handler;

import com.common.crypto.CommonUtils;
import com.common.log.Logger;
import com.common.net.HttpEngine;
import com.common.net.HttpErrorException;
import com.common.net.NetException;
import com.common.net.NetRequest;
import com.common.net.NetServerException;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * 异步请求网络任务
 */
public abstract class RequestTask extends BackgroundTask {
    protected abstract ResultParser createParser();

    protected abstract NetRequest createRequest();

    ProgressListener progressListener;
    ResultListener resultListener = null;

    /**
     * Stays -1 until a response arrives; the engine's long length is cast to int.
     */
    public int contentLength = -1;

    private Handler handler;

    public RequestTask() {
        handler = new TaskHandler(this);
    }

    /**
     * Default true; cancelIfAllowed checks this, so returning false makes that call do nothing
     * while cancel() still works.
     */
    public boolean isCancellable() {
        return true;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // setResultListener passes its NetRequest array as the varargs array itself, so the cast
        // holds; only the first request is sent.
        return request((NetRequest[]) params);
    }

    protected TaskResult request(NetRequest... request) {
        TaskResult result = null;
        ResultParser parser = createParser();
        InputStream inputStream = null;
        HttpEngine httpEngine = HttpEngine.newInstance();
        try {
            Logger.debug("system.out", request[0].getUrl());
            if (request[0].isAcceptGzip()) {
                try {
                    inputStream = new GZIPInputStream(
                            httpEngine.sendRequest(request[0]));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                inputStream = httpEngine.sendRequest(request[0]);
            }
            contentLength = (int) httpEngine.getContentLength();
            result = parser.parse(inputStream);
            // 以Integer[]传递，onProgressUpdate中会按Integer[]转换
            publishProgress(new Integer[]{100});
        } catch (NetServerException e) {
            e.printStackTrace();
            // retCode stays null here, so isSuccess returns false.
            result = new TaskResult();
            result.setRetDesc("网络请求超时");
        } catch (NetException e) {
            e.printStackTrace();
            result = new TaskResult();
            result.setRetCode("5000");
            result.setRetDesc("网络错误");
        } catch (HttpErrorException e) {
            e.printStackTrace();
            result = new TaskResult();
            // The exception is attached only when it carries a non-empty description.
            if (!CommonUtils.isEmpty(e.getErrorDescription()))
                result.setError(e);
            result.setRetCode("5002");
            result.setRetDesc("连接服务器错误");
        } finally {
            // Close failures are ignored; the result is returned either way.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    protected void notifyResult(TaskResult result) {
        super.onPostExecute(result);
        if (resultListener != null)
            resultListener.onResult(result);
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
        // execute, start and this method all build the request here. A null request sends nothing,
        // and a second call throws IllegalStateException from execute, which is caught and printed
        // after the listener has already been replaced.
        NetRequest[] request = new NetRequest[1];
        request[0] = createRequest();
        try {
            if (request[0] != null)
                execute(request);// 执行请求
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void execute(ResultListener resultListener) {
        setResultListener(resultListener);
    }

    public void start(ResultListener resultListener) {
        setResultListener(resultListener);
    }

    public void cancel() {
        cancel(true);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * 通知请求结果
     */
    @Override
    protected void onPostExecute(Object result) {
        // For a cancelled task finish passes null, so the listener receives null.
        notifyResult((TaskResult) result);
    }

    public void cancelIfAllowed() {
        if (isCancellable()) {
            cancel(true);
        }
    }

    public void notifyProgress(Integer... values) {
        super.onProgressUpdate(values);
        // Only the first value is forwarded; request publishes 100 only after parse returns.
        if (progressListener != null && values != null)
            progressListener.onProgress(values[0]);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        notifyProgress((Integer[]) values);
    }
}
