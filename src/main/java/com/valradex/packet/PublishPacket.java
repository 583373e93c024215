/*
 * PUBLISH packet: type 3, so encode() yields the single header byte 0x30.
 */
package com.valradex.packet;

public class PublishPacket extends MqttMessage {

	public PublishPacket() {
		super();
		this.setMessageType((short) 3);// PUBLISH
	}

	@Override
	public void accept(MessageVisitor visitor) {
		visitor.visit(this);
	}
}
