/*
 * Wraps the getVersionList reply text in a VersionResponse.
 */
package com.netease.epay.api;

import com.common.async.TaskResult;

public class VersionListParser extends BaseResponseParser {

	@Override
	protected TaskResult parse(String json) {
		return new VersionResponse(json);
	}

}
