/*
 * UNSUBACK packet: type 11, so encode() yields the single header byte 0xB0.
 */
package com.valradex.packet;

public class UnsubAckPacket extends MqttMessage {

	public UnsubAckPacket() {
		super();
		this.setMessageType((short) 11);// UNSUBACK
	}

	@Override
	public void accept(MessageVisitor visitor) {
		visitor.visit(this);
	}
}
