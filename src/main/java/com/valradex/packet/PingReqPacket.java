/*
 * PINGREQ packet: type 12, so encode() yields the single header byte 0xC0.
 */
package com.valradex.packet;

public class PingReqPacket extends MqttMessage {

	public PingReqPacket() {
		super();
		this.setMessageType((short) 12);// PINGREQ
	}

	@Override
	public void accept(MessageVisitor visitor) {
		visitor.visit(this);
	}
}
