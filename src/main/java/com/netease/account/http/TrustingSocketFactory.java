/*
 * Apache SSLSocketFactory whose sockets come from its own TLS SSLContext backed by
 * SystemTrustManager. Certificate checks therefore follow the system store, while the host name is
 * checked by whatever verifier is set on the factory. The no-argument createSocket returns an
 * unconnected socket. The layered createSocket wraps an existing socket, turns port -1 into 443,
 * verifies the host, and closes the socket if verification fails. isSecure reports true for any
 * socket.
 */
package com.netease.account.http;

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
 * 基于TLS上下文创建https套接字的工厂
 */
class TrustingSocketFactory extends SSLSocketFactory {
    /**
     * The field initializer runs before the constructor body, so the context exists when init is
     * called; getInstance can throw the declared NoSuchAlgorithmException.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustingSocketFactory(KeyStore store) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        // The parent builds its own context from the empty store, but the overridden methods take
        // their sockets from sslContext.
        super(store);
        // 初始化
        TrustManager trustManager = new SystemTrustManager();
        // Null key managers mean no client certificate is offered; a null SecureRandom uses the
        // default source.
        sslContext.init(null, new TrustManager[] { trustManager }, null);
    }

    @Override
    public Socket createSocket() throws IOException {
        javax.net.ssl.SSLSocketFactory factory = sslContext.getSocketFactory();
        return factory.createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // 从工厂返回实例
        javax.net.ssl.SSLSocketFactory factory = sslContext.getSocketFactory();
        int realPort = (port == -1 ? 443 : port);
        SSLSocket sslSocket = (SSLSocket) factory.createSocket(socket, host, realPort, autoClose);
        try {
            // createClient sets the browser-compatible verifier, which throws an IOException when
            // the host does not match the certificate.
            getHostnameVerifier().verify(host, sslSocket);
        } catch (IOException e) {
            // Closing before rethrowing keeps a socket that failed verification from staying open.
            sslSocket.close();
            throw e;
        }
        return sslSocket;
    }

    @Override
    public boolean isSecure(Socket socket) {
        return true;
    }
}
