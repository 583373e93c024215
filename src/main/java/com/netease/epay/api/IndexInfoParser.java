/*
 * Turns the home-page reply text into an IndexInfoResponse, with no fallback.
 */
package com.netease.epay.api;

import com.common.async.TaskResult;

public class IndexInfoParser extends BaseResponseParser {

	@Override
	protected TaskResult parse(String json) {
		return new IndexInfoResponse(json);
	}

}
