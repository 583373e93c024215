/*
 * Handles the reply to the confirming request sent by confirmQrLogin. The waiting message is
 * dismissed on every reply. A 200 shows a success toast and closes the scan screen; any other code
 * shows a toast with the mapped server error text, or generic text when none exists, followed by
 * the code in parentheses.
 */
package com.common.zxing;

import com.common.crypto.CommonUtils;
import com.common.log.Logger;
import com.netease.epay.api.ErrorMessages;
import com.netease.epay.util.ToastUtil;
import com.netease.urs.http.Response;
import com.netease.urs.http.ResponseListener;

class QrLoginConfirmCallback implements ResponseListener {

    final CaptureActivity activity;

    QrLoginConfirmCallback(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onResponse(Response response) {
        activity.dismissAlert();
        Logger.verbose("launchQrLgoinRequest",
                "confirmQrLgoinRequest response  code is "
                        + response.getCode());
        if (response.getCode() == 200) {
            ToastUtil.show(activity, "二维码扫描登录成功");
            activity.finish();
        } else {
            String serverError = ErrorMessages.getErrorMessage(response.getCode());
            String message;
            if (CommonUtils.isEmpty(serverError)) {
                message = "系统错误，请稍后再试";
            } else {
                message = serverError;
            }
            // For example, code 403 with no mapped text gives "系统错误，请稍后再试(403)".
            message = message + "(" + response.getCode() + ")";
            ToastUtil.show(activity, message);
        }
    }

}
