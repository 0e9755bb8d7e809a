package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.function.Predicate;

import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * Guaranteed applications ("guarantees", one per application): the money paid for one (deposits),
 * the refund and release requests on it (receipts), its timeline, its conclusion and its rebates;
 * their materials. The job seeker (userId) and the recruiter (jobUserId) of the application may
 * read and act on it. All are legacy requests, whose HTTP method follows the request class.
 */
class GuaranteeRoutes {
    static final int PENDING = 0;
    static final int AGREED = 1;
    static final int REFUSED = 2;

    static void register() {
        for (String method : new String[]{"GET", "POST", "PUT", "DELETE"}) {
            route(method, "/legacy/guarantee_apply_info_job/{applyId}", c -> info(c, guarantee(c, c.var("applyId"))));
            route(method, "/legacy/guarantee_apply_info_recruit/{applyId}", c -> info(c, guarantee(c, c.var("applyId"))));
            route(method, "/legacy/guarantee_pending_job/{applyId}", c -> pending(c.store(), guarantee(c, c.var("applyId")), true));
            route(method, "/legacy/guarantee_pending_recruit/{applyId}", c -> pending(c.store(), guarantee(c, c.var("applyId")), false));
            route(method, "/legacy/guarantee_deposit_list/{applyId}", c -> deposits(guarantee(c, c.var("applyId"))));
            route(method, "/legacy/c_receive_all_apply_url/{cursor}", c -> applications(c, "userId", c.var("cursor"), g -> true));
            route(method, "/legacy/c_receive_already_apply_url/{cursor}", c -> applications(c, "userId", c.var("cursor"),
                    g -> upcoming(g) != 0));
            route(method, "/legacy/receive_c_pay_apply_list/{cursor}", c -> applications(c, "userId", c.var("cursor"),
                    g -> upcoming(g) != 0 && paid(g) == 0));
            route(method, "/legacy/apply_list_url/{cursor}", c -> {
                int applyStatus = c.number("applyStatus", -1);
                int payStatus = c.number("payStatus", -1);
                int refunds = c.number("refundsStatus", -1);
                int balance = c.number("balanceStatus", -1);
                return applications(c, "jobUserId", c.var("cursor"), g -> (applyStatus == -1 || status(g) == applyStatus)
                        && (payStatus == -1 || (paid(g) > 0 ? 2 : 1) == payStatus)
                        && (refunds == -1 || receiptState(g, "refund", 2, 4, 1, 3) == refunds)
                        && (balance == -1 || receiptState(g, "release", 1, 2, 3, 4) == balance));
            });
            route(method, "/legacy/apply_status_change_url/{applyId}/{status}", c -> {
                JsonObject g = guarantee(c, c.var("applyId"));
                if (!SignInRoutes.text(c.user(), "id").equals(SignInRoutes.text(g, "jobUserId"))) {
                    throw new StubServer.ApiError(NOT_FOUND, "应聘记录不存在");
                }
                g.addProperty("status", Integer.parseInt(c.var("status")));
                return new JsonObject();
            });
            route(method, "/legacy/confirm_apply_url", GuaranteeRoutes::confirm);
            route(method, "/legacy/recruiter_phone", c -> {
                c.user();
                JsonObject recruiter = c.store().find("recruiters", "userId", c.required("recruiterId"));
                if (recruiter == null) {
                    throw new StubServer.ApiError(NOT_FOUND, "招聘者不存在");
                }
                JsonObject data = new JsonObject();
                data.add("phoneNumber", recruiter.get("phoneNumber"));
                return data;
            });
            route(method, "/legacy/friend_resume_list/{cursor}", GuaranteeRoutes::friendResumes);
            route(method, "/legacy/resume_delete_url/{resumeId}", c -> {
                JsonObject resume = c.store().find("resumes", "id", c.var("resumeId"));
                if (resume == null || !SignInRoutes.text(c.user(), "id").equals(SignInRoutes.text(resume, "userId"))) {
                    throw new StubServer.ApiError(NOT_FOUND, "简历不存在");
                }
                if (resume.has("master") && resume.get("master").getAsBoolean()) {
                    throw new StubServer.ApiError(BAD_REQUEST, "不能删除自己的简历");
                }
                c.store().list("resumes").remove(resume);
                return new JsonPrimitive(true);
            });
            route(method, "/legacy/apply_timeline/{applyId}", c -> guarantee(c, c.var("applyId")).getAsJsonArray("timeline"));
            route(method, "/legacy/delete_deposit_url/{id}", GuaranteeRoutes::deleteDeposit);
            route(method, "/legacy/c_apply_refund", c -> ask(c, guarantee(c, c.required("applyId")), "refund",
                    c.required("refundMoney"), c.required("description"), "应聘方申请退款"));
            route(method, "/legacy/apply_receipt/{applyId}", c -> ask(c, guarantee(c, c.var("applyId")), "release",
                    c.required("price"), c.required("describe"), "招聘方申请放款"));
            route(method, "/legacy/server_b_acceipt_url/{applyId}", c -> ask(c, guarantee(c, c.var("applyId")), "release",
                    c.required("price"), c.required("describe"), "招聘方申请放款"));
            route(method, "/legacy/refund_apply_url/{applyId}", c -> answer(c, guarantee(c, c.var("applyId")), "refund", null, AGREED, "同意退款"));
            route(method, "/legacy/refund_receipt_url", c -> answer(c, receiptOwner(c, c.required("receiptId")), "refund", c.required("receiptId"), AGREED, "同意退款"));
            route(method, "/legacy/release_apply_url/{applyId}", c -> answer(c, guarantee(c, c.var("applyId")), "release", null, AGREED, "同意放款"));
            route(method, "/legacy/release_prepaid_url/{receiptId}", c -> answer(c, receiptOwner(c, c.var("receiptId")), "release", c.var("receiptId"), AGREED, "同意放款"));
            route(method, "/legacy/apply_refuse_settle/{applyId}", c -> answer(c, guarantee(c, c.var("applyId")), "release", null, REFUSED, "拒绝"));
            route(method, "/legacy/receipt_refuse_settle/{receiptId}", c -> answer(c, receiptOwner(c, c.var("receiptId")), null, c.var("receiptId"), REFUSED, "拒绝"));
            route(method, "/legacy/receipt_refuse", c -> answer(c, receiptOwner(c, c.required("receiptId")), null, c.required("receiptId"), REFUSED,
                    "拒绝：" + c.required("refuseReason")));
            route(method, "/legacy/apply_refund_description/{applyId}", c -> answer(c, guarantee(c, c.var("applyId")), "refund", null, REFUSED,
                    "拒绝退款：" + c.required("description")));
            route(method, "/legacy/complete_apply_url/{applyId}", GuaranteeRoutes::askConclusion);
            route(method, "/legacy/apply_detail_url/{applyId}", c -> conclusion(guarantee(c, c.var("applyId"))));
            route(method, "/legacy/apply_conclude_agree_url/{applyId}", c -> conclude(guarantee(c, c.var("applyId")), 2, "同意办结"));
            route(method, "/legacy/apply_conclude_refuse", c -> conclude(guarantee(c, c.required("applyId")), 4, "拒绝办结"));
            route(method, "/legacy/pay_type_list", c -> c.store().list("payProjectTypes"));
            route(method, "/legacy/create_pay_order", GuaranteeRoutes::createOrder);
            route(method, "/legacy/rebate_detail_url/{id}", c -> rebate(c, c.var("id"))[1]);
            route(method, "/legacy/estimate_income_detail_url/{id}", c -> rebate(c, c.var("id"))[1]);
            route(method, "/legacy/confirm_rebate_url/{id}", c -> {
                rebate(c, c.var("id"))[1].addProperty("status", 2);
                return new JsonObject();
            });
            route(method, "/legacy/modify_rebate_price/{id}", c -> {
                JsonObject rebate = rebate(c, c.var("id"))[1];
                int price = c.number("price", -1);
                if (price < 0) {
                    throw new StubServer.ApiError(BAD_REQUEST, "请填写正确的金额");
                }
                rebate.addProperty("rebatePrice", price);
                rebate.addProperty("description", c.text("remark"));
                return new JsonObject();
            });
            route(method, "/legacy/server_material_list_url/{applyId}", c -> guarantee(c, c.var("applyId")).getAsJsonArray("materials"));
            route(method, "/legacy/server_material_add_url", GuaranteeRoutes::addMaterial);
            route(method, "/legacy/server_add_material_url", GuaranteeRoutes::addMaterial);
            route(method, "/legacy/server_apply_tob_url", c -> {
                String userId = SignInRoutes.text(c.user(), "id");
                for (JsonElement e : c.store().list("guarantees")) {
                    JsonObject g = e.getAsJsonObject();
                    if (userId.equals(SignInRoutes.text(g, "userId")) && c.required("jobId").equals(SignInRoutes.text(g, "jobId"))) {
                        g.addProperty("materialsSent", true);
                        log(g, "应聘方提交资料");
                        return new JsonObject();
                    }
                }
                throw new StubServer.ApiError(NOT_FOUND, "应聘记录不存在");
            });
            route(method, "/legacy/server_recode_url/{applyId}", c -> {
                JsonObject g = guarantee(c, c.var("applyId"));
                JsonArray records = new JsonArray();
                for (JsonElement e : g.getAsJsonArray("timeline")) {
                    JsonObject record = e.getAsJsonObject().deepCopy();
                    record.add("applyId", g.get("applyId"));
                    records.add(record);
                }
                return records;
            });
            route(method, "/legacy/server_review_url/{applyId}", c -> guarantee(c, c.var("applyId")).getAsJsonArray("reviews"));
            route(method, "/legacy/server_add_review_url", c -> {
                JsonObject g = guarantee(c, c.required("applyId"));
                JsonObject review = new JsonObject();
                review.addProperty("id", nextId(c));
                review.add("applyId", g.get("applyId"));
                review.addProperty("userId", SignInRoutes.text(c.user(), "id"));
                review.addProperty("content", c.required("content"));
                review.addProperty("createTime", System.currentTimeMillis());
                g.getAsJsonArray("reviews").add(review);
                return new JsonObject();
            });
            route(method, "/legacy/server_supp_jobid_url/{jobId}", c -> {
                c.user();
                JsonArray names = new JsonArray();
                for (JsonElement e : c.store().list("guarantees")) {
                    if (c.var("jobId").equals(SignInRoutes.text(e.getAsJsonObject(), "jobId"))) {
                        names.add(e.getAsJsonObject().get("resumeName"));
                    }
                }
                return names;
            });
        }
    }

