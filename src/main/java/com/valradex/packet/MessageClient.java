package com.valradex.packet;

/**
 * Client of the push server: one connection, publishing messages and handing incoming ones to the
 * callback.
 */
public interface MessageClient {

	/**
	 * Blocks until the server accepts the connection. A refusal, a network failure or no answer
	 * within 30 s throws ClientException.
	 */
	void connect(String clientId, boolean cleanStart, short keepAlive, String willTopic, int willQos,
			String willMessage, boolean willRetain) throws ClientException;

	/**
	 * Queues the message for sending and returns without waiting for the server's acknowledgement.
	 */
	void publish(String topic, byte[] payload, int qos, boolean retained) throws ClientException;

	void disconnect() throws PersistenceException;

	boolean isConnected();

	void setCallback(ClientCallback callback);
}
