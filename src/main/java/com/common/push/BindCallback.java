/*
 * Listener passed to the push library's account binding. It logs whether the binding was handled
 * and, if not, the error code, error message, event message and event type; it changes no state.
 */
package com.common.push;

import com.common.log.Logger;

final class BindCallback implements com.netease.pushservice.event.EventListener {
    @Override
    public void processEvent(com.netease.pushservice.event.Event event) {
        Logger.debug("Push-> bindAccount() : bind? = " + event.isHandled());
        if( !event.isHandled() ){
            com.netease.pushservice.event.Payload error = event.getInfo();
            Logger.debug("Push-> bindAccount() : bind error = [ errorType = " + error.getCode() + " ; errorDesp = " + error.getMessage() + "] ; " + "msg = " + event.getMessage() + " ; type = " + event.getType());
        }
    }
}
