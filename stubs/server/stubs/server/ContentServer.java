// Stand-in for the app's content servers (moreapps.example, api.example, music-api.example): lists and serves the files of stubs/data.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * One HTTP server on 127.0.0.1:80 for the three hosts (a JVM hosts file, stubs/hosts, maps them here).
 * POST /Get_More_App, /Get_Theme (moreapps.example) and /Get_Sticker (api.example) take a JSON body
 * {"package_name": ...}; POST /Get_Music (music-api.example) takes the form body package_name=...
 * Each answers {"flag", "message", "data": [...]}, with one entry per file of stubs/data/apps (logo
 * PNG plus a .properties with description and rating), themes and stickers (zips), music (mp3s).
 * GET /files/DIR/NAME serves stubs/data/DIR/NAME and GET /thumbs/DIR/TITLE.png the thumb.png of
 * stubs/data/DIR/TITLE.zip.
 */
public final class ContentServer {
    private static final File DATA = new File("stubs/data");
    private static HttpServer server;
    private static ExecutorService executor;

    private interface Lister {
        JSONArray list() throws IOException;
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        endpoint("/Get_More_App", "moreapps.example", true, ContentServer::apps);
        endpoint("/Get_Theme", "moreapps.example", true, () -> packs("themes", "moreapps.example"));
        endpoint("/Get_Sticker", "api.example", true, () -> packs("stickers", "api.example"));
        endpoint("/Get_Music", "music-api.example", false, ContentServer::music);
        server.createContext("/files/", ContentServer::file);
        server.createContext("/thumbs/", ContentServer::thumb);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    // Runs the server until the process is ended.
    public static void main(String[] args) throws IOException {
        start();
    }

    private static void endpoint(String path, String host, boolean jsonBody, Lister lister) {
        server.createContext(path, exchange -> {
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            if (!"POST".equals(exchange.getRequestMethod()) || hostHeader == null || !hostHeader.split(":")[0].equals(host)) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String packageName = jsonBody ? jsonField(body) : formField(body);
            JSONObject answer = new JSONObject();
            try {
                boolean known = packageName != null && !packageName.isEmpty();
                answer.put("flag", known);
                answer.put("message", known ? "ok" : "package_name missing");
                answer.put("data", known ? lister.list() : new JSONArray());
            } catch (JSONException e) {
                throw new IOException(e);
            }
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    private static String jsonField(String body) {
        try {
            return new JSONObject(body).optString("package_name", null);
        } catch (JSONException e) {
            return null;
        }
    }

    private static String formField(String body) {
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2 && keyValue[0].equals("package_name")) {
                return URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    // One app per logo PNG; NAME.properties beside it gives description and, optionally, rating.
    private static JSONArray apps() throws IOException {
        JSONArray data = new JSONArray();
        for (File logo : files("apps", ".png")) {
            String stem = stem(logo);
            Properties info = new Properties();
            try (InputStream in = new FileInputStream(new File(logo.getParentFile(), stem + ".properties"))) {
                info.load(in);
            }
            String name = stem.replace('_', ' ');
            String rating = info.getProperty("rating");
            data.put(object("name", name,
                    "url", "market://search?q=" + URLEncoder.encode(name, StandardCharsets.UTF_8),
                    "logo", "http://moreapps.example/files/apps/" + logo.getName(),
                    "description", info.getProperty("description", ""),
                    "rating", rating == null ? JSONObject.NULL : rating));
        }
        return data;
    }

    // One theme or sticker pack per zip, titled by its file name.
    private static JSONArray packs(String dir, String host) throws IOException {
        JSONArray data = new JSONArray();
        for (File zip : files(dir, ".zip")) {
            data.put(object("title", stem(zip),
                    "thumbnail", "http://" + host + "/thumbs/" + dir + "/" + stem(zip) + ".png",
                    "assets", "http://" + host + "/files/" + dir + "/" + zip.getName(),
                    "assets_size", zip.length()));
        }
        return data;
    }

    // One track per mp3, numbered from 1 in name order; ffprobe gives its duration.
    private static JSONArray music() throws IOException {
        JSONArray data = new JSONArray();
        File[] tracks = files("music", ".mp3");
        for (int i = 0; i < tracks.length; i++) {
            data.put(object("id", i + 1,
                    "title", stem(tracks[i]),
                    "assets", "http://music-api.example/files/music/" + tracks[i].getName(),
                    "assets_size", tracks[i].length(),
                    "duration", duration(tracks[i])));
        }
        return data;
    }

    private static String duration(File track) throws IOException {
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=noprint_wrappers=1:nokey=1", track.getPath()).start();
        String seconds = new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        long total = Math.round(Double.parseDouble(seconds));
        return String.format(Locale.US, "%02d:%02d", total / 60, total % 60);
    }

    private static void file(HttpExchange exchange) throws IOException {
        File target = dataFile(exchange, "/files/");
        if (target == null || !target.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = target.getName();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".zip") ? "application/zip" : name.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(target.toPath()));
    }

    private static void thumb(HttpExchange exchange) throws IOException {
        File image = dataFile(exchange, "/thumbs/");
        File zipFile = image == null ? null : new File(image.getParentFile(), stem(image) + ".zip");
        if (zipFile != null && zipFile.isFile()) {
            try (ZipFile zip = new ZipFile(zipFile)) {
                for (ZipEntry entry : Collections.list(zip.entries())) {
                    if (entry.getName().endsWith("/thumb.png")) {
                        try (InputStream in = zip.getInputStream(entry)) {
                            send(exchange, 200, "image/png", in.readAllBytes());
                        }
                        return;
                    }
                }
            }
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    // The file under stubs/data named by the rest of the path, or null when the path leaves it.
    private static File dataFile(HttpExchange exchange, String prefix) {
        String rest = exchange.getRequestURI().getPath().substring(prefix.length());
        return rest.contains("..") ? null : new File(DATA, rest);
    }

    private static File[] files(String dir, String extension) {
        File[] found = new File(DATA, dir).listFiles((parent, name) -> name.endsWith(extension));
        if (found == null) {
            return new File[0];
        }
        Arrays.sort(found);
        return found;
    }

    private static String stem(File file) {
        String name = file.getName();
        return name.substring(0, name.lastIndexOf('.'));
    }

    private static JSONObject object(Object... keysAndValues) throws IOException {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return object;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
