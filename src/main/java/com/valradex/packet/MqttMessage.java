package com.valradex.packet;

/**
 * Base of the packet types. bytes holds the packet as encoded or as received; the first byte is
 * the fixed header.
 */
public abstract class MqttMessage {

	protected byte[] bytes;

	private short messageType;

	protected int messageId;

	public MqttMessage() {
	}

	public MqttMessage(byte[] bytes) {
		this.bytes = bytes;
	}

	public void setMessageType(short messageType) {
		this.messageType = messageType;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public abstract void accept(MessageVisitor visitor);

	/**
	 * The fixed header byte: the message type in the high four bits.
	 */
	public byte[] encode() {
		return new byte[] { (byte) (messageType << 4) };
	}

	/**
	 * Number of bytes in bytes after the fixed header byte.
	 */
	public int getRemainingLength() {
		return (bytes == null) ? 0 : bytes.length - 1;
	}

	/**
	 * Called by encode() when it is done. Nothing else is held, so bytes stays for the caller.
	 */
	public void release() {
	}
}
