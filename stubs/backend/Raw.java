package backend;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Backend stand-in: a reply written as it is (bytes with a content type, HTTP status and extra headers),
 * for replies that are not the {"error_code","reason","result"} envelope: files, pages, OSS answers.
 */
public class Raw {
    public final byte[] body;
    public final String contentType;
    public int status = 200;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public Raw(byte[] body, String contentType) {
        this.body = body == null ? new byte[0] : body;
        this.contentType = contentType;
    }

    public static Raw bytes(byte[] body, String contentType) {
        return new Raw(body, contentType);
    }

    public static Raw text(String text, String contentType) {
        return new Raw(text.getBytes(StandardCharsets.UTF_8), contentType + "; charset=utf-8");
    }

    /** any JsonElement / bean / String holding JSON; a String is written as it is */
    public static Raw json(Object json) {
        String s = json instanceof String ? (String) json : BackendServer.GSON.toJson(json);
        return text(s, "application/json");
    }

    public static Raw html(String html) {
        return text(html, "text/html");
    }

    public Raw status(int status) {
        this.status = status;
        return this;
    }

    public Raw header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
