/*
 * Double-dispatch target: a packet's accept calls the visit overload for its own type, so the
 * argument type picks the handler.
 */
package com.valradex.packet;

public interface MessageVisitor {
	void visit(ConnAckPacket packet);
	void visit(PublishPacket packet);
	void visit(PubRecPacket packet);
	void visit(SubscribePacket packet);
	void visit(SubAckPacket packet);
	void visit(UnsubscribePacket packet);
	void visit(UnsubAckPacket packet);
	void visit(PingReqPacket packet);
	void visit(PingRespPacket packet);
	void visit(DisconnectPacket packet);
	void visit(PubAckPacket packet);
	void visit(PubCompPacket packet);
	
	
	/**
	 * 是否准备就绪
	 */
	boolean isReady();
}
