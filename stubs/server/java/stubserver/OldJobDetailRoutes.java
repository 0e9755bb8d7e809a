package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.SignInRoutes.text;
import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.route;

/**
 * The old native job detail's legacy requests: the job in its supplier form (the job, its pay, costs,
 * requirements and steps), its description, its publisher, the tips over it, collecting it, the
 * publisher's phone, and the job's comments (list, whether the user may comment, adding one), from the
 * jobs and jobComments of data.json; the nickname (花名) a comment goes under: the user's own, whether a
 * name is free (no other user goes by it), and changing it to a free one.
 */
class OldJobDetailRoutes {
    /** The page size of the comment lists. */
    static final int PAGE = 15;

    static void register() {
        route("GET", "/seekerJob/createParticipateJob", c -> collect(c, true));
        route("GET", "/seekerJob/cancelParticipateJob", c -> collect(c, false));
        route("GET", "/legacy/nickname_check_url", c -> nicknameFree(c, c.text("nickname")));
        route("GET", "/legacy/nickname_url", c -> {
            JsonObject data = new JsonObject();
            data.add("nickname", c.user().get("nickname"));
            return data;
        });
        route("PUT", "/legacy/nickname_url", c -> {
            String nickname = c.required("nickname");
            if (!nicknameFree(c, nickname)) {
                throw new StubServer.ApiError(BAD_REQUEST, "花名已被使用");
            }
            c.user().addProperty("nickname", nickname);
            return new JsonObject();
        });
        for (String method : new String[]{"GET", "POST", "PUT"}) {
            route(method, "/legacy/job_view_url", c -> view(c, JobDetailRoutes.job(c.store(), c.required("jobId"))));
            route(method, "/legacy/company_job_detail_url", c -> view(c, JobDetailRoutes.job(c.store(), c.required("jobId"))));
            route(method, "/legacy/job_by_id_url", c -> JobDetailRoutes.job(c.store(), c.required("jobId")));
            route(method, "/legacy/job_path_url/{jobId}", c -> publisher(JobDetailRoutes.job(c.store(), c.var("jobId"))));
            route(method, "/legacy/success_tips_url/{jobId}", c -> tips(c.store(), JobDetailRoutes.job(c.store(), c.var("jobId"))));
            route(method, "/legacy/participate_url", c -> collect(c, true));
            route(method, "/legacy/cancel_participate_url", c -> collect(c, false));
            for (String phone : new String[]{"/legacy/job_phone_url", "/legacy/job_phone_number"}) {
                route(method, phone, c -> {
                    c.user();
                    JsonObject data = new JsonObject();
                    data.add("phoneNumber", publisher(JobDetailRoutes.job(c.store(), c.required("jobId"))).get("phone"));
                    return data;
                });
            }
            route(method, "/legacy/evaluate_list_url", OldJobDetailRoutes::comments);
            route(method, "/legacy/comment_check_url", c -> {
                JsonObject job = JobDetailRoutes.job(c.store(), c.required("jobId"));
                if (JobDetailRoutes.applicationOf(c.store(), c.user(), text(job, "id")) == null) {
                    throw new StubServer.ApiError(BAD_REQUEST, "报名该岗位后才能评论");
                }
                return null;
            });
            route(method, "/legacy/add_comment_url", OldJobDetailRoutes::addComment);
        }
    }

    /** Whether the nickname is not blank and no user but the caller goes by it. */
    private static boolean nicknameFree(StubServer.Call c, String nickname) {
        JsonObject user = c.user();
        JsonObject holder = c.store().find("users", "nickname", nickname.trim());
        return !nickname.trim().isEmpty() && (holder == null || holder == user);
    }

