package com.valradex.packet;

import org.eclipse.paho.client.mqttv3.MqttClientPersistence;

public final class ClientFactory {

	private ClientFactory() {
	}

	/**
	 * @param serverURI "tcp://host@port"
	 * @param persistence store for in-flight messages; null keeps them in memory
	 */
	public static MessageClient create(String serverURI, MqttClientPersistence persistence) throws ClientException {
		return new PahoMessageClient(serverURI, persistence);
	}
}
