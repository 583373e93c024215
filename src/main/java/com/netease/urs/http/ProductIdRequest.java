/*
 * Registers the product name and version together with device model, OS version, MAC and screen
 * size at initMobApp, always over the plain base URL.
 */
package com.netease.urs.http;

import com.common.crypto.CommonUtils;
import com.common.net.NetRequest;
import com.netease.urs.device.EnvironmentConfig;

public class ProductIdRequest extends Request {
	String product;
	String productVersion;

	protected NetRequest buildRequest() {
		ServiceRequest request = new ServiceRequest();
		request.setUrl(ServiceRequest.baseUrl + "/services/initMobApp");
		request.addPostParam("product", product);
		request.addPostParam("pdtVersion", productVersion);
		String mac = EnvironmentConfig.getInstance().getMac();
		// Without a MAC, a freshly generated id is sent, so it differs on every request.
		if (CommonUtils.isEmpty(mac))
			mac = EnvironmentConfig.getInstance().generateId();		
		request.addPostParam("mac", mac);
		
		request.addPostParam("deviceType", android.os.Build.MODEL);
		request.addPostParam("systemName", "android");
		request.addPostParam("systemVersion", android.os.Build.VERSION.RELEASE);
		// Sent as short*long, for example "1080*1920"; before EnvironmentConfig.init both sides
		// are 0.
		request.addPostParam(
				"resolution",
				EnvironmentConfig.getInstance().getScreenShortSide() + "*"
						+ EnvironmentConfig.getInstance().getScreenLongSide());

		return request;

	}

	public ProductIdRequest(String product, String productVersion) {
		this.product = product;
		this.productVersion = productVersion;
	}

}