    /**
     * What was paid on the application (deposits), refunded from it and released of it (agreed requests, whose rows
     * number agreed 2 for a refund and 3 for a release).
     */
    private static JsonObject deposits(JsonObject g) {
        JsonObject data = new JsonObject();
        data.add("applyReceiptList", g.getAsJsonArray("deposits"));
        JsonArray refunds = new JsonArray();
        JsonArray releases = new JsonArray();
        for (JsonElement r : g.getAsJsonArray("receipts")) {
            JsonObject receipt = r.getAsJsonObject();
            if (receipt.get("status").getAsInt() == AGREED) {
                boolean refund = "refund".equals(SignInRoutes.text(receipt, "kind"));
                JsonObject row = receipt.deepCopy();
                row.addProperty("status", refund ? 2 : 3);
                (refund ? refunds : releases).add(row);
            }
        }
        data.add("applyRefundList", refunds);
        data.add("applyFinishList", releases);
        return data;
    }

    private static long time(JsonObject g) {
        return g.has("createTime") ? g.get("createTime").getAsLong() : 0;
    }

    /** 0 while the job seeker has not confirmed the application yet. */
    private static int upcoming(JsonObject g) {
        return g.has("upcomingStatus") ? g.get("upcomingStatus").getAsInt() : 1;
    }

