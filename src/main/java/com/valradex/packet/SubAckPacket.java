/*
 * SUBACK packet: type 9, so encode() yields the single header byte 0x90.
 */
package com.valradex.packet;

public class SubAckPacket extends MqttMessage {

	public SubAckPacket() {
		super();
		this.setMessageType((short) 9);// SUBACK
	}

	@Override
	public void accept(MessageVisitor visitor) {
		visitor.visit(this);
	}
}
