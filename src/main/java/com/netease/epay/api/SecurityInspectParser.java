/*
 * Turns the securityInspect reply text into a SecurityInspectResponse.
 */
package com.netease.epay.api;

import com.common.async.TaskResult;

public class SecurityInspectParser extends BaseResponseParser {

	@Override
	protected TaskResult parse(String json) {
		return new SecurityInspectResponse(json);
	}

}
