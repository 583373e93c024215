/*
 * Apache SSLSocketFactory subclass whose sockets come from its own TLS SSLContext. That context is
 * set up with DefaultTrustManager and no client keys, so server chains are checked against the
 * system roots. HttpEngine registers it for https on port 443.
 */
package com.common.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 基于TLS的SSL工厂，服务器证书由DefaultTrustManager校验
 */
class TlsSocketFactory extends SSLSocketFactory
{
    /**
     * Created when the field is initialised, before the constructor body calls init; both
     * createSocket overrides depend on that init having run.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
    {
        super(truststore);

        TrustManager tm = new DefaultTrustManager();
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override
    public Socket createSocket() throws IOException
    {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public boolean isSecure(Socket socket) throws IllegalArgumentException
    {
        return true;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
    {
        // A port of -1 means none was given, so the HTTPS default 443 is used.
        if (port == -1) port = 443;
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // Layered sockets, e.g. ones tunnelled through a proxy, are checked against the host name
        // with the factory's verifier; verify throws IOException on a mismatch.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
