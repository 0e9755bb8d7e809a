package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * The first profile's areas (provinces, their cities and counties) and the personal sign-up; the
 * opened pushes; the pages of an advert group; the legacy home's banners, business lines and operating positions; the main screen's service company: the company the user was dispatched to, and the request to change it.
 */
class MainRoutes {

    static void register() {
        // The sign-up's request posts it, the old identity screen's (HttpClient.postForm) puts it.
        for (String method : new String[]{"POST", "PUT"}) {
            route(method, "/seekerUser/submitAuthInfo", c -> {
                JsonObject user = c.user();
                if (!"PERSONAL".equals(c.required("authType"))) {
                    throw new StubServer.ApiError(BAD_REQUEST, "认证类型不正确");
                }
                user.addProperty("authType", 0);
                return new JsonObject();
            });
        }
        route("POST", "/pus/v1/statistics/pushSave", c -> {
            JsonObject open = new JsonObject();
            open.addProperty("userId", c.required("userId"));
            open.addProperty("message", c.required("message"));
            open.addProperty("time", System.currentTimeMillis());
            c.store().list("pushOpens").add(open);
            return new JsonObject();
        });
        route("GET", "/us/v1/dispatch/info", c -> dispatchOf(c));
        route("POST", "/us/v1/dispatch/replaceCompany", MainRoutes::replaceCompany);
        route("GET", "/legacy/adver_list_url", MainRoutes::advertPage);
        route("GET", "/legacy/position_url", c -> having(c.store().list("homeBanners"), "position", c.number("position", 0)));
        route("GET", "/legacy/tertiary_endpoint_url", c -> c.store().list("businessLines"));
        route("GET", "/legacy/url_group", c -> {
            JsonObject data = new JsonObject();
            data.add("records", having(c.store().list("operatePositions"), "group", c.number("group", 0)));
            return data;
        });
    }

    /** The entries whose field holds the value asked for. */
    private static JsonArray having(JsonArray all, String field, int value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get(field).getAsInt() == value) {
                found.add(e);
            }
        }
        return found;
    }

    /** A page (15 entries, the first page 0) of the advert group whose id is the type asked for. */
    private static JsonObject advertPage(StubServer.Call c) {
        String groupId = c.required("type");
        for (JsonElement e : c.store().list("advertGroups")) {
            JsonObject group = e.getAsJsonObject();
            if (groupId.equals(SignInRoutes.text(group, "id"))) {
                JsonArray entities = group.getAsJsonArray("entityVos");
                JsonArray content = new JsonArray();
                int from = c.number("page", 0) * 15;
                for (int i = from; i < Math.min(from + 15, entities.size()); i++) {
                    content.add(entities.get(i));
                }
                JsonObject data = new JsonObject();
                data.add("content", content);
                return data;
            }
        }
        throw new StubServer.ApiError(NOT_FOUND, "未找到广告组");
    }

    /** The user's dispatched company, none (no data) once a change was asked for. */
    private static JsonElement dispatchOf(StubServer.Call c) {
        String userId = SignInRoutes.text(c.user(), "id");
        for (JsonElement e : c.store().list("dispatches")) {
            JsonObject dispatch = e.getAsJsonObject();
            if (userId.equals(SignInRoutes.text(dispatch, "userId")) && !dispatch.has("replaceRequest")) {
                return dispatch;
            }
        }
        return JsonNull.INSTANCE;
    }

    private static Object replaceCompany(StubServer.Call c) {
        JsonElement found = dispatchOf(c);
        if (found.isJsonNull() || !c.required("companyId").equals(SignInRoutes.text(found.getAsJsonObject(), "companyId"))) {
            throw new StubServer.ApiError(NOT_FOUND, "未找到派单服务商");
        }
        int evaluate = c.number("evaluate", 0);
        if (evaluate < 1 || evaluate > 5) {
            throw new StubServer.ApiError(BAD_REQUEST, "请为服务商评分");
        }
        JsonObject request = new JsonObject();
        for (String field : new String[]{"noPositionsInterest", "noAnswers", "description", "isNeed"}) {
            request.addProperty(field, c.required(field));
        }
        request.addProperty("evaluate", evaluate);
        request.addProperty("createTime", System.currentTimeMillis());
        found.getAsJsonObject().add("replaceRequest", request);
        return new JsonObject();
    }
}