    /** The recruiter's handling of the application: 1 to do, 25 doing, 24 unsuitable, 12 closed, 23 concluded. */
    private static int status(JsonObject g) {
        return g.has("status") ? g.get("status").getAsInt() : 1;
    }

    /**
     * A page of the guaranteed applications whose side (userId: the job seeker's, jobUserId: the recruiter's) is
     * the signed-in user and that the filter keeps, newest first, from the offset cursor; the next page's offset
     * comes back.
     */
    private static JsonObject applications(StubServer.Call c, String side, String cursor, Predicate<JsonObject> filter) {
        String userId = SignInRoutes.text(c.user(), "id");
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonElement e : c.store().list("guarantees")) {
            JsonObject g = e.getAsJsonObject();
            if (userId.equals(SignInRoutes.text(g, side)) && filter.test(g)) {
                mine.add(g);
            }
        }
        mine.sort((a, b) -> Long.compare(time(b), time(a)));
        int from = Math.max(Integer.parseInt(cursor), 0);
        JsonArray records = new JsonArray();
        for (int i = from; i < mine.size() && i < from + 15; i++) {
            JsonObject g = mine.get(i);
            JsonObject record = new JsonObject();
            record.add("id", g.get("applyId"));
            for (String key : new String[]{"jobId", "jobName", "jobWorkAddress", "jobUserId", "resumeId", "resumeName", "resumeAge",
                    "resumeGender", "jobSalary", "jobSalaryHigh", "jobDeposit", "listPrice", "createTime"}) {
                if (g.has(key)) {
                    record.add(key, g.get(key));
                }
            }
            record.addProperty("deposit", paid(g));
            record.addProperty("guaranteed", true);
            record.addProperty("status", status(g));
            record.addProperty("upcomingStatus", upcoming(g));
            record.addProperty("upcomingName", upcoming(g) == 0 ? "待确认" : paid(g) == 0 ? "待支付" : "已应聘");
            records.add(record);
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        data.addProperty("cursor", from + records.size());
        return data;
    }

