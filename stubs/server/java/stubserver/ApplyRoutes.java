package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * My applications: the list (offset paging, 10 a page), one application with its open to-dos,
 * its operation records and its progress steps; cancelling and deleting; the to-dos acted on
 * (confirm, verify or reject, balance release or consult), the recruiter's phone, the interview
 * agreement and the confirmation info; and the legacy (/legacy/...) to-do requests.
 * An application keeps its open to-dos in "toDoList" and the handled ones in "records"; a to-do
 * with a "stage" moves the application's progress on to that step when it is handled.
 */
class ApplyRoutes {
    static final int PAGE = 10;
    /** Code the app shows in a popup when an application can't be cancelled. */
    static final int REFUSED = 1000;

    static void register() {
        route("GET", "/ap/v6/apply/findApply", ApplyRoutes::list);
        route("GET", "/ap/v6/apply/findApplyIng/todo", c -> view(application(c, c.required("applyId"))));
        route("GET", "/ap/v8/apply/operationRecord", c -> application(c, c.required("applyId")).getAsJsonArray("records"));
        route("GET", "/ap/v6/apply/applyStatusList", c -> steps(c, application(c, c.required("applyId"))));
        route("GET", "/ap/v6/apply/c/todo", ApplyRoutes::openTodos);
        route("GET", "/ap/v7/apply/checkApplyStatus", c -> {
            JsonObject apply = application(c, c.required("applyId"));
            if (SignInRoutes.text(apply, "status").equals("3")) {
                throw new StubServer.ApiError(REFUSED, "该应聘已取消");
            }
            return new JsonObject();
        });
        route("POST", "/ap/v6/apply/cancelSignUp", c -> cancel(c, application(c, c.required("applyId"))));
        route("DELETE", "/ap/v8/apply/deleteApply", ApplyRoutes::delete);
        route("POST", "/ap/v6/apply/verify", c -> handle(c, c.required("applyToDoId"), 2, "已确认"));
        route("POST", "/ap/v6/apply/reject", c -> handle(c, c.required("applyToDoId"), 1, "已拒绝"));
        route("GET", "/seekerJob/recruiterContact", c -> {
            c.user();
            JsonObject recruiter = c.store().find("recruiters", "userId", c.required("recruiterId"));
            if (recruiter == null) {
                throw new StubServer.ApiError(NOT_FOUND, "招聘者不存在");
            }
            JsonObject data = new JsonObject();
            data.add("phoneNumber", recruiter.get("phoneNumber"));
            return data;
        });
        route("GET", "/ap/v8/apply/confirmShowInfo", c -> confirmInfo(application(c, c.required("applyId"))));
        route("GET", "/ap/v1/interviewAgreement/checkShowDetailBtn", c -> check(hasAgreement(application(c, c.required("applyId")))));
        route("GET", "/ap/v1/interviewAgreement/checkHaveConfirm", c -> check(application(c, c.required("applyId")).has("agreement")));
        route("GET", "/ap/v1/interviewAgreement/getByApplyId", c -> agreement(c, application(c, c.required("applyId"))));
        route("GET", "/ap/v1/interviewAgreement/getByApplyIdBuild", c -> agreement(c, application(c, c.required("applyId"))));
        route("GET", "/ap/v1/interviewAgreement/confirm", ApplyRoutes::confirmAgreement);
        route("GET", "/ap/v8/apply/getRefundReasonList", c -> {
            receipt(c, c.required("applyReceiptId"));
            return c.store().list("refundReasons");
        });
        route("GET", "/ap/v8/apply//refundable/amount", c -> refundable(receipt(c, c.required("applyReceiptId"))[1]));
        route("POST", "/ap/v6/apply/refundReceipt", c -> {
            refund(c, receipt(c, c.required("applyReceiptId")), c.required("count"), c.required("description"));
            return new JsonObject();
        });
        route("GET", "/ap/v8/apply/getRefundReasonAndServiceItem", ApplyRoutes::refundItems);
        route("POST", "/ap/v8/apply/createRefundApplyReceipt", ApplyRoutes::refundItemsAsked);

        // legacy requests: their HTTP method follows the request class, so any method is taken
        for (String method : new String[]{"GET", "POST", "PUT"}) {
            route(method, "/legacy/apply_todo_url", c -> handle(c, c.required("applyToDoId"), 2, "已确认"));
            route(method, "/legacy/cancel_sign_up_url", c -> cancel(c, application(c, c.required("applyId"))));
            route(method, "/legacy/apply_balance_confirm_url/{receiptId}", c -> balance(c, c.var("receiptId"), 3, "已放款"));
            route(method, "/legacy/apply_consult_url/{receiptId}", c -> balance(c, c.var("receiptId"), 4, "已拒绝"));
            route(method, "/legacy/apply_material_url", c -> materials(application(c, c.required("applyId"))));
        }
    }

