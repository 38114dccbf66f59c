package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Backend stand-in: one request as a Handler sees it. Path params ({name} in the route), query params
 * (URL-decoded; the app's signing params app_id/nonce_str/timestamp/sign are simply there too), the body
 * as JSON or bytes, headers, and the user of the "user-token" header.
 */
public class Req {
    private final BackendServer server;
    private final String method;
    private final String fullPath;
    private final Map<String, String> pathParams;
    private final Map<String, String> queryParams = new LinkedHashMap<>();
    private final Headers headers;
    private final byte[] bytes;
    private JsonObject body;

    Req(BackendServer server, String method, String fullPath, String rawQuery, Map<String, String> pathParams,
        Headers headers, byte[] bytes) {
        this.server = server;
        this.method = method;
        this.fullPath = fullPath;
        this.pathParams = pathParams;
        this.headers = headers;
        this.bytes = bytes;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                if (!queryParams.containsKey(k)) queryParams.put(k, v);
            }
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Wraps obj as the HttpResultResultOther shape {"error_code":0,"reason":"success","data":obj}. */
    public static Object data(Object obj) {
        return new Reply("data", "success", obj);
    }

    /** A success whose reason is a message the app shows: {"error_code":0,"reason":reason,"result":result}. */
    public static Object ok(String reason, Object result) {
        return new Reply("result", reason, result);
    }

    static final class Reply {
        final String key;
        final String reason;
        final Object value;

        Reply(String key, String reason, Object value) {
            this.key = key;
            this.reason = reason;
            this.value = value;
        }
    }

    public BackendServer server() {
        return server;
    }

    public Store store() {
        return server.store();
    }

    public String method() {
        return method;
    }

    /** the request path, without the query, double slashes folded */
    public String fullPath() {
        return fullPath;
    }

    public String path(String name) {
        return pathParams.get(name);
    }

    /** the query param, or null when absent */
    public String query(String name) {
        return queryParams.get(name);
    }

    /** the query param as an int; def when absent, empty or not a number */
    public int queryInt(String name, int def) {
        String v = queryParams.get(name);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public Map<String, String> queries() {
        return queryParams;
    }

    /** the body parsed as a JSON object; an empty object when the body is empty or not a JSON object */
    public JsonObject body() {
        if (body == null) {
            body = new JsonObject();
            String s = new String(bytes, StandardCharsets.UTF_8).trim();
            if (s.startsWith("{")) {
                try {
                    JsonElement e = new JsonParser().parse(s);
                    if (e.isJsonObject()) body = e.getAsJsonObject();
                } catch (RuntimeException ignored) {
                    // not JSON: stays empty
                }
            }
        }
        return body;
    }

    /** a body member as a string (null when absent or JSON null) */
    public String bodyString(String name) {
        JsonElement e = body().get(name);
        return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    public byte[] bytes() {
        return bytes;
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /** the user of the "user-token" header, or null */
    public JsonObject user() {
        return store().userByToken(header("user-token"));
    }

    /** the user of the "user-token" header; ApiError 4000 when no token is sent, 4001 when it is not valid, 4002
     * when a later login of the user ended it */
    public JsonObject requireUser() throws ApiError {
        String token = header("user-token");
        if (token == null || token.isEmpty()) throw new ApiError(ApiError.NOT_LOGGED_IN, "请先登录");
        JsonObject u = user();
        if (u == null && store().replacedToken(token)) throw new ApiError(ApiError.LOGGED_IN_ELSEWHERE, "账号已在其他设备登录");
        if (u == null) throw new ApiError(ApiError.TOKEN_EXPIRED, "登录已过期，请重新登录");
        return u;
    }

    /**
     * One page of items in the CommonListBean/BaseListBean shape (current, pages, size, total, records, ...),
     * page from the "page_num" query param (1-based, default 1), size from "page_size" (default 10).
     */
    public JsonObject page(Iterable<? extends JsonElement> items) {
        return Store.page(items, queryInt("page_num", 1), queryInt("page_size", 10));
    }
}
