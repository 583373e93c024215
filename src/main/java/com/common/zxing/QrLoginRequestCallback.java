/*
 * Handles the server reply to the first QR login request. A 201 body is hex text, decrypted with
 * AES using the account's secondary id, parsed from hex, as the key. The JSON inside becomes the
 * activity's loginInfo, and the user is asked to confirm, which leads to confirmQrLogin. A 407
 * shows a notice dialog; other codes show a toast with the mapped error text, or generic text,
 * plus the code.
 */
package com.common.zxing;

import com.common.crypto.AesCipher;
import com.common.crypto.CommonUtils;
import com.common.log.Logger;
import com.netease.epay.api.ErrorMessages;
import com.netease.epay.model.OperationLog;
import com.netease.epay.util.ToastUtil;
import com.netease.account.AccountManager;
import com.netease.urs.http.Response;
import com.netease.urs.http.ResponseListener;

import org.json.JSONObject;

class QrLoginRequestCallback implements ResponseListener {

    final CaptureActivity activity;

    QrLoginRequestCallback(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onResponse(Response response) {
        // Clears the request reference and the waiting message first, whatever code came back.
        activity.loginRequest = null;
        activity.dismissAlert();
        Logger.verbose("launchQrLgoinRequest",
                "launchQrLgoinRequest response  code is "
                        + response.getCode());
        if (response.getCode() == 201) { // 扫描成功后返回码为201，返回的body包含了加密字符串，需要解密
            StringBuffer content = new StringBuffer(response.getBody());
            try {
                byte[] aesKey = AesCipher.fromHex(AccountManager
                        .getInstance().getSecondaryId());
                byte[] cipherBytes = AesCipher
                        .fromHex(content.toString());
                String decodedString = new String(
                        AesCipher.decryptRaw(aesKey, cipherBytes));
                Logger.verbose("launchQrLgoinRequest",
                        "decodedString length is " + decodedString.length());
                JSONObject jsonResult = new JSONObject(
                        decodedString);
                OperationLog login = new OperationLog(
                        jsonResult);
                if (login != null) {
                    activity.loginInfo = login;
                    activity.showConfirmDialog(
                            "取消",
                            "确定",
                            "您确认要登录示例支付网页版吗？",
                            activity.cancelLoginListener,
                            activity.confirmLoginListener);
                }
            } catch (Exception e) {
                // Any failure in hex parsing, decryption or JSON parsing ends here; no confirm
                // dialog appears, and the toast carries code 201.
                ToastUtil.show(activity, "系统错误，请稍后再试(" + response.getCode() + ")");
            }
        } else if (response.getCode() == 407) {
            activity.showConfirmDialog("确定", null, "游戏二维码登录正在开发中，敬请期待",
                    activity.dismissListener, null);
        } else {
            // For example, code 500 with no mapped text gives "系统错误，请稍后再试(500)".
            String message;
            String serverError = ErrorMessages
                    .getErrorMessage(response.getCode());
            if (CommonUtils.isEmpty(serverError)) {
                message = "系统错误，请稍后再试";
            } else {
                message = serverError;
            }
            message = message + "(" + response.getCode() + ")";
            ToastUtil.show(activity, message);
        }
    }

}
