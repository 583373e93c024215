/*
 * Wraps the queryZcbDetail reply text in a ZcbDetailResponse.
 */
package com.netease.epay.api;

import com.common.async.TaskResult;

public class ZcbDetailParser extends BaseResponseParser {

	@Override
	protected TaskResult parse(String json) {
		return new ZcbDetailResponse(json);
	}

}
