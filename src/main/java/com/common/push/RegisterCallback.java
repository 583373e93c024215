/*
 * Listener for push registration that only logs success or failure, depending on whether the event
 * was handled.
 */
package com.common.push;

import com.common.log.Logger;

final class RegisterCallback implements com.netease.pushservice.event.EventListener {
    @Override
    public void processEvent(com.netease.pushservice.event.Event event) {
        if (!event.isHandled()) {
            Logger.error("Push-> InitManager: Register push failded ");
        } else {
            Logger.info("Push-> InitManager: Register push successed ");
        }
    }
}