    /**
     * The job seeker confirms the application with a résumé; a deposit that the job asks for is then due, as a
     * receipt to pay, whose id comes back.
     */
    private static Object confirm(StubServer.Call c) {
        JsonObject g = guarantee(c, c.required("applyId"));
        String userId = SignInRoutes.text(c.user(), "id");
        if (!userId.equals(SignInRoutes.text(g, "userId"))) {
            throw new StubServer.ApiError(NOT_FOUND, "应聘记录不存在");
        }
        if (upcoming(g) != 0) {
            throw new StubServer.ApiError(BAD_REQUEST, "该应聘已确认");
        }
        g.addProperty("upcomingStatus", 1);
        if (!c.text("resumeId").isEmpty()) {
            JsonObject resume = ResumeRoutes.ownResume(c, c.text("resumeId"));
            g.addProperty("resumeId", c.text("resumeId"));
            g.addProperty("resumeName", SignInRoutes.text(resume, "name"));
            g.add("resumeAge", resume.get("age"));
            g.add("resumeGender", resume.get("gender"));
        }
        log(g, "应聘方确认应聘");
        JsonObject data = new JsonObject();
        double deposit = g.has("jobDeposit") ? g.get("jobDeposit").getAsDouble() : 0;
        if (deposit > 0) {
            data.add("id", depositReceipt(c, g, userId, deposit).get("id"));
        }
        return data;
    }

    /** The unpaid receipt of the deposit that the application's job asks for. */
    static JsonObject depositReceipt(StubServer.Call c, JsonObject g, String userId, double deposit) {
        return depositReceipt(c, g, userId, deposit, "保证金", null);
    }

    /** An unpaid receipt for the job seeker to pay, and its line among the deposits, of the same id. */
    private static JsonObject depositReceipt(StubServer.Call c, JsonObject g, String userId, double price, String projectType,
                                             String description) {
        JsonObject receipt = new JsonObject();
        receipt.addProperty("id", c.store().newId("applyReceipts"));
        receipt.add("applyId", g.get("applyId"));
        receipt.addProperty("userId", userId);
        receipt.addProperty("projectType", projectType);
        receipt.addProperty("price", price);
        receipt.addProperty("status", 0);
        receipt.addProperty("createTime", System.currentTimeMillis());
        c.store().list("applyReceipts").add(receipt);
        JsonObject deposit = new JsonObject();
        deposit.add("id", receipt.get("id"));
        deposit.addProperty("price", price);
        deposit.addProperty("total", price);
        deposit.addProperty("projectType", projectType);
        if (description != null) {
            receipt.addProperty("describe", description);
            deposit.addProperty("description", description);
        }
        deposit.addProperty("status", 1);
        deposit.addProperty("refundsTotalPrice", 0);
        deposit.addProperty("balanceTotalPrice", 0);
        deposit.addProperty("createTime", receipt.get("createTime").getAsLong());
        g.getAsJsonArray("deposits").add(deposit);
        return receipt;
    }

    /** A receipt that was paid: its line among its guaranteed application's deposits is paid, and held from now on. */
    static void settle(Store store, JsonObject receipt) {
        JsonObject g = store.find("guarantees", "applyId", SignInRoutes.text(receipt, "applyId"));
        for (JsonElement d : g == null ? new JsonArray() : g.getAsJsonArray("deposits")) {
            JsonObject deposit = d.getAsJsonObject();
            if (SignInRoutes.text(receipt, "id").equals(SignInRoutes.text(deposit, "id")) && deposit.get("status").getAsInt() != 2) {
                deposit.addProperty("status", 2);
                deposit.addProperty("payTime", System.currentTimeMillis());
                log(g, "支付" + SignInRoutes.text(deposit, "projectType") + " " + SignInRoutes.text(receipt, "price") + "元");
            }
        }
    }

