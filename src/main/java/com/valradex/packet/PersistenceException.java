package com.valradex.packet;

/**
 * Storing or removing an in-flight message failed.
 */
public class PersistenceException extends ClientException {

	public PersistenceException(String message) {
		super(message);
	}

	public PersistenceException(String message, Throwable cause) {
		super(message, cause);
	}
}
