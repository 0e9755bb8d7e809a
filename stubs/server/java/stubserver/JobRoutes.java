package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static stubserver.SignInRoutes.text;
import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * Find jobs: the job lists (recommended, by category, country, business line, search), hot words,
 * countries, provinces, the job category tree, stories, and the user's job preferences and push
 * setting, from which the recommended lists follow.
 */
class JobRoutes {
    /** Page sizes: the Retrofit lists and the legacy recommended lists (GoodPostAdapter takes 15). */
    static final int PAGE = 10;
    static final int LEGACY_PAGE = 15;

    static void register() {
        route("GET", "/nj/v3/jobs/recommend", c -> page(c, recommended(c), PAGE));
        route("GET", "/nj/v2/jobs/search", c -> page(c, search(c), PAGE));
        route("GET", "/nj/v1/tool/hotWords", c -> c.store().list("hotWords"));
        route("GET", "/nj/v1/tool/hotCountry", c -> withJobCounts(c.store(), select(c.store().list("countries"), o -> o.has("hot") && o.get("hot").getAsBoolean())));
        route("GET", "/nj/v1/tool/pinyinCountry", c -> byLetter(c.store().list("countries")));
        route("GET", "/nj/v1/tool/pinyinProvince", c -> byLetter(c.store().list("provinces")));
        route("GET", "/nj/v1/jobSeries/businessLine", JobRoutes::businessLines);
        route("GET", "/nj/v1/personalFavorite/my", c -> settingsOf(c.store(), c.user()));

        // legacy requests: their HTTP method follows the request class, so any method is taken
        for (String method : new String[]{"GET", "POST", "PUT"}) {
            route(method, "/legacy/job_search_url", c -> page(c, search(c), PAGE));
            route(method, "/legacy/keyword_search_url", c -> page(c, search(c), PAGE));
            route(method, "/legacy/good_choose_post_list", c -> page(c, preferred(c.store(), c.user()), LEGACY_PAGE));
            route(method, "/legacy/post_list_by_id", c -> page(c, jobs(c.store(), o -> text(o, "countryId").equals(c.required("countryId"))), LEGACY_PAGE));
            route(method, "/legacy/post_list_by_id_format/{id}", c -> page(c, jobs(c.store(), o -> ofCategory(o, c.var("id"))), LEGACY_PAGE));
            route(method, "/legacy/default_search_url", c -> c.store().list("jobCategories"));
            route(method, "/legacy/my_post_list", JobRoutes::myPosts);
            route(method, "/legacy/search_url", c -> categoriesNamed(c.store(), c.text("q")));
            route(method, "/legacy/post_state_list", c -> byLetter(c.store().list("provinces")));
            route(method, "/legacy/provinces_url", c -> byLetter(c.store().list("provinces")));
            route(method, "/legacy/all_state_url", c -> byLetter(c.store().list("countries")));
            route(method, "/legacy/states_url", c -> byLetter(c.store().list("countries")));
            route(method, "/legacy/global_state_list", c -> byLetter(withJobCounts(c.store(), c.store().list("countries"))));
            route(method, "/legacy/cursor_list_url", JobRoutes::stories);
            route(method, "/legacy/job_series_url", JobRoutes::jobSeries);
            for (int type = 1; type <= 3; type++) {
                route(method, "/legacy/publicity_pic_url_type_" + type + "/{id}", c -> publicityPicture(c.store(), c.var("id")));
            }
            route(method, "/legacy/resume_expectation_url/{id}", JobRoutes::resumeExpectation);
            route(method, "/legacy/job_push_setting_url", JobRoutes::pushSetting);
        }
        route("GET", "/legacy/job_setting_url", c -> settingsOf(c.store(), c.user()));
        route("PUT", "/legacy/job_setting_url", JobRoutes::saveSettings);
        route("POST", "/legacy/job_setting_url", JobRoutes::saveSettings);
    }

    /** Copies of the countries, each with the number of its open jobs as its "exta". */
    private static JsonArray withJobCounts(Store store, JsonArray countries) {
        JsonArray result = new JsonArray();
        for (JsonElement e : countries) {
            JsonObject country = e.getAsJsonObject().deepCopy();
            country.addProperty("exta", jobs(store, o -> num(o, "countryId") == num(country, "id")).size());
            result.add(country);
        }
        return result;
    }

