/*
 * Turns response data into a TaskResult; RequestTask uses the stream form.
 */
package com.common.async;

import java.io.InputStream;

/**
 * 解析返回结果
 */
public abstract class ResultParser {

	protected abstract TaskResult parse(String data);

	public abstract TaskResult parse(InputStream data);

}
