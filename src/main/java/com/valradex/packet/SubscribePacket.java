/*
 * SUBSCRIBE packet: type 8, so encode() yields the single header byte 0x80, nothing more.
 */
package com.valradex.packet;

public class SubscribePacket extends MqttMessage {

	public SubscribePacket() {
		super();
		this.setMessageType((short) 8);// SUBSCRIBE
	}

	@Override
	public void accept(MessageVisitor visitor) {
		visitor.visit(this);
	}
}
