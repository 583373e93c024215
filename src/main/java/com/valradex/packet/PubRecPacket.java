/*
 * PUBREC packet: type 5, so encode() yields the single header byte 0x50.
 */
package com.valradex.packet;

public class PubRecPacket extends MqttMessage {

	public PubRecPacket() {
		super();
		this.setMessageType((short) 5);// PUBREC
	}

	@Override
	public void accept(MessageVisitor visitor) {
		visitor.visit(this);
	}
}
