/*
 * Registers the resume routes. Handlers that are given a resume id go through ownResume, which
 * answers 404 unless the resume belongs to the signed-in user. Most handlers then copy the request
 * params onto the resume or onto a section entry and finish with changed. changed recomputes
 * completePercent and, for the master resume, copies the percent and name onto the user record.
 * The section routes are generated from the SECTIONS table, with the path built from the name with
 * its first letter lower-cased. A new section entry gets an id one above the highest of that
 * section across all resumes.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;

import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * The signed-in user's resume (ResumeApi): basic info, job intention, conditions, open or hidden,
 * voice, the work, education and family sections, videos, and the contact phone changed or
 * certified by a code. Everything is kept in the resume records of the data file; the sections are
 * arrays inside their resume, the videos the collection "resumeVideos". Post and country ids are
 * named from the collection "resumeTags".
 */
class ResumeRoutes {
    /** Section path name, the array in the resume, the fields that must be filled. */
    private static final String[][] SECTIONS = {
            {"WorkExp", "workExps", "companyName", "post", "startTime", "endTime"},
            {"EduInfo", "eduInfos", "schoolName", "education", "period"},
            {"FamilyMbr", "familyMbrs", "name", "relation", "age"}};
    /** Basic-info fields that the app requires before it saves. */
    private static final String[] BASIC_REQUIRED = {"name", "gender", "birthday", "contactPhone", "educationLevel",
            "residenceAddress", "presentAddress"};

    static void register() {
        route("PUT", "/us/v2/resume/updatePhone", ResumeRoutes::updatePhone);
        route("PUT", "/us/v2/resume/updateName", c -> {
            JsonObject resume = ownResume(c, c.required("resumeId"));
            resume.addProperty("name", c.required("name"));
            return changed(c, resume);
        });
        route("POST", "/us/v1/user/mobileCertification", c -> {
            JsonObject user = c.user();
            String mobile = c.required("mobile");
            checkCode(c, mobile, c.required("vericode"));
            user.addProperty("mobile", mobile);
            SignInRoutes.resumeOf(c.store(), user).addProperty("contactPhone", mobile);
            return new JsonObject();
        });
        for (String method : new String[]{"GET", "POST", "PUT"}) {
            route(method, "/legacy/nation_list", c -> c.store().object("resumeTags").get("nations"));
        }
        route("PUT", "/us/v4/resume/{id}", ResumeRoutes::saveBasicInfo);
        route("POST", "/us/v2/resume", c -> update(c, SignInRoutes.resumeOf(c.store(), c.user())));
        route("PUT", "/us/v2/resume/{id}", c -> update(c, ownResume(c, c.var("id"))));
        route("PUT", "/us/v2/resume/jobIntention/{id}", ResumeRoutes::saveIntention);
        for (String[] section : SECTIONS) {
            route("GET", "/us/v4/resume/" + lower(section[0]) + "/{id}", c -> ownResume(c, c.var("id")).get(section[1]));
            route("POST", "/us/v4/resume/save" + section[0], c -> saveItem(c, section, null));
            route("PUT", "/us/v4/resume/update" + section[0] + "/{id}", c -> saveItem(c, section, c.var("id")));
            route("DELETE", "/us/v4/resume/" + lower(section[0]) + "/{id}", c -> {
                JsonObject resume = resumeOfItem(c, section[1], c.var("id"));
                resume.getAsJsonArray(section[1]).remove(item(resume.getAsJsonArray(section[1]), c.var("id")));
                return changed(c, resume);
            });
        }
        route("GET", "/us/v4/resume/video/{id}", c -> {
            JsonArray videos = new JsonArray();
            String resumeId = ownResume(c, c.var("id")).get("id").getAsString();
            for (JsonElement e : c.store().list("resumeVideos")) {
                if (resumeId.equals(SignInRoutes.text(e.getAsJsonObject(), "resumeId"))) {
                    videos.add(e);
                }
            }
            return videos;
        });
        route("POST", "/us/v4/resume/saveVideo", ResumeRoutes::saveVideo);
        route("DELETE", "/us/v4/resume/video/{id}", c -> {
            JsonObject video = c.store().find("resumeVideos", "id", c.var("id"));
            if (video == null) {
                throw new StubServer.ApiError(NOT_FOUND, "视频不存在");
            }
            ownResume(c, SignInRoutes.text(video, "resumeId"));
            c.store().list("resumeVideos").remove(video);
            return new JsonObject();
        });
    }

