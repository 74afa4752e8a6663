package com.cyvotia.app808750;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Https host for the login and message tests: a self-signed certificate (made with the JDK's keytool), passing
 * each request on to the content server.
 */
final class SecureServers {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static HttpsServer selfSigned;

    /**
     * synchronized so that concurrent first calls create only one server; later calls reuse it.
     */
    static synchronized String selfSigned() throws Exception {
        if (selfSigned == null) {
            File store = new File("target/selfsigned.p12");
            // Deleting the old store first lets keytool create the host key again, since it
            // refuses an alias that already exists in the file.
            store.delete();
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "host",
                "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "changeit").inheritIO().start().waitFor();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory managers = KeyManagerFactory.getInstance("SunX509");
            managers.init(keys, PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            // Null trust managers and a null random source take the defaults; for a server only
            // the key managers matter.
            tls.init(managers.getKeyManagers(), null, null);
            // Port 0 lets the system pick a free port, which is read back below to build the url.
            selfSigned = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            selfSigned.setHttpsConfigurator(new HttpsConfigurator(tls));
            selfSigned.createContext("/", SecureServers::forward);
            selfSigned.start();
        }
        return "https://127.0.0.1:" + selfSigned.getAddress().getPort();
    }

    private static void forward(HttpExchange ex) throws IOException {
        HttpURLConnection host = (HttpURLConnection) new URL(AppTestCase.HOST + ex.getRequestURI()).openConnection();
        host.setRequestMethod(ex.getRequestMethod());
        host.setDoOutput(true);
        try (OutputStream out = host.getOutputStream()) {
            out.write(ex.getRequestBody().readAllBytes());
        }
        int status = host.getResponseCode();
        // For a status of 400 or above, HttpURLConnection's getInputStream throws, so the error
        // stream is read instead.
        byte[] body = (status < 400 ? host.getInputStream() : host.getErrorStream()).readAllBytes();
        ex.getResponseHeaders().set("Content-Type", host.getContentType());
        // The length is known up front because the whole body has been buffered.
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
