// Stand-in for the app's content host (config, feeds, images, media, session analytics, login and
// message endpoints) on 127.0.0.1, built on the JDK's com.sun.net.httpserver. It serves the files of
// its data folder and records the session calls and posted messages it receives.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContentServer {

    public static final int DEFAULT_PORT = 8808;
    private static final String TEXT = "text/plain; charset=utf-8";

    /** A message posted to /message: its text and the decoded picture (null when none was sent). */
    public static final class Message {
        public final String text;
        public final byte[] picture;

        Message(String text, byte[] picture) {
            this.text = text;
            this.picture = picture;
        }
    }

    private static ContentServer instance;

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir = new File(System.getProperty("contentserver.data", "stubs/contentserver/data"));
    private final File messageDir = new File("target/contentserver/messages");
    private final List<String> sessionCalls = new ArrayList<String>();
    private final List<Message> messages = new ArrayList<Message>();

    private ContentServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "contentserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
    }

    /** Starts the server on the port, or returns the one already running. */
    public static synchronized ContentServer start(int port) throws IOException {
        if (instance == null) {
            ContentServer s = new ContentServer(port);
            s.server.start();
            instance = s;
        }
        return instance;
    }

    public void stop() {
        synchronized (ContentServer.class) {
            if (instance == this) {
                instance = null;
            }
        }
        server.stop(0);
        executor.shutdownNow();
    }

    /** Path and query of each session call, in order of arrival. */
    public List<String> getSessionCalls() {
        synchronized (sessionCalls) {
            return new ArrayList<String>(sessionCalls);
        }
    }

    public List<Message> getMessages() {
        synchronized (messages) {
            return new ArrayList<Message>(messages);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean post = "POST".equals(ex.getRequestMethod());
            if (path.equals("/analytics/log_application_new_user") || path.equals("/analytics/log_application_session")) {
                String query = ex.getRequestURI().getRawQuery();
                synchronized (sessionCalls) {
                    sessionCalls.add(query == null ? path : path + "?" + query);
                }
                send(ex, 200, TEXT, "OK");
            } else if (post && path.equals("/login")) {
                login(ex);
            } else if (post && path.equals("/message")) {
                message(ex);
            } else {
                file(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, TEXT, "Error: " + e);
        } finally {
            ex.close();
        }
    }

    private void login(HttpExchange ex) throws IOException {
        Map<String, String> form = readForm(ex);
        Properties users = new Properties();
        try (InputStream in = new FileInputStream(new File(dataDir, "users.properties"))) {
            users.load(in);
        }
        String password = form.get("username") == null ? null : users.getProperty(form.get("username"));
        boolean ok = password != null && password.equals(form.get("password"));
        send(ex, 200, "application/json", "{\"authenticated\": " + ok + "}");
    }

    private void message(HttpExchange ex) throws IOException {
        Map<String, String> form = readForm(ex);
        String text = form.get("message");
        byte[] picture = form.get("picture") == null ? null : Base64.getMimeDecoder().decode(form.get("picture"));
        int n;
        synchronized (messages) {
            messages.add(new Message(text, picture));
            n = messages.size();
            messageDir.mkdirs();
            write(new File(messageDir, n + ".txt"), text.getBytes(StandardCharsets.UTF_8));
            if (picture != null) {
                write(new File(messageDir, n + ".jpg"), picture);
            }
        }
        send(ex, 200, TEXT, "OK");
    }

    private void file(HttpExchange ex, String path) throws IOException {
        File f = new File(dataDir, path);
        boolean inside = f.getCanonicalPath().startsWith(dataDir.getCanonicalPath() + File.separator);
        if (!inside || !f.isFile() || !"GET".equals(ex.getRequestMethod())) {
            send(ex, 404, TEXT, "Not found: " + path);
            return;
        }
        try (InputStream in = new FileInputStream(f)) {
            send(ex, 200, contentType(f.getName()), readAll(in));
        }
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "xml": return "text/xml; charset=utf-8";
            case "json": return "application/json; charset=utf-8";
            case "html": return "text/html; charset=utf-8";
            case "png": return "image/png";
            case "jpg": return "image/jpeg";
            case "mp3": return "audio/mpeg";
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }

    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void write(File f, byte[] data) throws IOException {
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ContentServer s = start(port);
        System.out.println("Content server on http://127.0.0.1:" + port + "/ serving " + s.dataDir.getAbsolutePath());
    }
}
