// Stand-in for the app's own server (server.example and assets-server.example), which can't be had
// here: a small working replacement on the JDK's HTTP server. It reads its users, staff and assets
// from data.tsv and answers each path from the request's fields with {"data":[...]}, an empty array
// when nothing matches. Login, which carries a password, is answered over TLS only, with the key that
// the build makes (target/stub-server.p12, for server.example). The app reaches it through the JVM's
// proxy settings (http.proxyHost/Port; https.proxyHost/Port, a CONNECT tunnel on the next port), so its
// URLs stay as written.
// Run alone: java -cp target/classes server.StubServer [port] [data file] [keystore]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** Path, table, the request fields a row must match, and the fields answered (none named: all). */
    static final String[][] ROUTES = {
            {"/ncrmapnavigation/api/readempdetails.php", "staff", "userid", ""},
            {"/ncrmapnavigation/smart/readdiv.php", "assets", "", "asset_hq"},
            {"/ncrmapnavigation/smart/readname.php", "assets", "asset_hq", "asset_name"},
            {"/ncrmapnavigation/smart/readdetails.php", "assets", "asset_hq asset_name", ""},
    };

    /** The routes answered over TLS only. */
    static final String[][] TLS_ROUTES = {
            {"/ncrmapnavigation/api/login.php", "users", "userid pass", "name"},
    };

    /** The password of the keystore that the build makes (pom.xml's stub.server.keystore.password). */
    static final String KEYSTORE_PASSWORD = "stub-server";

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.tsv");
        start(port, port + 1, data, Paths.get(args.length > 2 ? args[2] : "target/stub-server.p12"));
        System.out.println("Stub server on 127.0.0.1:" + port + ", its TLS tunnel on " + (port + 1));
    }

    /** Serves ROUTES over HTTP on port, and TLS_ROUTES over HTTPS behind a CONNECT tunnel on tunnelPort. */
    public static void start(int port, int tunnelPort, Path data, Path keystore)
            throws IOException, GeneralSecurityException {
        Map<String, List<Map<String, String>>> tables = read(data);
        serve(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), ROUTES, tables);
        startTls(tunnelPort, tables, keystore);
    }

    static void startTls(int tunnelPort, Map<String, List<Map<String, String>>> tables, Path keystore)
            throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            keys.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, KEYSTORE_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        serve(server, TLS_ROUTES, tables);

        ServerSocket tunnel = new ServerSocket(tunnelPort, 0, server.getAddress().getAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = tunnel.accept();
                    // The request head: "CONNECT host:443 HTTP/1.1", headers, an empty line.
                    InputStream in = client.getInputStream();
                    for (int last = 0, c; last != 0x0d0a0d0a; last = last << 8 | c) {
                        if ((c = in.read()) < 0) {
                            throw new IOException("tunnel closed before its request ended");
                        }
                    }
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    Socket https = new Socket(server.getAddress().getAddress(), server.getAddress().getPort());
                    pipe(client, https);
                    pipe(https, client);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    static void pipe(Socket from, Socket to) {
        Thread copy = new Thread(() -> {
            try (from; to) {
                from.getInputStream().transferTo(to.getOutputStream());
            } catch (IOException closed) {
                // the other direction closed both sockets
            }
        });
        copy.setDaemon(true);
        copy.start();
    }

    static void serve(HttpServer server, String[][] routes, Map<String, List<Map<String, String>>> tables) {
        for (final String[] route : routes) {
            server.createContext(route[0], exchange -> answer(exchange, tables.get(route[1]), route));
        }
        server.start();
    }

    static Map<String, List<Map<String, String>>> read(Path data) throws IOException {
        Map<String, List<Map<String, String>>> tables = new HashMap<>();
        List<Map<String, String>> rows = null;
        String[] names = null;
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[")) {
                rows = new ArrayList<>();
                tables.put(line.substring(1, line.length() - 1), rows);
                names = null;
            } else if (names == null) {
                names = line.split("\t");
            } else {
                String[] values = line.split("\t");
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < names.length; i++) {
                    row.put(names[i], i < values.length ? values[i] : "");
                }
                rows.add(row);
            }
        }
        return tables;
    }

    static void answer(HttpExchange exchange, List<Map<String, String>> rows, String[] route) throws IOException {
        Map<String, String> fields = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);

        Set<String> found = new LinkedHashSet<>();
        for (Map<String, String> row : rows) {
            boolean matches = true;
            for (String name : route[2].split(" ")) {
                matches &= name.isEmpty() || row.get(name).equals(fields.get(name));
            }
            if (matches) {
                found.add(toJson(row, route[3]));
            }
        }
        byte[] body = ("{\"data\":[" + String.join(",", found) + "]}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void parseForm(String form, Map<String, String> fields) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    static String toJson(Map<String, String> row, String answered) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> field : row.entrySet()) {
            if (answered.isEmpty() || answered.equals(field.getKey())) {
                json.append(json.length() > 1 ? "," : "")
                        .append(quote(field.getKey())).append(':').append(quote(field.getValue()));
            }
        }
        return json.append('}').toString();
    }

    static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < ' ') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }
}
