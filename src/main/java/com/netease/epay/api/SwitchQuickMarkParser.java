/*
 * Wraps the switch reply text in a plain TaskResult.
 */
package com.netease.epay.api;

import com.common.async.TaskResult;

public class SwitchQuickMarkParser extends BaseResponseParser {

	@Override
	protected TaskResult parse(String json) {
		return new TaskResult(json);
	}

}
