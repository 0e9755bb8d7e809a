package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * The business side: the adviser's team (its info, sub-teams, clients and the follow-ups they are
 * in charge of), from the teams, teamClients and teamCharges of data.json; the recommended
 * résumés (bResumes) and the cities they are filtered by (pinyinCities); the invitations to join
 * a team (teamInvites), accepted or refused; the interview ranking of the advisers by their
 * complete success cases, and the cases (rankingCases) that an adviser posts and completes; the
 * recruiting projects a company creates (projects); the jobs it publishes (publishedJobs), with the
 * visa types they may name (visaTypes); the company side's résumés (companyResumes) and the tags
 * they are filtered by (resumeTagGroups); a recommended résumé in full, its owner's phone,
 * contacting its owner and closing it, the user's own résumé and the old résumé form; the place
 * picker's places: the roots (placeRoots, then the countries), China's provinces, cities and
 * districts from the cities' tree; the recruiter's posts and the job categories of the post picker;
 * the statistics of a job's red packets (jobRedPackets): shares by WeChat and QQ, packets grabbed
 * of those sent, and spreads.
 */
class BusinessRoutes {
    static final int PAGE_SIZE = 10;

    static void register() {
        for (String method : new String[]{"GET", "POST", "PUT"}) {
            route(method, "/legacy/constant_message_b_url", c -> teamInfo(c.store(), c.user()));
            route(method, "/legacy/team_charge_list/{userId}/{status}/{cursor}", BusinessRoutes::charges);
            route(method, "/legacy/resume_recommend", BusinessRoutes::recommendedResumes);
            route(method, "/legacy/resume_recommend_filter", BusinessRoutes::recommendedResumes);
            route(method, "/nj/v1/tool/pinyinCity", c -> c.store().list("pinyinCities"));
            route(method, "/legacy/constant_message_a_url", BusinessRoutes::invites);
            route(method, "/legacy/team_invite_info_url/{inviteId}", c -> invite(c, c.var("inviteId")));
            route(method, "/legacy/team_invite_info/{inviteId}", c -> invite(c, c.var("inviteId")));
            route(method, "/legacy/team_join_url/{teamId}", c -> answerInvite(c, "id", c.var("teamId"), true));
            // a team verification: once the user is verified as a company (user_auth_url), the invitation is accepted
            route(method, "/legacy/team_submit_url/{teamId}", c -> answerInvite(c, "id", c.var("teamId"), true));
            route(method, "/legacy/team_refuse_url/{teamId}", c -> answerInvite(c, "id", c.var("teamId"), false));
            route(method, "/legacy/ranking_list", BusinessRoutes::ranking);
            route(method, "/legacy/ranking_success_list", BusinessRoutes::myCases);
            route(method, "/legacy/ranking_post_url", BusinessRoutes::postCase);
            route(method, "/legacy/ranking_perfect", BusinessRoutes::completeCase);
            route(method, "/legacy/create_project_url", BusinessRoutes::createProject);
            route(method, "/legacy/visa_type_list", c -> c.store().list("visaTypes"));
            route(method, "/legacy/publish_post", BusinessRoutes::publishPost);
            route(method, "/legacy/resume_tag_list", c -> c.store().list("resumeTagGroups"));
            route(method, "/legacy/recommend_resume_list", c -> companyResumes(c, false));
            route(method, "/legacy/my_resume_list", c -> companyResumes(c, true));
            route(method, "/legacy/join_team/{inviteId}", c -> answerInvite(c, "departmentId", c.var("inviteId"), true));
            route(method, "/legacy/resume_detail_url", c -> resumeDetail(bResume(c, c.required("resumeId"))));
            route(method, "/legacy/apply_resume_url", c -> oldResume(applicantResume(c)));
            route(method, "/legacy/master_resume_url/{source}", c -> oldResume(SignInRoutes.resumeOf(c.store(), c.user())));
            route(method, "/legacy/resume_phone_number", BusinessRoutes::phoneNumber);
            route(method, "/legacy/resume_contact_url", BusinessRoutes::contact);
            route(method, "/legacy/resume_close_url", BusinessRoutes::closeResume);
            route(method, "/legacy/personage_resume_url", BusinessRoutes::savePersonageResume);
            route(method, "/legacy/place_root", c -> places(c, rootPlaces(c.store())));
            route(method, "/legacy/place_provinces/{id}", c -> places(c, c.store().find("placeRoots", "id", c.var("id")) == null
                    ? new JsonArray() : c.store().list("cities")));
            route(method, "/legacy/place_cities/{id}", c -> places(c, children(c.store().list("cities"), c.var("id"))));
            route(method, "/legacy/place_districts/{id}", c -> places(c, children(cities(c.store()), c.var("id"))));
            route(method, "/legacy/b_post_list", c -> JobRoutes.page(c, JobRoutes.ownPosts(c), JobRoutes.LEGACY_PAGE));
        }
        route("GET", "/us/v1/tools/jobCategory", c -> c.store().list("jobCategories"));
        route("GET", "/legacy/red_statistics_url", BusinessRoutes::redStatistics);
    }

