/*
 * Builds a TradeListResponse from the trade-list reply text and returns it as the task result.
 */
package com.netease.epay.api;

import com.common.async.TaskResult;

public class TradeListParser extends BaseResponseParser {

	@Override
	protected TaskResult parse(String json) {
		TaskResult taskResult = new TradeListResponse(json);
		if (taskResult == null) {
			taskResult = new TaskResult();
			taskResult.setRetCode("5004");
		}
		return taskResult;
	}

}
