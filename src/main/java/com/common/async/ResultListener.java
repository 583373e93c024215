/*
 * Callback receiving a request's TaskResult from notifyResult, possibly null.
 */
package com.common.async;

public interface ResultListener {

    void onResult(TaskResult result);// 用于执行指定的操作

}
