/*
 * Handles course orders for a local imitation of the app's server, reading and editing order
 * objects held in the shared Store. An order is built from a course and one of its classes, or an
 * unpaid order of the user's for that course is returned instead. Completion, reached at once for
 * a free course or later through markPaid, sets the paid fields and enrols the user. Pay, check,
 * cancel, delete and detail all look the order up through order(), which hides deleted orders and
 * other users' orders.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Backend stand-in: orders of courses -- the confirm page, generating an order for a course and class, the
 * pay request (the order string handed to Alipay or WeChat), the paid check, cancel, delete, the order
 * pages by status, the detail and the unpaid count.
 *
 * Data (data/order.json): orders {id, orderNo, userId, orgId, orderAmountTotal, orderStatus ("0" unpaid,
 * "1" completed, "99" cancelled), payStatus (0/1), payChannel, payType, payTime, delFlag, createTime,
 * updateTime, orderDetails: [{id, orderId, productType, productId, productName, productPrice, number,
 * isProductExists, productParam (OrderProductParam as a JSON string)}]}.
 *
 * Rules: a free course's order completes at once; a paid one stays unpaid until the payment service says
 * it is paid (markPaid: the payment service's notice -- nothing in the app can do it, a test may); a
 * completed order enrols its user in the order's class (CourseApi.enrol). Only an unpaid order can be
 * paid or cancelled; only a completed or cancelled one can be deleted.
 */
public class OrderApi {
    static final String UNPAID = "0";
    static final String COMPLETED = "1";
    static final String CANCELLED = "99";

