package com.valradex.packet;

/**
 * A packet could not be built.
 */
public class MqttException extends ClientException {

	public MqttException(String message) {
		super(message);
	}

	public MqttException(String message, Throwable cause) {
		super(message, cause);
	}
}