    /** The signed-in user's application, or 404. */
    static JsonObject application(StubServer.Call c, String id) {
        JsonObject user = c.user();
        JsonObject apply = c.store().find("applications", "id", id);
        if (apply == null || !SignInRoutes.text(user, "id").equals(SignInRoutes.text(apply, "userId"))) {
            throw new StubServer.ApiError(NOT_FOUND, "应聘记录不存在");
        }
        return apply;
    }

    /** An application as the app reads it: without the records, its to-dos knowing their application. */
    private static JsonObject view(JsonObject apply) {
        JsonObject view = apply.deepCopy();
        view.remove("records");
        view.remove("agreement");
        for (JsonElement todo : view.getAsJsonArray("toDoList")) {
            todo.getAsJsonObject().add("applyId", apply.get("id"));
        }
        return view;
    }

    /** The user's applications, newest first, PAGE of them from the offset "cursor". */
    private static Object list(StubServer.Call c) {
        String userId = SignInRoutes.text(c.user(), "id");
        int cursor = c.number("cursor", 0);
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonElement e : c.store().list("applications")) {
            if (userId.equals(SignInRoutes.text(e.getAsJsonObject(), "userId"))) {
                mine.add(e.getAsJsonObject());
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        JsonArray page = new JsonArray();
        for (int i = Math.max(cursor, 0); i < mine.size() && i < cursor + PAGE; i++) {
            page.add(view(mine.get(i)));
        }
        return page;
    }

    /** The progress steps, those before the application's stage finished. */
    private static Object steps(StubServer.Call c, JsonObject apply) {
        int stage = apply.get("stage").getAsInt();
        JsonArray steps = new JsonArray();
        JsonArray names = c.store().list("applySteps");
        for (int i = 0; i < names.size(); i++) {
            JsonObject step = new JsonObject();
            step.add("name", names.get(i));
            step.addProperty("finish", i < stage);
            steps.add(step);
        }
        return steps;
    }

    /** The user's applications that wait on a to-do. */
    private static Object openTodos(StubServer.Call c) {
        String userId = SignInRoutes.text(c.user(), "id");
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store().list("applications")) {
            JsonObject apply = e.getAsJsonObject();
            if (userId.equals(SignInRoutes.text(apply, "userId")) && apply.getAsJsonArray("toDoList").size() > 0) {
                JsonObject todo = new JsonObject();
                todo.add("jobName", apply.get("jobName"));
                todo.add("applyId", apply.get("id"));
                todo.add("applyStatus", apply.get("status"));
                out.add(todo);
            }
        }
        return out;
    }

