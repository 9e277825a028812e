/*
 * Stand-in for the app's content servers (the *.example hosts of AppController, SplashActivity and
 * Exit_Activity): a small HTTP server over a folder. The app reaches it through the JVM's HTTP
 * proxy setting (http.proxyHost/http.proxyPort pointed at this server on loopback); the host name
 * is ignored and the URL path is looked up under the folder.
 * - GET or POST a file: the file.
 * - POST a folder: {"data":[{id, videourl, thumburl, webm, videosize}]}, one entry per .mp4 or
 *   .zip there, with the .jpg/.png and .webm of the same name.
 * - POST .../apps_list.php: {"api":[{image, name, path}]}, one entry per image in that folder,
 *   path being the store page of the app of that name.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ContentServer {
    public final File root;
    public final HttpServer server;

    public ContentServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Points the JVM's HTTP proxy at this server, so every http:// host reaches it. */
    public ContentServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8.name());
        File file = new File(root, path);
        byte[] body = null;
        try {
            if (!file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                body = null;
            } else if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else if (exchange.getRequestMethod().equals("POST") && file.getName().equals("apps_list.php")) {
                body = appList(file.getParentFile(), exchange.getRequestHeaders().getFirst("Host"), path);
            } else if (exchange.getRequestMethod().equals("POST") && file.isDirectory()) {
                body = videoList(file);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getRequestBody().readAllBytes();
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    static File[] sorted(File folder) {
        File[] files = folder.listFiles();
        Arrays.sort(files);
        return files;
    }

    static String baseName(String name) {
        return name.substring(0, name.lastIndexOf('.'));
    }

    static String sibling(File folder, String base, String... extensions) {
        for (String extension : extensions) {
            if (new File(folder, base + extension).isFile()) {
                return base + extension;
            }
        }
        return "";
    }

    byte[] videoList(File folder) throws JSONException {
        JSONArray data = new JSONArray();
        for (File file : sorted(folder)) {
            if (file.getName().endsWith(".mp4") || file.getName().endsWith(".zip")) {
                String base = baseName(file.getName());
                data.put(new JSONObject().put("id", data.length() + 1).put("videourl", file.getName())
                        .put("thumburl", sibling(folder, base, ".jpg", ".png"))
                        .put("webm", sibling(folder, base, ".webm"))
                        .put("videosize", file.length()));
            }
        }
        return new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8);
    }

    byte[] appList(File folder, String host, String path) throws JSONException {
        JSONArray apps = new JSONArray();
        String folderUrl = "http://" + host + path.substring(0, path.lastIndexOf('/') + 1);
        for (File file : sorted(folder)) {
            if (file.getName().endsWith(".png") || file.getName().endsWith(".jpg")) {
                String name = baseName(file.getName());
                apps.put(new JSONObject().put("image", folderUrl + file.getName()).put("name", name)
                        .put("path", "https://play.google.com/store/apps/details?id=" + name));
            }
        }
        return new JSONObject().put("api", apps).toString().getBytes(StandardCharsets.UTF_8);
    }
}