    /** Countries or provinces in groups by the first letter of their pinyin: [{code, count, records}]. */
    static JsonArray byLetter(JsonArray places) {
        java.util.TreeMap<String, JsonArray> groups = new java.util.TreeMap<>();
        for (JsonElement e : places) {
            String letter = text(e.getAsJsonObject(), "pinyin").substring(0, 1).toUpperCase();
            groups.computeIfAbsent(letter, k -> new JsonArray()).add(e);
        }
        JsonArray result = new JsonArray();
        groups.forEach((letter, records) -> {
            JsonObject group = new JsonObject();
            group.addProperty("code", letter);
            group.addProperty("count", records.size());
            group.add("records", records);
            result.add(group);
        });
        return result;
    }

    /** The jobs open now that pass the test, in the data file's order. */
    static List<JsonObject> jobs(Store store, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("jobs")) {
            JsonObject job = e.getAsJsonObject();
            if (num(job, "status") == 0 && test.test(job)) {
                found.add(job);
            }
        }
        return found;
    }

    /**
     * The signed-in user's own posts, in every state, whose name holds q and whose job type is one of
     * post (ids, comma-separated): a page (numbered from 0) in data.records.
     */
    private static JsonObject myPosts(StubServer.Call c) {
        List<JsonObject> found = ownPosts(c);
        JsonObject data = new JsonObject();
        data.add("records", page(c, found, LEGACY_PAGE));
        data.addProperty("total", found.size());
        return data;
    }

    /** The user's own posts, by the keyword (q) and post type ids (post) the request gives. */
    static List<JsonObject> ownPosts(StubServer.Call c) {
        String userId = text(c.user(), "id");
        String q = given(c, "q").trim();
        Set<String> posts = new HashSet<>();
        for (String id : given(c, "post").split(",")) {
            if (!id.trim().isEmpty()) {
                posts.add(id.trim());
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.store().list("jobs")) {
            JsonObject job = e.getAsJsonObject();
            if (userId.equals(text(job, "userId")) && text(job, "name").contains(q) && ofAny(job, "post", posts)) {
                found.add(job);
            }
        }
        return found;
    }

    /** A query field as text, "" when absent or sent as "null" (the legacy requests write an unset filter so). */
    private static String given(StubServer.Call c, String name) {
        String value = c.text(name);
        return "null".equals(value) ? "" : value;
    }

    /** A number field of a record, 0 when it has none. */
    static long num(JsonObject o, String field) {
        JsonElement value = o.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }

    /** One page (numbered from 0) of the list, each job row with its company. */
    static JsonArray page(StubServer.Call c, List<JsonObject> all, int size) {
        int page = c.number("page", 0);
        if (page < 0) {
            throw new StubServer.ApiError(BAD_REQUEST, "参数 page 不能小于0");
        }
        JsonArray result = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            result.add(withCompany(all.get(i)));
        }
        return result;
    }

    /** A job row with its company {id, name} (PostListModel.company), from its companyId and companyName. */
    static JsonObject withCompany(JsonObject job) {
        if (!job.has("companyId") || job.has("company")) {
            return job;
        }
        JsonObject row = job.deepCopy();
        JsonObject company = new JsonObject();
        company.add("id", job.get("companyId"));
        company.add("name", job.get("companyName"));
        row.add("company", company);
        return row;
    }

    private static JsonArray select(JsonArray all, Predicate<JsonObject> test) {
        JsonArray result = new JsonArray();
        for (JsonElement e : all) {
            if (test.test(e.getAsJsonObject())) {
                result.add(e);
            }
        }
        return result;
    }

    /** Whether the job is of the category: a job type id or its top-level category. */
    static boolean ofCategory(JsonObject job, String categoryId) {
        for (JsonElement p : job.getAsJsonArray("post")) {
            if (categoryId.equals(text(p.getAsJsonObject(), "id")) || categoryId.equals(text(p.getAsJsonObject(), "parent"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean ofAny(JsonObject job, String field, Set<String> ids) {
        if (ids.isEmpty()) {
            return true;
        }
        if ("post".equals(field)) {
            return ids.stream().anyMatch(id -> ofCategory(job, id));
        }
        return ids.contains(text(job, field));
    }

    /** The ids of a comma-separated list. */
    private static Set<String> idList(String value) {
        Set<String> ids = new HashSet<>();
        for (String id : value.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** The yearly salary range asked (-1 or empty: open) meets the job's. */
    private static boolean inSalary(JsonObject job, String min, String max) {
        long low = min.isEmpty() ? -1 : (long) Double.parseDouble(min);
        long high = max.isEmpty() ? -1 : (long) Double.parseDouble(max);
        return (low < 0 || job.get("salaryHigh").getAsLong() >= low) && (high < 0 || job.get("salary").getAsLong() <= high);
    }

    /**
     * The recommended list of a job type tab: post "0" or empty is the user's own recommendation
     * (the wanted job types and countries of the preferences, else of the résumé), another post
     * that type; then the filter bar's country, salary range, video and guarantee, and its order.
     */
    private static List<JsonObject> recommended(StubServer.Call c) {
        String post = c.text("post");
        Set<String> posts = new HashSet<>();
        Set<String> countries = new HashSet<>();
        if (post.isEmpty() || "0".equals(post)) {
            JsonObject user = c.store().userOfToken(c.token());
            if (user != null) {
                wanted(c.store(), user, posts, countries);
            }
        } else {
            posts.add(post);
        }
        // the countries picked in the 工作地点 filter, comma separated
        Set<String> picked = idList(c.text("countryId"));
        String salary = c.text("salary");
        String maxSalary = c.text("maxSalary");
        boolean video = c.number("haveVideo", 0) == 1;
        boolean guarantee = c.number("wholeGuarantee", 0) == 1;
        List<JsonObject> found = jobs(c.store(), o -> ofAny(o, "post", posts) && ofAny(o, "countryId", countries)
                && ofAny(o, "countryId", picked)
                && inSalary(o, salary, maxSalary)
                && (!video || num(o, "hasVideo") == 1)
                && (!guarantee || num(o, "wholeGuarantee") == 1));
        sort(found, new String[]{"", "modifyTime", "browseNumber", "salaryHigh"}[Math.max(0, Math.min(3, c.number("sortType", 0)))], false);
        return found;
    }

    /** The wanted job types and countries: the saved preferences, else the master résumé's. */
    private static void wanted(Store store, JsonObject user, Set<String> posts, Set<String> countries) {
        JsonObject settings = store.find("jobSettings", "uid", text(user, "id"));
        if (settings != null) {
            ids(settings.getAsJsonArray("laborPosition"), posts);
            ids(settings.getAsJsonArray("laborCountry"), countries);
        } else {
            JsonObject resume = SignInRoutes.resumeOf(store, user);
            if (resume != null) {
                ids(resume.getAsJsonArray("post"), posts);
                ids(resume.getAsJsonArray("intentionCountry"), countries);
            }
        }
    }

    private static void ids(JsonArray list, Set<String> into) {
        if (list != null) {
            for (JsonElement e : list) {
                into.add(text(e.getAsJsonObject(), "id"));
            }
        }
    }

    /** The recommended list after the job preferences: wanted types, countries and lowest pay. */
    static List<JsonObject> preferred(Store store, JsonObject user) {
        Set<String> posts = new HashSet<>();
        Set<String> countries = new HashSet<>();
        wanted(store, user, posts, countries);
        JsonObject settings = store.find("jobSettings", "uid", text(user, "id"));
        long minSalary = settings == null ? -1 : settings.get("laborMinSalary").getAsLong();
        return jobs(store, o -> ofAny(o, "post", posts) && ofAny(o, "countryId", countries)
                && (minSalary <= 0 || o.get("salaryHigh").getAsLong() >= minSalary));
    }

    /**
     * Search: the words in the job's name, company, place or country; the jobs of a curated list
     * (job2Ids); job types, countries and provinces of the job's company (companyLocation, province
     * codes as the province list gives them), each comma separated; salary range, business line
     * (-1: all) and the order asked (sort with sortOrder asc/desc).
     */
    static List<JsonObject> search(StubServer.Call c) {
        String q = c.text("q").trim();
        Set<String> jobIds = idList(c.text("job2Ids"));
        Set<String> posts = idList(given(c, "post"));
        Set<String> countries = idList(given(c, "countryId"));
        Set<String> provinces = idList(given(c, "companyLocation"));
        int businessLine = c.number("businessLine", -1);
        String salary = c.text("salary");
        String maxSalary = c.text("maxSalary");
        List<JsonObject> found = jobs(c.store(), o -> (q.isEmpty() || (text(o, "name") + " " + text(o, "companyName") + " "
                + text(o, "workAddress") + " " + text(o, "countryName")).contains(q))
                && ofAny(o, "post", posts) && ofAny(o, "id", jobIds)
                && ofAny(o, "countryId", countries)
                && ofAny(o, "companyLocation", provinces)
                && (businessLine <= 0 || businessLine == num(o, "businessLine"))
                && inSalary(o, salary, maxSalary));
        String sort = c.text("sort");
        sort(found, "refreshTime".equals(sort) ? "modifyTime" : "heat".equals(sort) ? "browseNumber" : sort,
                "asc".equalsIgnoreCase(c.text("sortOrder")));
        return found;
    }

    static void sort(List<JsonObject> jobs, String field, boolean ascending) {
        if (field.isEmpty() || jobs.isEmpty() || !jobs.get(0).has(field)) {
            return;
        }
        Comparator<JsonObject> order = Comparator.comparingLong(o -> num(o, field));
        jobs.sort(ascending ? order : order.reversed());
    }

    /** The business lines, each with the count of its open jobs. */
    private static Object businessLines(StubServer.Call c) {
        JsonArray result = new JsonArray();
        for (JsonElement e : c.store().list("businessLines")) {
            JsonObject line = e.getAsJsonObject().deepCopy();
            int id = line.get("businessLineId").getAsInt();
            line.addProperty("count", jobs(c.store(), o -> num(o, "businessLine") == id).size());
            result.add(line);
        }
        return result;
    }

    /** The job categories of a business line that hold its open jobs, each with their count: {jobSeries}. */
    private static JsonObject jobSeries(StubServer.Call c) {
        c.required("businessLineId");
        long line = c.number("businessLineId", -1);
        JsonArray series = new JsonArray();
        for (JsonElement e : c.store().list("jobCategories")) {
            JsonObject category = e.getAsJsonObject();
            int count = jobs(c.store(), o -> num(o, "businessLine") == line && ofCategory(o, text(category, "id"))).size();
            if (count > 0) {
                JsonObject one = new JsonObject();
                one.addProperty("id", num(category, "id"));
                one.addProperty("name", text(category, "name"));
                one.addProperty("jobNum", count);
                one.addProperty("count", count);
                series.add(one);
            }
        }
        JsonObject result = new JsonObject();
        result.add("jobSeries", series);
        return result;
    }

    /** The category tree cut to the job types whose name holds the words. */
    private static JsonArray categoriesNamed(Store store, String q) {
        JsonArray result = new JsonArray();
        for (JsonElement top : store.list("jobCategories")) {
            JsonArray seconds = new JsonArray();
            for (JsonElement second : top.getAsJsonObject().getAsJsonArray("children")) {
                JsonArray leaves = select(second.getAsJsonObject().getAsJsonArray("children"), o -> !q.isEmpty() && text(o, "name").contains(q));
                if (leaves.size() > 0) {
                    JsonObject s = second.getAsJsonObject().deepCopy();
                    s.add("children", leaves);
                    seconds.add(s);
                }
            }
            if (seconds.size() > 0) {
                JsonObject t = top.getAsJsonObject().deepCopy();
                t.add("children", seconds);
                result.add(t);
            }
        }
        return result;
    }

    /** The job type of the category tree with this id, or null. */
    private static JsonObject jobType(Store store, String id) {
        for (JsonElement top : store.list("jobCategories")) {
            for (JsonElement second : top.getAsJsonObject().getAsJsonArray("children")) {
                for (JsonElement leaf : second.getAsJsonObject().getAsJsonArray("children")) {
                    if (id.equals(text(leaf.getAsJsonObject(), "id"))) {
                        return leaf.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** [{id}] made whole from a collection or the category tree; an unknown id is a bad field. */
    private static JsonArray named(Store store, String list, JsonElement given, String field) {
        JsonArray result = new JsonArray();
        if (given == null || !given.isJsonArray()) {
            return result;
        }
        for (JsonElement e : given.getAsJsonArray()) {
            String id = e.isJsonObject() ? text(e.getAsJsonObject(), "id") : e.getAsString();
            JsonObject found = list == null ? jobType(store, id) : store.find(list, "id", id);
            if (found == null) {
                throw new StubServer.ApiError(BAD_REQUEST, field + " 无此项: " + id);
            }
            JsonObject item = new JsonObject();
            item.add("id", found.get("id"));
            item.add("name", found.get("name"));
            item.addProperty("level", list == null ? 2 : 1);
            item.add("parent", found.has("parent") ? found.get("parent") : new JsonPrimitive(0));
            result.add(item);
        }
        return result;
    }

    /** The user's saved job preferences, or an empty object (id 0) when none are saved. */
    static Object settingsOf(Store store, JsonObject user) {
        JsonObject settings = store.find("jobSettings", "uid", text(user, "id"));
        return settings == null ? new JsonObject() : settings;
    }

    /** Saves the job preferences (countries, job types, home provinces, lowest pay, tags, or the student's). */
    private static Object saveSettings(StubServer.Call c) {
        Store store = c.store();
        JsonObject user = c.user();
        JsonObject settings = store.find("jobSettings", "uid", text(user, "id"));
        JsonObject saved = new JsonObject();
        saved.addProperty("id", settings == null ? Long.parseLong(store.newId("jobSettings")) : settings.get("id").getAsLong());
        saved.addProperty("uid", text(user, "id"));
        saved.addProperty("createAt", System.currentTimeMillis());
        saved.add("laborCountry", named(store, "countries", c.param("laborCountry"), "laborCountry"));
        saved.add("laborPosition", named(store, null, c.param("laborPosition"), "laborPosition"));
        saved.add("laborHandProvince", named(store, "provinces", c.param("laborHandProvince"), "laborHandProvince"));
        saved.add("studentCountry", named(store, "countries", c.param("studentCountry"), "studentCountry"));
        saved.addProperty("laborMinSalary", c.number("laborMinSalary", 0));
        saved.addProperty("studentMinSalary", c.number("studentMinSalary", 0));
        JsonElement tags = c.param("laborTag");
        saved.add("laborTag", tags == null ? new JsonArray() : tags);
        if (settings != null) {
            store.list("jobSettings").remove(settings);
        }
        store.list("jobSettings").add(saved);
        return saved;
    }

    /** The wanted job types of a résumé of the user ([{id}]), as the job type tabs show them. */
    private static Object resumeExpectation(StubServer.Call c) {
        JsonObject user = c.user();
        JsonObject resume = c.store().find("resumes", "id", c.var("id"));
        if (resume == null || !text(resume, "userId").equals(text(user, "id"))) {
            throw new StubServer.ApiError(NOT_FOUND, "简历不存在");
        }
        resume.add("post", named(c.store(), null, c.param("post"), "post"));
        for (String field : new String[]{"expectSalary", "expectSalaryHigh", "comment", "goabroadDate"}) {
            if (!c.text(field).isEmpty()) {
                resume.add(field, c.param(field));
            }
        }
        return resume;
    }

    /** The job push switch of the user: read (recommendRemind 1 push, 2 none; 1 until set) or set. */
    private static Object pushSetting(StubServer.Call c) {
        JsonObject user = c.user();
        JsonObject setting = c.store().find("jobPushSettings", "uid", text(user, "id"));
        if (setting == null) {
            setting = new JsonObject();
            setting.addProperty("uid", text(user, "id"));
            setting.addProperty("recommendRemind", 1);
        }
        if (!"GET".equals(c.exchange.getRequestMethod())) {
            int remind = c.number("recommendRemind", 0);
            if (remind != 1 && remind != 2) {
                throw new StubServer.ApiError(BAD_REQUEST, "参数 recommendRemind 只能是1或2");
            }
            setting.addProperty("recommendRemind", remind);
            if (!c.store().list("jobPushSettings").contains(setting)) {
                c.store().list("jobPushSettings").add(setting);
            }
        }
        return setting;
    }

    /** The picture over a curated job list: that of the advert entry with this id. */
    private static Object publicityPicture(Store store, String id) {
        for (JsonElement group : store.list("advertGroups")) {
            JsonArray entries = group.getAsJsonObject().getAsJsonArray("entityVos");
            for (JsonElement entry : entries == null ? new JsonArray() : entries) {
                if (id.equals(text(entry.getAsJsonObject(), "id"))) {
                    JsonObject data = new JsonObject();
                    data.add("publicityPic", entry.getAsJsonObject().get("image"));
                    return data;
                }
            }
        }
        throw new StubServer.ApiError(NOT_FOUND, "广告不存在");
    }

    /** The stories before going abroad, newest first, after the cursor (an id; 0 from the start). */
    private static Object stories(StubServer.Call c) {
        long cursor = c.number("cursor", 0);
        JsonArray records = new JsonArray();
        List<JsonObject> all = new ArrayList<>();
        c.store().list("stories").forEach(e -> all.add(e.getAsJsonObject()));
        all.sort(Comparator.comparingLong((JsonObject o) -> o.get("id").getAsLong()).reversed());
        long next = 0;
        for (JsonObject story : all) {
            if ((cursor == 0 || story.get("id").getAsLong() < cursor) && records.size() < LEGACY_PAGE) {
                records.add(story);
                next = story.get("id").getAsLong();
            }
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        data.addProperty("cursor", records.size() < LEGACY_PAGE ? 0 : next);
        return data;
    }
}
