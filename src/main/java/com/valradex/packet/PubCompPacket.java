package com.valradex.packet;

public class PubCompPacket extends MqttMessage{
	
	public PubCompPacket() {
		super();
		this.setMessageType((short) 7);// PUBCOMP
	}

	/**
	 * The message id is read from bytes at index. The type is set after super(bytes).
	 */
	public PubCompPacket(byte[] bytes, int index) {
		super(bytes);
		this.setMessageType((short) 7);// PUBCOMP
		this.setMessageId(MqttUtils.decodeMessageId(bytes, index));
	}

	@Override
	public void accept(MessageVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public byte[] encode() {
		bytes = new byte[4];
		bytes[0] = super.encode()[0];
		// Byte 0 comes from the base encoding, byte 1 is the remaining length (2). The next two hold
		// the message id, high byte first.
		bytes[1] = 2;
		bytes[2] = (byte) (messageId/256);
		bytes[3] = (byte) (messageId%256);
		release();
		return bytes;
	}
}
