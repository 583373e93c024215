/*
 * Builds the network request that submits user feedback. The constructor stores the text and
 * optional contact details. createRequest turns them into an EpayRequest carrying device and
 * client fields plus the getUserSuggest action, and createParser pairs it with a
 * DefaultResponseParser. The stored fields are read only inside createRequest.
 */
package com.netease.epay.api;

import android.os.Build;

import com.common.async.RequestTask;
import com.common.async.ResultParser;
import com.common.crypto.DeviceInfo;
import com.common.net.NetRequest;
import com.netease.epay.AppConfig;
import com.netease.epay.context.AppState;

public class FeedbackRequest extends RequestTask {
    private String content;
    private String phone;
    private String email;

    public FeedbackRequest(String content, String phone, String email) {
        this.content = content;
        this.phone = phone;
        this.email = email;
    }

    @Override
    protected ResultParser createParser() {
        return new DefaultResponseParser();
    }

    @Override
    protected NetRequest createRequest() {
        EpayRequest request = new EpayRequest();

        // The device ID is looked up with the context held by AppState. The OS type is sent as the
        // fixed value 2, and the model as manufacturer and model joined by a dash, e.g. Google and
        // Pixel give Google-Pixel.
        String deviceID = DeviceInfo.getInstance().getDeviceId(AppState.getInstance().getContext());
        String osVersion = DeviceInfo.getInstance().getOsVersion();

        request.putParam(EpayRequest.DEVICE_ID, deviceID);
        request.putParam(EpayRequest.MOBILE_OS_TYPE, "2");
        request.putParam(EpayRequest.MOBILE_OS_VERSION, osVersion);
		request.putParam(EpayRequest.MOBILE_TYPE_VERSION, Build.MANUFACTURER + "-" + Build.MODEL);

        request.putParam(EpayRequest.CLIENT_VERSION, AppConfig.defaultAppId);
        request.putParam("product_id", "1");

        request.setAction("getUserSuggest");

        // putParam skips null values, so a null content is not sent. Empty strings are still sent.
        request.putParam("content", content);
        // Phone and email are each added only when non-null, so either may be left out of the
        // request.
        if (phone != null) {
            request.putParam("phone", phone);
        }
        if (email != null) {
            request.putParam("email", email);
        }

        return request;
    }

}
