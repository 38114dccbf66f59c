package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Backend stand-in: the course area -- series types and series, my courses, course detail, chapters with
 * each user's studied state, classes of a course, video play auth and subtitles, study records, questions
 * and replies, the course web pages (introduction, questions, question detail, PDF viewer) and the course
 * files (PDFs). Course records themselves are HomeApi's "courses" (data/home.json).
 *
 * Data (data/course.json):
 *   series_types   {id, typeName}                      series {id, seriesTypeId, seriesName}
 *   course_classes {id, courseId, className, classType, startTime, endTime, timeType, weekCount, addUserType}
 *                  ("yyyy-MM-dd HH:mm:ss"; both times empty = no time limit)
 *   chapters       {id, courseId, chapterName, chapterSort, sections: [{id, chapterName, sectionSort,
 *                  courseWares}], courseWares}; a courseware is {id, cwName, cwType, videoId, filePath}
 *                  (cwType 0 video, 1 audio, 2 exam, 3 practice, 4-6 documents shown as PDF)
 *   videos         {videoId, title, duration (s), coverURL, subtitles: [{node, start, end (ms), contextC, contextE}]}
 *   files          {path, title, pages}: the PDFs served at /{path} (made from title and pages)
 *   course_members {userId, courseId, classId, addTime}: who is enrolled (OrderApi adds one for a paid order)
 *   study_records  {userId, courseId, classId, chapterId, sectionId, coursewareId, learnTime, totalTime,
 *                  maxTimePoint, finished}: a courseware with a record shows studied in the chapter tree
 *   issues         {id, courseId, userId, content, createTime}          (questions)
 *   replies        {id, askId, askerId, parentId, userId, content, createTime}
 */
