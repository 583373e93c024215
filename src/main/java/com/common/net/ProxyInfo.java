/*
 * Holds a proxy host and a port parsed from a string; HttpEngine routes through it on WAP
 * connections. An empty or non-numeric port string leaves the field null, and getPort then returns
 * 80.
 */
package com.common.net;

import com.common.crypto.CommonUtils;

public class ProxyInfo
{
    private String host;
    private Integer port = null;

    public ProxyInfo() {

    }

    public ProxyInfo(String host, String port) {
        this.host = host;
        if (!CommonUtils.isEmpty(port)) {
            try {
                this.port = Integer.parseInt(port);
            } catch (Exception e) {
            }
        }

    }

    /**
     * @return the host
     */
    public String getHost()
    {
        return host;
    }

    /**
     * @return the port
     */
    public Integer getPort()
    {
        return port == null ? 80 : port; // default port
    }
}
