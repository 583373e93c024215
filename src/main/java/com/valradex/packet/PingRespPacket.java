/*
 * PINGRESP packet: type 13, so encode() yields the single header byte 0xD0.
 */
package com.valradex.packet;

public class PingRespPacket extends MqttMessage {

	public PingRespPacket() {
		super();
		this.setMessageType((short) 13);// PINGRESP
	}

	@Override
	public void accept(MessageVisitor visitor) {
		visitor.visit(this);
	}
}
