package com.netease.pushservice.event;

/**
 * 事件通知的监听接口
 * 实现了该接口的类，会接收到事件通知
 */
public interface EventListener {
	/**
	 * 该方法会在有事件通知时被调用到，事件通知封装在参数event里面
	 * @param event 事件通知
	 */
    public void processEvent(Event event);
}