public class CourseApi {
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static void register(final BackendServer s) {
        s.route("GET", "/wap/series/series-type/list", new Handler() {
            @Override
            public Object handle(Req req) {
                JsonArray out = new JsonArray();
                for (JsonElement e : req.store().list("series_types")) {
                    JsonObject t = e.getAsJsonObject();
                    JsonObject bean = new JsonObject();
                    bean.addProperty("id", Store.str(t, "id"));
                    bean.addProperty("typeName", Store.str(t, "typeName"));
                    out.add(bean);
                }
                return out;
            }
        });
        s.route("GET", "/wap/series", new Handler() {
            @Override
            public Object handle(Req req) {
                JsonArray out = new JsonArray();
                for (JsonObject se : req.store().findAll("series", "seriesTypeId", req.query("series_type_id"))) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("id", Store.str(se, "id"));
                    bean.addProperty("seriesName", Store.str(se, "seriesName"));
                    out.add(bean);
                }
                return out;
            }
        });
        s.route("GET", "/wap/course/my/page", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return myCourses(req, req.requireUser(), req.query("data_type"));
            }
        });
        s.route("GET", "/wap/course/detail/{course_id}", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                JsonObject course = course(req.store(), req.path("course_id"));
                JsonObject user = req.user();
                JsonObject member = user == null ? null : member(req.store(), Store.str(user, "userId"), Store.str(course, "id"));
                JsonObject cls = member != null ? req.store().find("course_classes", "id", Store.str(member, "classId"))
                        : firstClass(req.store(), Store.str(course, "id"));
                JsonObject bean = new JsonObject();
                bean.addProperty("id", Store.str(course, "id"));
                bean.addProperty("orgId", Store.str(course, "orgId"));
                bean.addProperty("picUrl", Store.str(course, "picUrl"));
                bean.addProperty("isAdd", member != null);
                if (cls != null) {
                    JsonObject classInfo = new JsonObject();
                    classInfo.addProperty("id", Store.str(cls, "id"));
                    classInfo.addProperty("className", Store.str(cls, "className"));
                    bean.add("classInfo", classInfo);
                }
                return bean;
            }
        });
        s.route("GET", "/wap/course/chapter/list/{course_id}", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                JsonObject course = course(req.store(), req.path("course_id"));
                JsonObject user = req.user();
                return chapters(req.store(), Store.str(course, "id"), user == null ? null : Store.str(user, "userId"));
            }
        });
        s.route("GET", "/wap/classes/course/{course_id}", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                JsonObject course = course(req.store(), req.path("course_id"));
                JsonArray out = new JsonArray();
                for (JsonObject cls : req.store().findAll("course_classes", "courseId", Store.str(course, "id"))) {
                    out.add(cls.deepCopy());
                }
                return out;
            }
        });
        s.route("GET", "/video/play-auth/{video_id}", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                req.requireUser();
                JsonObject video = video(req.store(), req.path("video_id"));
                JsonObject meta = new JsonObject();
                meta.addProperty("duration", video.get("duration").getAsDouble());
                meta.addProperty("title", Store.str(video, "title"));
                meta.addProperty("coverURL", Store.str(video, "coverURL"));
                meta.addProperty("status", "Normal");
                meta.addProperty("videoId", Store.str(video, "videoId"));
                // the play auth is base64 JSON carrying the VideoMeta, as the player reads it
                JsonObject auth = new JsonObject();
                auth.addProperty("AuthInfo", Store.str(video, "videoId") + ":" + req.store().nextId());
                JsonObject authMeta = new JsonObject();
                authMeta.addProperty("VideoId", Store.str(video, "videoId"));
                authMeta.addProperty("Title", Store.str(video, "title"));
                authMeta.addProperty("Duration", video.get("duration").getAsDouble());
                authMeta.addProperty("CoverURL", Store.str(video, "coverURL"));
                authMeta.addProperty("Status", "Normal");
                auth.add("VideoMeta", authMeta);
                JsonObject bean = new JsonObject();
                bean.addProperty("playAuth", Base64.getEncoder().encodeToString(auth.toString().getBytes(StandardCharsets.UTF_8)));
                bean.add("videoMeta", meta);
                return bean;
            }
        });
        s.route("GET", "/biz/resources/subtitles/{video_id}", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                JsonObject video = video(req.store(), req.path("video_id"));
                JsonObject bean = new JsonObject();
                bean.add("subtitleContent", video.has("subtitles") ? video.get("subtitles").deepCopy() : new JsonArray());
                return Req.data(bean);
            }
        });
        s.route("POST", "/coursewares/study-record/{orgCode}/cw-type/{cwType}", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return studyRecord(req, req.requireUser());
            }
        });
        s.route("POST", "/wap/issue/ask", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                JsonObject user = req.requireUser();
                String content = req.bodyString("content");
                JsonObject course = course(req.store(), req.bodyString("courseId"));
                if (content == null || content.trim().isEmpty()) throw new ApiError(1, "提问内容不能为空");
                if (member(req.store(), Store.str(user, "userId"), Store.str(course, "id")) == null) {
                    throw new ApiError(1, "请先加入课程");
                }
                JsonObject issue = new JsonObject();
                issue.addProperty("id", "q" + req.store().nextId());
                issue.addProperty("courseId", Store.str(course, "id"));
                issue.addProperty("userId", Store.str(user, "userId"));
                issue.addProperty("content", content.trim());
                issue.addProperty("createTime", now());
                req.store().add("issues", issue);
                return message("提问成功");
            }
        });
        s.route("POST", "/wap/reply/info", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                JsonObject user = req.requireUser();
                String content = req.bodyString("content");
                JsonObject issue = req.store().find("issues", "id", req.bodyString("askId"));
                if (issue == null) throw new ApiError(1, "问题不存在");
                if (content == null || content.trim().isEmpty()) throw new ApiError(1, "回复内容不能为空");
                if (member(req.store(), Store.str(user, "userId"), Store.str(issue, "courseId")) == null) {
                    throw new ApiError(1, "请先加入课程");
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("id", "r" + req.store().nextId());
                reply.addProperty("askId", Store.str(issue, "id"));
                reply.addProperty("askerId", req.bodyString("askerId"));
                reply.addProperty("parentId", req.bodyString("parentId"));
                reply.addProperty("userId", Store.str(user, "userId"));
                reply.addProperty("content", content.trim());
                reply.addProperty("createTime", now());
                req.store().add("replies", reply);
                return message("回复成功");
            }
        });
        s.route("GET", "/course/info/info.html", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return Raw.html(infoPage(req.store(), course(req.store(), req.query("id"))));
            }
        });
        s.route("GET", "/course/issue/issue.html", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return Raw.html(issuePage(req.store(), course(req.store(), req.query("id"))));
            }
        });
        s.route("GET", "/course/issue-details/issue-details.html", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                JsonObject issue = req.store().find("issues", "id", req.query("id"));
                if (issue == null) return Raw.html(page("问答详情", "<p>问题不存在</p>")).status(404);
                return Raw.html(issueDetailPage(req.store(), issue));
            }
        });
        s.route("GET", "/pdf/viewer.html", new Handler() {
            @Override
            public Object handle(Req req) {
                String src = req.query("src") == null ? "" : req.query("src");
                JsonObject file = req.store().find("files", "path", src.startsWith("/") ? src.substring(1) : src);
                String title = file == null ? src : Store.str(file, "title");
                return Raw.html(page(title, "<p>" + esc(title) + "</p><p><a href=\"/" + esc(src.startsWith("/") ? src.substring(1) : src)
                        + "\">" + (file == null ? "文件不存在" : Store.num(file, "pages", 0) + " 页") + "</a></p>"));
            }
        });
        s.route("GET", "/files/{name*}", new Handler() {
            @Override
            public Object handle(Req req) {
                JsonObject file = req.store().find("files", "path", "files/" + req.path("name"));
                if (file == null) return Raw.text("not found", "text/plain").status(404);
                return Raw.bytes(pdf(Store.str(file, "title"), Store.num(file, "pages", 1)), "application/pdf");
            }
        });
    }

    /** a success reply whose reason is the message the app shows: {"error_code":0,"reason":message} */
    static Raw message(String message) {
        return Raw.json(BackendServer.envelope(0, message));
    }

    static JsonObject course(Store store, String courseId) throws ApiError {
        JsonObject course = courseId == null ? null : store.find("courses", "id", courseId);
        if (course == null) throw new ApiError(1, "课程不存在");
        return course;
    }

    static JsonObject video(Store store, String videoId) throws ApiError {
        JsonObject video = videoId == null ? null : store.find("videos", "videoId", videoId);
        if (video == null) throw new ApiError(1, "视频不存在");
        return video;
    }

    /** the user's enrolment in the course, or null */
    static JsonObject member(Store store, String userId, String courseId) {
        for (JsonObject m : store.findAll("course_members", "userId", userId)) {
            if (courseId != null && courseId.equals(Store.str(m, "courseId"))) return m;
        }
        return null;
    }

    /** enrols the user in the class of a course (once) */
    static void enrol(Store store, String userId, String courseId, String classId) {
        if (member(store, userId, courseId) != null) return;
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("courseId", courseId);
        m.addProperty("classId", classId);
        m.addProperty("addTime", now());
        store.add("course_members", m);
    }

    static JsonObject firstClass(Store store, String courseId) {
        List<JsonObject> classes = store.findAll("course_classes", "courseId", courseId);
        return classes.isEmpty() ? null : classes.get(0);
    }

    /** every courseware of a course, in tree order */
    static List<JsonObject> coursewares(Store store, String courseId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ch : sortedChapters(store, courseId)) {
            for (JsonElement se : arr(ch, "sections")) {
                for (JsonElement cw : arr(se.getAsJsonObject(), "courseWares")) out.add(cw.getAsJsonObject());
            }
            for (JsonElement cw : arr(ch, "courseWares")) out.add(cw.getAsJsonObject());
        }
        return out;
    }

    private static List<JsonObject> sortedChapters(Store store, String courseId) {
        List<JsonObject> chapters = store.findAll("chapters", "courseId", courseId);
        chapters.sort((a, b) -> Integer.compare(Store.num(a, "chapterSort", 0), Store.num(b, "chapterSort", 0)));
        return chapters;
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static boolean studied(Store store, String userId, String coursewareId) {
        if (userId == null) return false;
        for (JsonObject r : store.findAll("study_records", "userId", userId)) {
            if (coursewareId.equals(Store.str(r, "coursewareId"))) return true;
        }
        return false;
    }

    static JsonArray chapters(Store store, String courseId, String userId) {
        JsonArray out = new JsonArray();
        for (JsonObject ch : sortedChapters(store, courseId)) {
            JsonObject c = ch.deepCopy();
            c.remove("courseId");
            for (JsonElement se : arr(c, "sections")) markStudied(store, se.getAsJsonObject(), userId);
            markStudied(store, c, userId);
            out.add(c);
        }
        return out;
    }

    private static void markStudied(Store store, JsonObject holder, String userId) {
        for (JsonElement cw : arr(holder, "courseWares")) {
            JsonObject w = cw.getAsJsonObject();
            w.addProperty("isStudy", studied(store, userId, Store.str(w, "id")));
        }
    }

    /** data_type "near": not ended yet (not started or going on); "finish": ended; else all */
    static Object myCourses(Req req, JsonObject user, String dataType) {
        Store store = req.store();
        String userId = Store.str(user, "userId");
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject m : store.findAll("course_members", "userId", userId)) {
            JsonObject course = store.find("courses", "id", Store.str(m, "courseId"));
            if (course == null) continue;
            JsonObject cls = store.find("course_classes", "id", Store.str(m, "classId"));
            String start = cls == null ? null : Store.str(cls, "startTime");
            String end = cls == null ? null : Store.str(cls, "endTime");
            int status = 1;
            long rangeDays = 0;
            Date now = new Date();
            Date startDate = parse(start);
            Date endDate = parse(end);
            if (startDate != null && startDate.after(now)) {
                status = 0;
                rangeDays = (startDate.getTime() - now.getTime() + 86399999L) / 86400000L;
            } else if (endDate != null && endDate.before(now)) {
                status = 2;
            }
            if ("near".equals(dataType) && status == 2) continue;
            if ("finish".equals(dataType) && status != 2) continue;
            List<JsonObject> wares = coursewares(store, Store.str(course, "id"));
            int done = 0;
            for (JsonObject w : wares) {
                if (studied(store, userId, Store.str(w, "id"))) done++;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("id", Store.str(course, "id"));
            bean.addProperty("orgId", Store.str(course, "orgId"));
            bean.addProperty("courseName", Store.str(course, "courseName"));
            bean.addProperty("picUrl", Store.str(course, "picUrl"));
            bean.addProperty("completionRate", wares.isEmpty() ? 0f : done * 100f / wares.size());
            bean.addProperty("status", status);
            bean.addProperty("startTime", start == null ? "" : start);
            bean.addProperty("endTime", end == null ? "" : end);
            bean.addProperty("weekCount", cls == null ? "" : Store.str(cls, "weekCount"));
            bean.addProperty("rangeDays", String.valueOf(rangeDays));
            bean.addProperty("isThisSchool", Store.str(user, "orgId") != null && Store.str(user, "orgId").equals(Store.str(course, "orgId")));
            bean.addProperty("timeType", cls == null ? 0 : Store.num(cls, "timeType", 0));
            records.add(bean);
        }
        return req.page(records);
    }

    /** cw-type "1": a document, finished on opening; otherwise a timed record, finished at the end */
    static Object studyRecord(Req req, JsonObject user) throws ApiError {
        JsonObject body = req.body();
        String userId = Store.str(user, "userId");
        String courseId = Store.str(body, "COURSE_ID");
        String coursewareId = Store.str(body, "COURSEWARE_ID");
        course(req.store(), courseId);
        if (member(req.store(), userId, courseId) == null) throw new ApiError(1, "请先加入课程");
        boolean known = false;
        for (JsonObject w : coursewares(req.store(), courseId)) {
            if (Store.str(w, "id").equals(coursewareId)) known = true;
        }
        if (!known) throw new ApiError(1, "课件不存在");
        JsonObject record = null;
        for (JsonObject r : req.store().findAll("study_records", "userId", userId)) {
            if (coursewareId.equals(Store.str(r, "coursewareId"))) record = r;
        }
        if (record == null) {
            record = new JsonObject();
            record.addProperty("userId", userId);
            record.addProperty("courseId", courseId);
            record.addProperty("coursewareId", coursewareId);
            record.addProperty("learnTime", 0);
            record.addProperty("maxTimePoint", 0);
            record.addProperty("finished", false);
            req.store().add("study_records", record);
        }
        record.addProperty("classId", Store.str(body, "CLASS_ID"));
        record.addProperty("chapterId", Store.str(body, "CHAPTER_ID"));
        record.addProperty("sectionId", Store.str(body, "SECTION_ID"));
        int total = Store.num(body, "TOTAL_TIME", 0);
        int point = Math.max(Store.num(record, "maxTimePoint", 0), Store.num(body, "MAX_TIME_POINT", 0));
        record.addProperty("totalTime", total);
        record.addProperty("maxTimePoint", point);
        record.addProperty("learnTime", Math.max(Store.num(record, "learnTime", 0), Store.num(body, "LEARN_TIME", 0)));
        boolean finished = record.get("finished").getAsBoolean() || "1".equals(req.path("cwType")) || (total > 0 && point >= total);
        record.addProperty("finished", finished);
        record.addProperty("updateTime", now());
        return message("success");
    }

    static String now() {
        return new SimpleDateFormat(TIME, Locale.US).format(new Date());
    }

    static Date parse(String time) {
        if (time == null || time.isEmpty()) return null;
        try {
            return new SimpleDateFormat(TIME, Locale.US).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    static String nickname(Store store, String userId) {
        JsonObject user = userId == null ? null : store.user(userId);
        if (user == null) return "";
        String nick = Store.str(user, "nickname");
        return nick == null || nick.isEmpty() ? Store.str(user, "account") : nick;
    }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    /** a zywlapp:// link carrying a JSON object, as the app reads it (the JSON from the first '{') */
    static String appLink(String action, JsonObject json, String text) {
        return "<a href='zywlapp://" + action + esc(json.toString()) + "'>" + esc(text) + "</a>";
    }

    static String infoPage(Store store, JsonObject course) {
        StringBuilder b = new StringBuilder();
        b.append("<h3>").append(esc(Store.str(course, "courseName"))).append("</h3>");
        b.append("<p>").append(esc(Store.str(course, "intro"))).append("</p>");
        JsonObject cls = firstClass(store, Store.str(course, "id"));
        b.append("<p>班级：<span id='cls'>").append(cls == null ? "" : esc(Store.str(cls, "className"))).append("</span> ")
                .append("<a href='zywlapp://chooseClasses'>选择班级</a></p>");
        b.append("<script>var app={updateComment:function(id,name,start,end){document.getElementById('cls').innerText=name+' '+start+' '+end;}};</script>");
        return page(Store.str(course, "courseName"), b.toString());
    }

    static String issuePage(Store store, JsonObject course) {
        StringBuilder b = new StringBuilder();
        for (JsonObject issue : store.findAll("issues", "courseId", Store.str(course, "id"))) {
            int replies = store.findAll("replies", "askId", Store.str(issue, "id")).size();
            JsonObject list = new JsonObject();
            list.addProperty("id", Store.str(issue, "id"));
            b.append("<div><p><b>").append(esc(nickname(store, Store.str(issue, "userId")))).append("</b> ")
                    .append(esc(Store.str(issue, "createTime"))).append("</p><p>").append(esc(Store.str(issue, "content")))
                    .append("</p><p>").append(appLink("replyList", list, replies + " 条回复")).append(" ")
                    .append(appLink("replyMessage", commentInfo(store, issue, Store.str(issue, "userId"), ""), "回复"))
                    .append("</p></div>");
        }
        return page("问答", b.length() == 0 ? "<p>还没有人提问</p>" : b.toString());
    }

    static String issueDetailPage(Store store, JsonObject issue) {
        StringBuilder b = new StringBuilder();
        b.append("<h4>").append(esc(nickname(store, Store.str(issue, "userId")))).append("</h4><p>")
                .append(esc(Store.str(issue, "content"))).append("</p>")
                .append(appLink("replyMessage", commentInfo(store, issue, Store.str(issue, "userId"), ""), "回复"));
        for (JsonObject reply : store.findAll("replies", "askId", Store.str(issue, "id"))) {
            b.append("<div><p><b>").append(esc(nickname(store, Store.str(reply, "userId")))).append("</b> ")
                    .append(esc(Store.str(reply, "createTime"))).append("</p><p>").append(esc(Store.str(reply, "content")))
                    .append("</p>").append(appLink("replyMessage", commentInfo(store, issue, Store.str(reply, "userId"), Store.str(reply, "id")), "回复"))
                    .append("</div>");
        }
        return page("问答详情", b.toString());
    }

    /** the CommentInfobean a reply link carries */
    private static JsonObject commentInfo(Store store, JsonObject issue, String askerId, String parentId) {
        JsonObject info = new JsonObject();
        info.addProperty("askId", Store.str(issue, "id"));
        info.addProperty("askerId", askerId);
        info.addProperty("parentId", parentId);
        info.addProperty("nickname", nickname(store, askerId));
        return info;
    }

    /** a small PDF 1.4 with one text page per page ("title  i / n") */
    static byte[] pdf(String title, int pages) {
        pages = Math.max(1, pages);
        String safe = (title == null ? "" : title).replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(4 + 2 * i).append(" 0 R ");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents " + (5 + 2 * i)
                    + " 0 R /Resources << /Font << /F1 3 0 R >> >> >>");
            String text = "BT /F1 18 Tf 72 770 Td (" + safe + "  " + (i + 1) + " / " + pages + ") Tj ET";
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) out.append(String.format(Locale.US, "%010d 00000 n \n", off));
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
