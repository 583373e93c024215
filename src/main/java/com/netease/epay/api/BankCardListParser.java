/*
 * Builds a BankCardListResponse from the bank-card list reply text and returns it as the task
 * result.
 */
package com.netease.epay.api;

import com.common.async.TaskResult;

public class BankCardListParser extends BaseResponseParser {

	@Override
	protected TaskResult parse(String json) {
		TaskResult taskResult = new BankCardListResponse(json);
		if (taskResult == null) {
			taskResult = new TaskResult();
			taskResult.setRetCode("5004");
		}
		return taskResult;
	}

}
