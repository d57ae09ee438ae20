/*
 * Supplies TLS pieces for HttpFacade's OkHttp client, all based on the platform's default trust
 * store. createSocketFactory builds a TLS SSLContext whose single trust manager forwards every
 * check to the default X509 trust manager. createTrustManagers returns the default managers
 * themselves, and HttpFacade passes the first of them alongside the factory.
 * createHostnameVerifier delegates to OkHttp's hostname verifier, and failures are printed and
 * yield null.
 */
package com.mivenor.http;

import okhttp3.internal.tls.OkHostnameVerifier;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * title: SSL工具类
 */

public class SslUtils {

    /**
     * 获取SSL Socket工程
     *
     * @return SslSocketFactory
     */
    public static SSLSocketFactory createSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            // Factory for the platform's default algorithm; init with a null KeyStore loads the
            // system's default trusted CAs.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            try {
                trustManagerFactory.init((KeyStore)null);
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
            // Assumes the first manager is an X509TrustManager; the cast fails otherwise.
            final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            // Every check is forwarded unchanged, so this accepts exactly what the default manager
            // accepts.
            TrustManager[] trustManagers = new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(
                            java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
                        trustManager.checkClientTrusted(chain, authType);
                    }

                    @Override
                    public void checkServerTrusted(
                            java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
                        trustManager.checkServerTrusted(chain, authType);
                    }

                    @Override
                    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                        return trustManager.getAcceptedIssuers();
                    }
                }
            };

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers means no client certificate is offered; only server trust is
            // configured.
            sslContext.init(null, trustManagers, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        // Null when the TLS context can't be created or initialized.
        return sslSocketFactory;
    }

    /**
     * 系统默认信任管理器
     *
     * @return TrustManager[]
     */
    public static TrustManager[] createTrustManagers() {
        TrustManager[] trustManagers = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore)null);
            trustManagers = trustManagerFactory.getTrustManagers();
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
        }
        // Null if the factory can't be created or initialized.
        return trustManagers;
    }

    public static HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Checks the hostname against the server certificate's names, as OkHttp does by
                // default.
                return OkHostnameVerifier.INSTANCE.verify(hostname, session);
            }
        };
    }

}
