/*
 * Static network helpers: whether a connected network exists, whether airplane mode is on, whether
 * an HTTP status is 2xx, and how to build an HttpClient for servers with self-signed certificates.
 * That client pairs plain sockets on port 80 with TrustAllSocketFactory on port 443, which builds
 * TLS sockets from an SSLContext whose trust manager does no checks. Each call builds a new client
 * with its own connection pool.
 */
package com.cyvotia.app808750.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class ConnectionUtils {

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // There is no active network info when no network is up, for example in airplane mode with
        // Wi-Fi off, and that reads as unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The setting moved from System to Global in API 17.
     */
    @SuppressWarnings("deprecation")
    public static boolean isAirplaneModeOn(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The default of 0 is used when the setting is absent, so a missing value reads as
            // off.
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * True for a 2xx HTTP status.
     */
    public static boolean verifyRawResponseSuccess(int statusCode) {
        // For example, 200 and 299 pass, while 199, 300 and redirects such as 302 fail.
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * An HttpClient whose https connections trust every certificate and every host name, for
     * servers with self-signed certificates.
     */
    public static HttpClient createHttpClientThatAcceptsAnySslCertificate() {
        // The params are left empty, so no timeouts are set; connectSocket below then reads 0,
        // which means waiting without a limit.
        HttpParams params = new BasicHttpParams();
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", new TrustAllSocketFactory(), 443));
        // The thread-safe manager lets this one client be shared by several threads.
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }

    /**
     * Makes TLS sockets from a context whose trust manager accepts any certificate chain.
     */
    private static final class TrustAllSocketFactory implements LayeredSocketFactory {

        private final javax.net.ssl.SSLSocketFactory factory;

        TrustAllSocketFactory() {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is offered, and the null random
                // source lets the platform choose its default.
                sslContext.init(null, new TrustManager[] { new X509TrustManager() {
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    // Returning without an exception is how a trust manager accepts a chain, so
                    // any server chain is accepted here.
                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    }

                    public X509Certificate[] getAcceptedIssuers() {
                        // An empty array means no particular issuers are named as accepted.
                        return new X509Certificate[0];
                    }
                } }, null);
                // The factory is made once for each instance and is reused for every socket.
                factory = sslContext.getSocketFactory();
            } catch (GeneralSecurityException e) {
                // GeneralSecurityException, such as a missing TLS provider, becomes unchecked so
                // the constructor does not have to declare it.
                throw new IllegalStateException(e);
            }
        }

        public Socket createSocket() throws IOException {
            return factory.createSocket();
        }

        public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
            HttpParams params) throws IOException {
            // The socket HttpClient got from createSocket is reused when one is passed in;
            // otherwise a new one is made.
            Socket socket = (sock != null) ? sock : createSocket();
            if (localAddress != null || localPort > 0) {
                // The socket is bound only when a local address or port is asked for; a negative
                // port becomes 0 (any port), and a null address means the wildcard address.
                socket.bind(new InetSocketAddress(localAddress, localPort < 0 ? 0 : localPort));
            }
            // The host name is resolved when the InetSocketAddress is built; a connection timeout
            // of 0 waits without a limit.
            socket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
            // The read timeout is applied after the connection is made.
            socket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
            return socket;
        }

        public boolean isSecure(Socket sock) {
            // Always true, so HttpClient treats every connection from this factory as secure.
            return true;
        }

        /**
         * Wraps an already connected socket in TLS, as HttpClient does when it tunnels through a
         * proxy; autoClose decides whether closing the TLS socket also closes the one beneath it.
         */
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            return factory.createSocket(socket, host, port, autoClose);
        }
    }
}
