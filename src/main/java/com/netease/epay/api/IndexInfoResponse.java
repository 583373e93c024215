package com.netease.epay.api;

import com.common.async.TaskResult;
import com.netease.epay.model.HomeData;

/**
 * Hands the whole reply text to TaskResult and also builds a HomeData from that same text.
 */
public class IndexInfoResponse extends TaskResult {

	public HomeData indexInfo;

	public IndexInfoResponse(String json) {
		super(json);
		indexInfo = new HomeData(json);
	}
	
}
