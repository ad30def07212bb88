/*
 * Stand-in for the ABSSolute application server as its clients see it: it
 * hands out the certificates of the keystore its data names.
 */
package obvatia.proxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class AppServer implements Serializable {

    private final String keystore;
    private final String password;

    AppServer(Properties data) {
        keystore = data.getProperty("certificates.keystore");
        password = data.getProperty("certificates.password");
    }

    public List<X509Certificate> getCertificates() throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = AppServer.class.getResourceAsStream(keystore)) {
            ks.load(in, password.toCharArray());
        }
        List<X509Certificate> certificates = new ArrayList<>();
        for (String alias : Collections.list(ks.aliases())) {
            certificates.add((X509Certificate) ks.getCertificate(alias));
        }
        return certificates;
    }
}
