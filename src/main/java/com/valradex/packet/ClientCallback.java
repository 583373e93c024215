package com.valradex.packet;

public interface ClientCallback {

	/**
	 * The connection to the server was lost.
	 */
	void connectionLost();

	/**
	 * A message arrived from the server.
	 */
	void publishArrived(String topic, byte[] payload, int qos, boolean retained) throws Exception;
}