    /** Cancels the application, unless money was paid for it and not refunded (1000). */
    private static Object cancel(StubServer.Call c, JsonObject apply) {
        if (apply.get("status").getAsInt() == 3) {
            throw new StubServer.ApiError(REFUSED, "该应聘已取消");
        }
        for (JsonElement e : apply.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("type").getAsInt() == 2 && r.has("payStatus") && r.get("payStatus").getAsInt() == 2
                    && !r.has("refundsStatus")) {
                throw new StubServer.ApiError(REFUSED, "您已支付费用，请先申请退款后再取消应聘");
            }
        }
        apply.addProperty("status", 3);
        apply.addProperty("canDelete", true);
        apply.add("toDoList", new JsonArray());
        JsonObject record = new JsonObject();
        record.addProperty("id", newTodoId(c.store()));
        record.addProperty("type", 1);
        record.addProperty("status", 3);
        record.addProperty("msg", "已取消");
        record.addProperty("createTime", System.currentTimeMillis());
        apply.getAsJsonArray("records").add(record);
        return new JsonObject();
    }

    private static Object delete(StubServer.Call c) {
        JsonObject apply = application(c, c.required("applyId"));
        if (!apply.get("canDelete").getAsBoolean()) {
            throw new StubServer.ApiError(BAD_REQUEST, "进行中的应聘不能删除");
        }
        c.store().list("applications").remove(apply);
        return new JsonObject();
    }

    /** The user's open to-do with this id and its application, or 404. */
    private static JsonObject[] todo(StubServer.Call c, String field, String value) {
        String userId = SignInRoutes.text(c.user(), "id");
        for (JsonElement e : c.store().list("applications")) {
            JsonObject apply = e.getAsJsonObject();
            if (!userId.equals(SignInRoutes.text(apply, "userId"))) {
                continue;
            }
            for (JsonElement t : apply.getAsJsonArray("toDoList")) {
                if (value.equals(SignInRoutes.text(t.getAsJsonObject(), field))) {
                    return new JsonObject[]{apply, t.getAsJsonObject()};
                }
            }
        }
        throw new StubServer.ApiError(NOT_FOUND, "待办事项不存在或已处理");
    }

    /** Handles a to-do: it leaves the open ones for the records with its outcome. */
    static Object handle(StubServer.Call c, String todoId, int status, String msg) {
        JsonObject[] found = todo(c, "id", todoId);
        close(found[0], found[1], status, msg);
        return new JsonObject();
    }

    private static void close(JsonObject apply, JsonObject todo, int status, String msg) {
        apply.getAsJsonArray("toDoList").remove(todo);
        todo.addProperty("status", status);
        todo.addProperty("msg", msg);
        todo.addProperty("createTime", System.currentTimeMillis());
        apply.getAsJsonArray("records").add(todo);
        // a refused step does not move the application on
        if (todo.has("stage") && status != 1) {
            apply.addProperty("stage", Math.max(apply.get("stage").getAsInt(), todo.get("stage").getAsInt()));
        }
    }

    /** A balance release (to-do type 5) by its receipt, confirmed (3) or refused (4). */
    private static Object balance(StubServer.Call c, String receiptId, int status, String msg) {
        JsonObject[] found = todo(c, "applyReceiptId", receiptId);
        if (found[1].get("type").getAsInt() != 5) {
            throw new StubServer.ApiError(BAD_REQUEST, "该收款不是放款申请");
        }
        close(found[0], found[1], status, msg);
        return new JsonObject();
    }

    private static String newTodoId(Store store) {
        long max = 0;
        for (JsonElement e : store.list("applications")) {
            for (String list : new String[]{"toDoList", "records"}) {
                for (JsonElement t : e.getAsJsonObject().getAsJsonArray(list)) {
                    max = Math.max(max, Long.parseLong(SignInRoutes.text(t.getAsJsonObject(), "id")));
                }
            }
        }
        return String.valueOf(max + 1);
    }

    private static JsonObject check(boolean value) {
        JsonObject data = new JsonObject();
        data.addProperty("check", value);
        return data;
    }

    /** An interview agreement exists once the application has a paid deposit or an agreement to-do. */
    private static boolean hasAgreement(JsonObject apply) {
        if (apply.has("agreement")) {
            return true;
        }
        for (String list : new String[]{"toDoList", "records"}) {
            for (JsonElement t : apply.getAsJsonArray(list)) {
                int type = t.getAsJsonObject().get("type").getAsInt();
                if (type == 13 || type == 2 && SignInRoutes.text(t.getAsJsonObject(), "payStatus").equals("2")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Object confirmInfo(JsonObject apply) {
        JsonObject info = new JsonObject();
        info.add("jobName", apply.get("jobName"));
        info.add("companyName", apply.get("companyName"));
        info.add("workCountry", apply.get("countryName"));
        info.add("price", apply.get("price"));
        info.add("deposit", apply.get("deposit"));
        info.add("salary", apply.get("salary"));
        info.add("maxSalary", apply.get("salaryHigh"));
        info.addProperty("depositAutoRefund", false);
        info.add("wholeGuarantee", apply.get("wholeGuarantee"));
        info.add("needBalancePrice", apply.get("needBalancePrice"));
        return info;
    }

    /** The agreement of the application: the confirmed one, else one built from the application and the user. */
    private static Object agreement(StubServer.Call c, JsonObject apply) {
        if (apply.has("agreement")) {
            return apply.get("agreement");
        }
        JsonObject user = c.user();
        JsonObject model = new JsonObject();
        model.add("countryName", apply.get("countryName"));
        model.add("jobName", apply.get("jobName"));
        model.add("companyName", apply.get("companyName"));
        model.add("userName", user.get("name"));
        model.add("userPhone", user.get("mobile"));
        model.addProperty("userIdCard", "");
        model.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(apply.get("createTime").getAsLong())));
        return model;
    }

    /** Confirms the interview agreement with the user's name, phone and identity card number. */
    private static Object confirmAgreement(StubServer.Call c) {
        JsonObject apply = application(c, c.required("applyId"));
        String idCard = c.required("userIdCard");
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            throw new StubServer.ApiError(BAD_REQUEST, "身份证号码格式不正确");
        }
        JsonObject model = ((JsonObject) agreement(c, apply)).deepCopy();
        model.addProperty("userName", c.required("userName"));
        model.addProperty("userPhone", c.required("userPhone"));
        model.addProperty("userIdCard", idCard);
        apply.add("agreement", model);
        for (JsonElement t : apply.getAsJsonArray("toDoList").deepCopy()) {
            if (t.getAsJsonObject().get("type").getAsInt() == 13) {
                close(apply, t.getAsJsonObject(), 2, "已确认");
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("bizCode", 200);
        data.addProperty("message", "确认成功");
        return data;
    }

    /** The paid receipt (a type 2 record) of the user's application, with its application, or 404. */
    private static JsonObject[] receipt(StubServer.Call c, String receiptId) {
        String userId = SignInRoutes.text(c.user(), "id");
        for (JsonElement e : c.store().list("applications")) {
            JsonObject apply = e.getAsJsonObject();
            if (userId.equals(SignInRoutes.text(apply, "userId"))) {
                for (JsonElement r : apply.getAsJsonArray("records")) {
                    JsonObject record = r.getAsJsonObject();
                    if (record.get("type").getAsInt() == 2 && receiptId.equals(SignInRoutes.text(record, "applyReceiptId"))
                            && SignInRoutes.text(record, "payStatus").equals("2")) {
                        return new JsonObject[]{apply, record};
                    }
                }
            }
        }
        throw new StubServer.ApiError(NOT_FOUND, "收款记录不存在");
    }

    /** What is left of a paid receipt after its refunds. */
    private static double refundable(JsonObject receipt) {
        double refunded = receipt.has("refundsEdPrice") ? Double.parseDouble(SignInRoutes.text(receipt, "refundsEdPrice")) : 0;
        return Double.parseDouble(SignInRoutes.text(receipt, "price")) - refunded;
    }

    /** Asks for a refund of amount from a paid receipt: a refund record (type 12), the receipt refunding. */
    private static void refund(StubServer.Call c, JsonObject[] found, String amount, String reason) {
        double count;
        try {
            count = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(BAD_REQUEST, "退款金额不正确");
        }
        if (count <= 0 || count > refundable(found[1])) {
            throw new StubServer.ApiError(BAD_REQUEST, "退款金额不能大于担保中的金额");
        }
        JsonObject receipt = found[1];
        double refunded = refundable(receipt);
        receipt.addProperty("refundsEdPrice", String.valueOf(Double.parseDouble(SignInRoutes.text(receipt, "price")) - refunded + count));
        receipt.addProperty("refundsStatus", 1);
        receipt.addProperty("canRefund", refunded - count > 0);
        JsonObject record = new JsonObject();
        record.addProperty("id", newTodoId(c.store()));
        record.addProperty("type", 12);
        record.addProperty("status", 1);
        record.addProperty("msg", "退款中");
        record.addProperty("price", java.math.BigDecimal.valueOf(count).stripTrailingZeros().toPlainString());
        record.addProperty("reason", reason);
        record.add("applyReceiptId", receipt.get("applyReceiptId"));
        record.addProperty("createTime", System.currentTimeMillis());
        found[0].getAsJsonArray("records").add(record);
    }

    /** The refund reasons and the application's paid receipts that still hold money. */
    private static Object refundItems(StubServer.Call c) {
        JsonObject apply = application(c, c.required("applyId"));
        JsonArray items = new JsonArray();
        for (JsonElement r : apply.getAsJsonArray("records")) {
            JsonObject record = r.getAsJsonObject();
            if (record.get("type").getAsInt() == 2 && SignInRoutes.text(record, "payStatus").equals("2") && refundable(record) > 0) {
                JsonObject item = new JsonObject();
                item.add("id", record.get("applyReceiptId"));
                item.addProperty("price", refundable(record));
                item.add("projectType", record.get("describe"));
                item.add("processId", record.get("processId"));
                item.addProperty("balanceStatus", 0);
                items.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("reasonList", c.store().list("refundReasons"));
        data.add("applyReceiptList", items);
        return data;
    }

    /** Refunds asked for several receipts at once: details "receiptId-amount,...". */
    private static Object refundItemsAsked(StubServer.Call c) {
        JsonObject apply = application(c, c.required("applyId"));
        String reason = c.required("description");
        for (String detail : c.required("details").split(",")) {
            String[] pair = detail.split("-");
            JsonObject[] found = receipt(c, pair[0]);
            if (found[0] != apply || pair.length != 2) {
                throw new StubServer.ApiError(BAD_REQUEST, "退款项不正确");
            }
            refund(c, found, pair[1], reason);
        }
        return new JsonObject();
    }

    /** The application's materials: pictures of its handled contract, insurance and visa to-dos, and its own. */
    private static Object materials(JsonObject apply) {
        JsonObject data = apply.has("materials") ? apply.getAsJsonObject("materials").deepCopy() : new JsonObject();
        for (JsonElement r : apply.getAsJsonArray("records")) {
            JsonObject record = r.getAsJsonObject();
            addPath(data, "contractPicPath", SignInRoutes.text(record, "contractPath"));
            addPath(data, "insurancePicPath", SignInRoutes.text(record, "insurancePath"));
            addPath(data, "visaPicPath", SignInRoutes.text(record, "visaPath"));
        }
        return data;
    }

    private static void addPath(JsonObject data, String field, String path) {
        if (!path.isEmpty()) {
            String paths = SignInRoutes.text(data, field);
            data.addProperty(field, paths.isEmpty() ? path : paths + "," + path);
        }
    }
}
