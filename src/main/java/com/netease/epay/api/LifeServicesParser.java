/*
 * Turns the life-services reply text into a LifeServicesResponse.
 */
package com.netease.epay.api;

import com.common.async.TaskResult;

public class LifeServicesParser extends BaseResponseParser {

	@Override
	protected TaskResult parse(String json) {
		return new LifeServicesResponse(json);
	}

}