    private static String lower(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    /** The signed-in user's resume with this id, else 404. */
    static JsonObject ownResume(StubServer.Call c, String id) {
        JsonObject user = c.user();
        JsonObject resume = c.store().find("resumes", "id", id);
        if (resume == null || !SignInRoutes.text(user, "id").equals(SignInRoutes.text(resume, "userId"))) {
            throw new StubServer.ApiError(NOT_FOUND, "简历不存在");
        }
        return resume;
    }

    /** Recounts the completeness after a change; the user record shows it too. */
    private static JsonObject changed(StubServer.Call c, JsonObject resume) {
        int percent = SignInRoutes.completePercent(resume);
        resume.addProperty("completePercent", percent);
        if (resume.has("master") && resume.get("master").getAsBoolean()) {
            c.user().addProperty("completePercent", percent);
            c.user().addProperty("name", SignInRoutes.text(resume, "name"));
        }
        return new JsonObject();
    }

    private static Object saveBasicInfo(StubServer.Call c) {
        JsonObject resume = ownResume(c, c.var("id"));
        for (String field : BASIC_REQUIRED) {
            c.required(field);
        }
        for (Map.Entry<String, JsonElement> e : c.params.entrySet()) {
            if (!e.getKey().equals("id")) {
                resume.add(e.getKey(), e.getValue());
            }
        }
        resume.addProperty("age", LocalDate.now().getYear() - c.number("birthday", 0));
        return changed(c, resume);
    }

    /** Conditions, open/hidden (status 1 or 2) and the voice resume ("DELETE" removes it). */
    private static Object update(StubServer.Call c, JsonObject resume) {
        if (c.param("status") != null) {
            int status = c.number("status", 0);
            if (status != 1 && status != 2) {
                throw new StubServer.ApiError(BAD_REQUEST, "参数 status 不正确");
            }
        }
        if ("DELETE".equals(c.text("voiceUrl"))) {
            resume.remove("voiceUrl");
            resume.remove("voiceDuration");
            return changed(c, resume);
        }
        if (c.param("voiceUrl") != null && c.number("voiceDuration", 0) <= 0) {
            throw new StubServer.ApiError(BAD_REQUEST, "缺少参数 voiceDuration");
        }
        for (Map.Entry<String, JsonElement> e : c.params.entrySet()) {
            String key = e.getKey();
            resume.add(key, "language".equals(key) ? named(c, key, c.store().object("resumeTags").getAsJsonArray("languages"))
                    : "rejectCountries".equals(key) || "workedCountry".equals(key) ? named(c, key, c.store().list("countries"))
                    : e.getValue());
        }
        return changed(c, resume);
    }

    private static Object saveIntention(StubServer.Call c) {
        JsonObject resume = ownResume(c, c.var("id"));
        JsonArray post = named(c, "post", c.store().object("resumeTags").getAsJsonArray("posts"));
        if (post.size() == 0) {
            throw new StubServer.ApiError(BAD_REQUEST, "请选择您希望从事的工作");
        }
        resume.add("post", post);
        resume.add("intentionCountry", named(c, "intentionCountry", c.store().list("countries")));
        resume.addProperty("expectSalary", c.number("expectSalary", 0));
        resume.addProperty("expectSalaryHigh", c.number("expectSalaryHigh", 0));
        resume.addProperty("goabroadDate", c.number("goabroadDate", 0));
        return changed(c, resume);
    }

    /**
     * The [{id}] list of a field as tags with their names, from the known ones (resumeTags, or the
     * countries that the pickers list); what else a tag was sent with (a language's level) stays.
     * An unknown id is refused.
     */
    private static JsonArray named(StubServer.Call c, String field, JsonArray known) {
        JsonArray tags = new JsonArray();
        JsonElement ids = c.param(field);
        if (ids == null || !ids.isJsonArray()) {
            return tags;
        }
        for (JsonElement e : ids.getAsJsonArray()) {
            String id = e.isJsonObject() ? SignInRoutes.text(e.getAsJsonObject(), "id") : e.getAsString();
            JsonObject found = item(known, id);
            if (found == null) {
                throw new StubServer.ApiError(NOT_FOUND, "未知的选项 " + id);
            }
            JsonObject tag = e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
            for (String key : new String[]{"id", "name", "level", "parent"}) {
                tag.add(key, found.get(key));
            }
            tags.add(tag);
        }
        return tags;
    }

    private static JsonObject item(JsonArray items, String id) {
        for (JsonElement e : items) {
            if (id.equals(SignInRoutes.text(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's resume that holds the section item with this id, else 404. */
    private static JsonObject resumeOfItem(StubServer.Call c, String array, String id) {
        String userId = SignInRoutes.text(c.user(), "id");
        for (JsonElement e : c.store().list("resumes")) {
            JsonObject resume = e.getAsJsonObject();
            if (userId.equals(SignInRoutes.text(resume, "userId")) && resume.has(array)
                    && item(resume.getAsJsonArray(array), id) != null) {
                return resume;
            }
        }
        throw new StubServer.ApiError(NOT_FOUND, "记录不存在");
    }

    /** Adds (id null) or changes one work, education or family entry. */
    private static Object saveItem(StubServer.Call c, String[] section, String id) {
        JsonObject resume = ownResume(c, c.required("resumeId"));
        for (int i = 2; i < section.length; i++) {
            c.required(section[i]);
        }
        if (!resume.has(section[1])) {
            resume.add(section[1], new JsonArray());
        }
        JsonObject entry;
        if (id == null) {
            entry = new JsonObject();
            entry.addProperty("id", nextItemId(c.store(), section[1]));
            resume.getAsJsonArray(section[1]).add(entry);
        } else {
            if (resumeOfItem(c, section[1], id) != resume) {
                throw new StubServer.ApiError(NOT_FOUND, "记录不存在");
            }
            entry = item(resume.getAsJsonArray(section[1]), id);
        }
        for (Map.Entry<String, JsonElement> e : c.params.entrySet()) {
            if (!e.getKey().equals("id")) {
                entry.add(e.getKey(), e.getValue());
            }
        }
        return changed(c, resume);
    }

    private static String nextItemId(Store store, String array) {
        long max = 0;
        for (JsonElement r : store.list("resumes")) {
            JsonArray items = r.getAsJsonObject().getAsJsonArray(array);
            for (JsonElement e : items == null ? new JsonArray() : items) {
                max = Math.max(max, Long.parseLong(SignInRoutes.text(e.getAsJsonObject(), "id")));
            }
        }
        return String.valueOf(max + 1);
    }

    private static Object saveVideo(StubServer.Call c) {
        JsonObject resume = ownResume(c, c.required("resumeId"));
        JsonObject video = new JsonObject();
        video.addProperty("id", c.store().newId("resumeVideos"));
        video.addProperty("resumeId", SignInRoutes.text(resume, "id"));
        video.addProperty("videoPath", c.text("videoPath"));
        video.addProperty("videoUrl", c.required("videoUrl"));
        video.addProperty("coverUrl", c.text("coverUrl"));
        video.addProperty("second", c.number("second", 0));
        c.store().list("resumeVideos").add(video);
        return video;
    }

    private static void checkCode(StubServer.Call c, String mobile, String code) {
        String area = c.text("areaCode").isEmpty() ? SignInRoutes.DEFAULT_AREA : c.text("areaCode");
        if (!c.store().useCode(area + mobile, code)) {
            throw new StubServer.ApiError(BAD_REQUEST, "验证码错误");
        }
    }

    /** A new contact phone for the resume, proved by the code sent to it. */
    private static Object updatePhone(StubServer.Call c) {
        JsonObject resume = ownResume(c, c.required("resumeId"));
        String phone = c.required("contactPhone");
        checkCode(c, phone, c.required("vericode"));
        resume.addProperty("contactPhone", phone);
        return changed(c, resume);
    }
}
