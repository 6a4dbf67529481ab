// Stand-in for the app's backend servers, which can't be had (all *.example hosts): one small
// HTTPS (443) + HTTP (80) server on 127.0.0.1 that answers every host by path, from routes.txt
// over in-memory tables seeded from seed.json (see Routes) and a few gateways (see Gateways).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class Backend {
    static final String DIR = System.getProperty("backend.dir", "stubs/backend");
    private static volatile Routes routes;
    private static boolean started;
    /** The ports are held by another copy of this class (another class loader, e.g. a second
     *  Robolectric sandbox, or another process): reset and lastOtp then go to it over HTTP. */
    private static boolean remote;

    private Backend() {
    }

    /** Starts the servers once; later calls do nothing. */
    public static synchronized void start() {
        if (started) return;
        started = true;
        try {
            routes = new Routes(Paths.get(DIR));
            HttpsServer s = HttpsServer.create();
            s.setHttpsConfigurator(new HttpsConfigurator(ssl()));
            HttpServer p = HttpServer.create();
            try {
                s.bind(new InetSocketAddress("127.0.0.1", 443), 50);
                p.bind(new InetSocketAddress("127.0.0.1", 80), 50);
            } catch (BindException e) {
                for (HttpServer x : new HttpServer[]{s, p}) {
                    try {
                        x.stop(0);
                    } catch (RuntimeException ignored) {
                        // was not bound
                    }
                }
                remote = true;
                System.err.println("backend: ports in use, using the stand-in already running there");
                return;
            }
            java.util.concurrent.ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            });
            // started from a daemon thread, so that the servers' dispatcher threads are daemons too
            Thread starter = new Thread(() -> {
                for (HttpServer x : new HttpServer[]{s, p}) {
                    x.createContext("/", Backend::serve);
                    x.setExecutor(pool);
                    x.start();
                }
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (Exception e) {
            started = false;
            throw new IllegalStateException("backend: cannot start", e);
        }
    }

    /** Puts the tables (and the routes) back as seed.json and routes.txt have them. */
    public static synchronized void reset() {
        start();
        if (remote) {
            call("/__backend/reset");
            return;
        }
        try {
            routes = new Routes(Paths.get(DIR));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The last OTP code the OTP gateway "sent" to this phone number or e-mail, or null. */
    public static String lastOtp(String to) {
        start();
        if (remote) {
            String s = call("/__backend/otp?to=" + URLEncoder.encode(to, UTF_8));
            return s.isEmpty() ? null : s;
        }
        return Gateways.lastOtp(routes, to);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend: serving on https://127.0.0.1:443 and http://127.0.0.1:80 from " + DIR);
        Thread.currentThread().join();
    }

    private static SSLContext ssl() throws Exception {
        String path = System.getProperty("backend.keystore", "target/backend.jks");
        File f = new File(path);
        if (!f.exists()) {
            new ProcessBuilder("bash", DIR + "/make-keystore.sh", path).inheritIO().start().waitFor();
        }
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance(f, pass);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void serve(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            Map<String, String> p = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (body.startsWith("{")) json(body, p);
            else if (!type.startsWith("multipart/")) form(body, p);

            int code = 200;
            byte[] out;
            String reply = path.startsWith("/__backend/") ? control(path, p) : routes.handle(path, p);
            byte[] photo = reply == null ? routes.photo(path) : null;
            if (reply != null) {
                out = reply.getBytes(UTF_8);
                type = reply.startsWith("{") || reply.startsWith("[") ? "application/json" : "text/html";
                type += "; charset=UTF-8";
            } else if (photo != null) {
                out = photo;
                type = "image/jpeg";
            } else if (path.matches("(?i).*\\.(png|jpe?g|gif|webp|bmp)")) {
                out = png(path);
                type = "image/png";
            } else {
                System.err.println("backend: no route for " + path + " " + p);
                code = 404;
                out = new byte[0];
                type = "text/html; charset=UTF-8";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            if (out.length > 0) ex.getResponseBody().write(out);
        } catch (Exception e) {
            System.err.println("backend: error on " + ex.getRequestURI());
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // headers already sent
            }
        }
    }

    /** Requests from copies of this class that do not hold the ports (see {@link #remote}). */
    private static String control(String path, Map<String, String> p) throws IOException {
        if (path.equals("/__backend/reset")) {
            routes = new Routes(Paths.get(DIR));
            return "reset";
        }
        if (path.equals("/__backend/otp")) {
            String otp = Gateways.lastOtp(routes, p.getOrDefault("to", ""));
            return otp == null ? "" : otp;
        }
        return null;
    }

    private static String call(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + pathAndQuery).openConnection();
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** application/x-www-form-urlencoded (or a query string), UTF-8. */
    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            if (!k.isEmpty()) p.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** A JSON object body (Volley's JsonObjectRequest): its top-level keys become parameters. */
    private static void json(String s, Map<String, String> p) {
        try {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(s).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                p.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException e) {
            System.err.println("backend: body is not a JSON object: " + s);
        }
    }

    /** Any image the app loads from a backend host: a small PNG of one colour picked by its path. */
    static byte[] png(String path) throws IOException {
        int[] colours = {0x2E7D32, 0x1565C0, 0xC62828, 0xEF6C00, 0x6A1B9A, 0x00838F, 0x558B2F, 0x4E342E};
        int rgb = colours[Math.floorMod(path.hashCode(), colours.length)], w = 48, h = 48;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(UTF_8));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
