/*
 * Turns the micro-pay limit reply text into a MicroPayLimitResponse.
 */
package com.netease.epay.api;

import com.common.async.TaskResult;

public class MicroPayLimitParser extends BaseResponseParser {

	@Override
	protected TaskResult parse(String json) {
		return new MicroPayLimitResponse(json);
	}

}
