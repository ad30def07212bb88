/*
 * Static helper that replaces the JVM-wide TLS trust with the JRE's default trusted certificates
 * plus those the application server hands out. The merged key store feeds a new TLS SSLContext,
 * which becomes both the JVM default and HttpsURLConnection's default factory. On any failure,
 * only an error is logged and the earlier defaults stay in place.
 */
package obvatia.tls;

import obvatia.proxy.AppServer;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SslContextUtils {

    private static final Logger LOGGER = LogManager.getLogger();

    private SslContextUtils() {
    }

    /**
     * Trusts, for the TLS connections made from now on, the certificates the
     * application server hands out, beside the JRE's own.
     */
    public static void updateJRECertificatesList(AppServer appServer) {
        try {
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty in-memory store; without it, setCertificateEntry
            // throws.
            trusted.load(null, null);
            int i = 0;
            // A null key store makes the factory use the JRE's default trust store, whose issuers
            // are copied in here.
            for (X509Certificate certificate : trustManager(null).getAcceptedIssuers()) {
                trusted.setCertificateEntry("jre" + i++, certificate);
            }
            // i keeps counting, so aliases never clash: with 150 JRE certificates they are jre0 to
            // jre149, and the server's start at appserver150.
            for (X509Certificate certificate : appServer.getCertificates()) {
                trusted.setCertificateEntry("appserver" + i++, certificate);
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[] {trustManager(trusted)}, null);
            SSLContext.setDefault(context);
            // HttpsURLConnection keeps its own default factory, so it is set as well; connections
            // that are already open are unaffected.
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (GeneralSecurityException | IOException e) {
            LOGGER.error("Cannot add the certificates of the application server", e);
        }
    }

    private static X509TrustManager trustManager(KeyStore keyStore) throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new GeneralSecurityException("No X509 trust manager");
    }
}
