package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.SignInRoutes.text;
import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.OK;
import static stubserver.StubServer.route;

/**
 * 1-on-1 consulting (LiveService1v1Api): an anchor's services, published, edited, taken down, put up
 * and deleted by their owner; bought by a viewer from a live room or the anchor's page; the buyer's
 * paid orders and their completion. "services" holds {id, userId (the owner), serverName,
 * serverPrice, serverTime (minutes, -1 no limit), status (1 listed, 2 taken down, 0/3 refused),
 * reason, createTime}; "serviceOrders" holds Service1v1DetailModel records, status 0 while unpaid,
 * then 1 awaiting the anchor, 2 to start, 3 done by the anchor, 5 confirmed by the buyer. An order
 * is paid through the pay server as "server:&lt;id&gt;", which answers unpaid.
 */
class Service1v1Routes {
    private static final int LISTED = 1;
    private static final int TAKEN_DOWN = 2;

    static void register() {
        route("GET", "/ed/course/server/listMy", c -> views(owned(c.store(), text(c.user(), "id"), false)));
        route("GET", "/ed/course/server/list", c -> views(listed(c.store(), c.required("serverUserId"))));
        route("GET", "/live/server/list", c -> views(listed(c.store(), c.required("liveAnchorId"))));
        route("POST", "/ed/course/server/save", Service1v1Routes::save);
        route("POST", "/ed/course/server/opt", Service1v1Routes::opt);
        route("POST", "/ed/serverOrder/buy", c -> buy(c, null));
        route("POST", "/live/server/buy", c -> buy(c, c.required("liveAnchorId")));
        route("POST", "/ed/v1/pay/paySign", c -> {
            JsonObject order = own(c, "serviceOrders", c.required("orderId"), "订单不存在");
            if (order.get("status").getAsInt() != 0) {
                throw new StubServer.ApiError(BAD_REQUEST, "该订单已支付");
            }
            JsonObject data = new JsonObject();
            data.addProperty("marketOrderInfo", "server:" + text(order, "id"));
            return data;
        });
        route("GET", "/ed/serverOrder/page/pay", Service1v1Routes::paidOrders);
        route("POST", "/ed/serverOrder/finish", c -> {
            JsonObject order = own(c, "serviceOrders", c.required("serverOrderId"), "订单不存在");
            if (order.get("status").getAsInt() != 3) {
                return envelope(BAD_REQUEST, "服务尚未完成", false);
            }
            order.addProperty("status", 5);
            order.addProperty("statusZh", "已完成");
            return envelope(OK, "操作成功", true);
        });
    }

