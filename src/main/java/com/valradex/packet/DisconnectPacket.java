/*
 * A DISCONNECT packet with message type 14 that hands itself to the given visitor in accept.
 */
package com.valradex.packet;

public class DisconnectPacket extends MqttMessage {

	public DisconnectPacket() {
		super();
		this.setMessageType((short) 14);// DISCONNECT
	}

	@Override
	public void accept(MessageVisitor visitor) {
		visitor.visit(this);
	}
}
