package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's JSON server, which can't be had here. It serves the rows of
 * stubs/data.tsv on this machine at the address the app reads from the system property
 * "bhojpuritube.server" (default http://127.0.0.1:8089/api/): it filters by the id the app
 * sends, cuts pages of 10 by "page", and reports "count" as the total across all pages.
 *
 * Run on its own from the project root: java stubs/stubserver/StubServer.java
 */
public class StubServer {
    public static final String BASE = System.getProperty("bhojpuritube.server", "http://127.0.0.1:8089/api/");
    private static final int PAGE = 10;

    /** table -> rows; each row is its tab-separated fields after the table name. */
    private final Map<String, List<String[]>> tables = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stub server on " + BASE);
    }

    public static HttpServer start() throws IOException {
        final StubServer data = new StubServer();
        for (String line : Files.readAllLines(Paths.get("stubs/data.tsv"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\t");
            data.tables.computeIfAbsent(f[0], k -> new ArrayList<>()).add(Arrays.copyOfRange(f, 1, f.length));
        }
        URI base = URI.create(BASE);
        HttpServer server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext(base.getPath(), exchange -> data.answer(exchange, base.getPath()));
        server.start();
        return server;
    }

    private void answer(HttpExchange exchange, String basePath) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(basePath.length());
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        String id = query.containsKey("id") ? query.get("id") : query.get("ID");
        String body;
        switch (endpoint) {
            case "Home":
                body = paged(rows("video", null), page, "allVideos", "vid_title", "player_content");
                body = body.substring(0, body.length() - 1) + ",\"featureVideos\":"
                        + array(rows("feature", null), "vid_title", "player_content") + "}";
                break;
            case "CatagoryVideo":
                body = paged(rows("video", id), page, "allVideos", "vid_title", "player_content");
                break;
            case "Shayari":
                body = paged(rows("shayari", id), page, "shayari", "shayari_text");
                break;
            case "WhatsappStatus":
                body = paged(rows("status", id), page, "wallpaper", "WALLPAPER");
                break;
            case "Wallpaper":
                body = paged(rows("wallpaper", null), page, "wallpaper", "WALLPAPER");
                break;
            case "SayariCategory":
            case "VideoCategory":
                body = array(tables.get(endpoint.equals("SayariCategory") ? "sayaricat" : "videocat"), "id", "catagory", "image");
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The rows of a table whose first field is the id, without it; all rows when id is null. */
    private List<String[]> rows(String table, String id) {
        List<String[]> found = new ArrayList<>();
        for (String[] row : tables.getOrDefault(table, new ArrayList<>())) {
            if (id == null || row[0].equals(id)) found.add(Arrays.copyOfRange(row, 1, row.length));
        }
        return found;
    }

    private static String paged(List<String[]> all, int page, String key, String... names) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * PAGE));
        List<String[]> slice = all.subList(from, Math.min(all.size(), from + PAGE));
        return "{\"count\":" + all.size() + ",\"" + key + "\":" + array(slice, names) + "}";
    }

    private static String array(List<String[]> rows, String... names) {
        StringBuilder json = new StringBuilder("[");
        for (String[] row : rows) {
            if (json.length() > 1) json.append(',');
            json.append('{');
            for (int i = 0; i < names.length; i++) {
                if (i > 0) json.append(',');
                json.append(quote(names[i])).append(':').append(quote(row[i]));
            }
            json.append('}');
        }
        return json.append(']').toString();
    }

    private static String quote(String s) {
        StringBuilder q = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') q.append('\\').append(c);
            else if (c < 0x20) q.append(String.format("\\u%04x", (int) c));
            else q.append(c);
        }
        return q.append('"').toString();
    }
}
