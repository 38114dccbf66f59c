package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Backend stand-in: a small working replacement of the app's server (the hosts in ServerUrls, which can't
 * be had), on the JDK's com.sun.net.httpserver and Gson, bound to the loopback address only. One server
 * answers every path of every base URL: set ServerUrls.appUrl, apiUrl, resourceUrl, baseUrl to url(), and
 * weilaiUrl, webappUrl, staticPageUrl to url() + their path suffix (e.g. url() + "_site_/weilai/dist/page/").
 *
 * Start: in tests BackendServer.start() (a free port), then url(), store() and stop().
 * By hand, from the project root: java -cp CLASSES:GSON_JAR backend.BackendServer [PORT] (default 8080).
 *
 * Data: the working directory must be the project root (as in tests and the start above); every
 * stubs/backend/data/*.json is read at each start into the in-memory Store (see Store.java), so each
 * server starts from the same seed and nothing is written back. Seed accounts (data/account.json) all have
 * the password 123456, e.g. student 13800000001 and teacher/manager teacher01.
 *
 * Replies: a Handler's return value is sent as {"error_code":0,"reason":"success","result":value}
 * (HttpResultZywl / HttpResultResult); Req.data(value) as {"error_code":0,"reason":"success","data":value}
 * (HttpResultResultOther); Req.ok(reason, value) as "result" with that reason (a message the app shows);
 * a Raw as it is; ApiError as {"error_code":code,"reason":reason} (4000 = no token, 4001 = token expired). An unknown path
 * answers HTTP 404 with error_code 404. The app's signing query params (app_id, nonce_str, timestamp, sign)
 * are accepted and not checked.
 *
 * Areas: each XxxApi class of this package (StartApi, HomeApi, AccountApi, CourseApi, OrderApi, TestApi,
 * WeilaiApi; an absent one is skipped) registers its routes in static register(BackendServer) with
 * route(method, "/path/{param}", handler); "{name*}" as the last segment takes the rest of the path.
 * A route with more literal segments wins over one with params ("/wap/notice/count" before
 * "/wap/notice/{id}"). Handlers run one at a time, holding the Store's lock.
 */
public class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String DATA_DIR = "stubs/backend/data";
    private static final String[] AREAS = {"StartApi", "HomeApi", "AccountApi", "CourseApi", "OrderApi", "TestApi",
            "WeilaiApi"};

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final String url;
    private final List<Route> routes = new ArrayList<>();

    private BackendServer(int port) throws IOException {
        File data = new File(DATA_DIR);
        if (!data.isDirectory()) {
            throw new IllegalStateException(data.getAbsolutePath() + " not found: start from the project root");
        }
        store = new Store(data);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        url = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort() + "/";
        for (String area : AREAS) {
            try {
                Class.forName("backend." + area).getDeclaredMethod("register", BackendServer.class).invoke(null, this);
            } catch (ClassNotFoundException e) {
                // area not written: skipped
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("register of " + area + " failed", e);
            }
        }
        http.start();
    }

    /** Starts a server on a free loopback port, seeded from the data files. */
    public static BackendServer start() {
        return start(0);
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "http://LOOPBACK:PORT/" */
    public String url() {
        return url;
    }

    public Store store() {
        return store;
    }

    /** Puts the data back to the seed of the data files (tests start each case from it). */
    public void reset() {
        synchronized (store) {
            store.reload();
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + s.url());
    }

    /** Registers handler for method (GET, POST, PUT, DELETE) and path pattern ("/wap/notice/{id}"). */
    public void route(String method, String pathPattern, Handler handler) {
        routes.add(new Route(method.toUpperCase(), segments(pathPattern), handler));
    }

    private static String[] segments(String path) {
        String p = path.replaceAll("/+", "/");
        if (p.startsWith("/")) p = p.substring(1);
        if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.isEmpty() ? new String[0] : p.split("/", -1);
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;
        final int literals;

        Route(String method, String[] parts, Handler handler) {
            this.method = method;
            this.parts = parts;
            this.handler = handler;
            int n = 0;
            for (String p : parts) if (!p.startsWith("{")) n++;
            this.literals = n;
        }

        /** the path params when the path matches, else null */
        Map<String, String> match(String[] path) {
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String p = parts[i];
                if (p.startsWith("{") && p.endsWith("*}")) {
                    if (i >= path.length) return null;
                    StringBuilder rest = new StringBuilder();
                    for (int j = i; j < path.length; j++) rest.append(j > i ? "/" : "").append(path[j]);
                    params.put(p.substring(1, p.length() - 2), Req.decode(rest.toString()));
                    return params;
                }
                if (i >= path.length) return null;
                if (p.startsWith("{") && p.endsWith("}")) {
                    params.put(p.substring(1, p.length() - 1), Req.decode(path[i]));
                } else if (!p.equals(path[i])) {
                    return null;
                }
            }
            return parts.length == path.length ? params : null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase();
            byte[] body = readAll(ex.getRequestBody());
            URI uri = ex.getRequestURI();
            // a path with a doubled slash ("//course/issue/issue.html") parses as authority "course": folded
            // back into the path, as web servers fold such slashes
            String rawPath = uri.getScheme() == null && uri.getRawAuthority() != null
                    ? "/" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
            Raw reply = dispatch(method, rawPath, uri.getRawQuery(), ex.getRequestHeaders(), body);
            for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
            if (reply.contentType != null) ex.getResponseHeaders().set("Content-Type", reply.contentType);
            boolean noBody = "HEAD".equals(method);
            ex.sendResponseHeaders(reply.status, noBody ? -1 : (reply.body.length == 0 ? -1 : reply.body.length));
            if (!noBody && reply.body.length > 0) {
                OutputStream out = ex.getResponseBody();
                out.write(reply.body);
                out.flush();
            }
        } finally {
            ex.close();
        }
    }

    /** Runs the route for this request (also used in-process, e.g. for the OSS upload callback). */
    Raw dispatch(String method, String rawPath, String rawQuery, Headers headers, byte[] body) {
        String[] path = segments(rawPath);
        Route best = null;
        Map<String, String> bestParams = null;
        for (Route r : routes) {
            if (!r.method.equals(method) && !("HEAD".equals(method) && "GET".equals(r.method))) continue;
            Map<String, String> params = r.match(path);
            if (params != null && (best == null || r.literals > best.literals)) {
                best = r;
                bestParams = params;
            }
        }
        if (best == null) {
            return Raw.json(envelope(404, "no such path: " + method + " " + rawPath)).status(404);
        }
        Req req = new Req(this, method, Req.decode(rawPath.replaceAll("/+", "/")), rawQuery, bestParams, headers, body);
        return answer(best.handler, req);
    }

    private Raw answer(Handler handler, Req req) {
        try {
            Object value;
            synchronized (store) {
                value = handler.handle(req);
                if (value instanceof Raw) return (Raw) value;
                JsonObject env = envelope(0, "success");
                if (value instanceof Req.Reply) {
                    Req.Reply r = (Req.Reply) value;
                    env.addProperty("reason", r.reason);
                    env.add(r.key, toJson(r.value));
                } else {
                    env.add("result", toJson(value));
                }
                // serialised under the lock: handlers may return live Store objects
                return Raw.json(env);
            }
        } catch (ApiError e) {
            return Raw.json(envelope(e.code, e.getMessage()));
        } catch (RuntimeException e) {
            return Raw.json(envelope(500, "server error: " + e)).status(500);
        }
    }

    static JsonElement toJson(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    static JsonObject envelope(int code, String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("reason", reason);
        return o;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