    /** TotalModel of the job's red packets, summed over the packets sent for it. */
    private static Object redStatistics(StubServer.Call c) {
        c.user();
        String jobId = SignInRoutes.text(JobDetailRoutes.job(c.store(), c.required("jobId")), "id");
        int weChat = 0, qq = 0, grabbed = 0, sent = 0, spread = 0;
        for (JsonElement e : c.store().list("jobRedPackets")) {
            JsonObject packet = e.getAsJsonObject();
            if (jobId.equals(SignInRoutes.text(packet, "jobId"))) {
                weChat += packet.get("weChatShares").getAsInt();
                qq += packet.get("qqShares").getAsInt();
                grabbed += packet.getAsJsonArray("grabbedBy").size();
                sent += packet.get("num").getAsInt();
                spread += packet.get("spreads").getAsInt();
            }
        }
        JsonObject total = new JsonObject();
        total.addProperty("shareCount", weChat + qq);
        total.addProperty("weChatCount", weChat);
        total.addProperty("qqCount", qq);
        total.addProperty("redPackedGrabCount", grabbed);
        total.addProperty("redPackedCount", sent);
        total.addProperty("spreadCount", spread);
        return total;
    }

    /** The team the user belongs to. */
    static JsonObject teamOf(Store store, JsonObject user) {
        String userId = user.get("id").getAsString();
        for (JsonElement e : store.list("teams")) {
            JsonObject team = e.getAsJsonObject();
            for (JsonElement member : team.getAsJsonArray("members")) {
                if (member.getAsString().equals(userId)) {
                    return team;
                }
            }
        }
        throw new StubServer.ApiError(NOT_FOUND, "您还没有加入团队");
    }

    private static JsonObject teamInfo(Store store, JsonObject user) {
        JsonObject team = teamOf(store, user);
        long teamId = team.get("teamId").getAsLong();
        String userId = user.get("id").getAsString();
        JsonObject info = new JsonObject();
        for (String key : new String[]{"teamId", "teamName", "depId", "depName", "depCode"}) {
            info.add(key, team.get(key));
        }
        info.addProperty("userId", userId);
        info.addProperty("userName", user.get("name").getAsString());
        info.add("userAvatar", user.get("avatar"));
        info.addProperty("isAdmin", userId.equals(team.get("adminUserId").getAsString()));
        info.addProperty("subordinate", count(store.list("teams"), "parentId", String.valueOf(teamId)));
        info.addProperty("clientNumber", count(store.list("teamClients"), "userId", userId));
        info.addProperty("resumeNumber", count(store.list("teamResumes"), "teamId", String.valueOf(teamId)));
        info.addProperty("hotJobNumber", store.list("jobs").size());
        info.addProperty("newMsgNumber", count(store.list("teamCharges"), "followUserId", userId));
        return info;
    }

