/*
 * Stand-in for Google's reCAPTCHA verify service: HTTPS on this machine with the
 * key of captcha.p12 beside it. It answers "success": true on one line when the
 * secret is the configured one and the response is not empty, "success": false
 * else.
 */
package obvatia.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CaptchaVerifyStandIn {

    public static final String PATH = "/recaptcha/api/siteverify";
    private static final char[] KEY_PASSWORD = "standin".toCharArray();

    private CaptchaVerifyStandIn() {
    }

    public static HttpsServer start(int port, String secret) throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = CaptchaVerifyStandIn.class.getResourceAsStream("captcha.p12")) {
            keyStore.load(in, KEY_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEY_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(PATH, exchange -> answer(exchange, secret));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, String secret) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        // Any non-empty response passes with the right secret in this stub, unlike reCAPTCHA,
        // which accepts only an unused token issued for the site; the stub's reply also carries
        // only success, without the hostname and timestamp that reCAPTCHA adds.
        boolean success = secret.equals(params.get("secret")) && !params.getOrDefault("response", "").isEmpty();
        byte[] body = ("{\"success\": " + success + "}\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
