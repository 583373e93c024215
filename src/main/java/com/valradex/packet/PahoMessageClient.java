package com.valradex.packet;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * MessageClient on the Eclipse Paho MQTT client, speaking MQTT 3.1 ("MQIsdp"). The client id is
 * only known at connect(), so each connect() builds a new Paho client.
 */
class PahoMessageClient implements MessageClient, MqttCallback {

	/** How long disconnect() waits for the DISCONNECT packet to go out, in milliseconds. */
	private static final long DISCONNECT_TIMEOUT = 3000;

	private final String serverURI;

	private final MqttClientPersistence persistence;

	private ClientCallback callback;

	private volatile MqttAsyncClient client;

	PahoMessageClient(String serverURI, MqttClientPersistence persistence) {
		// "tcp://host@port" -> "tcp://host:port"
		this.serverURI = serverURI.replace('@', ':');
		this.persistence = (persistence == null) ? new MemoryPersistence() : persistence;
	}

	@Override
	public synchronized void connect(String clientId, boolean cleanStart, short keepAlive, String willTopic,
			int willQos, String willMessage, boolean willRetain) throws ClientException {
		// a client left from an earlier connection is dropped first
		disconnect();

		MqttConnectOptions options = new MqttConnectOptions();
		options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1);
		options.setCleanSession(cleanStart);
		options.setKeepAliveInterval(keepAlive);
		options.setWill(willTopic, willMessage.getBytes(), willQos, willRetain);
		try {
			client = new MqttAsyncClient(serverURI, clientId, persistence);
			client.setCallback(this);
			// the connection timeout bounds the wait for the server's CONNACK as well
			client.connect(options).waitForCompletion(options.getConnectionTimeout() * 1000L);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new ClientException("connect to " + serverURI + " failed", e);
		} catch (IllegalArgumentException e) {
			throw new ClientException("connect to " + serverURI + " failed", e);
		}
	}

	@Override
	public void publish(String topic, byte[] payload, int qos, boolean retained) throws ClientException {
		MqttAsyncClient current = client;
		if (current == null || !current.isConnected()) {
			throw new ConnectionException("not connected");
		}
		try {
			current.publish(topic, payload, qos, retained);
		} catch (MqttPersistenceException e) {
			throw new PersistenceException("publish to " + topic + " failed", e);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			if (e.getReasonCode() == org.eclipse.paho.client.mqttv3.MqttException.REASON_CODE_CLIENT_NOT_CONNECTED) {
				throw new ConnectionException("not connected", e);
			}
			throw new ClientException("publish to " + topic + " failed", e);
		}
	}

	@Override
	public synchronized void disconnect() throws PersistenceException {
		MqttAsyncClient closing = client;
		client = null;
		if (closing == null) {
			return;
		}
		try {
			if (closing.isConnected()) {
				closing.disconnect(0).waitForCompletion(DISCONNECT_TIMEOUT);
			}
		} catch (MqttPersistenceException e) {
			throw new PersistenceException("disconnect failed", e);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			// the connection is given up either way
		} finally {
			drop(closing);
		}
	}

	/**
	 * Drops the client's network connection (it may still be connecting, or the DISCONNECT did not go out). The
	 * client is not closed: close() releases the state that Paho's receiver thread may still be reading with.
	 */
	private static void drop(MqttAsyncClient closing) {
		try {
			closing.disconnectForcibly(0, 0, false);
		} catch (org.eclipse.paho.client.mqttv3.MqttException ignored) {
		}
	}

	@Override
	public boolean isConnected() {
		MqttAsyncClient current = client;
		return current != null && current.isConnected();
	}

	@Override
	public void setCallback(ClientCallback callback) {
		this.callback = callback;
	}

	@Override
	public void connectionLost(Throwable cause) {
		if (callback != null) {
			callback.connectionLost();
		}
	}

	@Override
	public void messageArrived(String topic, org.eclipse.paho.client.mqttv3.MqttMessage message) throws Exception {
		if (callback != null) {
			callback.publishArrived(topic, message.getPayload(), message.getQos(), message.isRetained());
		}
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}
}
