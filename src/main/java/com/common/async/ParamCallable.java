/*
 * A Callable that carries an argument array assigned before call runs.
 */
package com.common.async;

import java.util.concurrent.Callable;

abstract class ParamCallable implements Callable {

	Object[] params;
	
}
