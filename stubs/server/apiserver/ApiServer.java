// Stand-in for the app's own API server, which can't be had: a small working replacement on the
// JDK's com.sun.net.httpserver, bound to 127.0.0.1, with its state in memory (Store). It answers
// every path the app's clients call (Retrofit ApiService, ApiClient, the OkGo chatSpend/giftSpend
// posts) and also serves as the OSS endpoint: PUT stores an object, GET serves it back.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A failure answered as {"error":"<code>","msg":"..."} with the given HTTP status. */
    static class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static class Route {
        final String method, pattern;
        final Pattern regex;
        final List<String> names = new ArrayList<>();
        final boolean open;
        final Handler handler;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.open = open;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(pattern);
            StringBuffer sb = new StringBuffer();
            int last = 0;
            while (m.find()) {
                sb.append(Pattern.quote(pattern.substring(last, m.start()))).append("([^/]+?)");
                names.add(m.group(1));
                last = m.end();
            }
            sb.append(Pattern.quote(pattern.substring(last)));
            regex = Pattern.compile(sb.toString());
        }
    }

    /** One request: its parameters (query and form), path variables and the signed-in user. */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> vars = new HashMap<>();
        Store.User user;

        String s(String name) {
            String v = params.containsKey(name) ? params.get(name) : vars.get(name);
            if (v == null) throw new ApiError(400, "10000", "缺少参数 " + name);
            return v;
        }

        String s(String name, String def) {
            String v = params.containsKey(name) ? params.get(name) : vars.get(name);
            return v == null ? def : v;
        }

        int i(String name) {
            try {
                return (int) Double.parseDouble(s(name));
            } catch (NumberFormatException e) {
                throw new ApiError(400, "10000", "参数错误 " + name);
            }
        }

        int i(String name, int def) {
            return params.containsKey(name) || vars.containsKey(name) ? i(name) : def;
        }

        Store.User me() {
            if (user == null) throw new ApiError(401, "401", "登录超时，请重新登陆");
            return user;
        }
    }

    final Store store;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, byte[]> objects = new HashMap<>();

    private ApiServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        Routes.register(this);
    }

    /** Starts the stand-in on 127.0.0.1 (port 0 = a free port) and loads the seed data. */
    public static ApiServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        ApiServer server = new ApiServer(http, new Store(base));
        http.createContext("/", server::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API server stand-in at " + server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return store.base;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, false, handler));
    }

    /** A route that needs no session (sign-in, registration, start-up configuration). */
    void open(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, true, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceFirst("^/", "");
            byte[] body = readAll(ex.getRequestBody());
            Route route = null;
            Matcher match = null;
            for (Route r : routes) {
                if (!r.method.equals(method)) continue;
                Matcher m = r.regex.matcher(path);
                // literal routes win over patterns (e.g. lable/user-like over lable/{userId})
                if (m.matches() && (route == null || r.names.isEmpty())) {
                    route = r;
                    match = m;
                    if (r.names.isEmpty()) break;
                }
            }
            if (route == null) {
                serveObject(ex, method, path, body);
                return;
            }
            Req req = new Req();
            for (int i = 0; i < route.names.size(); i++) req.vars.put(route.names.get(i), match.group(i + 1));
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, req.params);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), req.params);
            }
            Object result;
            synchronized (store) {
                req.user = store.session(ex.getRequestHeaders().getFirst("x-auth-token"));
                if (!route.open) req.me();
                result = route.handler.handle(req);
            }
            // a String answer is plain text (getRelation); everything else is JSON
            if (result instanceof String) send(ex, 200, "text/plain; charset=utf-8", ((String) result).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            ApiError error = e instanceof ApiError ? (ApiError) e : new ApiError(500, "500", String.valueOf(e));
            if (error != e) e.printStackTrace();
            Map<String, String> body = new LinkedHashMap<>();
            body.put("error", error.code);
            body.put("msg", error.getMessage());
            send(ex, error.status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** OSS stand-in: PUT stores the object under its path, GET serves it (or a seed file) back. */
    private void serveObject(HttpExchange ex, String method, String path, byte[] body) throws Exception {
        if (method.equals("PUT")) {
            synchronized (objects) {
                objects.put(path, body);
            }
            StringBuilder etag = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) etag.append(String.format("%02X", b));
            ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
            send(ex, 200, null, new byte[0]);
            return;
        }
        byte[] data;
        synchronized (objects) {
            data = objects.get(path);
        }
        File seedFile = new File(store.seedDir, path);
        if (data == null && path.startsWith("seed/") && seedFile.isFile()) data = Files.readAllBytes(seedFile.toPath());
        if (method.equals("GET") && path.isEmpty()) {
            StringBuilder index = new StringBuilder("API server stand-in; paths:\n");
            for (Route r : routes) index.append(r.method).append(' ').append(r.pattern).append('\n');
            index.append("PUT <object key> (OSS upload)\nGET <object key>\n");
            send(ex, 200, "text/plain; charset=utf-8", index.toString().getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("GET") && data != null) {
            // The content type comes only from the key's extension, and the Content-Type sent with
            // the PUT is dropped. OSS keeps the type given at upload.
            String type = URLDecoder.decode(path, "UTF-8");
            type = type.endsWith(".png") ? "image/png" : type.endsWith(".jpg") || type.endsWith(".jpeg") ? "image/jpeg"
                    : type.endsWith(".mp4") ? "video/mp4"
                    : type.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            send(ex, 200, type, data);
        } else {
            // An unknown key gets this JSON body here, where OSS answers a missing object with 404
            // and an XML error body (NoSuchKey).
            send(ex, 404, "application/json", "{\"error\":\"404\",\"msg\":\"no such path\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Stores an uploaded file as an object and gives its public URL. */
    String putObject(String key, byte[] data) {
        synchronized (objects) {
            objects.put(key, data);
        }
        return store.base + key;
    }

    private void parseMultipart(byte[] body, String type, Map<String, String> params) {
        String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                String key = "upload/" + System.nanoTime() + "_" + file.group(1);
                String url = putObject(key, bytes);
                params.merge(name.group(1), url, (a, b) -> a + "," + b);
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
