package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Backend stand-in: app start endpoints -- the update check (POST /app/update/check) and the APK download
 * (GET /app/download/{file}, the URL handed out as filePath).
 * Versions are the "app_versions" collection of data/start.json ({id, platform, version, type, file, content});
 * the newest one of the request's platform that is newer than the app's version is offered. The seed's newest
 * equals the app's own versionName, so a plain start goes on; to offer an update, add a newer item to
 * store.list("app_versions").
 */
public class StartApi {

    static void register(final BackendServer s) {
        s.route("POST", "/app/update/check", new Handler() {
            @Override
            public Object handle(Req req) {
                String current = req.bodyString("version");
                String platform = req.bodyString("platform");
                JsonObject newest = null;
                for (JsonElement e : req.store().list("app_versions")) {
                    JsonObject v = e.getAsJsonObject();
                    if (platform != null && !platform.equals(Store.str(v, "platform"))) continue;
                    if (newest == null || compare(Store.str(v, "version"), Store.str(newest, "version")) > 0) newest = v;
                }
                if (newest == null || current == null || compare(Store.str(newest, "version"), current) <= 0) {
                    return null;
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("id", Store.str(newest, "id"));
                bean.addProperty("platform", Store.str(newest, "platform"));
                bean.addProperty("version", Store.str(newest, "version"));
                bean.addProperty("type", Store.num(newest, "type", 0));
                bean.addProperty("content", Store.str(newest, "content"));
                bean.addProperty("filePath", s.url() + "app/download/" + Store.str(newest, "file"));
                return bean;
            }
        });
        s.route("GET", "/app/download/{file}", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                JsonObject v = req.store().find("app_versions", "file", req.path("file"));
                if (v == null) return Raw.text("not found", "text/plain").status(404);
                return Raw.bytes(apk(Store.str(v, "version")), "application/vnd.android.package-archive");
            }
        });
    }

    /** Compares dotted version names number by number ("1.10.0" > "1.9.2"); a missing part counts as 0. */
    static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        if (i >= parts.length) return 0;
        try {
            return Integer.parseInt(parts[i].replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A stand-in package of about 200 KB: a zip with a manifest text and stored filler, made from the version. */
    static byte[] apk(String version) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest versionName=\"" + version + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            ZipEntry filler = new ZipEntry("classes.dex");
            byte[] data = new byte[200 * 1024];
            long seed = version == null ? 1 : version.hashCode();
            for (int i = 0; i < data.length; i++) {
                seed = seed * 6364136223846793005L + 1442695040888963407L;
                data[i] = (byte) (seed >>> 56);
            }
            zip.putNextEntry(filler);
            zip.write(data);
            zip.closeEntry();
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
