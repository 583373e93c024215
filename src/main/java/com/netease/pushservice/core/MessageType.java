/*
 * Groups the kinds in three runs: client-sent, server-sent, then local service status broadcasts.
 * Because a constant's name is its text, renaming one changes the text it stands for.
 */
package com.netease.pushservice.core;

/**
 * 消息类型，名称即消息的主题（"domain/类型" 中的类型部分）
 */
public enum MessageType {
	// 客户端发出
	register,
	bind,
	reg_bind,
	cancel_bind,
	ordinary,
	reportInfo,
	reconnect,
	reconnect2,
	uninstall,
	verify,
	ack,
	offline,
	ping,
	// 服务器下发
	pong,
	registerack,
	bindack,
	cancel_bindack,
	reportInfoack,
	uninstallack,
	reconnect2_ack,
	broadcast,
	specify,
	attachment,
	// 服务状态广播
	service_connect,
	service_connect_failed,
	service_disconnect,
	service_send_failed,
	service_heartbeat_failed
}
