package com.common.net;

/**
 * 连接服务器出现的问题
 */
public class NetServerException extends Exception
{
    public NetServerException() {
        super("");
    }

    /**
     * HttpEngine uses this for connect and read timeouts.
     */
    public NetServerException(String msg) {
        super(msg);
    }
}
