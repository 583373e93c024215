/*
 * Thrown by HttpEngine for request failures other than timeouts and HTTP status errors.
 */
package com.common.net;

/**
 * 普通网络问题，一般是网络不畅通的问题
 */
public class NetException extends Exception
{
    public NetException() {
        super("");
    }

    public NetException(String msg) {
        super(msg);
    }
}
