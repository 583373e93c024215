/*
 * UNSUBSCRIBE packet: type 10, so encode() yields the single header byte 0xA0, nothing more.
 */
package com.valradex.packet;

public class UnsubscribePacket extends MqttMessage {

	public UnsubscribePacket() {
		super();
		this.setMessageType((short) 10);// UNSUBSCRIBE
	}

	@Override
	public void accept(MessageVisitor visitor) {
		visitor.visit(this);
	}
}
