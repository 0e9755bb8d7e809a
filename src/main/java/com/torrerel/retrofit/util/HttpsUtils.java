/*
 * Reads X.509 certificates from the given streams into a fresh key store and builds a TLS context
 * whose trust manager accepts only those certificates. With no usable certificate the key store
 * stays null, and the factory falls back to the platform's default trusted roots.
 */
package com.torrerel.retrofit.util;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds the SSL socket factory for OkHttp: trusts the given certificates, or the system's
 * certificates when none of the given streams holds one.
 */
public class HttpsUtils {

    /**
     * Both fields come from one call and belong together: the factory's context was initialised
     * with exactly this trust manager.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory(InputStream... certificates) {
        try {
            KeyStore keyStore = null;
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            int index = 0;
            // Null streams are skipped and not closed; every other stream is closed in the finally
            // block, parsed or not. A stream that fails to parse is printed and skipped. index
            // only advances after a successful parse, so aliases run certificate0, certificate1
            // without gaps.
            for (InputStream in : certificates) {
                if (in == null) {
                    continue;
                }
                try {
                    Certificate certificate = factory.generateCertificate(in);
                    if (keyStore == null) {
                        keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                        keyStore.load(null, null);
                    }
                    keyStore.setCertificateEntry("certificate" + index++, certificate);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store here means the platform's default trusted certificates.
            tmf.init(keyStore);
            X509TrustManager trustManager = null;
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManager}, null);
            SSLParams params = new SSLParams();
            params.sSLSocketFactory = context.getSocketFactory();
            params.trustManager = trustManager;
            return params;
        } catch (Exception e) {
            // Any setup failure surfaces as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
