/*
 * Wraps any reply text in a plain TaskResult with no extra fields.
 */
package com.netease.epay.api;

import com.common.async.TaskResult;

public class DefaultResponseParser extends BaseResponseParser {

	@Override
	protected TaskResult parse(String json) {
		return new TaskResult(json);
	}

}
