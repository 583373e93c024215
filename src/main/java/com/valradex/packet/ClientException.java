package com.valradex.packet;

/**
 * A failure of the messaging client.
 */
public class ClientException extends Exception {

	public ClientException(String message) {
		super(message);
	}

	public ClientException(String message, Throwable cause) {
		super(message, cause);
	}
}
