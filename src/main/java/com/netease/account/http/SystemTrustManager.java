/*
 * Passes every X509 trust decision to the platform's default trust manager. The constructor takes
 * the first manager that the default-algorithm factory returns and casts it to X509TrustManager.
 * Each of the three methods forwards its arguments unchanged, so a chain the system store rejects
 * throws CertificateException.
 */
package com.netease.account.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 将证书校验交给系统默认的信任管理器
 *
 */
class SystemTrustManager implements X509TrustManager {

    private final X509TrustManager systemManager;

    SystemTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        factory.init((KeyStore) null);
        systemManager = (X509TrustManager) factory.getTrustManagers()[0];
    }

    /**
     * 检查客户机
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemManager.checkClientTrusted(chain, authType);
    }

    /**
     * 检查从服务器返回的证书
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemManager.checkServerTrusted(chain, authType);
    }

    /**
     * 发回可信任的X509证书数组
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return systemManager.getAcceptedIssuers();
    }
}
