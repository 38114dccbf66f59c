package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Backend stand-in: the tests and exams area -- my evaluations, the open check, the summary with the
 * answering token, the paper, cached answers, submitting (marked here from the right answers), scores and
 * the marked record of each question.
 *
 * `type` in queries and in the beans served is the kind of evaluation as the app's lists pass it on:
 * 0 practice ("exercise" in the list's data_type), 1 exam; a request of the other kind finds no evaluation.
 *
 * Data (data/test.json):
 *   evaluations {id, kind (0|1), title, courseName, paperId, userIds [...], releaseTime, startTime, endTime
 *               ("yyyy-MM-dd HH:mm:ss"), limitTime (minutes, 0 none), allowSubmitCount (0 unlimited)}
 *   papers      {id, questionScore {type: score of each question of that type}, questions: [{id, type, title,
 *               level (0-4), markMethod, knowledges [..], options [{id, optionNo, optionContent}] (types 1, 2),
 *               answer, analysis}]}; answer: 1 "B", 2 "A,C", 3 "T"|"F", 4 ["blank 1", "a|||b"] (alternatives
 *               joined by "|||"), 5/6 the reference text. Question types: 1 single, 2 multiple, 3 true/false,
 *               4 fill-in, 5 translation, 6 question and answer.
 *   exam_sessions {token, evaluationId, userId, startTime, answers {questionId: {finish, answer}}}: one open
 *               answering per user and evaluation, made by getTestDetail, closed by a submit
 *   exam_records {id, evaluationId, userId, submitTime, usedTime, status ("1" being marked, "2" marked), score,
 *               marks {questionId: {answer, score, status, markStatus}}}
 * Answers travel as the app sends them: choices "A,C", true/false "T"/"F", fill-in a JSON list
 * [{"answer": ".."}] (one a blank), text as is. Marking: single, true/false whole or nothing; multiple full
 * for the exact set, a share for a part without a wrong choice; fill-in a share a right blank (markMethod 2:
 * blank by blank in order, else in any order); translation and question-and-answer are left for marking
 * (the record stays "1" until a teacher's mark is in the data). status of a question: 1 wrong, 2 partly
 * right, 3 right (TestRecordBean); of a blank: 1 right, 0 wrong.
 */
public class TestApi {
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static void register(final BackendServer s) {
        s.route("GET", "/wap/evaluation/my/page", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = Store.str(req.requireUser(), "userId");
                int kind = "exam".equals(req.query("data_type")) ? 1 : 0;
                boolean finished = "true".equals(req.query("is_finish"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject ev : mine(req.store(), userId)) {
                    if (Store.num(ev, "kind", 0) != kind) continue;
                    JsonObject last = lastRecord(req.store(), ev, userId);
                    if ((last != null) != finished) continue;
                    JsonObject bean = new JsonObject();
                    for (String k : new String[]{"id", "title", "courseName", "releaseTime", "startTime", "endTime"}) {
                        bean.addProperty(k, Store.str(ev, k));
                    }
                    bean.addProperty("expire", expired(ev));
                    if (last != null) {
                        bean.addProperty("status", Store.str(last, "status"));
                        bean.addProperty("score", Store.str(last, "score"));
                    }
                    list.add(bean);
                }
                list.sort((a, b) -> String.valueOf(Store.str(b, "releaseTime")).compareTo(String.valueOf(Store.str(a, "releaseTime"))));
                JsonArray items = new JsonArray();
                for (JsonObject o : list) items.add(o);
                return req.page(items);
            }
        });
        s.route("GET", "/wap/evaluation/check/exam/{id}", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = Store.str(req.requireUser(), "userId");
                JsonObject ev = evaluation(req, req.path("id"), userId);
                // 0 open, 1 not started yet, 2 ended, 3 no submits left
                if (new Date().before(date(Store.str(ev, "startTime")))) return 1;
                if (expired(ev)) return 2;
                int allow = Store.num(ev, "allowSubmitCount", 0);
                if (allow != 0 && records(req.store(), ev, userId).size() >= allow) return 3;
                return 0;
            }
        });
        s.route("GET", "/wap/evaluation/detail/{id}", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = Store.str(req.requireUser(), "userId");
                JsonObject ev = evaluation(req, req.path("id"), userId);
                JsonObject paper = paper(req.store(), ev);
                JsonObject session = null;
                for (JsonObject x : req.store().findAll("exam_sessions", "evaluationId", Store.str(ev, "id"))) {
                    if (userId.equals(Store.str(x, "userId"))) session = x;
                }
                if (session == null) {
                    session = new JsonObject();
                    session.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                    session.addProperty("evaluationId", Store.str(ev, "id"));
                    session.addProperty("userId", userId);
                    session.add("answers", new JsonObject());
                    req.store().add("exam_sessions", session);
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("id", Store.str(ev, "id"));
                bean.addProperty("title", Store.str(ev, "title"));
                bean.addProperty("type", Store.num(ev, "kind", 0));
                bean.addProperty("startTime", Store.str(ev, "startTime"));
                bean.addProperty("endTime", Store.str(ev, "endTime"));
                bean.addProperty("submitCount", records(req.store(), ev, userId).size());
                bean.addProperty("allowSubmitCount", Store.num(ev, "allowSubmitCount", 0));
                bean.addProperty("totalScore", Math.round(totalScore(paper)));
                bean.addProperty("expire", expired(ev));
                bean.addProperty("token", Store.str(session, "token"));
                bean.addProperty("totalCount", paper.getAsJsonArray("questions").size());
                bean.addProperty("limitTime", Store.num(ev, "limitTime", 0));
                return bean;
            }
        });
        s.route("GET", "/wap/evaluation/paper-info/{exam_token}", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                JsonObject session = session(req);
                // the answering time starts when the paper is first fetched
                if (Store.str(session, "startTime") == null) session.addProperty("startTime", format(new Date()));
                JsonObject paper = paper(req.store(), evaluation(req, Store.str(session, "evaluationId"), Store.str(session, "userId")));
                JsonObject data = new JsonObject();
                data.add("questions", questions(paper, false));
                data.add("questionScore", paper.get("questionScore"));
                JsonObject result = new JsonObject();
                result.add("questionData", data);
                return result;
            }
        });
        s.route("GET", "/wap/evaluation/user-answers/{exam_token}", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                JsonObject session = session(req);
                if (Store.str(session, "startTime") == null) session.addProperty("startTime", format(new Date()));
                JsonObject bean = new JsonObject();
                bean.addProperty("userId", Store.str(session, "userId"));
                bean.addProperty("examToken", Store.str(session, "token"));
                bean.addProperty("startTime", Store.str(session, "startTime"));
                bean.addProperty("currentTime", format(new Date()));
                bean.add("answer", session.get("answers"));
                return bean;
            }
        });
        s.route("PUT", "/wap/evaluation/cache/user-answer/{exam_token}", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                JsonObject session = session(req);
                JsonObject answers = session.getAsJsonObject("answers");
                JsonObject sent = req.body().has("answer") && req.body().get("answer").isJsonObject()
                        ? req.body().getAsJsonObject("answer") : new JsonObject();
                for (Map.Entry<String, JsonElement> e : sent.entrySet()) answers.add(e.getKey(), e.getValue());
                return null;
            }
        });
        s.route("POST", "/wap/evaluation/record/{exam_token}", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                JsonObject session = session(req);
                String userId = Store.str(session, "userId");
                JsonObject ev = evaluation(req, Store.str(session, "evaluationId"), userId);
                int allow = Store.num(ev, "allowSubmitCount", 0);
                if (allow != 0 && records(req.store(), ev, userId).size() >= allow) {
                    throw new ApiError(5002, "提交次数已用完");
                }
                JsonObject sent = req.body().has("answer") && req.body().get("answer").isJsonObject()
                        ? req.body().getAsJsonObject("answer") : session.getAsJsonObject("answers");
                Date now = new Date();
                JsonObject record = mark(paper(req.store(), ev), sent);
                record.addProperty("id", String.valueOf(req.store().nextId()));
                record.addProperty("evaluationId", Store.str(ev, "id"));
                record.addProperty("userId", userId);
                record.addProperty("submitTime", format(now));
                long used = Store.str(session, "startTime") == null ? 0
                        : Math.max(0, (now.getTime() - date(Store.str(session, "startTime")).getTime()) / 1000);
                record.addProperty("usedTime", used / 60 + "分" + used % 60 + "秒");
                req.store().add("exam_records", record);
                req.store().remove("exam_sessions", session);
                return Req.ok("提交成功", null);
            }
        });
        s.route("GET", "/wap/evaluation/record/score/detail/{id}", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = Store.str(req.requireUser(), "userId");
                JsonObject ev = evaluation(req, req.path("id"), userId);
                JsonObject paper = paper(req.store(), ev);
                List<JsonObject> records = records(req.store(), ev, userId);
                if (records.isEmpty()) throw new ApiError(5003, "还没有提交记录");
                JsonObject last = records.get(records.size() - 1);
                JsonObject bean = new JsonObject();
                bean.addProperty("id", Store.str(last, "id"));
                bean.addProperty("title", Store.str(ev, "title"));
                bean.addProperty("type", Store.num(ev, "kind", 0));
                bean.addProperty("score", Store.str(last, "score"));
                bean.addProperty("totalScore", Math.round(totalScore(paper)));
                bean.addProperty("usedTime", Store.str(last, "usedTime"));
                bean.addProperty("allowCommitCount", Store.num(ev, "allowSubmitCount", 0));
                bean.addProperty("commitCount", records.size());
                JsonArray history = new JsonArray();
                for (JsonObject r : records) {
                    if (!"2".equals(Store.str(r, "status"))) continue;
                    JsonObject h = new JsonObject();
                    h.addProperty("id", Store.str(r, "id"));
                    h.addProperty("totalScore", Store.str(r, "score"));
                    h.addProperty("lastUpdateTime", Store.str(r, "submitTime"));
                    history.add(h);
                }
                bean.add("scoreList", history);
                TreeMap<Integer, float[]> byType = new TreeMap<>(); // score, right, total
                JsonObject marks = last.getAsJsonObject("marks");
                for (JsonElement qe : paper.getAsJsonArray("questions")) {
                    JsonObject q = qe.getAsJsonObject();
                    float[] t = byType.get(Store.num(q, "type", 0));
                    if (t == null) byType.put(Store.num(q, "type", 0), t = new float[3]);
                    JsonObject m = marks.has(Store.str(q, "id")) ? marks.getAsJsonObject(Store.str(q, "id")) : new JsonObject();
                    t[0] += num(Store.str(m, "score"));
                    if (Store.num(m, "status", 0) == 3) t[1]++;
                    t[2]++;
                }
                JsonArray info = new JsonArray();
                for (Map.Entry<Integer, float[]> e : byType.entrySet()) {
                    JsonObject i = new JsonObject();
                    i.addProperty("type", e.getKey());
                    i.addProperty("score", e.getValue()[0]);
                    i.addProperty("correctCount", (int) e.getValue()[1]);
                    i.addProperty("totalCount", (int) e.getValue()[2]);
                    info.add(i);
                }
                bean.add("answerInfo", info);
                return bean;
            }
        });
        s.route("GET", "/wap/evaluation/record/detail/{score_id}", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = Store.str(req.requireUser(), "userId");
                // a record id (from a result), or an evaluation id (an expired test opened from the list:
                // its last record, or the paper with nothing answered)
                JsonObject record = req.store().find("exam_records", "id", req.path("score_id"));
                JsonObject ev;
                if (record != null && userId.equals(Store.str(record, "userId"))) {
                    ev = evaluation(req, Store.str(record, "evaluationId"), userId);
                } else {
                    ev = evaluation(req, req.path("score_id"), userId);
                    record = lastRecord(req.store(), ev, userId);
                }
                JsonObject paper = paper(req.store(), ev);
                if (record == null) record = mark(paper, new JsonObject());
                JsonObject bean = new JsonObject();
                bean.add("questions", questions(paper, true));
                bean.add("questionScore", paper.get("questionScore"));
                bean.add("markResult", record.get("marks"));
                return bean;
            }
        });
    }

    /** The evaluations given to the user. */
    static List<JsonObject> mine(Store store, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("evaluations")) {
            JsonObject ev = e.getAsJsonObject();
            JsonArray users = ev.has("userIds") ? ev.getAsJsonArray("userIds") : new JsonArray();
            for (JsonElement u : users) {
                if (u.getAsString().equals(userId)) out.add(ev);
            }
        }
        return out;
    }

    /** The user's evaluation of this id and of the asked kind (query type), else an error. */
    static JsonObject evaluation(Req req, String id, String userId) throws ApiError {
        for (JsonObject ev : mine(req.store(), userId)) {
            if (!String.valueOf(id).equals(Store.str(ev, "id"))) continue;
            if (req.query("type") != null && !req.query("type").equals(String.valueOf(Store.num(ev, "kind", 0)))) break;
            return ev;
        }
        throw new ApiError(5001, "测评不存在");
    }

    static JsonObject session(Req req) throws ApiError {
        JsonObject user = req.requireUser();
        JsonObject session = req.store().find("exam_sessions", "token", req.path("exam_token"));
        if (session == null || !Store.str(user, "userId").equals(Store.str(session, "userId"))) {
            throw new ApiError(5004, "答题已结束");
        }
        return session;
    }

    static JsonObject paper(Store store, JsonObject ev) throws ApiError {
        JsonObject paper = store.find("papers", "id", Store.str(ev, "paperId"));
        if (paper == null) throw new ApiError(5001, "试卷不存在");
        return paper;
    }

    /** The user's records of the evaluation in submit order. */
    static List<JsonObject> records(Store store, JsonObject ev, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.findAll("exam_records", "evaluationId", Store.str(ev, "id"))) {
            if (userId.equals(Store.str(r, "userId"))) out.add(r);
        }
        out.sort((a, b) -> String.valueOf(Store.str(a, "submitTime")).compareTo(String.valueOf(Store.str(b, "submitTime"))));
        return out;
    }

    static JsonObject lastRecord(Store store, JsonObject ev, String userId) {
        List<JsonObject> r = records(store, ev, userId);
        return r.isEmpty() ? null : r.get(r.size() - 1);
    }

    static boolean expired(JsonObject ev) {
        String end = Store.str(ev, "endTime");
        return end != null && !end.isEmpty() && new Date().after(date(end));
    }

    static float score(JsonObject paper, JsonObject q) {
        return num(Store.str(paper.getAsJsonObject("questionScore"), String.valueOf(Store.num(q, "type", 0))));
    }

    static float totalScore(JsonObject paper) {
        float total = 0;
        for (JsonElement q : paper.getAsJsonArray("questions")) total += score(paper, q.getAsJsonObject());
        return total;
    }

    /**
     * The questions grouped by type ({"1": [QuestionAnswerBean], ...}); withAnswers false (answering) gives
     * no right answers, and the fill-in list only as many empty blanks.
     */
    static JsonObject questions(JsonObject paper, boolean withAnswers) {
        TreeMap<String, JsonArray> groups = new TreeMap<>();
        for (JsonElement qe : paper.getAsJsonArray("questions")) {
            JsonObject q = qe.getAsJsonObject();
            String type = String.valueOf(Store.num(q, "type", 0));
            JsonObject question = new JsonObject();
            for (String k : new String[]{"id", "title"}) question.addProperty(k, Store.str(q, k));
            question.addProperty("type", type);
            question.addProperty("level", Store.num(q, "level", 0));
            question.addProperty("markMethod", Store.num(q, "markMethod", 0));
            if (q.has("knowledges")) question.addProperty("knowledges", q.get("knowledges").toString());
            JsonObject part = new JsonObject();
            part.addProperty("id", Store.str(q, "id") + "-" + type);
            part.addProperty("questionId", Store.str(q, "id"));
            if (withAnswers) part.addProperty("analysis", Store.str(q, "analysis"));
            JsonElement answer = q.get("answer");
            String key;
            switch (type) {
                case "1":
                case "2":
                    key = "1".equals(type) ? "single" : "multiple";
                    part.addProperty("optionData", q.has("options") ? q.get("options").toString() : "[]");
                    if (withAnswers) part.addProperty("1".equals(type) ? "singleAnswer" : "multiAnswer", answer.getAsString());
                    break;
                case "3":
                    key = "judgment";
                    if (withAnswers) part.addProperty("judgeAnswer", answer.getAsString());
                    break;
                case "4":
                    key = "fill";
                    JsonArray blanks = new JsonArray();
                    for (JsonElement b : answer.getAsJsonArray()) {
                        JsonObject blank = new JsonObject();
                        blank.addProperty("answer", withAnswers ? b.getAsString() : "");
                        blanks.add(blank);
                    }
                    part.addProperty("fillAnswer", blanks.toString());
                    break;
                case "5":
                    key = "transl";
                    if (withAnswers) part.addProperty("translAnswer", answer.getAsString());
                    break;
                default:
                    key = "qa";
                    if (withAnswers) part.addProperty("qaAnswer", answer.getAsString());
            }
            JsonObject item = new JsonObject();
            item.add("question", question);
            item.add(key, part);
            if (!groups.containsKey(type)) groups.put(type, new JsonArray());
            groups.get(type).add(item);
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonArray> e : groups.entrySet()) out.add(e.getKey(), e.getValue());
        return out;
    }

    /** Marks the sent answers ({questionId: {finish, answer}}) against the paper: a record with its marks. */
    static JsonObject mark(JsonObject paper, JsonObject sent) {
        JsonObject marks = new JsonObject();
        float total = 0;
        boolean waiting = false;
        for (JsonElement qe : paper.getAsJsonArray("questions")) {
            JsonObject q = qe.getAsJsonObject();
            String id = Store.str(q, "id");
            int type = Store.num(q, "type", 0);
            float full = score(paper, q);
            String given = sent.has(id) && sent.get(id).isJsonObject() ? Store.str(sent.getAsJsonObject(id), "answer") : null;
            given = given == null ? "" : given.trim();
            JsonObject m = new JsonObject();
            float got = 0;
            int status;
            if (type == 1 || type == 3) {
                status = given.equalsIgnoreCase(q.get("answer").getAsString()) ? 3 : 1;
                got = status == 3 ? full : 0;
            } else if (type == 2) {
                Set<String> right = choices(q.get("answer").getAsString());
                Set<String> chosen = choices(given);
                if (chosen.equals(right)) {
                    status = 3;
                    got = full;
                } else if (!chosen.isEmpty() && right.containsAll(chosen)) {
                    status = 2;
                    got = full * chosen.size() / right.size();
                } else {
                    status = 1;
                }
            } else if (type == 4) {
                JsonArray rights = q.getAsJsonArray("answer");
                List<String> blanks = new ArrayList<>();
                try {
                    for (JsonElement b : new JsonParser().parse(given.isEmpty() ? "[]" : given).getAsJsonArray()) {
                        String a = b.isJsonObject() ? Store.str(b.getAsJsonObject(), "answer") : null;
                        blanks.add(a == null ? "" : a.trim());
                    }
                } catch (RuntimeException e) {
                    blanks.clear();
                }
                JsonArray out = new JsonArray();
                Set<Integer> used = new HashSet<>();
                int ok = 0;
                for (int i = 0; i < rights.size(); i++) {
                    String a = i < blanks.size() ? blanks.get(i) : "";
                    boolean right = false;
                    if (!a.isEmpty()) {
                        for (int j = 0; j < rights.size() && !right; j++) {
                            if ((Store.num(q, "markMethod", 0) == 2 ? j == i : !used.contains(j))
                                    && alternatives(rights.get(j).getAsString()).contains(a.toLowerCase(Locale.ROOT))) {
                                right = true;
                                used.add(j);
                            }
                        }
                    }
                    if (right) ok++;
                    JsonObject blank = new JsonObject();
                    blank.addProperty("answer", a);
                    blank.addProperty("status", right ? 1 : 0);
                    out.add(blank);
                }
                given = out.toString();
                got = full * ok / Math.max(1, rights.size());
                status = ok == rights.size() ? 3 : ok > 0 ? 2 : 1;
            } else {
                status = 0;
                waiting = true;
            }
            m.addProperty("answer", given);
            m.addProperty("status", status);
            m.addProperty("markStatus", status == 0 ? 0 : 1);
            if (status != 0) m.addProperty("score", fmt(got));
            total += got;
            marks.add(id, m);
        }
        JsonObject record = new JsonObject();
        record.addProperty("status", waiting ? "1" : "2");
        record.addProperty("score", fmt(total));
        record.add("marks", marks);
        return record;
    }

    static Set<String> choices(String s) {
        Set<String> out = new HashSet<>();
        for (String c : s.toUpperCase(Locale.ROOT).split(",")) {
            if (!c.trim().isEmpty()) out.add(c.trim());
        }
        return out;
    }

    static Set<String> alternatives(String s) {
        Set<String> out = new HashSet<>();
        for (String a : s.split("\\|\\|\\|")) out.add(a.trim().toLowerCase(Locale.ROOT));
        return out;
    }

    static float num(String s) {
        try {
            return s == null ? 0 : Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String fmt(float f) {
        return f == Math.round(f) ? String.valueOf(Math.round(f)) : String.format(Locale.ROOT, "%.1f", f);
    }

    static String format(Date d) {
        return new SimpleDateFormat(TIME, Locale.ROOT).format(d);
    }

    static Date date(String s) {
        try {
            return new SimpleDateFormat(TIME, Locale.ROOT).parse(s);
        } catch (ParseException | NullPointerException e) {
            return new Date(0);
        }
    }
}
