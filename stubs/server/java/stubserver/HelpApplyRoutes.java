package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.SignInRoutes.text;
import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * The old apply screens (communal.ui.ApplyJobActivity, users.ui.HelpApplyActivity): applying to a
 * job for oneself (the master résumé) or for a co-worker (one of the user's other résumés) makes a
 * guaranteed application (guarantees) and, for a job with a deposit, its unpaid deposit receipt
 * (applyReceipts); applying again with the same résumé answers 1004 with the application that
 * exists. The co-workers' résumés to pick from, and the deposit still to pay on an application.
 */
class HelpApplyRoutes {
    /** Code the app reads as "already applied: open its guarantee". */
    private static final int APPLIED = 1004;

    static void register() {
        for (String method : new String[]{"GET", "POST"}) {
            route(method, "/legacy/help_resume_list/{cursor}", GuaranteeRoutes::friendResumes);
            route(method, "/legacy/apply_job_url", HelpApplyRoutes::apply);
            route(method, "/legacy/apply_open_money/{applyId}", c -> {
                JsonObject g = GuaranteeRoutes.guarantee(c, c.var("applyId"));
                JsonArray due = new JsonArray();
                for (JsonObject receipt : GuaranteeRoutes.due(c.store(), g)) {
                    JsonObject money = new JsonObject();
                    money.add("id", receipt.get("id"));
                    money.add("receiptId", receipt.get("id"));
                    money.add("seekerApplyId", g.get("applyId"));
                    money.add("price", receipt.get("price"));
                    money.add("projectType", receipt.get("projectType"));
                    money.addProperty("status", 1);
                    money.addProperty("describe", "面试保证金");
                    due.add(money);
                }
                return due;
            });
        }
    }

    private static Object apply(StubServer.Call c) {
        JsonObject user = c.user();
        String userId = text(user, "id");
        JsonObject job = JobDetailRoutes.job(c.store(), c.required("jobId"));
        JsonObject resume = null;
        for (JsonElement e : c.store().list("resumes")) {
            JsonObject r = e.getAsJsonObject();
            boolean master = r.has("master") && r.get("master").getAsBoolean();
            if (userId.equals(text(r, "userId")) && (c.text("resumeId").isEmpty() ? master : c.text("resumeId").equals(text(r, "id")))) {
                resume = r;
            }
        }
        if (resume == null && c.text("resumeId").isEmpty()) {
            throw new StubServer.ApiError(JobDetailRoutes.RESUME_NEEDED, "请先完善简历");
        }
        if (resume == null) {
            throw new StubServer.ApiError(NOT_FOUND, "简历不存在");
        }
        for (JsonElement e : c.store().list("guarantees")) {
            JsonObject g = e.getAsJsonObject();
            if (userId.equals(text(g, "userId")) && text(job, "id").equals(text(g, "jobId")) && text(resume, "id").equals(text(g, "resumeId"))) {
                JsonObject answer = new JsonObject();
                answer.addProperty("code", APPLIED);
                answer.addProperty("message", "已报名该岗位");
                answer.add("data", result(g, 2));
                return new StubServer.Raw(answer);
            }
        }
        if (job.get("status").getAsInt() != JobDetailRoutes.OPEN) {
            throw new StubServer.ApiError(BAD_REQUEST, "岗位已停止招聘");
        }
        JsonObject g = new JsonObject();
        long applyId = 30000;
        for (JsonElement e : c.store().list("guarantees")) {
            applyId = Math.max(applyId, Long.parseLong(text(e.getAsJsonObject(), "applyId")));
        }
        g.addProperty("applyId", String.valueOf(applyId + 1));
        g.addProperty("userId", userId);
        g.addProperty("jobUserId", text(job, "userId"));
        g.addProperty("jobId", text(job, "id"));
        g.addProperty("jobName", text(job, "name"));
        g.addProperty("jobWorkAddress", text(job, "workAddress"));
        g.add("jobSalary", job.get("salary"));
        g.add("jobSalaryHigh", job.get("salaryHigh"));
        g.addProperty("listPrice", text(job, "listPrice"));
        g.addProperty("resumeId", text(resume, "id"));
        g.addProperty("resumeName", text(resume, "name"));
        g.add("resumeAge", resume.get("age"));
        g.add("resumeGender", resume.get("gender"));
        g.addProperty("guwenId", c.text("guwenId"));
        double deposit = job.has("deposit") ? job.get("deposit").getAsDouble() : 0;
        g.addProperty("jobDeposit", deposit);
        g.addProperty("createTime", System.currentTimeMillis());
        for (String list : new String[]{"deposits", "receipts", "timeline", "rebates", "reviews", "materials"}) {
            g.add(list, new JsonArray());
        }
        GuaranteeRoutes.log(g, "提交保障应聘");
        c.store().list("guarantees").add(g);
        if (deposit > 0) {
            GuaranteeRoutes.depositReceipt(c, g, userId, deposit);
        }
        return result(g, deposit > 0 ? 0 : 2);
    }

    /** The application as the apply screens read it: payState 0 while a deposit is due, 2 when none is. */
    private static JsonObject result(JsonObject g, int payState) {
        JsonObject data = new JsonObject();
        data.add("applyId", g.get("applyId"));
        data.addProperty("payState", payState);
        data.addProperty("online", true);
        data.addProperty("applyStatus", 1);
        return data;
    }
}
