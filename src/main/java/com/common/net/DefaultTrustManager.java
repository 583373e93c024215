/*
 * Wraps the platform's default X509 trust manager so that server certificate chains are checked
 * against the system's trusted roots; TlsSocketFactory installs it in its TLS context. The
 * constructor takes the first X509 manager the default factory returns and throws
 * KeyStoreException if there is none, so a constructed instance always has a delegate.
 */
package com.common.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 使用系统默认的信任证书校验服务器证书
 */
class DefaultTrustManager implements X509TrustManager
{

    private final X509TrustManager systemTrustManager;

    DefaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException
    {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trusted certificates rather
        // than an app-supplied store.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        if (found == null) {
            throw new KeyStoreException("No X509TrustManager available");
        }
        systemTrustManager = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        // Delegates to the system manager, which throws CertificateException when the chain does
        // not lead to a trusted root.
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        return null;
    }

}
