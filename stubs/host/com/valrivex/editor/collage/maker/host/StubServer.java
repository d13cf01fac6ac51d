// Stub of the app's download servers, on loopback: serves the files in stubs/files and answers
// getFrameWithShape.php and the marketing library's app_count.php and app_list.php
// (marketing/apps.json). Run it alone with `java StubServer.java PORT`, or start it from a test;
// point the app at it with the system property collage.server=http://127.0.0.1:PORT.
package com.valrivex.editor.collage.maker.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    private static StubServer shared;
    private final HttpServer server;
    private final File root;

    private StubServer(int port, File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server for stubs/files on the port (0: any free port). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, new File("stubs/files"));
    }

    /** One server for the whole run, with the app's server setting (collage.server) pointed at it. */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
            System.setProperty("collage.server", shared.url());
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.parseInt(args[0]));
        System.out.println("Serving " + server.root.getAbsolutePath() + " at " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/getFrameWithShape.php") && "POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            send(exchange, 200, "application/json", frameList(form.get("directory_name"), form.get("image_name")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.endsWith("/app_count.php")) {
            send(exchange, 200, "application/json", "{\"status\":\"success\",\"message\":\"counted\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.endsWith("/app_list.php")) {
            String list = new String(Files.readAllBytes(new File(root, "marketing/apps.json").toPath()), StandardCharsets.UTF_8);
            send(exchange, 200, "application/json", list.replace("{server}", url()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = find(path);
        if (file == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        }
    }

    /**
     * The file at the path under the root; failing that, at the path less its leading folders
     * one by one, so /app/StickersZip/x.zip and /StickersZip/x.zip both find StickersZip/x.zip.
     */
    private File find(String path) throws IOException {
        String[] parts = path.replaceFirst("^/", "").split("/");
        for (int i = 0; i < parts.length; i++) {
            File file = new File(root, String.join("/", Arrays.copyOfRange(parts, i, parts.length)));
            if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                return file;
            }
        }
        return null;
    }

    /** "thumb": the thumb of every frame in the folder; a frame name: that frame's files. */
    private String frameList(String directory, String imageName) {
        StringBuilder json = new StringBuilder("[");
        File[] files = directory == null ? null : new File(root, directory).listFiles();
        if (files != null && imageName != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                boolean match = imageName.equals("thumb") ? name.contains("_thumb.") : name.startsWith(imageName + "_");
                if (match) {
                    json.append(json.length() > 1 ? "," : "").append("{\"image_name\":\"").append(name)
                            .append("\",\"image_url\":\"").append(url()).append('/').append(directory).append('/').append(name).append("\"}");
                }
            }
        }
        return json.append(']').toString();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
