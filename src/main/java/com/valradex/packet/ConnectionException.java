/*
 * Extends ClientException, so handlers for ClientException also catch it; it carries a message and
 * an optional cause.
 */
package com.valradex.packet;

/**
 * The client is not connected.
 */
public class ConnectionException extends ClientException {

	public ConnectionException(String message) {
		super(message);
	}

	public ConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
