package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import static stubserver.SignInRoutes.text;
import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * A job's detail: the job as the signed-in user sees it (applied, collected), its publisher, similar
 * and recommended jobs, the company's success cases, the publisher's phone, the job's poster, reports
 * of a job, the one-tap sign-up that stores an application (with its deposit receipt), and what
 * the user wants to know more of about a job (我想了解).
 */
class JobDetailRoutes {
    /** Status of a job that takes applications; any other status is closed. */
    static final int OPEN = 0;
    /** Receipt project type of an interview deposit. */
    static final int DEPOSIT = 1;
    /** Complaint type of a job report (ReportActivity.COMPLAIN_TYPE). */
    private static final int JOB_REPORT = 1;
    /** Code the app reads as "fill in the resume first". */
    static final int RESUME_NEEDED = 1005;

    static void register() {
        route("GET", "/nj/v4/jobs/{jobId}", c -> detail(c, job(c.store(), c.var("jobId"))));
        route("GET", "/ap/v8/apply/job/details", c -> {
            JsonObject application = application(c, c.required("applyId"));
            return application.getAsJsonObject("jobSnapshot");
        });
        route("GET", "/nj/v1/jobPublisher/{jobId}", c -> publisher(job(c.store(), c.var("jobId"))));
        route("GET", "/nj/v1/jobs/{jobId}/similarJobs", c -> similar(c, job(c.store(), c.var("jobId"))));
        route("GET", "/nj/act/jobs/v2/recommendJob", JobDetailRoutes::recommended);
        route("GET", "/ap/v1/successCase/querySuccessCaseList", JobDetailRoutes::successCases);
        route("GET", "/seekerJob/jobContact", c -> {
            c.user();
            JsonObject data = new JsonObject();
            data.addProperty("phoneNumber", text(publisher(job(c.store(), c.required("jobId"))), "phone"));
            return data;
        });
        route("GET", "/nj/v1/jobs/getJobImage", c -> poster(job(c.store(), c.required("jobId"))));
        route("POST", "/us/v1/userComplaint/add", JobDetailRoutes::report);
        route("POST", "/ap/v6/apply/signUp", JobDetailRoutes::signUp);
        route("POST", "/nj/v7/jobs/saveJobWantToKnow", JobDetailRoutes::wantToKnow);
    }

    /** A job, or a live room's job (liveJobs), which is open while a room lists it (status 1). */
    static JsonObject job(Store store, String jobId) {
        JsonObject job = store.find("jobs", "id", jobId);
        JsonObject liveJob = job == null ? store.find("liveJobs", "id", jobId) : null;
        if (liveJob != null) {
            job = liveJob.deepCopy();
            job.addProperty("status", liveJob.get("status").getAsInt() == 1 ? OPEN : 1);
        }
        if (job == null) {
            throw new StubServer.ApiError(NOT_FOUND, "岗位不存在");
        }
        return job;
    }

    /** The signed-in user's application to the job, or null. */
    static JsonObject applicationOf(Store store, JsonObject user, String jobId) {
        for (JsonElement e : store.list("applications")) {
            JsonObject a = e.getAsJsonObject();
            if (text(a, "userId").equals(text(user, "id")) && text(a, "jobId").equals(jobId)) {
                return a;
            }
        }
        return null;
    }

    /** One of the signed-in user's applications, or 404. */
    static JsonObject application(StubServer.Call c, String applyId) {
        JsonObject a = c.store().find("applications", "id", applyId);
        if (a == null || !text(a, "userId").equals(text(c.user(), "id"))) {
            throw new StubServer.ApiError(NOT_FOUND, "报名记录不存在");
        }
        return a;
    }

    /**
     * The job with whether the caller (when signed in) applied to it and collected it; a list's job
     * record that has no detail of its own shows its list pay as the range, and no deposit.
     */
    private static JsonObject detail(StubServer.Call c, JsonObject job) {
        JsonObject view = job.deepCopy();
        view.remove("publisher");
        fill(view, "minSalary", job.get("salary"));
        fill(view, "maxSalary", job.get("salaryHigh"));
        fill(view, "deposit", new JsonPrimitive(0));
        fill(view, "mainLand", new JsonPrimitive(false));
        fill(view, "post", new JsonArray());
        JsonObject user = c.store().userOfToken(c.token());
        JsonObject application = user == null ? null : applicationOf(c.store(), user, text(job, "id"));
        view.addProperty("applied", application != null);
        view.addProperty("collect", user != null && OldJobDetailRoutes.collected(c.store(), text(user, "id"), text(job, "id")) != null);
        return view;
    }

    private static void fill(JsonObject o, String field, JsonElement value) {
        if (!o.has(field) && value != null) {
            o.add(field, value);
        }
    }

