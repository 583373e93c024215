/*
 * Holds a request outcome as a result code and description, plus an optional error.
 */
package com.common.async;

import android.text.TextUtils;

import org.json.JSONObject;

public class TaskResult {

    private Exception error;
    private String retCode;// 结果码
    protected String retDesc;// 结果描述

    public TaskResult() {

    }

    public TaskResult(String data) {
        // Missing keys give empty strings through optString; empty data or invalid JSON leaves
        // both fields null.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject result = new JSONObject(data);
                retCode = result.optString("retcode");
                retDesc = result.optString("retdesc");
            } catch (Exception e) {

            }
        }
    }

    public String getRetCode() {
        return retCode;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetDesc() {
        return retDesc;
    }

    public boolean isSuccess() {
        // Only the code "0000" counts as success; null or empty codes fail.
        return "0000".equals(retCode);
    }

    public void setRetDesc(String retDesc) {
        this.retDesc = retDesc;
    }

}
