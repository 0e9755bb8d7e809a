package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.SignInRoutes.text;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * Short videos: a video of the feed with its author and its job (FeedVideoModel).
 */
class VideoRoutes {

    static void register() {
        route("GET", "/pla/v1/home/get", c -> feedItem(c, video(c.store(), c.required("id"))));
    }

    static JsonObject video(Store store, String id) {
        JsonObject video = store.find("smallVideos", "id", id);
        if (video == null || video.has("deleted") && video.get("deleted").getAsInt() != 0) {
            throw new StubServer.ApiError(NOT_FOUND, "视频不存在");
        }
        return video;
    }

    /** FeedVideoModel of a short video (type 0): the video, its author (an anchor when it has one) and its job. */
    static JsonObject feedItem(StubServer.Call c, JsonObject video) {
        Store store = c.store();
        JsonObject user = store.userOfToken(c.token());
        String userId = user == null ? "" : text(user, "id");
        JsonObject info = new JsonObject();
        info.add("id", video.get("id"));
        info.addProperty("url", "http://media.example/video/" + text(video, "id") + ".mp4");
        info.add("title", video.get("title"));
        info.add("cover", video.get("cover"));
        info.add("commentCount", video.get("commentCount"));
        info.add("praiseCount", video.get("praiseCount"));
        info.addProperty("isPraise", video.has("praisedBy") && video.getAsJsonArray("praisedBy").toString().contains("\"" + userId + "\""));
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
            author.addProperty("name", text(video, "author"));
            author.add("avatar", video.get("headUrl"));
        }
        JsonObject result = new JsonObject();
        result.add("smallVideoInfoVo", info);
        result.add("authorInfoVo", author);
        JsonObject job = store.find("liveJobs", "id", text(video, "jobId"));
        if (job != null) {
            JsonObject map = new JsonObject();
            map.add("job", job);
            map.addProperty("isApply", false);
            JsonObject jobInfo = new JsonObject();
            jobInfo.add("map", map);
            result.add("jobInfoVo", jobInfo);
        }
        result.addProperty("isEffect", true);
        result.addProperty("type", 0);
        return result;
    }
}