    static void register(final BackendServer s) {
        s.route("GET", "/wap/order/confirm", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                req.requireUser();
                JsonObject course = CourseApi.course(req.store(), req.query("course_id"));
                JsonObject cls = courseClass(req.store(), course, req.query("class_id"));
                JsonObject org = org(req.store(), course);
                JsonObject bean = new JsonObject();
                bean.addProperty("courseId", Store.str(course, "id"));
                bean.addProperty("orgId", Store.str(course, "orgId"));
                bean.addProperty("courseName", Store.str(course, "courseName"));
                bean.addProperty("orgName", org == null ? "" : Store.str(org, "orgName"));
                bean.addProperty("orgCode", Store.str(course, "orgCode"));
                bean.addProperty("price", price(course));
                bean.addProperty("picUrl", Store.str(course, "picUrl"));
                JsonObject classInfo = new JsonObject();
                classInfo.addProperty("id", Store.str(cls, "id"));
                classInfo.addProperty("className", Store.str(cls, "className"));
                bean.add("classInfo", classInfo);
                return bean;
            }
        });
        s.route("POST", "/wap/order/gen-order", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                return generate(req, req.requireUser());
            }
        });
        s.route("POST", "/wap/order/pay", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                JsonObject order = order(req, req.requireUser(), req.bodyString("orderId"));
                if (!UNPAID.equals(Store.str(order, "orderStatus"))) throw new ApiError(1, "订单不是待付款状态");
                String type = req.bodyString("type");
                if ("0".equals(type)) {
                    order.addProperty("payChannel", "alipay");
                    return alipayOrderString(order);
                } else if ("1".equals(type)) {
                    order.addProperty("payChannel", "wxpay");
                    return wxPayInfo(req.store(), order);
                }
                throw new ApiError(1, "不支持的支付方式");
            }
        });
        s.route("GET", "/wap/order/check/{order_id}", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                JsonObject order = order(req, req.requireUser(), req.path("order_id"));
                return COMPLETED.equals(Store.str(order, "orderStatus")) && Store.num(order, "payStatus", 0) == 1 ? "1" : "0";
            }
        });
        s.route("PUT", "/wap/order/cancel/{order_id}", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                JsonObject order = order(req, req.requireUser(), req.path("order_id"));
                if (!UNPAID.equals(Store.str(order, "orderStatus"))) throw new ApiError(1, "只能取消待付款的订单");
                order.addProperty("orderStatus", CANCELLED);
                order.addProperty("updateTime", CourseApi.now());
                return CourseApi.message("订单已取消");
            }
        });
        s.route("DELETE", "/wap/order/{order_id}", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                JsonObject order = order(req, req.requireUser(), req.path("order_id"));
                String status = Store.str(order, "orderStatus");
                if (!COMPLETED.equals(status) && !CANCELLED.equals(status)) throw new ApiError(1, "只能删除已完成或已取消的订单");
                order.addProperty("delFlag", 1);
                order.addProperty("updateTime", CourseApi.now());
                return CourseApi.message("订单已删除");
            }
        });
        s.route("GET", "/wap/order/page", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                String userId = Store.str(req.requireUser(), "userId");
                String status = req.query("status");
                List<JsonObject> orders = new ArrayList<>();
                for (JsonObject o : req.store().findAll("orders", "userId", userId)) {
                    if (Store.num(o, "delFlag", 0) != 0) continue;
                    if (status != null && !status.isEmpty() && !status.equals(Store.str(o, "orderStatus"))) continue;
                    orders.add(o);
                }
                orders.sort((a, b) -> String.valueOf(Store.str(b, "createTime")).compareTo(String.valueOf(Store.str(a, "createTime"))));
                return req.page(orders);
            }
        });
        s.route("GET", "/wap/order/detail/{order_id}", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                JsonObject order = order(req, req.requireUser(), req.path("order_id"));
                JsonObject bean = new JsonObject();
                bean.addProperty("orderAmountTotal", order.get("orderAmountTotal").getAsFloat());
                bean.addProperty("orderNo", Store.str(order, "orderNo"));
                bean.addProperty("createTime", Store.str(order, "createTime"));
                bean.add("orderDetails", order.get("orderDetails").deepCopy());
                return bean;
            }
        });
        s.route("GET", "/wap/order/unpaid/count", new Handler() {
            @Override
            public Object handle(Req req) throws ApiError {
                int count = 0;
                for (JsonObject o : req.store().findAll("orders", "userId", Store.str(req.requireUser(), "userId"))) {
                    if (Store.num(o, "delFlag", 0) == 0 && UNPAID.equals(Store.str(o, "orderStatus"))) count++;
                }
                return count;
            }
        });
    }

    /**
     * The payment service's notice that an order is paid (what Alipay / WeChat would send the server):
     * the order completes and its user is enrolled. Nothing in the app calls it; tests may.
     */
    public static void markPaid(Store store, String orderId) {
        JsonObject order = store.find("orders", "id", orderId);
        if (order == null || !UNPAID.equals(Store.str(order, "orderStatus"))) return;
        complete(store, order);
    }

    private static void complete(Store store, JsonObject order) {
        order.addProperty("orderStatus", COMPLETED);
        order.addProperty("payStatus", 1);
        order.addProperty("payTime", CourseApi.now());
        order.addProperty("updateTime", CourseApi.now());
        for (JsonElement e : order.getAsJsonArray("orderDetails")) {
            JsonObject detail = e.getAsJsonObject();
            JsonObject param = new com.google.gson.JsonParser().parse(Store.str(detail, "productParam")).getAsJsonObject();
            CourseApi.enrol(store, Store.str(order, "userId"), Store.str(detail, "productId"), Store.str(param, "classId"));
        }
    }

    static Object generate(Req req, JsonObject user) throws ApiError {
        Store store = req.store();
        String userId = Store.str(user, "userId");
        JsonObject course = CourseApi.course(store, req.bodyString("productId"));
        JsonObject extra = req.body().has("extraParam") && req.body().get("extraParam").isJsonObject()
                ? req.body().getAsJsonObject("extraParam") : new JsonObject();
        JsonObject cls = courseClass(store, course, Store.str(extra, "classId"));
        String courseId = Store.str(course, "id");
        if (CourseApi.member(store, userId, courseId) != null) throw new ApiError(1, "您已加入该课程");
        JsonObject order = null;
        for (JsonObject o : store.findAll("orders", "userId", userId)) {
            if (Store.num(o, "delFlag", 0) == 0 && UNPAID.equals(Store.str(o, "orderStatus"))
                    && courseId.equals(Store.str(o.getAsJsonArray("orderDetails").get(0).getAsJsonObject(), "productId"))) {
                order = o;
            }
        }
        float price = price(course);
        if (order == null) {
            long id = store.nextId();
            String now = CourseApi.now();
            order = new JsonObject();
            order.addProperty("id", "o" + id);
            order.addProperty("orderNo", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + id);
            order.addProperty("userId", userId);
            order.addProperty("orgId", Store.str(course, "orgId"));
            order.addProperty("orderAmountTotal", price);
            order.addProperty("productAmountTotal", String.valueOf(price));
            order.addProperty("orderStatus", UNPAID);
            order.addProperty("payStatus", 0);
            order.addProperty("delFlag", 0);
            order.addProperty("createTime", now);
            order.addProperty("updateTime", now);
            JsonObject detail = new JsonObject();
            detail.addProperty("id", "od" + id);
            detail.addProperty("orderId", "o" + id);
            detail.addProperty("productType", "0");
            detail.addProperty("productId", courseId);
            detail.addProperty("productName", Store.str(course, "courseName"));
            detail.addProperty("productPrice", price);
            detail.addProperty("number", 1);
            detail.addProperty("isProductExists", 1);
            detail.addProperty("productParam", productParam(store, course, cls).toString());
            detail.addProperty("createTime", now);
            JsonArray details = new JsonArray();
            details.add(detail);
            order.add("orderDetails", details);
            store.add("orders", order);
            if (price <= 0) complete(store, order);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("orderId", Store.str(order, "id"));
        bean.addProperty("orderAmountTotal", price);
        bean.addProperty("productName", Store.str(course, "courseName"));
        bean.addProperty("isFree", price <= 0);
        return bean;
    }

    static JsonObject order(Req req, JsonObject user, String orderId) throws ApiError {
        JsonObject order = orderId == null ? null : req.store().find("orders", "id", orderId);
        if (order == null || Store.num(order, "delFlag", 0) != 0 || !Store.str(user, "userId").equals(Store.str(order, "userId"))) {
            throw new ApiError(1, "订单不存在");
        }
        return order;
    }

    static JsonObject courseClass(Store store, JsonObject course, String classId) throws ApiError {
        JsonObject cls = classId == null ? null : store.find("course_classes", "id", classId);
        if (cls == null || !Store.str(course, "id").equals(Store.str(cls, "courseId"))) throw new ApiError(1, "班级不存在");
        return cls;
    }

    static float price(JsonObject course) {
        return course.has("price") && !course.get("price").isJsonNull() ? course.get("price").getAsFloat() : 0f;
    }

    static JsonObject org(Store store, JsonObject course) {
        JsonObject org = store.find("orgs", "orgCode", Store.str(course, "orgCode"));
        return org != null ? org : store.find("orgs", "id", Store.str(course, "orgId"));
    }

    private static JsonObject productParam(Store store, JsonObject course, JsonObject cls) {
        JsonObject org = org(store, course);
        JsonObject p = new JsonObject();
        p.addProperty("classId", Store.str(cls, "id"));
        p.addProperty("className", Store.str(cls, "className"));
        p.addProperty("courseOrgCode", Store.str(course, "orgCode"));
        p.addProperty("courseOrgId", Store.str(course, "orgId"));
        p.addProperty("courseOrgName", org == null ? "" : Store.str(org, "orgName"));
        p.addProperty("classTimeType", Store.str(cls, "timeType"));
        p.addProperty("classEndTime", Store.str(cls, "endTime"));
        p.addProperty("classStartTime", Store.str(cls, "startTime"));
        p.addProperty("coursePicUrl", Store.str(course, "picUrl"));
        p.addProperty("classWeekCount", Store.str(cls, "weekCount"));
        return p;
    }

    /** the order string of Alipay's app pay: sorted params and a digest standing in for the RSA2 sign */
    static String alipayOrderString(JsonObject order) {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", Store.str(order, "orderNo"));
        biz.addProperty("total_amount", String.format(Locale.US, "%.2f", order.get("orderAmountTotal").getAsFloat()));
        biz.addProperty("subject", Store.str(order.getAsJsonArray("orderDetails").get(0).getAsJsonObject(), "productName"));
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        String params = "app_id=stand-in&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + CourseApi.now() + "&version=1.0";
        return params + "&sign=" + digest(params);
    }

    /** WxPayInfoBean's members, as a JSON string */
    static String wxPayInfo(Store store, JsonObject order) {
        JsonObject info = new JsonObject();
        info.addProperty("appId", "stand-in");
        info.addProperty("partnerId", "stand-in");
        info.addProperty("prepayId", "wx" + Store.str(order, "orderNo"));
        info.addProperty("packageValue", "Sign=WXPay");
        info.addProperty("nonceStr", Long.toHexString(store.nextId()));
        info.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        // WeChat's APP pay sign is computed over the fields sorted as key=value pairs plus the
        // merchant key, using MD5 or HMAC-SHA256, and given as uppercase hex. Here it is a SHA-256
        // of this JSON text with fixed appId and partnerId, so only the field names match the real
        // payment info.
        info.addProperty("sign", digest(info.toString()));
        return info.toString();
    }

    static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
