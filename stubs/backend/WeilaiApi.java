package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Backend stand-in: the career assessments ("Weilai", under ServerUrls.weilaiUrl = url() + "weilai/") -- the
 * index cards with the user's own test state, the question lists, the Holland mini test computed from three
 * picks, the three assessments' submits stored per user, the report pages (ServerUrls.staticPageUrl =
 * url() + "_site_/weilai/dist/page/") and the manager centre computed from the students of the manager's
 * classes (AccountApi's users / depts: a student has studentType 1 and deptId; sex 1 = male).
 *
 * Data (data/weilai.json):
 *   weilai_assessments {type (compass, holland, employment), assessment, assessment_eng, limitTime, description,
 *                      assessmentImg, width, height}
 *   weilai_questions   {type, no (1-based), text, dimension}   weilai_dimensions {type, name, title, text}
 *   weilai_mini        {title, colorImg, blackImg, dimension}: the mini test's pictures (holland letters)
 *   weilai_reports     {id, userId, type, answers "a,b,...", begin_time, cost_time, createTime, finished,
 *                      employment also high_checked / low_checked (question numbers), high_answer / low_answer}
 *   weilai_free_tests  {id, userId, picks, type, createTime}
 * Rules: compass and holland answers are 1 (yes / like me) or 2, employment answers 1-7, one a question; an
 * employment test is finished by its self-identification (strong picks among the questions scored 5-7, weak
 * among 1-4); the mini test takes exactly three different pictures; the manager calls need a teacher or
 * manager (a manager sees every class of the school, a teacher the classes he leads).
 */
public class WeilaiApi {
    static final String W = "/weilai/";
    static final String PAGES = "/_site_/weilai/dist/page/";
    static final String[] TYPES = {"compass", "holland", "employment"};

    static void register(final BackendServer s) {
        s.route("GET", W + "AppWeilai/indexInfo", req -> {
            JsonObject user = req.user();
            JsonArray out = new JsonArray();
            for (JsonElement e : req.store().list("weilai_assessments")) {
                JsonObject card = e.getAsJsonObject().deepCopy();
                String type = Store.str(card, "type");
                List<JsonObject> done = user == null ? new ArrayList<JsonObject>() : reports(req.store(), Store.str(user, "userId"), type);
                card.addProperty("testId", done.isEmpty() ? "" : Store.str(done.get(done.size() - 1), "id"));
                card.addProperty("testNum", String.valueOf(done.size()));
                card.addProperty("quesNum", questions(req.store(), type).size());
                out.add(card);
            }
            return out;
        });
        s.route("GET", W + "AppWeilai/question", req -> {
            JsonObject list = new JsonObject();
            JsonArray record = new JsonArray();
            if ("freeTest".equals(req.query("type"))) {
                for (JsonElement e : req.store().list("weilai_mini")) record.add(e);
            } else {
                List<JsonObject> qs = questions(req.store(), req.query("type"));
                if (qs.isEmpty()) throw new ApiError(1, "没有这种测评");
                for (JsonObject q : qs) record.add(Store.str(q, "text"));
            }
            list.add("record", record);
            return list;
        });
        s.route("POST", W + "AppHollandApi/freeTest", req -> freeTest(req, req.requireUser()));
        s.route("POST", W + "AppCompassApi/report", req -> submit(req, "compass", true));
        s.route("POST", W + "AppHollandApi/chargeReport", req -> submit(req, "holland", true));
        s.route("POST", W + "AppEmploymentApi/identifyBefore", req -> submit(req, "employment", false));
        s.route("POST", W + "AppEmploymentApi/report", req -> identify(req, req.requireUser()));

        s.route("GET", W + "AppWeilaiManage/getAllClassTestInfo", req -> {
            JsonObject manager = requireManager(req);
            String type = type(req.query("type"));
            JsonObject bean = new JsonObject();
            JsonArray depts = new JsonArray();
            int join = 0;
            int male = 0;
            for (JsonObject dept : depts(req.store(), manager)) {
                int num = 0;
                for (JsonObject st : students(req.store(), Store.str(dept, "id"))) {
                    if (reports(req.store(), Store.str(st, "userId"), type).isEmpty()) continue;
                    num++;
                    if (Store.num(st, "sex", -1) == 1) male++;
                }
                join += num;
                JsonObject d = new JsonObject();
                d.addProperty("dept_name", Store.str(dept, "deptName"));
                d.addProperty("org_dept_id", Store.str(dept, "id"));
                d.addProperty("num", String.valueOf(num));
                depts.add(d);
            }
            bean.addProperty("join_num", join);
            bean.addProperty("male_num", male);
            bean.add("dept_list", depts);
            return bean;
        });
        s.route("GET", W + "AppWeilaiManage/getClassTestInfo", req -> {
            JsonObject dept = managedDept(req, requireManager(req), req.query("deptId"));
            String type = type(req.query("type"));
            int total = 0;
            int finished = 0;
            int male = 0;
            for (JsonObject st : students(req.store(), Store.str(dept, "id"))) {
                total++;
                if (reports(req.store(), Store.str(st, "userId"), type).isEmpty()) continue;
                finished++;
                if (Store.num(st, "sex", -1) == 1) male++;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("finish_num", String.valueOf(finished));
            bean.addProperty("male_num", String.valueOf(male));
            bean.addProperty("total", String.valueOf(total));
            return bean;
        });
        s.route("GET", W + "AppWeilaiManage/getStuListByDeptId", req -> {
            JsonObject dept = managedDept(req, requireManager(req), req.query("deptId"));
            JsonArray out = new JsonArray();
            for (JsonObject st : students(req.store(), Store.str(dept, "id"))) {
                JsonObject b = new JsonObject();
                b.addProperty("id", Store.str(st, "userId"));
                b.addProperty("nickname", Store.str(st, "nickname"));
                b.addProperty("account", Store.str(st, "account"));
                out.add(b);
            }
            return out;
        });
        s.route("GET", W + "AppWeilaiManage/getPersonTestInfo", req -> {
            JsonObject manager = requireManager(req);
            String type = type(req.query("type"));
            String userId = req.query("userId");
            if (userId == null || userId.isEmpty()) return false;
            JsonObject st = req.store().user(userId);
            if (st == null) throw new ApiError(1, "学生不存在");
            managedDept(req, manager, Store.str(st, "deptId"));
            return !reports(req.store(), userId, type).isEmpty();
        });
        s.route("GET", W + "AppWeilaiManage/getQuestionStatic", req -> questionStatic(req, requireManager(req), req.query("type")));

        s.route("GET", PAGES + "{page}/{file}", req -> page(req, req.path("page")));
    }

    // ---- assessments ----

    /** compass, holland, employment: the answers checked and stored; employment waits for its self-identification */
    private static Object submit(Req req, String type, boolean finished) throws ApiError {
        JsonObject user = req.requireUser();
        String answers = req.bodyString("_result");
        int questionCount = questions(req.store(), type).size();
        String[] parts = answers == null ? new String[0] : answers.split(",");
        if (parts.length != questionCount) throw new ApiError(1, "请回答全部" + questionCount + "道题");
        int max = "employment".equals(type) ? 7 : 2;
        for (String p : parts) {
            int a = parse(p);
            if (a < 1 || a > max) throw new ApiError(1, "答案无效：" + p);
        }
        JsonObject report = new JsonObject();
        report.addProperty("id", String.valueOf(req.store().nextId()));
        report.addProperty("userId", Store.str(user, "userId"));
        report.addProperty("type", type);
        report.addProperty("answers", answers);
        report.addProperty("begin_time", req.bodyString("begin_time"));
        report.addProperty("cost_time", req.bodyString("cost_time"));
        report.addProperty("createTime", now());
        report.addProperty("finished", finished);
        req.store().add("weilai_reports", report);
        return Store.str(report, "id");
    }

    /** employment's self-identification: finishes the user's last unfinished employment test */
    private static Object identify(Req req, JsonObject user) throws ApiError {
        JsonObject open = null;
        for (JsonObject r : req.store().findAll("weilai_reports", "userId", Store.str(user, "userId"))) {
            if ("employment".equals(Store.str(r, "type")) && !"true".equals(Store.str(r, "finished"))) open = r;
        }
        if (open == null) throw new ApiError(1, "请先完成就业力测评");
        String[] answers = Store.str(open, "answers").split(",");
        checkPicks(req.bodyString("high_checked"), answers, 5, 7);
        checkPicks(req.bodyString("low_checked"), answers, 1, 4);
        for (String k : new String[]{"high_checked", "high_answer", "low_checked", "low_answer"}) {
            open.addProperty(k, req.bodyString(k) == null ? "" : req.bodyString(k));
        }
        open.addProperty("finished", true);
        return Store.str(open, "id");
    }

    private static void checkPicks(String picks, String[] answers, int min, int max) throws ApiError {
        if (picks == null || picks.isEmpty()) return;
        for (String p : picks.split(",")) {
            int no = parse(p);
            if (no < 1 || no > answers.length || parse(answers[no - 1]) < min || parse(answers[no - 1]) > max) {
                throw new ApiError(1, "第" + p + "题不能这样认定");
            }
        }
    }

    /** the mini test: exactly three different pictures; the type is their letters, most picked first */
    private static Object freeTest(Req req, JsonObject user) throws ApiError {
        String picks = req.bodyString("_result");
        JsonArray pictures = req.store().list("weilai_mini");
        List<Integer> chosen = new ArrayList<>();
        for (String p : picks == null || picks.isEmpty() ? new String[0] : picks.split(",")) {
            int i = parse(p);
            if (i < 0 || i >= pictures.size() || chosen.contains(i)) throw new ApiError(1, "图片选择无效");
            chosen.add(i);
        }
        if (chosen.size() != 3) throw new ApiError(1, "请选满三幅图片");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (int i : chosen) {
            String letter = Store.str(pictures.get(i).getAsJsonObject(), "dimension");
            counts.put(letter, counts.containsKey(letter) ? counts.get(letter) + 1 : 1);
        }
        List<String> letters = ranked(counts, counts.size());
        StringBuilder code = new StringBuilder();
        StringBuilder names = new StringBuilder();
        JsonArray txt = new JsonArray();
        for (String l : letters) {
            JsonObject dim = dimension(req.store(), "holland", l);
            code.append(l);
            names.append(names.length() > 0 ? "、" : "").append(Store.str(dim, "title"));
            txt.add(Store.str(dim, "title") + "：" + Store.str(dim, "text"));
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("user_free_test_type", code + "（" + names + "）");
        bean.add("user_free_test_txt", txt);
        JsonObject record = new JsonObject();
        record.addProperty("id", String.valueOf(req.store().nextId()));
        record.addProperty("userId", Store.str(user, "userId"));
        record.addProperty("picks", picks);
        record.addProperty("type", code.toString());
        record.addProperty("createTime", now());
        req.store().add("weilai_free_tests", record);
        return bean;
    }

    // ---- report pages ----

    private static Object page(Req req, String page) {
        StringBuilder b = new StringBuilder();
        String type = page.endsWith("-report") ? page.substring(0, page.length() - "-report".length()) : null;
        if (type != null) {
            List<JsonObject> done = reports(req.store(), req.query("id"), type);
            if (done.isEmpty()) {
                b.append("<p>暂无报告</p>");
            } else {
                JsonObject r = done.get(done.size() - 1);
                b.append("<p>测评时间：").append(Store.str(r, "createTime")).append("</p>");
                Map<String, Integer> scores = scores(req.store(), r);
                int shown = "holland".equals(type) ? 3 : ("compass".equals(type) ? 1 : scores.size());
                for (String name : ranked(scores, shown)) {
                    JsonObject dim = dimension(req.store(), type, name);
                    b.append("<h4>").append(Store.str(dim, "title")).append("（").append(scores.get(name)).append("）</h4><p>")
                            .append(Store.str(dim, "text")).append("</p>");
                }
                if ("employment".equals(type)) {
                    b.append("<h4>我擅长的</h4><p>").append(html(Store.str(r, "high_answer"))).append("</p>");
                    b.append("<h4>我欠缺的</h4><p>").append(html(Store.str(r, "low_answer"))).append("</p>");
                }
            }
        } else {
            String name = req.query("profession") != null ? req.query("profession") : req.query("occupation");
            JsonObject dim = req.store().find("weilai_dimensions", "name", name);
            b.append(dim == null ? "<p>没有找到</p>" : "<h4>" + Store.str(dim, "title") + "</h4><p>" + Store.str(dim, "text") + "</p>");
        }
        return Raw.html("<html><head><meta charset=\"utf-8\"></head><body>" + b + "</body></html>");
    }

    /** each dimension's score: compass and holland count the yes answers, employment sums the 1-7 answers */
    static Map<String, Integer> scores(Store store, JsonObject report) {
        String type = Store.str(report, "type");
        String[] answers = Store.str(report, "answers").split(",");
        Map<String, Integer> scores = new LinkedHashMap<>();
        for (JsonObject d : store.findAll("weilai_dimensions", "type", type)) scores.put(Store.str(d, "name"), 0);
        for (JsonObject q : questions(store, type)) {
            int no = Store.num(q, "no", 0);
            if (no < 1 || no > answers.length) continue;
            int a = parse(answers[no - 1]);
            String dim = Store.str(q, "dimension");
            int add = "employment".equals(type) ? a : (a == 1 ? 1 : 0);
            scores.put(dim, (scores.containsKey(dim) ? scores.get(dim) : 0) + add);
        }
        return scores;
    }

    /** the first n keys by value, highest first; equal values keep their order */
    private static List<String> ranked(Map<String, Integer> values, int n) {
        List<String> keys = new ArrayList<>(values.keySet());
        keys.sort((a, b) -> values.get(b) - values.get(a));
        return keys.subList(0, Math.min(n, keys.size()));
    }

    // ---- manager centre ----

    private static Object questionStatic(Req req, JsonObject manager, String which) throws ApiError {
        if (!"high".equals(which) && !"low".equals(which)) throw new ApiError(1, "type 只能是 high 或 low");
        Store store = req.store();
        List<JsonObject> questions = questions(store, "employment");
        int[] boys = new int[questions.size() + 1];
        int[] girls = new int[questions.size() + 1];
        int total = 0;
        int boy = 0;
        int girl = 0;
        for (JsonObject dept : depts(store, manager)) {
            for (JsonObject st : students(store, Store.str(dept, "id"))) {
                List<JsonObject> done = reports(store, Store.str(st, "userId"), "employment");
                if (done.isEmpty()) continue;
                boolean male = Store.num(st, "sex", -1) == 1;
                total++;
                if (male) boy++;
                else girl++;
                String picks = Store.str(done.get(done.size() - 1), which + "_checked");
                for (String p : picks == null || picks.isEmpty() ? new String[0] : picks.split(",")) {
                    int no = parse(p);
                    if (no < 1 || no > questions.size()) continue;
                    if (male) boys[no]++;
                    else girls[no]++;
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject q : questions) {
            int no = Store.num(q, "no", 0);
            if (no < 1 || no >= boys.length || boys[no] + girls[no] == 0) continue;
            JsonObject item = new JsonObject();
            item.addProperty("question", String.valueOf(no));
            item.addProperty("questionText", Store.str(q, "text"));
            item.addProperty("boy", String.valueOf(boys[no]));
            item.addProperty("girl", String.valueOf(girls[no]));
            list.add(item);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("total_num", total);
        bean.addProperty("boy", boy);
        bean.addProperty("girl", girl);
        bean.add("dataList", list);
        return bean;
    }

    private static JsonObject requireManager(Req req) throws ApiError {
        JsonObject user = req.requireUser();
        if (Store.num(user, "managerType", 0) != 1 && Store.num(user, "teacherType", 0) != 1) {
            throw new ApiError(1, "没有管理权限");
        }
        return user;
    }

    /** the classes of the manager's school (a teacher who is not a manager: the classes he leads) */
    private static List<JsonObject> depts(Store store, JsonObject manager) {
        List<JsonObject> out = new ArrayList<>();
        boolean all = Store.num(manager, "managerType", 0) == 1;
        for (JsonObject d : store.findAll("depts", "orgId", Store.str(manager, "orgId"))) {
            if (all || String.valueOf(Store.str(manager, "userId")).equals(Store.str(d, "teacherId"))) out.add(d);
        }
        return out;
    }

    private static JsonObject managedDept(Req req, JsonObject manager, String deptId) throws ApiError {
        for (JsonObject d : depts(req.store(), manager)) {
            if (Store.str(d, "id").equals(deptId)) return d;
        }
        throw new ApiError(1, "不是你管理的班级");
    }

    private static List<JsonObject> students(Store store, String deptId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : store.findAll("users", "deptId", deptId)) {
            if (Store.num(u, "studentType", 0) == 1) out.add(u);
        }
        return out;
    }

    // ---- helpers ----

    /** the user's finished reports of the type, oldest first */
    static List<JsonObject> reports(Store store, String userId, String type) {
        List<JsonObject> out = new ArrayList<>();
        if (userId == null) return out;
        for (JsonObject r : store.findAll("weilai_reports", "userId", userId)) {
            if (type.equals(Store.str(r, "type")) && "true".equals(Store.str(r, "finished"))) out.add(r);
        }
        return out;
    }

    private static List<JsonObject> questions(Store store, String type) {
        List<JsonObject> qs = store.findAll("weilai_questions", "type", type);
        qs.sort((a, b) -> Store.num(a, "no", 0) - Store.num(b, "no", 0));
        return qs;
    }

    private static JsonObject dimension(Store store, String type, String name) {
        for (JsonObject d : store.findAll("weilai_dimensions", "type", type)) {
            if (name.equals(Store.str(d, "name"))) return d;
        }
        JsonObject unknown = new JsonObject();
        unknown.addProperty("title", name);
        unknown.addProperty("text", "");
        return unknown;
    }

    private static String type(String type) throws ApiError {
        for (String t : TYPES) if (t.equals(type)) return t;
        throw new ApiError(1, "没有这种测评");
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
