// Replacement for the app's feed server, which can't be had: serves the files of a folder over
// HTTP on a localhost port, and over HTTPS on 127.0.0.1:443 as sports-feed.example, and prints
// each request's path with its User-Agent, Origin and Cookie headers.
// Usage: java stubs/FeedServer.java FOLDER[:FOLDER...] PORT KEYSTORE.p12 STOREPASS
// With several folders, a path is served from the first that holds it.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FeedServer {

    public static void main(String[] args) throws Exception {
        List<Path> roots = new ArrayList<>();
        for (String folder : args[0].split(File.pathSeparator)) {
            roots.add(Path.of(folder).toAbsolutePath().normalize());
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");

        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, Integer.parseInt(args[1])), 0);
        http.createContext("/", exchange -> serve(roots, "http", exchange));
        http.start();

        char[] password = args[3].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[2])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", exchange -> serve(roots, "https", exchange));
        https.start();
        System.out.println("FeedServer: serving " + roots + " on http://localhost:" + args[1]
                + " and https://sports-feed.example");
    }

    private static void serve(List<Path> roots, String scheme, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println("FeedServer: " + scheme + " " + exchange.getRequestMethod() + " " + path
                + " User-Agent=" + exchange.getRequestHeaders().getFirst("User-Agent")
                + " Origin=" + exchange.getRequestHeaders().getFirst("Origin")
                + " Cookie=" + exchange.getRequestHeaders().getFirst("Cookie"));
        Path file = null;
        for (Path root : roots) {
            Path candidate = root.resolve(path.substring(1)).normalize();
            if (file == null && candidate.startsWith(root) && Files.isRegularFile(candidate)) {
                file = candidate;
            }
        }
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", contentType(file.toString()));
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (name.endsWith(".mpd")) return "application/dash+xml";
        if (name.endsWith(".m3u")) return "audio/x-mpegurl";
        if (name.endsWith(".html")) return "text/html";
        return "application/json";
    }
}
