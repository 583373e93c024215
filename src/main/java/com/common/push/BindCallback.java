package com.common.push;

import com.common.log.Logger;

/**
 * Logs the bind outcome and, on failure, the error details. Nothing else reacts to it.
 */
final class BindCallback implements com.netease.pushservice.a.c {
    @Override
    public void processEvent(com.netease.pushservice.a.b event) {
        Logger.debug("Push-> bindAccount() : bind? = " + event.b());
        if( !event.b() ){
            com.netease.pushservice.a.a error = event.c();
            Logger.debug("Push-> bindAccount() : bind error = [ errorType = " + error.a() + " ; errorDesp = " + error.b() + "] ; " + "msg = " + event.d() + " ; type = " + event.a());
        }
    }
}
