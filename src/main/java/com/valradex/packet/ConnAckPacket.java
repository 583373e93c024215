/*
 * A CONNACK packet with message type 2 that passes itself to visitor.visit in accept.
 */
package com.valradex.packet;

public class ConnAckPacket extends MqttMessage {

	public ConnAckPacket() {
		super();
		this.setMessageType((short) 2);// CONNACK
	}

	@Override
	public void accept(MessageVisitor visitor) {
		visitor.visit(this);
	}
}
