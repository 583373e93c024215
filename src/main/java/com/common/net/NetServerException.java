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
     * HttpEngine uses this for connect and read timeouts and for 301/302 replies.
     */
    public NetServerException(String msg) {
        super(msg);
    }
}