    /** Who published the job: its own record, or the job's user and company. */
    private static JsonObject publisher(JsonObject job) {
        JsonObject publisher = job.has("publisher") ? job.getAsJsonObject("publisher").deepCopy() : new JsonObject();
        fill(publisher, "userId", job.get("userId"));
        fill(publisher, "userName", job.get("companyName"));
        fill(publisher, "companyId", job.get("companyId"));
        publisher.addProperty("jobId", text(job, "id"));
        return publisher;
    }

    /** A job as list rows show it, with its company and whether the user applied. */
    static JsonObject row(Store store, JsonObject user, JsonObject job) {
        JsonObject row = JobRoutes.withCompany(job).deepCopy();
        row.remove("publisher");
        JsonObject application = user == null ? null : applicationOf(store, user, text(job, "id"));
        row.addProperty("isApply", application != null);
        row.addProperty("applyId", application == null ? "" : text(application, "id"));
        return row;
    }

    /** Open jobs of the same country or of one of the same kinds of work, the job itself left out. */
    private static JsonArray similar(StubServer.Call c, JsonObject job) {
        Set<String> posts = new HashSet<>();
        for (JsonElement p : detail(c, job).getAsJsonArray("post")) {
            posts.add(text(p.getAsJsonObject(), "id"));
        }
        JsonObject user = c.store().userOfToken(c.token());
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store().list("jobs")) {
            JsonObject other = e.getAsJsonObject();
            if (other == job || other.get("status").getAsInt() != OPEN) {
                continue;
            }
            boolean same = text(other, "countryId").equals(text(job, "countryId"));
            for (JsonElement p : detail(c, other).getAsJsonArray("post")) {
                same |= posts.contains(text(p.getAsJsonObject(), "id"));
            }
            if (same) {
                out.add(row(c.store(), user, other));
            }
        }
        return out;
    }

    /** Open jobs that the user has not applied to yet, newest first. */
    private static JsonArray recommended(StubServer.Call c) {
        JsonObject user = c.user();
        List<JsonObject> open = new ArrayList<>();
        for (JsonElement e : c.store().list("jobs")) {
            JsonObject job = e.getAsJsonObject();
            if (job.get("status").getAsInt() == OPEN && applicationOf(c.store(), user, text(job, "id")) == null) {
                open.add(job);
            }
        }
        open.sort(Comparator.comparingLong((JsonObject job) -> job.get("modifyTime").getAsLong()).reversed());
        JsonArray out = new JsonArray();
        open.forEach(job -> out.add(row(c.store(), user, job)));
        return out;
    }

    /** A company's success cases (its own and those the ranking counts), one page of them, newest first, with the count of all. */
    private static JsonObject successCases(StubServer.Call c) {
        String companyId = c.required("companyId");
        int page = c.number("page", 0);
        int size = Math.max(1, c.number("size", 10));
        List<JsonObject> cases = BusinessRoutes.companyCases(c.store(), companyId);
        for (JsonElement e : c.store().list("successCases")) {
            if (text(e.getAsJsonObject(), "companyId").equals(companyId)) {
                cases.add(e.getAsJsonObject());
            }
        }
        cases.sort(Comparator.comparingLong((JsonObject one) -> one.get("createTime").getAsLong()).reversed());
        JsonArray all = new JsonArray();
        cases.forEach(all::add);
        JsonArray data = new JsonArray();
        for (int i = page * size; i < all.size() && i < (page + 1) * size; i++) {
            data.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        result.addProperty("totalCounts", all.size());
        return result;
    }

    /** The job's poster: a PNG with its name, place and pay. */
    private static StubServer.Raw poster(JsonObject job) {
        BufferedImage image = new BufferedImage(540, 960, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x1E88E5));
        g.fillRect(0, 0, 540, 960);
        g.setColor(Color.WHITE);
        g.fillRect(30, 300, 480, 360);
        g.setColor(Color.BLACK);
        g.drawString(text(job, "name"), 60, 360);
        g.drawString(text(job, "workAddress"), 60, 400);
        g.drawString(text(job, "minSalary") + "-" + text(job, "maxSalary"), 60, 440);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new StubServer.Raw(out.toByteArray(), "image/png");
    }

    /** A report (complaint): a reason is needed, and a job report names a job that exists. */
    private static Object report(StubServer.Call c) {
        JsonObject user = c.user();
        int type = c.number("complaintType", 0);
        if (c.number("complaintReason", 0) == 0) {
            throw new StubServer.ApiError(BAD_REQUEST, "请选择举报原因");
        }
        String relationId = c.required("relationId");
        if (type == JOB_REPORT) {
            job(c.store(), relationId);
        }
        JsonObject complaint = new JsonObject();
        complaint.addProperty("id", c.store().newId("complaints"));
        complaint.addProperty("userId", text(user, "id"));
        for (String field : new String[]{"channelType", "relationId", "complaintType", "complaintReason",
                "complaintContent", "commentType", "images", "defendantUserId"}) {
            complaint.addProperty(field, c.text(field));
        }
        complaint.addProperty("createTime", System.currentTimeMillis());
        c.store().list("complaints").add(complaint);
        return new JsonObject();
    }

    /**
     * One-tap sign-up: stores the application, and for a job with a deposit its unpaid deposit
     * receipt. Applying again to the same job answers the application that exists.
     */
    private static Object signUp(StubServer.Call c) {
        JsonObject user = c.user();
        JsonObject job = job(c.store(), c.required("jobId"));
        JsonObject application = applicationOf(c.store(), user, text(job, "id"));
        if (application == null) {
            if (c.text("resumeId").isEmpty()) {
                throw new StubServer.ApiError(RESUME_NEEDED, "请先完善简历");
            }
            if (job.get("status").getAsInt() != OPEN) {
                throw new StubServer.ApiError(BAD_REQUEST, "岗位已停止招聘");
            }
            application = new JsonObject();
            application.addProperty("id", c.store().newId("applications"));
            application.addProperty("userId", text(user, "id"));
            application.addProperty("jobId", text(job, "id"));
            application.addProperty("jobName", text(job, "name"));
            application.addProperty("companyId", text(job, "companyId"));
            application.addProperty("companyName", text(job, "companyName"));
            application.addProperty("jobUserId", text(job, "userId"));
            application.addProperty("resumeId", c.text("resumeId"));
            application.addProperty("servantId", c.text("servantId"));
            application.addProperty("viewChannelId", c.text("viewChannelId"));
            application.addProperty("type", c.text("type"));
            application.addProperty("status", 1);
            application.addProperty("stage", 1);
            application.addProperty("canDelete", false);
            application.add("salary", job.get("salary"));
            application.add("salaryHigh", job.get("salaryHigh"));
            application.addProperty("listPrice", text(job, "listPrice"));
            application.addProperty("countryName", text(job, "workAddress"));
            application.add("toDoList", new JsonArray());
            application.add("records", new JsonArray());
            application.addProperty("createTime", System.currentTimeMillis());
            application.add("jobSnapshot", detail(c, job));
            application.getAsJsonObject("jobSnapshot").addProperty("applied", true);
            c.store().list("applications").add(application);
            double deposit = job.has("deposit") ? job.get("deposit").getAsDouble() : 0;
            if (deposit > 0) {
                JsonObject receipt = new JsonObject();
                receipt.addProperty("id", c.store().newId("applyReceipts"));
                receipt.addProperty("applyId", text(application, "id"));
                receipt.addProperty("userId", text(user, "id"));
                receipt.addProperty("projectType", DEPOSIT);
                receipt.addProperty("price", deposit);
                receipt.addProperty("status", 0);
                receipt.addProperty("createTime", System.currentTimeMillis());
                c.store().list("applyReceipts").add(receipt);
                application.addProperty("applyReceiptId", text(receipt, "id"));
                JsonObject todo = new JsonObject();
                todo.addProperty("id", "r" + text(receipt, "id"));
                todo.addProperty("type", 2);
                todo.addProperty("status", 0);
                todo.addProperty("payStatus", 0);
                todo.addProperty("applyReceiptId", text(receipt, "id"));
                todo.addProperty("price", String.valueOf(deposit));
                todo.addProperty("projectType", String.valueOf(DEPOSIT));
                todo.addProperty("describe", "面试保证金");
                todo.addProperty("createTime", System.currentTimeMillis());
                application.getAsJsonArray("toDoList").add(todo);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", text(application, "id"));
        data.addProperty("companyId", text(application, "companyId"));
        data.add("deposit", detail(c, job).get("deposit"));
        JsonObject receipt = c.store().find("applyReceipts", "id", text(application, "applyReceiptId"));
        data.add("applyReceipt", receipt == null ? JsonNull.INSTANCE : receipt);
        return data;
    }

    /** The user's picks of what to know more of about a job (dataType: the tags, comma-joined); picking again replaces them. */
    private static Object wantToKnow(StubServer.Call c) {
        JsonObject user = c.user();
        JsonObject job = job(c.store(), c.required("jobId"));
        String dataType = c.required("dataType");
        JsonObject picks = null;
        for (JsonElement e : c.store().list("jobWantToKnow")) {
            JsonObject o = e.getAsJsonObject();
            if (text(o, "userId").equals(text(user, "id")) && text(o, "jobId").equals(text(job, "id"))) {
                picks = o;
            }
        }
        if (picks == null) {
            picks = new JsonObject();
            picks.addProperty("id", c.store().newId("jobWantToKnow"));
            picks.addProperty("userId", text(user, "id"));
            picks.addProperty("jobId", text(job, "id"));
            c.store().list("jobWantToKnow").add(picks);
        }
        picks.addProperty("dataType", dataType);
        picks.addProperty("createTime", System.currentTimeMillis());
        return new JsonObject();
    }
}
