/*
 * Stand-in for the app's content server (hosts coc.example, layouts.example, maps-service.example,
 * maps-server.example, app-content.example, api.example, and img.youtube.com for video thumbnails),
 * which can't be had here. stubs/hosts points those names at 127.0.0.1, where this listens on
 * port 80. It answers from the records of stubs/data/content.json and the images of stubs/img:
 * lists, counters that posts raise, and the device ids that the app registers.
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class ContentServer {
    private static final String[] TYPES = {"war", "farming", "trophy", "hybrid"};
    /** The lists whose records have view, like and download counters. */
    private static final List<String> COUNTED = Arrays.asList("layouts", "builder_bases", "funny_layouts");
    private static ContentServer running;

    private final JsonObject data;
    private final File imageDir;
    private final Set<String> images = new HashSet<>();
    private final List<String> deviceIds = new CopyOnWriteArrayList<>();

    private ContentServer(File dir) throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                Files.newInputStream(new File(dir, "data/content.json").toPath()), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        imageDir = new File(dir, "img");
        for (String list : new String[]{"layouts", "builder_bases", "funny_layouts", "guides"}) {
            for (JsonElement record : data.getAsJsonArray(list)) {
                images.add(field(record, "image"));
            }
        }
        for (String list : new String[]{"builder_videos", "videos"}) {
            for (JsonElement record : data.getAsJsonArray(list)) {
                images.add(field(record, "video_id") + ".png");
            }
        }
    }

    /** Starts the stand-in once; where port 80 is taken already, the one listening there serves. */
    public static synchronized void start() throws IOException {
        if (running != null) {
            return;
        }
        ContentServer server = new ContentServer(new File("stubs"));
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", server::handle);
            http.setExecutor(Executors.newFixedThreadPool(4));
            http.start();
        } catch (BindException e) {
            System.out.println("Content server stand-in: port 80 is taken, using the server there");
        }
        running = server;
    }

    /** The device ids posted to /notify_users/register_user, oldest first. */
    public static List<String> registeredDevices() {
        return running.deviceIds;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String[] parts = path.split("/");
            if (exchange.getRequestMethod().equals("GET")) {
                String name = path.startsWith("/img/uploads/") ? parts[parts.length - 1]
                        : parts.length == 4 && parts[1].equals("vi") && parts[3].equals("hqdefault.jpg") ? parts[2] + ".png"
                        : null;
                if (name != null && images.contains(name)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(new File(imageDir, name).toPath()));
                } else {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            JsonElement answer = answer(parts, readBody(exchange));
            if (answer == null) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** The answer to a POST to the path split into parts, or null for an unknown path. */
    private synchronized JsonElement answer(String[] parts, String body) {
        String first = parts.length > 1 ? parts[1] : "";
        String action = parts.length > 2 ? parts[2] : "";
        String last = parts.length > 3 ? parts[3] : "";
        if (first.equals("contents") && action.equals("get_data")) {
            JsonObject byType = new JsonObject();
            for (String type : TYPES) {
                byType.add(type, select("layouts", "Layout", "hall", last, "type", type));
            }
            return byType;
        } else if (first.equals("builder_bases") && action.equals("get_data")) {
            return wrap("bases", select("builder_bases", "BuilderBase", "hall", last));
        } else if (first.equals("funny_layouts") && action.equals("get_funny_layouts")) {
            return select("funny_layouts", "FunnyLayout");
        } else if (first.equals("contents") && action.equals("get_guides")) {
            return wrap("guides", select("guides", "Guide", "category", last));
        } else if (first.equals("builder_videos") && action.equals("get_data")) {
            return wrap("videos", select("builder_videos", "BuilderVideo"));
        } else if (first.equals("videos") && action.equals("get_data")) {
            return wrap("videos", select("videos", "Video", "hall", last));
        } else if (first.equals("notify_users") && action.equals("register_user")) {
            deviceIds.add(formValue(body, "data[NotifyUser][device_id]"));
            JsonObject result = new JsonObject();
            result.addProperty("status", "ok");
            return result;
        } else if (action.startsWith("update_") && COUNTED.contains(first)) {
            // update_views, update_likes and update_downloads raise view, like and download.
            String counter = action.substring("update_".length(), action.length() - 1);
            for (JsonElement record : data.getAsJsonArray(first)) {
                if (field(record, "id").equals(last) && record.getAsJsonObject().has(counter)) {
                    String raised = Integer.toString(Integer.parseInt(field(record, counter)) + 1);
                    record.getAsJsonObject().addProperty(counter, raised);
                    JsonObject result = new JsonObject();
                    result.addProperty(counter, raised);
                    return result;
                }
            }
        }
        return null;
    }

    /** The records of a list whose fields match the key and value pairs, each wrapped under name. */
    private JsonArray select(String list, String name, String... match) {
        JsonArray result = new JsonArray();
        for (JsonElement record : data.getAsJsonArray(list)) {
            boolean matches = true;
            for (int i = 0; i < match.length; i += 2) {
                matches &= match[i + 1].equals(field(record, match[i]));
            }
            if (matches) {
                JsonObject wrapped = new JsonObject();
                wrapped.add(name, record.deepCopy());
                result.add(wrapped);
            }
        }
        return result;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject result = new JsonObject();
        result.add(key, value);
        return result;
    }

    private static String field(JsonElement record, String key) {
        JsonElement value = record.getAsJsonObject().get(key);
        return value == null ? null : value.getAsString();
    }

    private static String formValue(String body, String key) {
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(key)) {
                return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            }
        }
        return null;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        return body.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