    /** The services of a user, newest first; only the listed ones, or all but the deleted. */
    private static List<JsonObject> owned(Store store, String userId, boolean listedOnly) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("services")) {
            JsonObject s = e.getAsJsonObject();
            if (userId.equals(text(s, "userId")) && (!listedOnly || s.get("status").getAsInt() == LISTED)) {
                found.add(s);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return found;
    }

    /** The listed services of an anchor (by anchor id), as a viewer sees them. */
    static List<JsonObject> listed(Store store, String anchorId) {
        return owned(store, text(LiveRoutes.anchor(store, anchorId), "userId"), true);
    }

    /** Service1v1ListMyModel rows: the record with its id as serverId. */
    private static JsonArray views(List<JsonObject> services) {
        JsonArray out = new JsonArray();
        for (JsonObject s : services) {
            JsonObject view = s.deepCopy();
            view.add("serverId", s.get("id"));
            out.add(view);
        }
        return out;
    }

    /** The raw envelope that these callers read whole: {code, message, data: bool}. */
    private static StubServer.Raw envelope(int code, String message, boolean data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.addProperty("data", data);
        return new StubServer.Raw(body);
    }

    /** The signed-in user's record of the list with this id, else 404 with the message. */
    private static JsonObject own(StubServer.Call c, String list, String id, String message) {
        JsonObject record = c.store().find(list, "id", id);
        if (record == null || !text(record, "userId").equals(text(c.user(), "id"))) {
            throw new StubServer.ApiError(NOT_FOUND, message);
        }
        return record;
    }

    /** Publishes a service (empty id) or edits the user's own: a title, a price in (0, 50] and a length. */
    private static Object save(StubServer.Call c) {
        JsonObject user = c.user();
        String title = c.text("title").trim();
        if (title.isEmpty()) {
            return envelope(BAD_REQUEST, "请输入标题", false);
        }
        java.math.BigDecimal price;
        int time;
        try {
            price = new java.math.BigDecimal(c.required("price"));
            time = Integer.parseInt(c.required("time"));
        } catch (NumberFormatException e) {
            return envelope(BAD_REQUEST, "价格或时长有误", false);
        }
        if (price.signum() <= 0 || price.compareTo(java.math.BigDecimal.valueOf(50)) > 0) {
            return envelope(BAD_REQUEST, "单次咨询费用不可超过50元", false);
        }
        JsonObject service;
        if (c.text("id").isEmpty()) {
            service = new JsonObject();
            service.addProperty("id", c.store().newId("services"));
            service.addProperty("userId", text(user, "id"));
            service.addProperty("status", LISTED);
            service.addProperty("createTime", System.currentTimeMillis());
            c.store().list("services").add(service);
        } else {
            service = own(c, "services", c.text("id"), "服务不存在");
        }
        service.addProperty("serverName", title);
        service.addProperty("serverPrice", price);
        service.addProperty("serverTime", time);
        return envelope(OK, "操作成功", true);
    }

    /** Type 0 takes the user's service down, 1 puts it up again, 2 deletes it; a refused one stays as it is. */
    private static Object opt(StubServer.Call c) {
        JsonObject service = own(c, "services", c.required("serverId"), "服务不存在");
        int status = service.get("status").getAsInt();
        switch (c.required("type")) {
            case "0":
            case "1":
                if (status != LISTED && status != TAKEN_DOWN) {
                    return envelope(BAD_REQUEST, "审核未通过的服务不能上下架", false);
                }
                service.addProperty("status", "0".equals(c.text("type")) ? TAKEN_DOWN : LISTED);
                return envelope(OK, "操作成功", true);
            case "2":
                c.store().list("services").remove(service);
                return envelope(OK, "操作成功", true);
            default:
                return envelope(BAD_REQUEST, "操作类型有误", false);
        }
    }

    /** An unpaid order of a listed service at its price; from a live room, of that room's anchor. */
    private static Object buy(StubServer.Call c, String anchorId) {
        JsonObject user = c.user();
        JsonObject service = c.store().find("services", "id", c.required("serverId"));
        if (service == null || service.get("status").getAsInt() != LISTED) {
            throw new StubServer.ApiError(NOT_FOUND, "服务不存在或已下架");
        }
        JsonObject anchor = anchorId != null ? LiveRoutes.anchor(c.store(), anchorId)
                : c.store().find("liveAnchors", "userId", text(service, "userId"));
        if (anchor == null || !text(anchor, "userId").equals(text(service, "userId"))) {
            throw new StubServer.ApiError(NOT_FOUND, "服务不存在或已下架");
        }
        if (Math.abs(Double.parseDouble(c.required("price")) - service.get("serverPrice").getAsDouble()) > 0.005) {
            throw new StubServer.ApiError(BAD_REQUEST, "服务价格已变动");
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", c.store().newId("serviceOrders"));
        order.addProperty("code", "S" + System.currentTimeMillis());
        order.addProperty("status", 0);
        order.addProperty("statusZh", "待支付");
        order.addProperty("userId", text(user, "id"));
        order.add("userName", user.get("nickname"));
        order.add("userAvatar", user.get("avatar"));
        order.add("serverUserId", anchor.get("id"));
        order.add("serverUserName", anchor.get("name"));
        order.add("serverUserAvatar", anchor.get("avatar"));
        order.add("serverId", service.get("id"));
        order.add("serverName", service.get("serverName"));
        order.add("serverTime", service.get("serverTime"));
        order.add("serverPrice", service.get("serverPrice"));
        order.add("price", service.get("serverPrice"));
        order.addProperty("liveId", c.text("liveId"));
        order.addProperty("createTime", System.currentTimeMillis());
        c.store().list("serviceOrders").add(order);
        return order;
    }

    /** The user's paid orders, newest first, a page of the given size (pages from 1): {data: [...]}. */
    private static Object paidOrders(StubServer.Call c) {
        String userId = text(c.user(), "id");
        int page = c.number("page", 1);
        int size = c.number("size", 10);
        List<JsonObject> paid = new ArrayList<>();
        for (JsonElement e : c.store().list("serviceOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (userId.equals(text(o, "userId")) && o.get("status").getAsInt() != 0) {
                paid.add(o);
            }
        }
        paid.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(paid.size(), page * size); i++) {
            rows.add(paid.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("data", rows);
        return data;
    }
}
