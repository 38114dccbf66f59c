package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Backend stand-in: the home tab and the school pages -- the home index (banners, school logos, the series
 * types each with its most studied courses), a school's index (its banners and types) and the one course
 * page query every list of courses uses (home school pages, all courses, search), plus the plain web pages
 * banners and logos link to.
 *
 * Data (data/home.json):
 *   courses  {id, orgId, orgCode, courseName, picUrl, price (0 = free), courseWareCount, intro, seriesTypeId,
 *            seriesId, createTime "yyyy-MM-dd HH:mm:ss", studyCount}: every course of every school; other areas
 *            look courses up here (store.find("courses", "id", id)). Types and series are CourseApi's
 *            series_types {id, typeName} and series {id, seriesTypeId, seriesName}.
 *   banners  {id, orgCode ("" = the home page's), title, url (image), toUrl}
 *   logos    {orgCode, name, logoUrl, link}: the home page's school row; no orgCode = an outside link
 *   pages    {name, title, content}: served at /pages/{name}; "about-us" and "user-agreement" also at the app's
 *            About us and user agreement URLs (ServerUrls.aboutUsUrl, agreementUrl)
 * A link or toUrl without a scheme is a path on this server and is answered as a full URL.
 */
public class HomeApi {
    /** courses a type shows on the home page */
    static final int HOME_COURSES_PER_TYPE = 4;
    /** the platform's own org_code (the app sends it when there is no school): every school's courses */
    static final String PLATFORM_ORG_CODE = "zhiyingwl";

    static void register(final BackendServer s) {
        s.route("GET", "/wap/index", req -> {
            JsonObject index = new JsonObject();
            index.add("banners", banners(req, ""));
            JsonArray logos = new JsonArray();
            for (JsonElement e : req.store().list("logos")) {
                JsonObject logo = e.getAsJsonObject().deepCopy();
                logo.addProperty("link", absolute(req, Store.str(logo, "link")));
                logos.add(logo);
            }
            index.add("logos", logos);
            index.add("seriesTypes", seriesTypes(req, null));
            return index;
        });
        s.route("GET", "/wap/index/college/{org_code}", req -> {
            String orgCode = req.path("org_code");
            if (req.store().find("orgs", "orgCode", orgCode) == null) throw new ApiError(1, "学校不存在");
            JsonObject index = new JsonObject();
            index.add("banners", banners(req, orgCode));
            index.add("seriesTypes", seriesTypes(req, orgCode));
            return index;
        });
        s.route("GET", "/wap/course/page", req -> req.page(coursePage(req.store(), req.query("org_code"),
                req.query("keyword"), req.query("series_type_id"), req.query("series_id"), req.query("order"))));
        s.route("GET", "/pages/{name}", req -> page(req, req.path("name")));
        s.route("GET", "/about/us/us.html", req -> page(req, "about-us"));
        s.route("GET", "/user/agreement/agreement.html", req -> page(req, "user-agreement"));
    }

    /** the data file's page of that name as a plain HTML page */
    private static Raw page(Req req, String name) {
        JsonObject page = req.store().find("pages", "name", name);
        if (page == null) return Raw.html("<html><body>404</body></html>").status(404);
        return Raw.html("<html><head><meta charset=\"utf-8\"><title>" + Store.str(page, "title") + "</title></head><body><h3>"
                + Store.str(page, "title") + "</h3><p>" + Store.str(page, "content") + "</p></body></html>");
    }

    /**
     * The courses matching every given filter (null or empty = no filter): school (PLATFORM_ORG_CODE = every
     * school), keyword in the name, type, series; order "hot" (most studied first), "new" (newest first) or
     * "free" (free ones only, newest first); no order keeps the data file's order.
     */
    static List<JsonObject> coursePage(Store store, String orgCode, String keyword, String typeId, String seriesId,
                                       String order) {
        List<JsonObject> out = new ArrayList<>();
        String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        for (JsonObject c : store.findAll("courses", "id", null)) {
            if (!empty(orgCode) && !PLATFORM_ORG_CODE.equals(orgCode) && !orgCode.equals(Store.str(c, "orgCode"))) continue;
            if (!empty(typeId) && !typeId.equals(Store.str(c, "seriesTypeId"))) continue;
            if (!empty(seriesId) && !seriesId.equals(Store.str(c, "seriesId"))) continue;
            if (!key.isEmpty() && !String.valueOf(Store.str(c, "courseName")).toLowerCase(Locale.ROOT).contains(key)) continue;
            if ("free".equals(order) && price(c) > 0) continue;
            out.add(c);
        }
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject c) -> String.valueOf(Store.str(c, "createTime"))).reversed();
        if ("hot".equals(order)) {
            out.sort(Comparator.comparingInt((JsonObject c) -> Store.num(c, "studyCount", 0)).reversed().thenComparing(newest));
        } else if ("new".equals(order) || "free".equals(order)) {
            out.sort(newest);
        }
        return out;
    }

    /** the series types having courses (of the school when orgCode is given), each with its most studied courses */
    private static JsonArray seriesTypes(Req req, String orgCode) {
        JsonArray types = new JsonArray();
        for (JsonElement e : req.store().list("series_types")) {
            JsonObject type = e.getAsJsonObject();
            List<JsonObject> courses = coursePage(req.store(), orgCode, null, Store.str(type, "id"), null, "hot");
            if (courses.isEmpty()) continue;
            JsonObject bean = new JsonObject();
            bean.addProperty("id", Store.str(type, "id"));
            bean.addProperty("typeName", Store.str(type, "typeName"));
            JsonArray list = new JsonArray();
            for (JsonObject c : courses.subList(0, Math.min(HOME_COURSES_PER_TYPE, courses.size()))) list.add(c);
            bean.add("courses", list);
            types.add(bean);
        }
        return types;
    }

    private static JsonArray banners(Req req, String orgCode) {
        JsonArray out = new JsonArray();
        for (JsonObject b : req.store().findAll("banners", "orgCode", orgCode)) {
            JsonObject bean = b.deepCopy();
            bean.addProperty("toUrl", absolute(req, Store.str(b, "toUrl")));
            out.add(bean);
        }
        return out;
    }

    static String absolute(Req req, String link) {
        if (empty(link) || link.contains("://")) return link;
        return req.server().url() + (link.startsWith("/") ? link.substring(1) : link);
    }

    static float price(JsonObject course) {
        JsonElement p = course.get("price");
        return p == null || p.isJsonNull() ? 0f : p.getAsFloat();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
