/*
 * Supplies TLS pieces for an OkHttp client: a server certificate check, a hostname verifier, and
 * builders that turn keystore or certificate streams into key and trust managers. The server check
 * first rejects any certificate outside its validity dates. It then defers to the platform's
 * default trust manager, so the chain must also reach a system CA. Both builders return null on
 * missing input or on any failure, logging the error.
 */
package app.http.okhttp.ssl;

import android.annotation.SuppressLint;

import app.http.HttpLogger;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    @SuppressLint("CustomX509TrustManager")
    public static X509TrustManager trustAllManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // checkValidity throws for expired or not-yet-valid certificates; wrapping keeps the
            // method's CertificateException contract.
            try {
                // check total period of validity
                for (X509Certificate cert : chain) {
                    cert.checkValidity();
                }
            } catch (Exception e) {
                throw new CertificateException(e);
            }
            // the chain must also lead to a CA trusted by the platform
            systemTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    public static HostnameVerifier peerHostVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Delegates to the default verifier of HttpsURLConnection, so that verifier decides
            // whether the host matches the certificate.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Builds a fresh factory on each call; a null KeyStore loads the platform's default CA set,
     * and the first X509TrustManager found is returned. Every failure surfaces as a
     * CertificateException.
     */
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager manager : tmf.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No system X509TrustManager");
    }

    @SuppressWarnings("WeakerAccess")
    public static KeyManager[] createKeyManagers(InputStream clientCert, String password) {
        if (clientCert == null || password == null) {
            return null;
        }
        try {
            // Bouncy Castle keystore format; the same password unlocks both the store and its
            // keys. The stream is read but not closed here.
            KeyStore keyStore = KeyStore.getInstance("BKS");
            keyStore.load(clientCert, password.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore, password.toCharArray());
            return factory.getKeyManagers();
        } catch (Exception e) {
            HttpLogger.log(e.getMessage());
        }
        return null;
    }

    public static TrustManager[] createTrustManagers(InputStream... certs) {
        if (certs == null || certs.length <= 0) {
            return null;
        }
        try {
            // Create a KeyStore containing our trusted CAs
            int index = 0;
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initializes an empty store to be filled with entries.
            keyStore.load(null);
            for (InputStream inputStream : certs) {
                // Each certificate takes its position as its alias, so three streams become
                // entries 0, 1 and 2; a stream is closed only after it is parsed.
                keyStore.setCertificateEntry(Integer.toString(index++), cf.generateCertificate(inputStream));
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        HttpLogger.log(e.getMessage());
                    }
                }
            }
            // Create a TrustManager that trusts the CAs in our KeyStore
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The resulting managers accept only the certificates added above, not the system CAs.
            tmf.init(keyStore);
            return tmf.getTrustManagers();
        } catch (Exception e) {
            HttpLogger.log(e.getMessage());
        }
        return null;
    }
}
