package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.SignInRoutes.text;
import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * Short videos: the home feed (FeedVideoModel: a video with its author and its job), one video of
 * it, the tags of a video, publishing one, and changing or deleting one's own. A video is on show
 * while it is not deleted and its state is 1 (2 is taken down); the feed goes newest first, a page
 * at a time, from where the user's last page ended (the first request of a visit starts again at
 * the top), round again past the last video. The owner takes a reviewed video (seekStatus 1) down
 * or puts it up again by the same request, which turns its state over. A work that the user put on
 * his blacklist is not in his feed.
 */
class VideoRoutes {
    static final int FEED_PAGE = 5;

    static void register() {
        route("GET", "/pla/v1/home/get", c -> feedItem(c, video(c.store(), c.required("id"))));
        route("GET", "/pla/v1/home/list", VideoRoutes::feed);
        route("GET", "/pla/v1/graphic/listTag", c -> c.store().list("videoTags"));
        route("POST", "/pla/v1/userBlacklist/c/addNews", VideoRoutes::blacklist);
        route("POST", "/pla/v1/graphic/uploadPersonalVideo", VideoRoutes::publish);
        route("POST", "/pla/v1/graphic/editPersonalVideo", VideoRoutes::edit);
        route("POST", "/pla/v1/graphic/delSmallVideo", c -> {
            own(c, c.required("videoId")).addProperty("deleted", 1);
            return new JsonObject();
        });
        // pins the owner's video at the head of his list, or unpins it
        route("POST", "/pla/v1/graphic/updateTopStatus", c -> {
            JsonObject video = own(c, c.required("videoId"));
            video.addProperty("topStatus", video.has("topStatus") && video.get("topStatus").getAsInt() == 1 ? 0 : 1);
            return new JsonObject();
        });
        route("POST", "/pla/v1/graphic/updateSmallVideoOnStatus", c -> {
            JsonObject video = own(c, c.required("videoId"));
            if (!video.has("seekStatus") || video.get("seekStatus").getAsInt() != 1) {
                throw new StubServer.ApiError(BAD_REQUEST, "视频未通过审核");
            }
            video.addProperty("state", video.get("state").getAsInt() == 1 ? 2 : 1);
            return new JsonObject();
        });
    }

    /** A short video, or a video post of the articles (noteType 2), or 404. */
    static JsonObject video(Store store, String id) {
        JsonObject video = store.find("smallVideos", "id", id);
        if (video == null) {
            JsonObject post = store.find("articles", "id", id);
            video = post != null && post.get("noteType").getAsInt() == 2 ? post : null;
        }
        if (video == null || video.has("deleted") && video.get("deleted").getAsInt() != 0) {
            throw new StubServer.ApiError(NOT_FOUND, "视频不存在");
        }
        return video;
    }