    private static int count(JsonArray list, String field, String value) {
        int n = 0;
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) {
                n++;
            }
        }
        return n;
    }

    /** The follow-ups of a user, not yet due (notExpired) or overdue (expired), a page from the cursor. */
    private static Object charges(StubServer.Call c) {
        c.user();
        boolean expired = "expired".equals(c.var("status"));
        long now = System.currentTimeMillis();
        JsonArray matching = new JsonArray();
        for (JsonElement e : c.store().list("teamCharges")) {
            JsonObject charge = e.getAsJsonObject();
            if (charge.get("followUserId").getAsString().equals(c.var("userId"))
                    && (charge.get("nextFollowDate").getAsLong() < now) == expired) {
                matching.add(charge);
            }
        }
        return TeamRoutes.page(c, matching, PAGE_SIZE);
    }

    static final int RESUME_PAGE_SIZE = 15;
    static final int PLACE_PAGE_SIZE = 1000;

    /**
     * A page of the recommended résumés: filtered by city (cityId), browsed state (operateStatus 1
     * not yet browsed, 2 browsed) and post type (jobId), the page counted from 0.
     */
    private static Object recommendedResumes(StubServer.Call c) {
        c.user();
        int cityId = c.number("cityId", 0);
        int status = c.number("operateStatus", 0);
        String jobId = c.text("jobId");
        JsonArray matching = new JsonArray();
        for (JsonElement e : c.store().list("bResumes")) {
            JsonObject resume = e.getAsJsonObject();
            boolean browsed = resume.get("isBrowse").getAsBoolean();
            if (resume.has("closed") || (cityId > 0 && resume.get("cityId").getAsInt() != cityId)
                    || (status == 1 && browsed) || (status == 2 && !browsed)
                    || (!jobId.isEmpty() && !hasPostType(c.store(), resume, jobId))) {
                continue;
            }
            matching.add(resume);
        }
        return resumePage(c, matching);
    }

    /** The page (from 0) of the résumés that the request asks for, with their count. */
    private static JsonObject resumePage(StubServer.Call c, JsonArray matching) {
        int page = c.number("page", 0);
        JsonArray content = new JsonArray();
        for (int i = page * RESUME_PAGE_SIZE; i < Math.min(matching.size(), (page + 1) * RESUME_PAGE_SIZE); i++) {
            content.add(matching.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("content", content);
        data.addProperty("totalElements", matching.size());
        return data;
    }

    /** A recommended résumé by its id, for the signed-in user. */
    private static JsonObject bResume(StubServer.Call c, String resumeId) {
        c.user();
        JsonObject resume = c.store().find("bResumes", "resumeId", resumeId);
        if (resume == null) {
            resume = c.store().find("companyResumes", "resumeId", resumeId);
        }
        if (resume == null) {
            throw new StubServer.ApiError(NOT_FOUND, "简历不存在");
        }
        return resume;
    }

    /** A résumé as the old résumé screen reads it: the fields it must find are there, 0 or "" when unset. */
    static JsonObject oldResume(JsonObject resume) {
        JsonObject old = resume.deepCopy();
        for (String field : new String[]{"goabroadDate", "completePercent", "expectSalary"}) {
            if (!old.has(field)) {
                old.addProperty(field, 0);
            }
        }
        old.addProperty("profilePhoto", resume.has("avatar") ? SignInRoutes.text(resume, "avatar") : SignInRoutes.text(resume, "profilePhoto"));
        return old;
    }

    /** A recommended résumé in full, as the résumé screen reads it: its owner's phone stays out. */
    private static JsonObject resumeDetail(JsonObject resume) {
        JsonObject detail = oldResume(resume);
        detail.remove("phone");
        detail.addProperty("id", SignInRoutes.text(resume, "resumeId"));
        detail.addProperty("gender", "女".equals(SignInRoutes.text(resume, "sex")) ? 1 : 2);
        detail.add("presentAddress", resume.get("address"));
        detail.add("post", resume.get("postTypes"));
        return detail;
    }

    /**
     * The résumé of an application's applicant (applyId, or a guaranteed application's: the résumé
     * it was made with), for the applicant or the job's recruiter; without applyId the user's own.
     */
    private static JsonObject applicantResume(StubServer.Call c) {
        JsonObject user = c.user();
        String applyId = c.text("applyId");
        if (applyId.isEmpty()) {
            return SignInRoutes.resumeOf(c.store(), user);
        }
        String userId = SignInRoutes.text(user, "id");
        JsonObject application = c.store().find("applications", "id", applyId);
        if (application == null && c.store().find("guarantees", "applyId", applyId) != null) {
            JsonObject g = GuaranteeRoutes.guarantee(c, applyId);
            JsonObject resume = c.store().find("resumes", "id", SignInRoutes.text(g, "resumeId"));
            return resume != null ? resume : SignInRoutes.resumeOf(c.store(), c.store().find("users", "id", SignInRoutes.text(g, "userId")));
        }
        JsonObject applicant = application == null ? null : c.store().find("users", "id", SignInRoutes.text(application, "userId"));
        if (applicant == null || !(userId.equals(SignInRoutes.text(application, "userId"))
                || userId.equals(SignInRoutes.text(application, "jobUserId")))) {
            throw new StubServer.ApiError(NOT_FOUND, "简历不存在");
        }
        return SignInRoutes.resumeOf(c.store(), applicant);
    }

    /**
     * The phone of a recommended résumé's owner, "" when they left none; or, for either side of a guaranteed
     * application, of the résumé it was made with (its contact phone, else its owner's).
     */
    private static Object phoneNumber(StubServer.Call c) {
        JsonObject data = new JsonObject();
        String resumeId = c.required("resumeId");
        String userId = SignInRoutes.text(c.user(), "id");
        JsonObject resume = c.store().find("resumes", "id", resumeId);
        for (JsonElement e : c.store().list("guarantees")) {
            JsonObject g = e.getAsJsonObject();
            if (resume != null && resumeId.equals(SignInRoutes.text(g, "resumeId"))
                    && (userId.equals(SignInRoutes.text(g, "userId")) || userId.equals(SignInRoutes.text(g, "jobUserId")))) {
                String phone = SignInRoutes.text(resume, "contactPhone");
                data.addProperty("phoneNumber", phone.isEmpty()
                        ? SignInRoutes.text(c.store().find("users", "id", SignInRoutes.text(resume, "userId")), "mobile") : phone);
                return data;
            }
        }
        data.addProperty("phoneNumber", SignInRoutes.text(bResume(c, resumeId), "phone"));
        return data;
    }

    /** The business user contacts a résumé's owner: it counts as browsed from now on. */
    private static Object contact(StubServer.Call c) {
        JsonObject resume = bResume(c, c.required("resumeId"));
        resume.addProperty("isBrowse", true);
        resume.addProperty("contacts", resume.has("contacts") ? resume.get("contacts").getAsInt() + 1 : 1);
        return new JsonObject();
    }

    /** A recommended résumé that does not fit is closed, with the reasons (tagList) and a note: it leaves the list. */
    private static Object closeResume(StubServer.Call c) {
        JsonObject resume = bResume(c, c.required("resumeId"));
        JsonElement tags = c.param("tagList");
        resume.add("closeReasons", tags == null ? new JsonArray() : tags);
        resume.addProperty("closeContent", c.text("content"));
        resume.addProperty("closed", true);
        return new JsonObject();
    }

    /**
     * The old résumé form: the résumé of the given id when the user may edit it (their own, or a
     * co-worker's they filled), else the user's own (oneself 1) or a new co-worker's résumé.
     */
    private static Object savePersonageResume(StubServer.Call c) {
        JsonObject user = c.user();
        String userId = SignInRoutes.text(user, "id");
        String name = c.required("name");
        String id = c.text("id");
        JsonObject resume;
        if (!id.isEmpty()) {
            resume = c.store().find("resumes", "id", id);
            if (resume == null || !userId.equals(SignInRoutes.text(resume, "userId"))) {
                throw new StubServer.ApiError(NOT_FOUND, "简历不存在");
            }
        } else if (c.number("oneself", 0) == 1) {
            resume = SignInRoutes.resumeOf(c.store(), user);
        } else {
            resume = new JsonObject();
            resume.addProperty("id", c.store().newId("resumes"));
            resume.addProperty("userId", userId);
            resume.addProperty("master", false);
            resume.addProperty("status", 1);
            c.store().list("resumes").add(resume);
        }
        resume.addProperty("name", name);
        for (String field : new String[]{"contactPhone", "residenceAddress", "comment"}) {
            resume.addProperty(field, c.text(field));
        }
        resume.addProperty("residenceId", c.number("residenceId", 0));
        return resume;
    }

    /** The root places: China, whose provinces are the cities' tree, then the countries. */
    private static JsonArray rootPlaces(Store store) {
        JsonArray roots = new JsonArray();
        roots.addAll(store.list("placeRoots"));
        roots.addAll(store.list("countries"));
        return roots;
    }

    /** Every city of the provinces in the cities' tree. */
    private static JsonArray cities(Store store) {
        JsonArray all = new JsonArray();
        for (JsonElement province : store.list("cities")) {
            all.addAll(province.getAsJsonObject().getAsJsonArray("children"));
        }
        return all;
    }

    /** The children of the place with the given id, none when it has no children. */
    private static JsonArray children(JsonArray places, String id) {
        for (JsonElement e : places) {
            JsonObject place = e.getAsJsonObject();
            if (SignInRoutes.text(place, "id").equals(id) && place.has("children")) {
                return place.getAsJsonArray("children");
            }
        }
        return new JsonArray();
    }

    /** A page (page, from 0) of places, PLACE_PAGE_SIZE a page, as data.content. */
    private static JsonObject places(StubServer.Call c, JsonArray places) {
        int page = c.number("page", 0);
        JsonArray content = new JsonArray();
        for (int i = page * PLACE_PAGE_SIZE; i < Math.min(places.size(), (page + 1) * PLACE_PAGE_SIZE); i++) {
            JsonObject place = places.get(i).getAsJsonObject().deepCopy();
            place.remove("children");
            content.add(place);
        }
        JsonObject data = new JsonObject();
        data.add("content", content);
        return data;
    }

    /** Whether the résumé is for a post type (by name) of the recruiter's job that the filter picked. */
    private static boolean hasPostType(Store store, JsonObject resume, String jobId) {
        JsonObject job = store.find("jobs", "id", jobId);
        for (JsonElement type : resume.getAsJsonArray("postTypes")) {
            for (JsonElement post : job == null ? new JsonArray() : job.getAsJsonArray("post")) {
                if (type.getAsJsonObject().get("name").equals(post.getAsJsonObject().get("name"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The invitations the user has not answered yet. */
    private static Object invites(StubServer.Call c) {
        String userId = c.user().get("id").getAsString();
        JsonArray mine = new JsonArray();
        for (JsonElement e : c.store().list("teamInvites")) {
            if (e.getAsJsonObject().get("inviteeUserId").getAsString().equals(userId)) {
                mine.add(e);
            }
        }
        return mine;
    }

    /** One invitation of the user, by its id, with the inviting team's numbers. */
    private static Object invite(StubServer.Call c, String inviteId) {
        String userId = c.user().get("id").getAsString();
        for (JsonElement e : c.store().list("teamInvites")) {
            JsonObject invite = e.getAsJsonObject();
            if (invite.get("departmentId").getAsString().equals(inviteId)
                    && invite.get("inviteeUserId").getAsString().equals(userId)) {
                JsonObject info = invite.deepCopy();
                JsonObject team = c.store().find("teams", "teamId", invite.get("id").getAsString());
                String adminId = team.get("adminUserId").getAsString();
                info.addProperty("subordinate", count(c.store().list("teams"), "parentId", team.get("teamId").getAsString()));
                info.addProperty("clientNumber", count(c.store().list("teamClients"), "userId", adminId));
                return info;
            }
        }
        throw new StubServer.ApiError(NOT_FOUND, "邀请不存在");
    }

    /**
     * Joins the team of the user's invitation (found by its team id or its own id), or refuses it;
     * either way the invitation goes.
     */
    private static Object answerInvite(StubServer.Call c, String field, String value, boolean join) {
        String userId = c.user().get("id").getAsString();
        JsonArray invites = c.store().list("teamInvites");
        for (JsonElement e : invites) {
            JsonObject invite = e.getAsJsonObject();
            if (invite.get(field).getAsString().equals(value) && invite.get("inviteeUserId").getAsString().equals(userId)) {
                invites.remove(e);
                if (join) {
                    c.store().find("teams", "teamId", invite.get("id").getAsString()).getAsJsonArray("members").add(userId);
                }
                return new JsonObject();
            }
        }
        throw new StubServer.ApiError(NOT_FOUND, "邀请不存在");
    }

    /** A page of the advisers, the most complete success cases first. */
    private static Object ranking(StubServer.Call c) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement e : c.store().list("rankingCases")) {
            JsonObject rankingCase = e.getAsJsonObject();
            counts.merge(rankingCase.get("userId").getAsString(), complete(rankingCase) ? 1 : 0, Integer::sum);
        }
        List<String> userIds = new ArrayList<>(counts.keySet());
        userIds.sort((a, b) -> counts.get(b) - counts.get(a));
        int page = c.number("page", 0);
        JsonArray rows = new JsonArray();
        for (int i = page * RESUME_PAGE_SIZE; i < Math.min(userIds.size(), (page + 1) * RESUME_PAGE_SIZE); i++) {
            String userId = userIds.get(i);
            JsonObject user = c.store().find("users", "id", userId);
            JsonObject anyCase = c.store().find("rankingCases", "userId", userId);
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.add("userName", user.get("name"));
            row.add("avatar", user.get("avatar"));
            row.add("companyName", anyCase.get("companyName"));
            row.add("qualification", anyCase.get("qualification"));
            row.addProperty("count", counts.get(userId));
            rows.add(row);
        }
        return rows;
    }

    /** A case that the ranking counts: a complete one. */
    private static boolean complete(JsonObject rankingCase) {
        return rankingCase.get("perfect").getAsInt() == 1;
    }

    /** The cases that the ranking counts of a company's advisers, as its success cases list them. */
    static List<JsonObject> companyCases(Store store, String companyId) {
        List<JsonObject> cases = new ArrayList<>();
        for (JsonElement e : store.list("rankingCases")) {
            JsonObject rankingCase = e.getAsJsonObject();
            JsonObject adviser = store.find("users", "id", rankingCase.get("userId").getAsString());
            if (complete(rankingCase) && adviser != null && OldCompanyRoutes.companyId(store, adviser).equals(companyId)) {
                JsonObject row = new JsonObject();
                row.add("userName", rankingCase.get("name"));
                row.add("provinceName", rankingCase.get(rankingCase.has("province") ? "province" : "residenceAddress"));
                row.add("jobName", rankingCase.get("jobName"));
                row.add("description", rankingCase.get("description"));
                row.add("createTime", rankingCase.get("createTime"));
                cases.add(row);
            }
        }
        return cases;
    }

    /** A page of the user's own success cases, the newest first. */
    private static Object myCases(StubServer.Call c) {
        String userId = c.user().get("id").getAsString();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : c.store().list("rankingCases")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                mine.add(e.getAsJsonObject());
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        int page = c.number("page", 0);
        JsonArray content = new JsonArray();
        for (int i = page * RESUME_PAGE_SIZE; i < Math.min(mine.size(), (page + 1) * RESUME_PAGE_SIZE); i++) {
            content.add(mine.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("content", content);
        return data;
    }

    /** A new success case of the user, its interviewee and job; it is still to complete (perfect 2). */
    private static Object postCase(StubServer.Call c) {
        JsonObject user = c.user();
        JsonObject rankingCase = new JsonObject();
        rankingCase.addProperty("id", c.store().newId("rankingCases"));
        rankingCase.add("userId", user.get("id"));
        rankingCase.add("userName", user.get("name"));
        rankingCase.add("companyName", user.get("companyName"));
        rankingCase.addProperty("qualification", false);
        for (String field : new String[]{"name", "mobile", "residenceAddress", "workAddress", "jobName"}) {
            rankingCase.addProperty(field, c.required(field));
        }
        rankingCase.addProperty("perfect", 2);
        rankingCase.addProperty("status", 1);
        long now = System.currentTimeMillis();
        rankingCase.addProperty("createTime", now);
        rankingCase.addProperty("time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now)));
        rankingCase.add("photos", new JsonArray());
        c.store().list("rankingCases").add(rankingCase);
        return rankingCase;
    }

    /** Completes one of the user's cases: its pay, price, deposit, story and photos. */
    private static Object completeCase(StubServer.Call c) {
        String userId = c.user().get("id").getAsString();
        JsonObject rankingCase = c.store().find("rankingCases", "id", c.required("id"));
        if (rankingCase == null || !rankingCase.get("userId").getAsString().equals(userId)) {
            throw new StubServer.ApiError(NOT_FOUND, "案例不存在");
        }
        for (String field : new String[]{"salary", "price", "deposit", "depositTime", "description"}) {
            rankingCase.addProperty(field, c.required(field));
        }
        JsonArray photos = new JsonArray();
        for (String photo : c.text("photo").split(",")) {
            if (!photo.isEmpty()) {
                photos.add(photo);
            }
        }
        rankingCase.add("photos", photos);
        rankingCase.addProperty("perfect", 1);
        return rankingCase;
    }

    /** A new recruiting project of the user's company, in a country of the list. */
    private static Object createProject(StubServer.Call c) {
        JsonObject user = c.user();
        JsonElement country = c.param("country");
        String countryId = country != null && country.isJsonObject() && country.getAsJsonObject().has("id")
                ? country.getAsJsonObject().get("id").getAsString() : "";
        if (c.store().find("countries", "id", countryId) == null) {
            throw new StubServer.ApiError(StubServer.BAD_REQUEST, "请选择项目所在国家");
        }
        JsonObject project = new JsonObject();
        project.addProperty("id", c.store().newId("projects"));
        project.add("userId", user.get("id"));
        project.addProperty("agentId", c.text("agentId"));
        project.addProperty("countryId", countryId);
        for (String field : new String[]{"name", "workAddress", "description"}) {
            project.addProperty(field, c.required(field));
        }
        c.store().list("projects").add(project);
        return project;
    }

    /** A job published from the post form: its country and visa type must exist, its fields be there. */
    private static Object publishPost(StubServer.Call c) {
        JsonObject user = c.user();
        if (c.store().find("countries", "id", c.text("countryId")) == null) {
            throw new StubServer.ApiError(StubServer.BAD_REQUEST, "请选择工作的国家");
        }
        if (c.store().find("visaTypes", "id", c.text("visaType")) == null) {
            throw new StubServer.ApiError(StubServer.BAD_REQUEST, "请选择签证类型");
        }
        JsonObject job = new JsonObject();
        job.addProperty("id", c.store().newId("publishedJobs"));
        job.add("userId", user.get("id"));
        for (String field : new String[]{"name", "post", "processCycle", "processCycleHigh", "contractYear",
                "validityDate", "minSalary", "maxSalary", "minAge", "maxAge", "listPrice", "deposit", "description"}) {
            job.addProperty(field, c.required(field));
        }
        for (String field : new String[]{"countryId", "visaType", "gender", "education"}) {
            job.addProperty(field, c.text(field));
        }
        job.addProperty("status", 0);
        c.store().list("publishedJobs").add(job);
        return job;
    }

    /**
     * A page of the company side's résumés (companyResumes): the recommended ones (others') or the
     * user's own (mine), with all the tags asked for (ids of resumeTagGroups' tags, comma-separated)
     * and, when a job is asked for, that job among its work types.
     */
    private static Object companyResumes(StubServer.Call c, boolean mine) {
        String userId = c.user().get("id").getAsString();
        List<String> wanted = new ArrayList<>();
        for (String id : c.text("tags").split(",")) {
            for (JsonElement group : c.store().list("resumeTagGroups")) {
                for (JsonElement tag : group.getAsJsonObject().getAsJsonArray("tags")) {
                    if (!id.isEmpty() && tag.getAsJsonObject().get("id").getAsString().equals(id)) {
                        wanted.add(tag.getAsJsonObject().get("name").getAsString());
                    }
                }
            }
        }
        String job = c.text("jobId");
        JsonArray matching = new JsonArray();
        for (JsonElement e : c.store().list("companyResumes")) {
            JsonObject resume = e.getAsJsonObject();
            List<String> tags = new ArrayList<>();
            resume.getAsJsonArray("tags").forEach(t -> tags.add(t.getAsString()));
            if (resume.get("userId").getAsString().equals(userId) == mine && tags.containsAll(wanted)
                    && resume.get("workType").getAsString().contains(job)) {
                matching.add(resume);
            }
        }
        return resumePage(c, matching);
    }
}
