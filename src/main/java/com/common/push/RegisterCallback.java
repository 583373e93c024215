package com.common.push;

import com.common.log.Logger;

/**
 * The outcome is only logged; nothing is retried.
 */
final class RegisterCallback implements com.netease.pushservice.a.c {
    @Override
    public void processEvent(com.netease.pushservice.a.b event) {
        if (!event.b()) {
            Logger.error("Push-> InitManager: Register push failded ");
        } else {
            Logger.info("Push-> InitManager: Register push successed ");
        }
    }
}