    /** The next page of the feed for the user (or the device without one). */
    private static Object feed(StubServer.Call c) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonElement e : c.store().list("smallVideos")) {
            JsonObject v = e.getAsJsonObject();
            if (!(v.has("deleted") && v.get("deleted").getAsInt() != 0) && (!v.has("state") || v.get("state").getAsInt() == 1)
                    && !blacklisted(c, v)) {
                shown.add(v);
            }
        }
        shown.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        JsonObject cursors = c.store().object("feedCursors");
        String key = c.token();
        int from = "1".equals(c.text("isFist")) || !cursors.has(key) ? 0 : cursors.get(key).getAsInt();
        JsonArray page = new JsonArray();
        for (int i = 0; i < Math.min(FEED_PAGE, shown.size()); i++) {
            page.add(feedItem(c, shown.get((from + i) % shown.size())));
        }
        cursors.addProperty(key, shown.isEmpty() ? 0 : (from + page.size()) % shown.size());
        return page;
    }

    /**
     * A work (relationId: a short video or an article; sourceType 1 article, 2 video) that the user
     * no longer wants recommended: kept once per user, it leaves the feed and the recommended list.
     */
    private static Object blacklist(StubServer.Call c) {
        JsonObject user = c.user();
        String id = c.required("relationId");
        JsonObject work = c.store().find("smallVideos", "id", id);
        if (work == null) {
            work = c.store().find("articles", "id", id);
        }
        if (work == null) {
            throw new StubServer.ApiError(NOT_FOUND, "作品不存在");
        }
        if (!blacklisted(c, work)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("userId", text(user, "id"));
            entry.addProperty("relationId", id);
            entry.addProperty("sourceType", c.text("sourceType"));
            c.store().list("blacklists").add(entry);
        }
        return new JsonObject();
    }

    /** Whether the signed-in user put this work on his blacklist. */
    static boolean blacklisted(StubServer.Call c, JsonObject work) {
        JsonObject user = c.store().userOfToken(c.token());
        for (JsonElement e : c.store().list("blacklists")) {
            JsonObject entry = e.getAsJsonObject();
            if (user != null && text(user, "id").equals(text(entry, "userId")) && text(work, "id").equals(text(entry, "relationId"))) {
                return true;
            }
        }
        return false;
    }

    /** The address of a video's file: its own, else the one the media host keeps under its id. */
    static String fileUrl(JsonObject video) {
        return video.has("url") ? text(video, "url") : "http://media.example/video/" + text(video, "id") + ".mp4";
    }

    /** FeedVideoModel of a short video (type 0): the video, its author (an anchor when it has one) and its job. */
    static JsonObject feedItem(StubServer.Call c, JsonObject video) {
        Store store = c.store();
        JsonObject user = store.userOfToken(c.token());
        String userId = user == null ? "" : text(user, "id");
        JsonObject info = new JsonObject();
        info.add("id", video.get("id"));
        info.addProperty("url", fileUrl(video));
        info.add("title", video.get("title"));
        info.add("cover", video.get("cover"));
        info.add("commentCount", video.get("commentCount"));
        info.add("praiseCount", video.get("praiseCount"));
        String sourceType = store.find("smallVideos", "id", text(video, "id")) != null ? "video" : "article";
        info.addProperty("isPraise", CommentRoutes.praiseOf(store, userId, sourceType, text(video, "id")) != null);
        info.addProperty("shareCount", 0);
        info.addProperty("sourceTypeZh", "小视频");
        JsonObject author = new JsonObject();
        JsonObject anchor = store.find("liveAnchors", "id", text(video, "anchorId"));
        if (anchor != null) {
            author.add("id", anchor.get("id"));
            author.add("avatar", anchor.get("avatar"));
            author.add("name", anchor.get("name"));
            author.addProperty("isAnchor", true);
            boolean followed = false;
            for (JsonElement e : store.list("liveFollows")) {
                followed |= userId.equals(text(e.getAsJsonObject(), "userId")) && text(anchor, "id").equals(text(e.getAsJsonObject(), "anchorId"));
            }
            author.addProperty("isAtt", followed);
            JsonObject room = null;
            for (JsonElement e : store.list("liveRooms")) {
                JsonObject r = e.getAsJsonObject();
                if (text(anchor, "id").equals(text(r, "anchorId")) && r.get("status").getAsInt() == 0) {
                    room = r;
                }
            }
            author.addProperty("isOnLive", room != null);
            author.addProperty("channelId", room == null ? "" : text(room, "channelId"));
        } else {
            author.add("id", video.get("userId"));
            author.addProperty("name", text(video, "author"));
            author.add("avatar", video.get("headUrl"));
        }
        JsonObject result = new JsonObject();
        result.add("smallVideoInfoVo", info);
        result.add("authorInfoVo", author);
        JsonObject job = store.find("jobs", "id", text(video, "jobId"));
        if (job == null) {
            job = store.find("liveJobs", "id", text(video, "jobId"));
        }
        if (job != null) {
            JsonObject map = new JsonObject();
            map.add("job", job);
            map.addProperty("isApply", user != null && JobDetailRoutes.applicationOf(store, user, text(job, "id")) != null);
            JsonObject jobInfo = new JsonObject();
            jobInfo.add("map", map);
            result.add("jobInfoVo", jobInfo);
        }
        result.addProperty("isEffect", true);
        result.addProperty("type", 0);
        return result;
    }

    /**
     * A video that the user publishes (a form: videoUrl, title, searchTags and postIds comma
     * separated, countryId, countryName): on show at once, under the user's anchor when there is one.
     */
    private static Object publish(StubServer.Call c) {
        JsonObject user = c.user();
        String url = c.required("videoUrl");
        if (c.text("title").trim().isEmpty()) {
            throw new StubServer.ApiError(BAD_REQUEST, "请输入视频标题");
        }
        JsonObject anchor = c.store().find("liveAnchors", "userId", text(user, "id"));
        JsonObject video = new JsonObject();
        video.addProperty("id", c.store().newId("smallVideos"));
        video.addProperty("anchorId", anchor == null ? "" : text(anchor, "id"));
        video.addProperty("userId", text(user, "id"));
        video.addProperty("author", anchor == null ? CommentRoutes.nameOf(user) : text(anchor, "name"));
        video.add("headUrl", user.get("avatar"));
        video.addProperty("createTime", System.currentTimeMillis());
        video.addProperty("state", 1);
        video.addProperty("seekStatus", 1);
        video.addProperty("noteType", 2);
        for (String count : new String[]{"viewCount", "commentCount", "praiseCount", "collectCount", "topStatus"}) {
            video.addProperty(count, 0);
        }
        write(c, video, url);
        c.store().list("smallVideos").add(video);
        return new JsonObject();
    }

    /** The user's own video (theirs or their anchor's) that is not deleted, or 404. */
    private static JsonObject own(StubServer.Call c, String id) {
        JsonObject user = c.user();
        JsonObject video = c.store().find("smallVideos", "id", id);
        JsonObject anchor = c.store().find("liveAnchors", "userId", text(user, "id"));
        if (video == null || video.has("deleted") && video.get("deleted").getAsInt() != 0
                || !text(user, "id").equals(text(video, "userId"))
                && (anchor == null || !text(anchor, "id").equals(text(video, "anchorId")))) {
            throw new StubServer.ApiError(NOT_FOUND, "视频不存在");
        }
        return video;
    }

    /** The user's own video changed by the same form as publish, with its id. */
    private static Object edit(StubServer.Call c) {
        String url = c.required("videoUrl");
        JsonObject video = own(c, c.required("id"));
        if (c.text("title").trim().isEmpty()) {
            throw new StubServer.ApiError(BAD_REQUEST, "请输入视频标题");
        }
        write(c, video, url);
        return new JsonObject();
    }

    /** The form's title, file, country, tags and job types into the video. */
    private static void write(StubServer.Call c, JsonObject video, String url) {
        video.addProperty("title", c.text("title").trim());
        video.addProperty("url", url);
        video.addProperty("cover", url + "?vframe/jpg/offset/0");
        JsonObject file = new JsonObject();
        file.addProperty("fileType", 2);
        file.addProperty("url", url);
        JsonArray files = new JsonArray();
        files.add(file);
        video.add("files", files);
        video.addProperty("countryId", c.text("countryId"));
        video.addProperty("countryName", c.text("countryName"));
        JsonArray tags = new JsonArray();
        for (String tag : c.text("searchTags").split(",")) {
            if (!tag.isEmpty()) {
                tags.add(tag);
            }
        }
        video.add("searchTags", tags);
        video.add("noteTags", tags);
        video.addProperty("postIds", c.text("postIds"));
    }
}
