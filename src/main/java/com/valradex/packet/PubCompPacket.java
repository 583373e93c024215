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
		bytes = new byte[3];
		bytes[0] = super.encode()[0];
		int len = getRemainingLength();
		// Byte 0 comes from the base encoding. The next two hold getRemainingLength(), high byte
		// first.
		bytes[1] = (byte) (len/256);
		bytes[2] = (byte) (len%256);
		release();
		return bytes;
	}
}
