package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Backend stand-in: the in-memory data of the stand-in server, seeded from every data/*.json file
 * (each file is one JSON object; a top-level key whose value is an array becomes the collection of that
 * name -- the same name in two files is joined --, any other value is kept as value(name)).
 * Handlers run one at a time (the server holds the Store's lock while a handler runs), so no locking is
 * needed in handlers.
 *
 * Offered:
 *   JsonArray list(name)                    a named collection (created empty if absent), change it freely
 *   JsonObject find(name, key, value)       first item whose member key has this value (compared as strings)
 *   List<JsonObject> findAll(name, key, value)   all such items (value null: all items)
 *   JsonObject add(name, item) / boolean remove(name, item)
 *   JsonElement value(name) / void value(name, element)   non-array top-level data
 *   long nextId()                           a fresh id (above every seeded one)
 *   static JsonObject page(items, pageNum, pageSize)       CommonListBean shape (also Req.page(items))
 *   static String str(obj, key) / int num(obj, key, def)  member access that tolerates absence and JSON null
 * Users ("users" collection; members as bean/UserBean declares them: userId, account, mobile, email, password,
 * nickname, ..., managerType/teacherType/studentType) and tokens ("tokens": {token, userId}):
 *   JsonObject user(userId)                 the user with that userId
 *   JsonObject userByAccount(name)          the user whose account, mobile or email is name
 *   JsonObject login(account, password)     the user (its userToken set to a new token) or null when the
 *                                           account is unknown or the password (stored as the app sends it) differs
 *   String issueToken(user)                 a new token for the user (also stored in user.userToken)
 *   JsonObject userByToken(token)           the user of a live token, or null
 *   void logout(token)                      ends that token
 *   boolean replacedToken(token)            ended by a later login of the user (login ends the user's other tokens)
 */
public class Store {
    private final Map<String, JsonArray> lists = new HashMap<>();
    private final Map<String, JsonElement> values = new HashMap<>();
    private long lastId = 100000;

    private final File dataDir;

    /** Loads every *.json file of the folder (missing folder: empty data). */
    Store(File dataDir) {
        this.dataDir = dataDir;
        load();
    }

    /** Drops every change: the data is read again from the data files. */
    void reload() {
        lists.clear();
        values.clear();
        lastId = 100000;
        load();
    }

    private void load() {
        File[] files = dataDir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            if (!f.getName().endsWith(".json")) continue;
            JsonElement root;
            try {
                root = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("bad data file " + f + ": " + e.getMessage(), e);
            }
            if (!root.isJsonObject()) continue;
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonArray()) {
                    list(e.getKey()).addAll(e.getValue().getAsJsonArray());
                } else {
                    values.put(e.getKey(), e.getValue());
                }
            }
        }
        for (JsonArray a : lists.values()) {
            for (JsonElement item : a) seeIds(item);
        }
    }

    private void seeIds(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                String k = m.getKey().toLowerCase();
                if ((k.equals("id") || k.endsWith("id") || k.endsWith("_id")) && m.getValue().isJsonPrimitive()) {
                    try {
                        lastId = Math.max(lastId, Long.parseLong(m.getValue().getAsString()));
                    } catch (NumberFormatException ignored) {
                        // not a number id
                    }
                }
            }
        }
    }

    public JsonArray list(String name) {
        JsonArray a = lists.get(name);
        if (a == null) {
            a = new JsonArray();
            lists.put(name, a);
        }
        return a;
    }

    public JsonObject find(String name, String key, String value) {
        List<JsonObject> all = findAll(name, key, value);
        return all.isEmpty() ? null : all.get(0);
    }

    public List<JsonObject> findAll(String name, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            if (!e.isJsonObject()) continue;
            if (value == null || value.equals(str(e.getAsJsonObject(), key))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    public JsonObject add(String name, JsonObject item) {
        list(name).add(item);
        return item;
    }

    public boolean remove(String name, JsonObject item) {
        return list(name).remove(item);
    }

    public JsonElement value(String name) {
        return values.get(name);
    }

    public void value(String name, JsonElement element) {
        values.put(name, element);
    }

    public long nextId() {
        return ++lastId;
    }

    public static String str(JsonObject o, String key) {
        if (o == null) return null;
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    public static int num(JsonObject o, String key, int def) {
        String s = str(o, key);
        if (s == null) return def;
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** One page (1-based pageNum) of items in the CommonListBean/BaseListBean shape. */
    public static JsonObject page(Iterable<? extends JsonElement> items, int pageNum, int pageSize) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : items) all.add(e);
        if (pageSize <= 0) pageSize = 10;
        if (pageNum <= 0) pageNum = 1;
        int total = all.size();
        int pages = (total + pageSize - 1) / pageSize;
        int from = Math.min(total, (pageNum - 1) * pageSize);
        int to = Math.min(total, from + pageSize);
        JsonArray records = new JsonArray();
        for (JsonElement e : all.subList(from, to)) records.add(e);
        JsonObject p = new JsonObject();
        p.addProperty("current", pageNum);
        p.addProperty("pages", pages);
        p.addProperty("size", pageSize);
        p.addProperty("total", total);
        p.addProperty("offset", from);
        p.addProperty("offsetCurrent", from);
        p.addProperty("limit", pageSize);
        p.addProperty("asc", true);
        p.addProperty("openSort", false);
        p.addProperty("searchCount", true);
        p.add("records", records);
        return p;
    }

    // ---- users and tokens ----

    public JsonObject user(String userId) {
        return userId == null ? null : find("users", "userId", userId);
    }

    public JsonObject userByAccount(String name) {
        if (name == null || name.isEmpty()) return null;
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (name.equals(str(u, "account")) || name.equals(str(u, "mobile")) || name.equals(str(u, "email"))) {
                return u;
            }
        }
        return null;
    }

    public JsonObject login(String account, String password) {
        JsonObject u = userByAccount(account);
        if (u == null || password == null || !password.equals(str(u, "password"))) return null;
        // a login ends the sessions of the user's other devices: their tokens answer "logged in elsewhere"
        for (JsonObject t : findAll("tokens", "userId", str(u, "userId"))) t.addProperty("replaced", true);
        issueToken(u);
        return u;
    }

    public String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject t = new JsonObject();
        t.addProperty("token", token);
        t.addProperty("userId", str(user, "userId"));
        add("tokens", t);
        user.addProperty("userToken", token);
        return token;
    }

    public JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        JsonObject t = find("tokens", "token", token);
        return t == null || t.has("replaced") ? null : user(str(t, "userId"));
    }

    /** whether the token was ended by a later login of its user */
    public boolean replacedToken(String token) {
        JsonObject t = token == null ? null : find("tokens", "token", token);
        return t != null && t.has("replaced");
    }

    public void logout(String token) {
        JsonObject t = token == null ? null : find("tokens", "token", token);
        if (t != null) remove("tokens", t);
    }
}
