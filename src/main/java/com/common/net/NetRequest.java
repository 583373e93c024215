package com.common.net;

import com.netease.epay.AppConfig;

/**
 * 网络请求
 *
 */
public class NetRequest
{

    /**
     * Shared by all requests. It is sent only when non-null and headers are enabled.
     */
    public static String userAgent = null;

    /**
     * 请求的url
     */
    protected String url = AppConfig.appControllerUrl;
    /**
     * 发送请求时进行的编码方式
     */
    protected String charset = "utf-8";

    /**
     * 请求的数据
     */
    protected byte[] body;
    /**
     * 是否是get请求
     * 默认为post请求
     */
    protected boolean get = false;

    /**
     * 是否接收Gzip编码，默认为false
     */
    protected boolean acceptGzip = false;

    private boolean sendHeaders = true;

    /**
     * HttpEngine overwrites this with the LDHUI_SESS value from a 200 response.
     */
    private String cookie;

    private boolean pending = false;

    public NetRequest() {

    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }



    /**
     * @param accept the acceptGzip to set
     */
    public void setAcceptGzip(boolean accept) {
        this.acceptGzip = accept;
    }

    /**
     * @return the acceptGzip
     */
    public boolean isAcceptGzip() {
        return acceptGzip;
    }

    /**
     * @param cookie the cookie to set
     */
    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    /**
     * @param sendHeaders the sendHeaders to set
     */
    public void setSendHeaders(boolean sendHeaders) {
        this.sendHeaders = sendHeaders;
    }

    /**
     * @return the sendHeaders
     */
    public boolean isSendHeaders() {
        return sendHeaders;
    }

    /**
     * @return the charset
     */
    public String getCharset() {
        return charset;
    }

    /**
    * @param get the get to set
    */
    public void setGet(boolean get) {
        this.get = get;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    public String describe(boolean verbose) {
        return "";
    }

    public byte[] getBody() {
        return body;
    }

    /**
     * @return the get
     */
    public boolean isGet() {
        return get;
    }

    /**
     * @return the cookie
     */
    public String getCookie() {
        return cookie;
    }

}
