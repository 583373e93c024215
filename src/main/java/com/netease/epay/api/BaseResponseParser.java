package com.netease.epay.api;

import com.common.async.ResultParser;
import com.common.async.TaskResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the whole reply as utf-8 and hands the text to parse(String). A null stream or a read
 * error gives a TaskResult with retcode "5004".
 */
public abstract class BaseResponseParser extends ResultParser {

	@Override
	public TaskResult parse(InputStream data) {
		if (data == null) {
			TaskResult taskResult = new TaskResult();
			taskResult.setRetCode("5004");
			return taskResult;
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = data.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			return parse(new String(baos.toByteArray(), "utf-8"));
		} catch (IOException e) {
			e.printStackTrace();
			TaskResult taskResult = new TaskResult();
			taskResult.setRetCode("5004");
			return taskResult;
		} finally {
			try {
				data.close();
			} catch (IOException e) {
			}
		}
	}

}
