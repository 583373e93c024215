/*
 * Builds an AccountInfoResponse from the account-info reply text, logs that raw text at debug
 * level, and returns the response as the task result.
 */
package com.netease.epay.api;

import com.common.async.TaskResult;
import com.common.log.Logger;

public class AccountInfoParser extends BaseResponseParser {

	@Override
	protected TaskResult parse(String json) {
		TaskResult taskResult = new AccountInfoResponse(json);
		if (taskResult == null) {
			taskResult = new TaskResult();
			taskResult.setRetCode("5004");
		}
		Logger.debugObject(this, json);
		return taskResult;
	}

}
