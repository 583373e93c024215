package com.common.net;

/**
 * Holds one network configuration's url, proxy and name; each field stays null until its setter is
 * called.
 */
public class NetConfig
{

    private String url;
    private ProxyInfo proxy;
    private String name;

    /**
     * @return the proxy
     */
    public ProxyInfo getProxy()
    {
        // Null unless setProxy was called.
        return proxy;
    }

    /**
     * @param proxy the proxy to set
     */
    public void setProxy(ProxyInfo proxy)
    {
        this.proxy = proxy;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

}
