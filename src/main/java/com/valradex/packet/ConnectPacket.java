/*
 * Builds the CONNECT packet. Public fields hold the protocol name, version, session and will flags
 * and keep-alive, and setClientId checks the id size. encode writes these fields into a byte array
 * and trims it to the bytes used.
 */
package com.valradex.packet;

public class ConnectPacket extends MqttMessage {
	//协议名称
	public String protocolName = "MQIsdp";
	//协议版本，目前是0x03(0x03 version 3.1)
	public short protocolVersion = 0x03;
	//保留标志位第零位
	public boolean reserved;
	//清除会话标志位第一位
	public boolean cleanSession;
	//遗嘱标志位第二位
	public boolean willFlag;
	//遗嘱QoS，位于第3、4位
	public int willQos;
	//遗嘱保持设置，它位于第5位

	public boolean willRetain;
	//心跳
	public short keepAlive;

	public ConnectPacket() {
		this.setMessageType((short) 1);// CONNECT
	}

	@Override
	public void accept(MessageVisitor visitor) {

	}

	protected String clientId;
	/**
	 * Ids over 23 bytes are rejected, counting the encoded string minus two bytes.
	 */
	public void setClientId(String clientId) throws MqttException {
		// Counts the encoded bytes. A null id throws NullPointerException before the check.
		if (MqttUtils.encodeString(clientId).length-2>23)
			throw new MqttException("MQIsdp ClientId > 23 bytes");
		this.clientId = clientId;
	}

	@Override
	public byte[] encode() {
		// A fixed-size scratch buffer; copyRange below trims it to index, so unused tail bytes
		// never reach the result.
		bytes = new byte[42];
		int index = 0;
		bytes[index++] = super.encode()[0];
		
		byte[] temp = MqttUtils.encodeString(protocolName);
		System.arraycopy(temp, 0, bytes, index, temp.length);
		index+=temp.length;
		
		bytes[index++]=(byte) protocolVersion;
		
		int rs = (!reserved)?0:1;
		int cs = (!cleanSession)?0:2;
		// Shift binds tighter than |, so QoS is masked to two bits at bits 3-4, beside will bit 4
		// and retain 32. For example cleanSession with a will at QoS 1 gives 2|4|8 = 14. Without
		// willFlag, QoS and retain are dropped.
		byte wf = (!willFlag)?0:
			(byte) ((4|(willQos & 0x03) << 3)|((willRetain)?32:0));
		
		bytes[index++] = (byte) (rs|cs|wf);
		
		// High byte then low byte, e.g. 300 gives 1 and 44.
		bytes[index++] = (byte) (keepAlive/256);
		bytes[index++] = (byte) (keepAlive%256);

		temp = MqttUtils.encodeString(clientId);
		System.arraycopy(temp, 0, bytes, index, temp.length);
		index+=temp.length;
		
		if(willFlag){
			byte[] topic = MqttUtils.encodeString(willTopic);
			byte[] message = MqttUtils.encodeString(willMessage);
			bytes = MqttUtils.concat(bytes,0,index,topic,0,topic.length);
			bytes = MqttUtils.concat(bytes,message);
			// Advancing index keeps the appended will fields inside the final copyRange.
			index+=topic.length+message.length;
		}
		
		bytes = MqttUtils.copyRange(bytes, 0, index);
		
		release();
		return bytes;
	}
	public String getClientId() {
		return clientId;
	}
	
	//遗嘱主题
	public String willTopic;
	//遗嘱消息
	public String willMessage;
}