    /** The job as the old detail reads it, with whether the caller collected it and its comment count. */
    private static JsonObject view(StubServer.Call c, JsonObject job) {
        JsonObject user = c.user();
        JsonObject view = new JsonObject();
        view.add("jobId", job.get("id"));
        view.add("userId", job.get("userId"));
        view.add("seaType", job.get("seaType"));
        view.add("listPrice", job.get("listPrice"));
        view.add("rebate", job.get("rebate"));
        view.add("channelDeposit", job.get("deposit"));
        view.addProperty("completeQuantity", job.has("applyment") ? job.get("applyment").getAsInt() : 0);
        view.addProperty("targetQuantity", job.has("recruitmentCount") ? job.get("recruitmentCount").getAsInt() : 10);
        view.addProperty("comment", commentsOf(c.store(), text(job, "id")).size());
        view.addProperty("collectioned", collected(c.store(), text(user, "id"), text(job, "id")) != null);

        JsonObject supplierJob = new JsonObject();
        supplierJob.add("name", job.get("name"));
        supplierJob.add("workAddress", job.get("workAddress"));
        supplierJob.add("modifyAt", job.get("modifyTime"));
        supplierJob.add("description", job.get("description"));
        supplierJob.add("contractYear", job.get("contractYear"));
        supplierJob.add("deadline", job.get("deadline"));
        supplierJob.add("processCycle", job.get("processCycle"));
        supplierJob.addProperty("recruitmentCount", view.get("targetQuantity").getAsInt());
        JsonObject country = new JsonObject();
        country.add("name", job.get("countryName"));
        supplierJob.add("country", country);
        supplierJob.add("visaType", job.get("visaType"));
        JsonArray tags = new JsonArray();
        for (JsonElement tag : job.getAsJsonArray("tag")) {
            tags.add(tag.getAsJsonObject().get("name"));
        }
        supplierJob.add("tag", tags);
        view.add("supplierJob", supplierJob);

        JsonObject salary = new JsonObject();
        salary.add("minSalary", job.has("minSalary") ? job.get("minSalary") : job.get("salary"));
        salary.add("maxSalary", job.has("maxSalary") ? job.get("maxSalary") : job.get("salaryHigh"));
        view.add("supplierJobSalary", salary);

        JsonObject cost = new JsonObject();
        cost.addProperty("deposit", job.has("deposit") ? job.get("deposit").getAsInt() : 0);
        cost.addProperty("listPrice", text(job, "listPrice"));
        view.add("supplierJobRecruitmentCost", cost);

        JsonObject restrict = new JsonObject();
        for (String field : new String[]{"gender", "minAge", "maxAge", "education"}) {
            restrict.add(field, job.get(field));
        }
        view.add("supplierJobRestrict", restrict);

        JsonObject process = new JsonObject();
        JsonObject interview = new JsonObject();
        interview.add("interviewMode", job.get("interviewMode"));
        JsonArray interviews = new JsonArray();
        interviews.add(interview);
        process.add("supplierJobInterviews", interviews);
        process.add("supplierJobTrains", new JsonArray());
        process.add("supplierJobExams", new JsonArray());
        view.add("supplierJobProcess", process);
        return view;
    }

    /** Who published the job (JobDetailRoutes' publisher answer), with the job's id. */
    private static JsonObject publisher(JsonObject job) {
        JsonObject publisher = job.has("publisher") ? job.getAsJsonObject("publisher").deepCopy() : new JsonObject();
        publisher.add("jobId", job.get("id"));
        if (!publisher.has("userId")) {
            publisher.add("userId", job.get("userId"));
        }
        return publisher;
    }

    /** The lines that scroll over the job: its applications so far. */
    private static JsonArray tips(Store store, JsonObject job) {
        JsonArray tips = new JsonArray();
        for (JsonElement e : store.list("applications")) {
            if (text(e.getAsJsonObject(), "jobId").equals(text(job, "id"))) {
                tips.add("又有一位求职者报名了" + text(job, "name"));
            }
        }
        return tips;
    }

    /** The user's collection mark of the job (a favourite of sourceType "job", as 收藏 lists it), or null. */
    static JsonObject collected(Store store, String userId, String jobId) {
        return CommentRoutes.favorite(store, userId, "job", jobId);
    }

    /** Collects the job for the user, or takes it out of the user's collection. */
    private static JsonElement collect(StubServer.Call c, boolean collect) {
        CommentRoutes.favorite(c.store(), text(c.user(), "id"), "job", text(JobDetailRoutes.job(c.store(), c.required("jobId")), "id"), collect);
        return null;
    }

    private static JsonArray commentsOf(Store store, String jobId) {
        JsonArray comments = new JsonArray();
        for (JsonElement e : store.list("jobComments")) {
            if (text(e.getAsJsonObject(), "jobId").equals(jobId)) {
                comments.add(e);
            }
        }
        return comments;
    }

    /** A page of the job's comments from the cursor, with the cursor of the next page. */
    private static JsonObject comments(StubServer.Call c) {
        JsonArray all = commentsOf(c.store(), text(JobDetailRoutes.job(c.store(), c.required("jobId")), "id"));
        int cursor = c.number("cursor", 0);
        JsonArray records = new JsonArray();
        for (int i = cursor; i < Math.min(cursor + PAGE, all.size()); i++) {
            records.add(shown(all.get(i).getAsJsonObject()));
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        data.addProperty("cursor", cursor + records.size());
        return data;
    }

    /** Stores the user's comment on a job, or a reply to one of its comments. */
    private static JsonObject addComment(StubServer.Call c) {
        JsonObject user = c.user();
        JsonObject job = JobDetailRoutes.job(c.store(), c.required("jobId"));
        JsonObject comment = new JsonObject();
        comment.addProperty("id", c.store().newId("jobComments"));
        comment.add("jobId", job.get("id"));
        comment.addProperty("userId", text(user, "id"));
        comment.addProperty("userName", c.required("userName"));
        comment.addProperty("content", c.required("content"));
        comment.addProperty("createAt", System.currentTimeMillis());
        JsonElement parent = c.param("parent");
        if (parent != null) {
            JsonObject replied = c.store().find("jobComments", "id", text(parent.getAsJsonObject(), "id"));
            if (replied == null) {
                throw new StubServer.ApiError(StubServer.NOT_FOUND, "评论不存在");
            }
            comment.add("parent", replied.deepCopy());
        }
        c.store().list("jobComments").add(comment);
        return shown(comment);
    }

    /** The comment as the app shows it: its time (stored in milliseconds) as a date and minute. */
    private static JsonObject shown(JsonObject comment) {
        JsonObject shown = comment.deepCopy();
        shown.addProperty("createAt", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(comment.get("createAt").getAsLong())));
        return shown;
    }
}