    /** A page of the user's co-workers' résumés (not their own), as the résumé cards read them. */
    static Object friendResumes(StubServer.Call c) {
        String userId = SignInRoutes.text(c.user(), "id");
        String[] educations = {"", "小学", "初中", "高中/职高/中专", "大专", "大学/本科", "研究生/硕士", "博士及以上", "专业职称/技工培训"};
        java.util.List<JsonObject> friends = new java.util.ArrayList<>();
        for (JsonElement e : c.store().list("resumes")) {
            JsonObject r = e.getAsJsonObject();
            if (userId.equals(SignInRoutes.text(r, "userId")) && !(r.has("master") && r.get("master").getAsBoolean())) {
                friends.add(r);
            }
        }
        int from = Math.max(Integer.parseInt(c.var("cursor")), 0);
        JsonArray records = new JsonArray();
        for (int i = from; i < friends.size() && i < from + 15; i++) {
            JsonObject r = friends.get(i);
            JsonObject card = new JsonObject();
            for (String key : new String[]{"id", "userId", "name", "age", "residenceAddress", "profilePhoto"}) {
                if (r.has(key)) {
                    card.add(key, r.get(key));
                }
            }
            int gender = r.has("gender") ? r.get("gender").getAsInt() : 0;
            card.addProperty("gender", gender == 1 ? "女" : gender == 2 ? "男" : "");
            int education = r.has("educationLevel") ? r.get("educationLevel").getAsInt() : 0;
            card.addProperty("educationLevel", education > 0 && education < educations.length ? educations[education] : "");
            int passport = r.has("passport") ? r.get("passport").getAsInt() : 0;
            card.addProperty("passportStatus", passport == 1 ? "无" : passport == 2 ? "有" : passport == 3 ? "过期" : "");
            int abroad = r.has("goabroadOption") ? r.get("goabroadOption").getAsInt() : 0;
            card.addProperty("goabroadExperience", abroad == 0 ? "" : String.valueOf(abroad - 1));
            records.add(card);
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        data.addProperty("cursor", from + records.size());
        return data;
    }

    /** The guaranteed application, if the signed-in user is its job seeker or its recruiter; else 404. */
    static JsonObject guarantee(StubServer.Call c, String applyId) {
        String userId = SignInRoutes.text(c.user(), "id");
        JsonObject g = c.store().find("guarantees", "applyId", applyId);
        if (g == null || !(userId.equals(SignInRoutes.text(g, "userId")) || userId.equals(SignInRoutes.text(g, "jobUserId")))) {
            throw new StubServer.ApiError(NOT_FOUND, "应聘记录不存在");
        }
        return g;
    }

    /** The guaranteed application that holds this receipt. */
    private static JsonObject receiptOwner(StubServer.Call c, String receiptId) {
        for (JsonElement e : c.store().list("guarantees")) {
            for (JsonElement r : e.getAsJsonObject().getAsJsonArray("receipts")) {
                if (receiptId.equals(SignInRoutes.text(r.getAsJsonObject(), "id"))) {
                    return guarantee(c, SignInRoutes.text(e.getAsJsonObject(), "applyId"));
                }
            }
        }
        throw new StubServer.ApiError(NOT_FOUND, "该申请不存在或已处理");
    }

    /** One more than the largest id of any deposit, request or material of the guaranteed applications. */
    private static String nextId(StubServer.Call c) {
        long max = 0;
        for (JsonElement e : c.store().list("guarantees")) {
            for (String list : new String[]{"deposits", "receipts", "materials", "reviews"}) {
                for (JsonElement item : e.getAsJsonObject().getAsJsonArray(list)) {
                    max = Math.max(max, Long.parseLong(SignInRoutes.text(item.getAsJsonObject(), "id")));
                }
            }
        }
        return String.valueOf(max + 1);
    }

    /**
     * The application's latest receipt of a kind as the recruiter's filter numbers it: none, or
     * asked for, agreed to or refused (the receipt's status 0, 1, 2).
     */
    private static int receiptState(JsonObject g, String kind, int none, int... byStatus) {
        int state = none;
        for (JsonElement e : g.getAsJsonArray("receipts")) {
            JsonObject receipt = e.getAsJsonObject();
            if (kind.equals(receipt.get("kind").getAsString())) {
                state = byStatus[receipt.get("status").getAsInt()];
            }
        }
        return state;
    }

    private static double paid(JsonObject g) {
        double sum = 0;
        for (JsonElement d : g.getAsJsonArray("deposits")) {
            JsonObject deposit = d.getAsJsonObject();
            if (deposit.get("status").getAsInt() == 2) {
                sum += deposit.get("price").getAsDouble() - deposit.get("refundsTotalPrice").getAsDouble()
                        - deposit.get("balanceTotalPrice").getAsDouble();
            }
        }
        return sum;
    }

    /** The application as its detail screen shows it, for whichever side asks. */
    private static JsonObject info(StubServer.Call c, JsonObject g) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"applyId", "jobId", "jobName", "jobWorkAddress", "jobUserId", "resumeId", "resumeName",
                "resumeAge", "resumeGender"}) {
            info.add(key, g.get(key));
        }
        info.add("resumeUserId", g.get("userId"));
        info.addProperty("guaranteed", true);
        info.addProperty("guaranteePrice", paid(g));
        // the recruiter's page offers by identity: 1 asks payments of the job seeker (and sends him on), 2 asks releases
        // and the conclusion, 3 both, as the job's recruiter does; -1 none of them (the job seeker)
        info.addProperty("userIdentity", SignInRoutes.text(c.user(), "id").equals(SignInRoutes.text(g, "jobUserId")) ? 3 : -1);
        int conclusion = g.has("conclusion") ? g.getAsJsonObject("conclusion").get("status").getAsInt() : 0;
        info.addProperty("clearingStatus", conclusion == 2 ? 2 : conclusion == 1 ? 1 : 0);
        info.addProperty("clearingMsg", conclusion == 2 ? "已办结" : conclusion == 1 ? "办结确认中" : "");
        info.addProperty("refundStatus", state(g, "refund"));
        info.addProperty("refundStatusMsg", open(g, "refund") ? "退款处理中" : "");
        info.addProperty("balanceStatus", state(g, "release"));
        info.addProperty("showBalance", open(g, "release") ? 1 : 0);
        info.addProperty("balanceMsg", open(g, "release") ? "放款处理中" : "");
        info.addProperty("showApply", conclusion != 2);
        info.addProperty("rebateDetails", g.getAsJsonArray("rebates").size() > 0);
        return info;
    }

    /**
     * The state of the guarantee's latest request of a kind, as ApplyStatus reads it: -1 never asked (so the
     * page offers 向商家申请退款 / 申请放款), 1 waiting, 2 refused (it may be asked again), 3 agreed.
     */
    private static int state(JsonObject g, String kind) {
        int state = -1;
        for (JsonElement r : g.getAsJsonArray("receipts")) {
            JsonObject receipt = r.getAsJsonObject();
            if (kind.equals(SignInRoutes.text(receipt, "kind"))) {
                int status = receipt.get("status").getAsInt();
                state = status == PENDING ? 1 : status == REFUSED ? 2 : 3;
            }
        }
        return state;
    }

    private static boolean open(JsonObject g, String kind) {
        for (JsonElement r : g.getAsJsonArray("receipts")) {
            JsonObject receipt = r.getAsJsonObject();
            if (kind.equals(SignInRoutes.text(receipt, "kind")) && receipt.get("status").getAsInt() == PENDING) {
                return true;
            }
        }
        return false;
    }

    /** The application's receipts that its job seeker has still to pay (applyReceipts). */
    static java.util.List<JsonObject> due(Store store, JsonObject g) {
        java.util.List<JsonObject> due = new java.util.ArrayList<>();
        for (JsonElement e : store.list("applyReceipts")) {
            JsonObject receipt = e.getAsJsonObject();
            if (SignInRoutes.text(receipt, "applyId").equals(SignInRoutes.text(g, "applyId")) && receipt.get("status").getAsInt() == 0) {
                due.add(receipt);
            }
        }
        return due;
    }

    /**
     * The to-dos as the cards read them (each side's say 待您处理): for the job seeker, each payment still to make
     * (type 0, 去支付); then the open requests that this side answers, with 同意 and 拒绝 (the job seeker's refunds
     * to the recruiter, type 1; the recruiter's releases to the job seeker, type 2). One's own open requests are no
     * to-do of one's own: the job seeker's refund shows on his page as 退款处理中 (refundStatus), the recruiter's
     * release as 申请放款 no longer offered (balanceStatus). Last, for the recruiter, each rebate still to pay (待返佣,
     * type 2, whose 去处理 opens it).
     */
    private static JsonArray pending(Store store, JsonObject g, boolean seeker) {
        JsonArray out = new JsonArray();
        for (JsonObject receipt : due(store, g)) {
            if (seeker) {
                JsonObject item = todo(g, receipt, 0, receipt.has("describe") ? receipt.get("describe") : receipt.get("projectType"));
                item.addProperty("msg", "待支付");
                item.add("projectType", receipt.get("projectType"));
                out.add(item);
            }
        }
        for (JsonElement r : g.getAsJsonArray("receipts")) {
            JsonObject receipt = r.getAsJsonObject();
            if (receipt.get("status").getAsInt() != PENDING) {
                continue;
            }
            boolean refund = "refund".equals(SignInRoutes.text(receipt, "kind"));
            if (refund == seeker) {
                continue;
            }
            JsonObject item = todo(g, receipt, refund ? 1 : 2, receipt.get("describe"));
            item.add("msg", receipt.get("msg"));
            item.addProperty("projectType", "1");
            out.add(item);
        }
        for (JsonElement r : g.getAsJsonArray("rebates")) {
            JsonObject rebate = r.getAsJsonObject();
            if (!seeker && rebate.get("status").getAsInt() == 1) {
                JsonObject item = todo(g, rebate, 2, rebate.get("description"));
                item.addProperty("msg", "待返佣");
                item.add("price", rebate.get("rebatePrice"));
                out.add(item);
            }
        }
        return out;
    }

    private static JsonObject todo(JsonObject g, JsonObject receipt, int type, JsonElement describe) {
        JsonObject item = new JsonObject();
        item.add("applyReceiptId", receipt.get("id"));
        item.add("applyId", g.get("applyId"));
        item.addProperty("type", type);
        item.add("price", receipt.get("price"));
        item.add("describe", describe);
        item.add("date", receipt.get("createTime"));
        return item;
    }

    static void log(JsonObject g, String description) {
        JsonObject step = new JsonObject();
        step.addProperty("createAt", System.currentTimeMillis());
        step.addProperty("description", description);
        g.getAsJsonArray("timeline").add(step);
    }

    /** A refund (job seeker) or release (recruiter) request: no more than what was paid and not given back. */
    private static Object ask(StubServer.Call c, JsonObject g, String kind, String price, String describe, String msg) {
        double amount;
        try {
            amount = Double.parseDouble(price);
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(BAD_REQUEST, "请输入正确的金额");
        }
        if (amount <= 0 || amount > paid(g)) {
            throw new StubServer.ApiError(BAD_REQUEST, "您输入的金额不能大于支付金额");
        }
        if (open(g, kind)) {
            throw new StubServer.ApiError(BAD_REQUEST, "已有申请在处理中");
        }
        JsonObject receipt = new JsonObject();
        receipt.addProperty("id", nextId(c));
        receipt.addProperty("kind", kind);
        receipt.addProperty("price", amount);
        receipt.addProperty("describe", describe);
        receipt.addProperty("msg", msg);
        receipt.addProperty("status", PENDING);
        receipt.addProperty("createTime", System.currentTimeMillis());
        g.getAsJsonArray("receipts").add(receipt);
        log(g, msg + " " + price + "元");
        return new JsonObject();
    }

    /** Agrees to or refuses the open request (of a kind, or the one with this id); an agreed one moves the money. */
    private static Object answer(StubServer.Call c, JsonObject g, String kind, String receiptId, int status, String msg) {
        for (JsonElement r : g.getAsJsonArray("receipts")) {
            JsonObject receipt = r.getAsJsonObject();
            boolean picked = receiptId != null ? receiptId.equals(SignInRoutes.text(receipt, "id"))
                    : kind.equals(SignInRoutes.text(receipt, "kind"));
            if (!picked || receipt.get("status").getAsInt() != PENDING) {
                continue;
            }
            receipt.addProperty("status", status);
            if (status == AGREED) {
                String field = "refund".equals(SignInRoutes.text(receipt, "kind")) ? "refundsTotalPrice" : "balanceTotalPrice";
                double left = receipt.get("price").getAsDouble();
                for (JsonElement d : g.getAsJsonArray("deposits")) {
                    JsonObject deposit = d.getAsJsonObject();
                    if (left <= 0 || deposit.get("status").getAsInt() != 2) {
                        continue;
                    }
                    double free = deposit.get("price").getAsDouble() - deposit.get("refundsTotalPrice").getAsDouble()
                            - deposit.get("balanceTotalPrice").getAsDouble();
                    double take = Math.min(free, left);
                    deposit.addProperty(field, deposit.get(field).getAsDouble() + take);
                    left -= take;
                }
            }
            log(g, msg);
            return new JsonObject();
        }
        throw new StubServer.ApiError(NOT_FOUND, "该申请不存在或已处理");
    }

    private static Object deleteDeposit(StubServer.Call c) {
        for (JsonElement e : c.store().list("guarantees")) {
            JsonArray deposits = e.getAsJsonObject().getAsJsonArray("deposits");
            for (JsonElement d : deposits) {
                if (c.var("id").equals(SignInRoutes.text(d.getAsJsonObject(), "id"))) {
                    guarantee(c, SignInRoutes.text(e.getAsJsonObject(), "applyId"));
                    if (d.getAsJsonObject().get("status").getAsInt() == 2) {
                        throw new StubServer.ApiError(BAD_REQUEST, "已支付的款项不能删除");
                    }
                    deposits.remove(d);
                    c.store().list("applyReceipts").remove(c.store().find("applyReceipts", "id", c.var("id")));
                    return true;
                }
            }
        }
        throw new StubServer.ApiError(NOT_FOUND, "款项不存在");
    }

    /** The recruiter asks to conclude: what was done and its proof. */
    private static Object askConclusion(StubServer.Call c) {
        JsonObject g = guarantee(c, c.var("applyId"));
        JsonObject conclusion = new JsonObject();
        conclusion.addProperty("status", 1);
        conclusion.addProperty("describe", c.required("describe"));
        conclusion.addProperty("createTime", System.currentTimeMillis());
        JsonArray pics = new JsonArray();
        for (String pic : c.text("evidence").split(",")) {
            if (!pic.isEmpty()) {
                pics.add(pic);
            }
        }
        conclusion.add("picPath", pics);
        g.add("conclusion", conclusion);
        log(g, "招聘方申请办结");
        return new JsonObject();
    }

    private static JsonObject conclusion(JsonObject g) {
        if (!g.has("conclusion")) {
            throw new StubServer.ApiError(NOT_FOUND, "暂无办结申请");
        }
        return g.getAsJsonObject("conclusion");
    }

    private static Object conclude(JsonObject g, int status, String msg) {
        JsonObject conclusion = conclusion(g);
        if (conclusion.get("status").getAsInt() != 1) {
            throw new StubServer.ApiError(BAD_REQUEST, "该办结申请已处理");
        }
        conclusion.addProperty("status", status);
        log(g, msg);
        return new JsonObject();
    }

    /**
     * A payment the recruiter asks of the job seeker: a receipt for the job seeker to pay, and its line among the
     * deposits, of the same id; it stays unpaid until paid through the pay flow.
     */
    private static Object createOrder(StubServer.Call c) {
        JsonObject g = guarantee(c, c.required("applyId"));
        double amount;
        try {
            amount = Double.parseDouble(c.required("count"));
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(BAD_REQUEST, "请输入正确的金额");
        }
        if (amount <= 0) {
            throw new StubServer.ApiError(BAD_REQUEST, "请输入正确的金额");
        }
        depositReceipt(c, g, SignInRoutes.text(g, "userId"), amount, c.required("projectType"), c.text("description"));
        log(g, "招聘方发起收款 " + c.required("count") + "元");
        return new JsonObject();
    }

    /** The rebate with this id, or of the application with this id (as its to-do opens it), and its application, for its user. */
    private static JsonObject[] rebate(StubServer.Call c, String id) {
        for (JsonElement e : c.store().list("guarantees")) {
            for (JsonElement r : e.getAsJsonObject().getAsJsonArray("rebates")) {
                if (id.equals(SignInRoutes.text(r.getAsJsonObject(), "id")) || id.equals(SignInRoutes.text(r.getAsJsonObject(), "applyId"))) {
                    return new JsonObject[]{guarantee(c, SignInRoutes.text(e.getAsJsonObject(), "applyId")), r.getAsJsonObject()};
                }
            }
        }
        throw new StubServer.ApiError(NOT_FOUND, "返费记录不存在");
    }

    private static Object addMaterial(StubServer.Call c) {
        JsonObject g = guarantee(c, c.required("applyId"));
        JsonObject material = new JsonObject();
        material.addProperty("id", nextId(c));
        material.addProperty("applyId", c.required("applyId"));
        material.addProperty("userId", SignInRoutes.text(c.user(), "id"));
        material.addProperty("filePath", c.required("filePath"));
        material.addProperty("name", c.required("name"));
        material.addProperty("createTime", System.currentTimeMillis());
        g.getAsJsonArray("materials").add(material);
        return new JsonObject();
    }
}
