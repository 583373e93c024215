/*
 * Turns the reply text for CookieFromUrsRequest into a CookieResponse.
 */
package com.netease.epay.api;

import com.common.async.TaskResult;

public class CookieParser extends BaseResponseParser {

	@Override
	protected TaskResult parse(String json) {
		return new CookieResponse(json);
	}

}
