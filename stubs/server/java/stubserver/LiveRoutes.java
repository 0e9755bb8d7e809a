package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.SignInRoutes.text;
import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * Live streams: the live tab (banner, teasers and their subscriptions, channels, the rooms and
 * replays of a channel), a room (its jobs, viewers' ranking, follows, red packets, rewards, banned
 * users, the chat filter), replays, anchors and their fans, anchor applications, going live and
 * ending it, and the anchor's own profile and videos.
 */
class LiveRoutes {
    /** The codes the live tab checks before it lets a user go live. */
    static final int BANNED = 11101;
    static final int NOT_ANCHOR = 11102;
    static final int NO_IDENTITY = 11103;

    static void register() {
        route("GET", "/banner/getLiveBanner", c -> c.store().list("liveBanners"));
        route("GET", "/live/live/listLiveTable", c -> c.store().list("liveChannels"));
        route("GET", "/live/live/listLiveGenre", c -> c.store().object("liveGenres"));
        route("GET", "/live/live/listLiveTag", c -> c.store().list("liveTags"));
        route("GET", "/live/live/listChatQuickInput", c -> c.store().list("liveChatQuickInputs"));
        route("GET", "/live/gift/listFixedAmount", c -> c.store().list("liveGiftAmounts"));
        route("GET", "/live/teaser/list", LiveRoutes::teasers);
        route("POST", "/live/teaser/sub", LiveRoutes::subscribe);
        route("POST", "/live/teaser/disSub", c -> {
            JsonObject sub = c.store().find("liveSubs", "id", c.required("subId"));
            if (sub == null || !text(sub, "userId").equals(text(c.user(), "id"))) {
                throw new StubServer.ApiError(NOT_FOUND, "未订阅");
            }
            c.store().list("liveSubs").remove(sub);
            return new JsonObject();
        });
        route("GET", "/live/live/page", LiveRoutes::livePage);
        route("GET", "/live/live/getLiveTable", LiveRoutes::popupRoom);
        route("GET", "/live/live/getLive", c -> roomView(c, roomOf(c, c.required("channelId"))));
        route("GET", "/live/live/list/job", c -> jobs(c.store(), roomOf(c, c.required("channelId"))));
        route("GET", "/live/video/list/job", c -> jobs(c.store(), videoOf(c, c.required("videoId"))));
        route("GET", "/live/video/watch", LiveRoutes::replay);
        route("GET", "/live/ranking/liveSee", LiveRoutes::ranking);
        route("POST", "/live/live/doOptRecord", LiveRoutes::record);
        route("POST", "/live/live/leaveLive", c -> {
            roomOf(c, c.required("liveId"));
            record(c.store(), c.user(), c.text("liveId"), "leave");
            return new JsonObject();
        });
        route("POST", "/live/anchor/att", c -> follow(c, true));
        route("POST", "/live/anchor/disAtt", c -> follow(c, false));
        route("GET", "/live/anchor/listAttTopAnchor", LiveRoutes::topAnchors);
        route("GET", "/live/anchor/getInfo", c -> anchorInfo(c, anchor(c.store(), c.required("anchorId"))));
        route("GET", "/live/anchor/getInfoOwn", c -> anchorInfo(c, ownAnchor(c)));
        route("GET", "/live/anchor/getDynamic", LiveRoutes::dynamic);
        route("GET", "/live/anchor/pageAtt", c -> page(c, follows(c, true)));
        route("GET", "/live/live/pageAtt2", c -> page(c, follows(c, true)));
        route("GET", "/live/anchor/pageFans", c -> page(c, follows(c, false)));
        route("GET", "/live/anchor/getVideoOwn", c -> page(c, ownVideos(c)));
        route("POST", "/live/anchor/doOpt", LiveRoutes::videoOpt);
        route("POST", "/live/anchor/save", LiveRoutes::becomeAnchor);
        route("POST", "/live/anchor/update", c -> {
            JsonObject anchor = ownAnchor(c);
            if (c.text("name").isEmpty() && c.text("intro").isEmpty()) {
                throw new StubServer.ApiError(BAD_REQUEST, "缺少参数 intro");
            }
            // an empty field is one the anchor did not change
            if (!c.text("name").isEmpty()) {
                anchor.addProperty("name", c.text("name"));
            }
            if (!c.text("intro").isEmpty()) {
                anchor.addProperty("intro", c.text("intro"));
            }
            return new JsonObject();
        });
        route("GET", "/live/red/listRed", LiveRoutes::redPackets);
        route("POST", "/live/red/open", LiveRoutes::openRedPacket);
        route("GET", "/live/red/listOpen", c -> {
            JsonObject packet = redPacket(c, c.required("redEnvelopeId"));
            JsonObject data = new JsonObject();
            data.addProperty("num", packet.get("num").getAsInt());
            data.addProperty("handOutNum", packet.getAsJsonArray("opened").size());
            data.add("list", packet.getAsJsonArray("opened"));
            return data;
        });
        route("POST", "/live/red/finishRedTask", LiveRoutes::finishRedTask);
        route("POST", "/live/gift/sendGift", LiveRoutes::sendGift);
        route("GET", "/third/mis/live/list/gag", c -> {
            JsonObject room = c.store().find("liveRooms", "chatRoomId", c.required("chatRoomId"));
            return room == null || !room.has("banned") ? new JsonArray() : room.getAsJsonArray("banned");
        });
        route("POST", "/live/manage/gag", LiveRoutes::ban);
        route("POST", "/pla/v1/sensitive/filter", LiveRoutes::filter);
        route("POST", "/pla/v1/sensitive/filted", LiveRoutes::filter);
        route("POST", "/live/live/toOpenAsk", c -> {
            ownAnchor(c);
            return new JsonObject();
        });
        route("GET", "/live/live/openAskList", LiveRoutes::applications);
        route("GET", "/live/live/openAskGet", c -> application(c, c.required("askId")));
        route("POST", "/live/live/openAskDel", c -> {
            c.store().list("liveAsks").remove(application(c, c.required("askId")));
            return new JsonObject();
        });
        route("POST", "/live/live/openAsk", LiveRoutes::apply);
        route("POST", "/live/live/showLiveInfo", LiveRoutes::showLiveInfo);
        route("POST", "/live/live/createLive", LiveRoutes::createLive);
        route("POST", "/live/live/endLive", LiveRoutes::endLive);
        route("GET", "/live/live/push/list/job", c -> {
            JsonObject room = ownRoom(c);
            return room == null ? new JsonArray() : jobs(c.store(), room);
        });
        // the anchor takes a job off the list of his room on air (status 2, deleted)
        route("POST", "/live/manage/updateJobStatus", c -> {
            JsonObject room = ownRoom(c);
            JsonPrimitive id = new JsonPrimitive(c.required("id"));
            if (room == null || !room.getAsJsonArray("jobIds").contains(id)) {
                throw new StubServer.ApiError(NOT_FOUND, "岗位不存在");
            }
            if (c.number("status", 1) == 2) {
                room.getAsJsonArray("jobIds").remove(id);
            }
            return new JsonObject();
        });
        route("GET", "/live/anchor/pageSmallVideo", c -> videoPage(c, anchor(c.store(), c.required("anchorId")), false));
        route("GET", "/live/anchor/pageSmallVideoOwn", c -> videoPage(c, ownAnchor(c), true));
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static JsonArray sorted(List<JsonObject> items, Comparator<JsonObject> order) {
        items.sort(order);
        JsonArray result = new JsonArray();
        items.forEach(result::add);
        return result;
    }

    /** A page of a list: cursor is the offset of its first item, size the count. */
    private static JsonObject page(StubServer.Call c, JsonArray all) {
        int cursor = c.number("cursor", 0);
        int size = c.number("size", 10);
        if (cursor < 0 || size <= 0) {
            throw new StubServer.ApiError(BAD_REQUEST, "分页参数错误");
        }
        JsonArray data = new JsonArray();
        for (int i = cursor; i < Math.min(all.size(), cursor + size); i++) {
            data.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        return result;
    }

    static JsonObject anchor(Store store, String anchorId) {
        JsonObject anchor = store.find("liveAnchors", "id", anchorId);
        if (anchor == null) {
            throw new StubServer.ApiError(NOT_FOUND, "主播不存在");
        }
        return anchor;
    }

    /** The signed-in user's anchor record: 11102 when the user is no anchor yet, 11101 when banned. */
    private static JsonObject ownAnchor(StubServer.Call c) {
        JsonObject anchor = c.store().find("liveAnchors", "userId", text(c.user(), "id"));
        if (anchor == null) {
            throw new StubServer.ApiError(NOT_ANCHOR, "请先完成主播认证");
        }
        if (anchor.has("banned") && anchor.get("banned").getAsBoolean()) {
            throw new StubServer.ApiError(BANNED, "您已被禁止直播");
        }
        return anchor;
    }

    /** The room of a channel id, a room id or a chat room id. */
    private static JsonObject roomOf(StubServer.Call c, String id) {
        JsonObject room = c.store().find("liveRooms", "channelId", id);
        if (room == null) {
            room = c.store().find("liveRooms", "id", id);
        }
        if (room == null) {
            // the anchor's ban names the room by its chat room
            room = c.store().find("liveRooms", "chatRoomId", id);
        }
        if (room == null) {
            throw new StubServer.ApiError(NOT_FOUND, "直播间不存在");
        }
        return room;
    }

    /** The room the signed-in anchor is live in, or null. */
    private static JsonObject ownRoom(StubServer.Call c) {
        String anchorId = text(ownAnchor(c), "id");
        for (JsonElement e : c.store().list("liveRooms")) {
            JsonObject room = e.getAsJsonObject();
            if (anchorId.equals(text(room, "anchorId")) && room.get("status").getAsInt() == 0) {
                return room;
            }
        }
        return null;
    }

    private static JsonObject videoOf(StubServer.Call c, String id) {
        JsonObject video = c.store().find("liveVideos", "id", id);
        if (video == null) {
            throw new StubServer.ApiError(NOT_FOUND, "回放不存在");
        }
        return video;
    }

    private static String userId(StubServer.Call c) {
        JsonObject user = c.store().userOfToken(c.token());
        return user == null ? "" : text(user, "id");
    }

    private static boolean follows(Store store, String userId, String anchorId) {
        for (JsonElement e : store.list("liveFollows")) {
            JsonObject f = e.getAsJsonObject();
            if (userId.equals(text(f, "userId")) && anchorId.equals(text(f, "anchorId"))) {
                return true;
            }
        }
        return false;
    }

    private static int fans(Store store, String anchorId) {
        int n = 0;
        for (JsonElement e : store.list("liveFollows")) {
            if (anchorId.equals(text(e.getAsJsonObject(), "anchorId"))) {
                n++;
            }
        }
        return n;
    }

    private static boolean inGenre(JsonObject item, String genreId) {
        if (genreId.isEmpty() || "1".equals(genreId) || "2".equals(genreId)) {
            return true;
        }
        for (JsonElement g : item.getAsJsonArray("genreIds")) {
            if (genreId.equals(g.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static int subs(Store store, String teaserId) {
        int n = 0;
        for (JsonElement e : store.list("liveSubs")) {
            n += teaserId.equals(text(e.getAsJsonObject(), "teaserId")) ? 1 : 0;
        }
        return n;
    }

    /** The teasers to come, with the user's subscription. */
    private static Object teasers(StubServer.Call c) {
        String userId = userId(c);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.store().list("liveTeasers")) {
            JsonObject teaser = e.getAsJsonObject();
            if (teaser.get("beginTime").getAsLong() < now()) {
                continue;
            }
            JsonObject anchor = anchor(c.store(), text(teaser, "anchorId"));
            JsonObject view = teaser.deepCopy();
            view.addProperty("beginTime", text(teaser, "beginTime"));
            view.addProperty("anchorName", text(anchor, "name"));
            view.addProperty("anchorAvatar", text(anchor, "avatar"));
            int subs = 0;
            JsonObject own = null;
            for (JsonElement s : c.store().list("liveSubs")) {
                JsonObject sub = s.getAsJsonObject();
                if (text(teaser, "id").equals(text(sub, "teaserId"))) {
                    subs++;
                    if (userId.equals(text(sub, "userId"))) {
                        own = sub;
                    }
                }
            }
            view.addProperty("subNum", String.valueOf(subs));
            view.addProperty("isSub", own == null ? 0 : 1);
            view.addProperty("subId", own == null ? "" : text(own, "id"));
            found.add(view);
        }
        return sorted(found, Comparator.comparingLong(o -> Long.parseLong(text(o, "beginTime"))));
    }

    private static Object subscribe(StubServer.Call c) {
        String userId = text(c.user(), "id");
        String teaserId = c.required("teaserId");
        if (c.store().find("liveTeasers", "id", teaserId) == null) {
            throw new StubServer.ApiError(NOT_FOUND, "预告不存在");
        }
        for (JsonElement s : c.store().list("liveSubs")) {
            JsonObject sub = s.getAsJsonObject();
            if (teaserId.equals(text(sub, "teaserId")) && userId.equals(text(sub, "userId"))) {
                return text(sub, "id");
            }
        }
        JsonObject sub = new JsonObject();
        sub.addProperty("id", c.store().newId("liveSubs"));
        sub.addProperty("teaserId", teaserId);
        sub.addProperty("userId", userId);
        c.store().list("liveSubs").add(sub);
        return text(sub, "id");
    }

    /** The rooms on air (type 0), then the replays (type 1), of a genre. */
    private static Object livePage(StubServer.Call c) {
        String genreId = c.text("genreId");
        JsonArray all = new JsonArray();
        for (JsonElement e : c.store().list("liveRooms")) {
            JsonObject room = e.getAsJsonObject();
            if (room.get("status").getAsInt() == 0 && inGenre(room, genreId)) {
                all.add(listItem(c.store(), room, 0, text(room, "channelId")));
            }
        }
        for (JsonElement e : c.store().list("liveVideos")) {
            JsonObject video = e.getAsJsonObject();
            if (inGenre(video, genreId) && !video.has("offline")) {
                all.add(listItem(c.store(), video, 1, ""));
            }
        }
        return page(c, all);
    }

    /** The main screen's live popup (LiveIndexPopupModel): the room on air with the most viewers, {} when none is. */
    private static Object popupRoom(StubServer.Call c) {
        JsonObject top = null;
        for (JsonElement e : c.store().list("liveRooms")) {
            JsonObject room = e.getAsJsonObject();
            if (room.get("status").getAsInt() == 0 && (top == null || room.get("seeNum").getAsInt() > top.get("seeNum").getAsInt())) {
                top = room;
            }
        }
        JsonObject view = new JsonObject();
        if (top != null) {
            JsonObject anchor = anchor(c.store(), text(top, "anchorId"));
            view.add("anchorId", anchor.get("id"));
            view.add("anchorName", anchor.get("name"));
            view.add("anchorAvatar", anchor.get("avatar"));
            view.add("liveId", top.get("id"));
            view.add("liveChannelId", top.get("channelId"));
            view.add("liveCover", top.get("cover"));
            view.add("liveName", top.get("name"));
        }
        return view;
    }

    private static JsonObject listItem(Store store, JsonObject item, int type, String channelId) {
        JsonObject anchor = anchor(store, text(item, "anchorId"));
        JsonObject view = new JsonObject();
        view.add("id", item.get("id"));
        view.add("name", item.get("name"));
        view.addProperty("type", type);
        view.addProperty("liveChannelId", channelId);
        view.add("cover", item.get("cover"));
        view.add("anchorName", anchor.get("name"));
        view.add("anchorAvatar", anchor.get("avatar"));
        view.add("seeNum", item.get("seeNum"));
        boolean red = false;
        for (JsonElement e : store.list("liveRedPackets")) {
            red |= text(item, "id").equals(text(e.getAsJsonObject(), "liveId"));
        }
        view.addProperty("isHaveRed", type == 0 && red);
        return view;
    }

    /** LiveRoomRM: the room as the viewer sees it; its anchor gets the push address too. */
    private static JsonObject roomView(StubServer.Call c, JsonObject room) {
        JsonObject anchor = anchor(c.store(), text(room, "anchorId"));
        String userId = userId(c);
        JsonObject view = new JsonObject();
        for (String key : new String[]{"id", "name", "channelId", "chatRoomId", "status", "seeNum", "likeNum", "sharpness", "client", "redSwitchStatus"}) {
            view.add(key, room.get(key));
        }
        view.add("cliveCover", room.get("cover"));
        view.add("coverb", room.get("cover"));
        view.add("coverc", room.get("cover"));
        view.addProperty("content", text(room, "name"));
        view.add("userId", anchor.get("id"));
        view.add("userName", anchor.get("name"));
        view.add("userCover", anchor.get("avatar"));
        view.add("intro", anchor.get("intro"));
        view.add("likeCount", room.get("likeNum"));
        view.addProperty("fansCount", fans(c.store(), text(anchor, "id")));
        view.addProperty("isAtt", follows(c.store(), userId, text(anchor, "id")));
        String stream = "live.example/" + text(room, "channelId");
        view.addProperty("hlsPullUrl", "http://" + stream + ".m3u8");
        view.addProperty("httpPullUrl", "http://" + stream + ".flv");
        view.addProperty("rtmpPullUrl", "rtmp://" + stream);
        view.addProperty("liveUrl", "http://" + stream + ".m3u8");
        view.addProperty("shareNewSwitch", 0);
        if (userId.equals(text(anchor, "userId"))) {
            view.addProperty("pushUrl", "rtmp://push." + stream);
        }
        return view;
    }

    /** The jobs shown in a room or replay (PostListModel). */
    private static JsonArray jobs(Store store, JsonObject item) {
        JsonArray result = new JsonArray();
        for (JsonElement id : item.getAsJsonArray("jobIds")) {
            JsonObject job = store.find("liveJobs", "id", id.getAsString());
            if (job != null && job.get("status").getAsInt() == 1) {
                JsonObject view = job.deepCopy();
                view.add("liveJobId", job.get("id"));
                result.add(view);
            }
        }
        return result;
    }

    private static Object replay(StubServer.Call c) {
        JsonObject video = videoOf(c, c.required("videoId"));
        JsonObject anchor = anchor(c.store(), text(video, "anchorId"));
        video.addProperty("seeNum", video.get("seeNum").getAsInt() + 1);
        JsonObject view = new JsonObject();
        for (String key : new String[]{"id", "name", "cover", "seeNum", "url"}) {
            view.add(key, video.get(key));
        }
        view.addProperty("shareUrl", "https://www.app.example/h5/live/replay.html?id=" + text(video, "id"));
        view.add("anchorId", anchor.get("id"));
        view.add("anchorName", anchor.get("name"));
        view.add("anchorAvatar", anchor.get("avatar"));
        view.add("anchorIntro", anchor.get("intro"));
        view.addProperty("isAtt", follows(c.store(), userId(c), text(anchor, "id")));
        view.addProperty("fansCount", fans(c.store(), text(anchor, "id")));
        view.add("likeCount", anchor.get("likeNum"));
        return view;
    }

    /** The rooms on air by their viewers, and the place of the anchor's own room. */
    private static Object ranking(StubServer.Call c) {
        String anchorId = c.required("anchorId");
        String userId = userId(c);
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonElement e : c.store().list("liveRooms")) {
            if (e.getAsJsonObject().get("status").getAsInt() == 0) {
                rooms.add(e.getAsJsonObject());
            }
        }
        rooms.sort(Comparator.comparingInt((JsonObject o) -> o.get("seeNum").getAsInt()).reversed());
        JsonObject result = new JsonObject();
        JsonArray vos = new JsonArray();
        int sort = 0;
        for (int i = 0; i < rooms.size(); i++) {
            JsonObject room = rooms.get(i);
            JsonObject anchor = anchor(c.store(), text(room, "anchorId"));
            JsonObject vo = new JsonObject();
            vo.add("channelId", room.get("channelId"));
            vo.add("anchorId", anchor.get("id"));
            vo.add("anchorName", anchor.get("name"));
            vo.add("anchorAvatar", anchor.get("avatar"));
            vo.addProperty("isAtt", follows(c.store(), userId, text(anchor, "id")));
            vo.add("seeNum", room.get("seeNum"));
            vo.add("liveClient", room.get("client"));
            vos.add(vo);
            if (anchorId.equals(text(anchor, "id"))) {
                sort = i + 1;
                result.add("num", room.get("seeNum"));
            }
        }
        result.addProperty("sort", sort);
        result.add("vos", vos);
        return result;
    }

    private static void record(Store store, JsonObject user, String liveId, String what) {
        JsonObject r = new JsonObject();
        r.addProperty("userId", text(user, "id"));
        r.addProperty("liveId", liveId);
        r.addProperty("optType", what);
        r.addProperty("time", now());
        store.list("liveRecords").add(r);
    }

    /** What a viewer did in a room or replay: 0 entered, 1 liked (num times), 2 opened a job, 3 shared... */
    private static Object record(StubServer.Call c) {
        JsonObject user = c.user();
        String optType = c.required("optType");
        String liveId = c.text("liveId");
        JsonObject item = liveId.isEmpty() ? videoOf(c, c.required("videoId")) : roomOf(c, liveId);
        if ("0".equals(optType)) {
            item.addProperty("seeNum", item.get("seeNum").getAsInt() + 1);
        } else if ("1".equals(optType) && item.has("likeNum")) {
            item.addProperty("likeNum", item.get("likeNum").getAsInt() + Math.max(1, c.number("num", 1)));
        }
        record(c.store(), user, text(item, "id"), optType);
        return new JsonObject();
    }

    private static Object follow(StubServer.Call c, boolean on) {
        String userId = text(c.user(), "id");
        JsonObject anchor = anchor(c.store(), c.required("anchorId"));
        if (userId.equals(text(anchor, "userId"))) {
            throw new StubServer.ApiError(BAD_REQUEST, "不能关注自己");
        }
        String anchorId = text(anchor, "id");
        JsonArray list = c.store().list("liveFollows");
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject f = list.get(i).getAsJsonObject();
            if (userId.equals(text(f, "userId")) && anchorId.equals(text(f, "anchorId"))) {
                if (on) {
                    return new JsonObject();
                }
                list.remove(i);
            }
        }
        if (on) {
            JsonObject f = new JsonObject();
            f.addProperty("userId", userId);
            f.addProperty("anchorId", anchorId);
            list.add(f);
        }
        return new JsonObject();
    }

    /** The anchors with the most fans (LiveRecommendAnchorRM). */
    private static Object topAnchors(StubServer.Call c) {
        String userId = userId(c);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.store().list("liveAnchors")) {
            JsonObject anchor = e.getAsJsonObject();
            JsonObject view = new JsonObject();
            view.add("id", anchor.get("id"));
            view.add("name", anchor.get("name"));
            view.add("avatar", anchor.get("avatar"));
            view.addProperty("isAtt", follows(c.store(), userId, text(anchor, "id")));
            view.addProperty("fanNum", fans(c.store(), text(anchor, "id")));
            found.add(view);
        }
        return sorted(found, Comparator.comparingInt((JsonObject o) -> o.get("fanNum").getAsInt()).reversed());
    }

    private static Object anchorInfo(StubServer.Call c, JsonObject anchor) {
        String anchorId = text(anchor, "id");
        int attNum = 0;
        for (JsonElement e : c.store().list("liveFollows")) {
            attNum += text(anchor, "userId").equals(text(e.getAsJsonObject(), "userId")) ? 1 : 0;
        }
        JsonObject view = new JsonObject();
        for (String key : new String[]{"id", "name", "avatar", "intro", "likeNum"}) {
            view.add(key, anchor.get(key));
        }
        view.addProperty("isAtt", follows(c.store(), userId(c), anchorId));
        view.addProperty("fanNum", fans(c.store(), anchorId));
        view.addProperty("attNum", attNum);
        view.addProperty("shopJobNum", 0);
        int services = Service1v1Routes.listed(c.store(), anchorId).size();
        view.addProperty("serverNum", services);
        view.addProperty("isShowShop", false);
        view.addProperty("isShowServer", services > 0);
        return view;
    }

    /** MyFansFollowRM of a room on air (type 0, by its channel id), a replay (1) or a teaser (2). */
    private static JsonObject dynamicItem(Store store, JsonObject item, int type, String userId) {
        JsonObject anchor = anchor(store, text(item, "anchorId"));
        JsonObject view = new JsonObject();
        view.add("id", type == 0 ? item.get("channelId") : item.get("id"));
        view.add("name", item.get("name"));
        view.addProperty("type", type);
        view.add("anchorId", anchor.get("id"));
        view.add("anchorName", anchor.get("name"));
        view.add("anchorAvatar", anchor.get("avatar"));
        view.add("cover", item.has("cover") ? item.get("cover") : new JsonPrimitive(""));
        view.add("beginTime", item.get("beginTime"));
        view.add("seeNum", item.has("seeNum") ? item.get("seeNum") : new JsonPrimitive(0));
        view.add("liveOrVideoId", type == 0 ? item.get("channelId") : item.get("id"));
        view.add("liveOrVideoName", item.get("name"));
        view.add("liveOrVideoCover", view.get("cover"));
        view.addProperty("topStatus", item.has("topStatus") ? item.get("topStatus").getAsInt() : 0);
        boolean sub = false;
        for (JsonElement e : store.list("liveSubs")) {
            sub |= userId.equals(text(e.getAsJsonObject(), "userId")) && text(item, "id").equals(text(e.getAsJsonObject(), "teaserId"));
        }
        view.addProperty("isSub", sub);
        view.addProperty("subNum", String.valueOf(subs(store, text(item, "id"))));
        view.addProperty("liveClient", 0);
        return view;
    }

    /** An anchor's rooms on air, teasers to come, then replays, newest first. */
    private static Object dynamic(StubServer.Call c) {
        String anchorId = text(anchor(c.store(), c.required("anchorId")), "id");
        String userId = userId(c);
        List<JsonObject> live = new ArrayList<>();
        for (JsonElement e : c.store().list("liveRooms")) {
            JsonObject room = e.getAsJsonObject();
            if (anchorId.equals(text(room, "anchorId")) && room.get("status").getAsInt() == 0) {
                live.add(dynamicItem(c.store(), room, 0, userId));
            }
        }
        for (JsonElement e : c.store().list("liveTeasers")) {
            JsonObject teaser = e.getAsJsonObject();
            if (anchorId.equals(text(teaser, "anchorId")) && teaser.get("beginTime").getAsLong() > now()) {
                live.add(dynamicItem(c.store(), teaser, 2, userId));
            }
        }
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement e : c.store().list("liveVideos")) {
            JsonObject video = e.getAsJsonObject();
            if (anchorId.equals(text(video, "anchorId")) && !video.has("offline")) {
                videos.add(dynamicItem(c.store(), video, 1, userId));
            }
        }
        JsonArray all = new JsonArray();
        live.forEach(all::add);
        sorted(videos, Comparator.comparingLong((JsonObject o) -> o.get("beginTime").getAsLong()).reversed()).forEach(all::add);
        return page(c, all);
    }

    /** The anchors the user follows (following), or the users who follow the user's anchor. */
    private static JsonArray follows(StubServer.Call c, boolean following) {
        JsonObject user = c.user();
        String userId = text(user, "id");
        JsonArray result = new JsonArray();
        String ownAnchorId = following ? "" : text(ownAnchor(c), "id");
        for (JsonElement e : c.store().list("liveFollows")) {
            JsonObject f = e.getAsJsonObject();
            if (following && userId.equals(text(f, "userId"))) {
                JsonObject anchor = anchor(c.store(), text(f, "anchorId"));
                JsonObject view = new JsonObject();
                view.add("id", anchor.get("id"));
                view.add("anchorId", anchor.get("id"));
                view.add("name", anchor.get("name"));
                view.add("anchorName", anchor.get("name"));
                view.add("avatar", anchor.get("avatar"));
                view.add("anchorAvatar", anchor.get("avatar"));
                view.addProperty("fanNum", fans(c.store(), text(anchor, "id")));
                view.addProperty("type", 1);
                result.add(view);
            } else if (!following && ownAnchorId.equals(text(f, "anchorId"))) {
                JsonObject fan = c.store().find("users", "id", text(f, "userId"));
                JsonObject view = new JsonObject();
                view.add("id", fan.get("id"));
                view.addProperty("name", text(fan, "nickname").isEmpty() ? text(fan, "name") : text(fan, "nickname"));
                view.add("avatar", fan.get("avatar"));
                JsonObject asAnchor = c.store().find("liveAnchors", "userId", text(fan, "id"));
                view.addProperty("anchorId", asAnchor == null ? "" : text(asAnchor, "id"));
                view.addProperty("type", asAnchor == null ? 0 : 1);
                result.add(view);
            }
        }
        return result;
    }

    /** The anchor's replays and teasers (VideoOwnRM), newest first. */
    private static JsonArray ownVideos(StubServer.Call c) {
        String anchorId = text(ownAnchor(c), "id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.store().list("liveVideos")) {
            JsonObject video = e.getAsJsonObject();
            if (anchorId.equals(text(video, "anchorId"))) {
                JsonObject view = dynamicItem(c.store(), video, 1, "");
                view.add("url", video.get("url"));
                view.addProperty("onStatus", video.has("offline") ? 0 : 1);
                view.addProperty("reviewStatus", 1);
                found.add(view);
            }
        }
        return sorted(found, Comparator.comparingLong((JsonObject o) -> o.get("beginTime").getAsLong()).reversed());
    }

    /** The anchor's operations on an own replay: 1 pin to the top, 2 unpin, 3 take offline, 4 put online. */
    private static Object videoOpt(StubServer.Call c) {
        String anchorId = text(ownAnchor(c), "id");
        JsonObject video = videoOf(c, c.required("id"));
        if (!anchorId.equals(text(video, "anchorId"))) {
            throw new StubServer.ApiError(NOT_FOUND, "回放不存在");
        }
        int opt = c.number("opt", -1);
        if (opt == 1 || opt == 2) {
            video.addProperty("topStatus", opt == 1 ? 1 : 0);
        } else if (opt == 3) {
            video.addProperty("offline", true);
        } else if (opt == 4) {
            video.remove("offline");
        } else {
            throw new StubServer.ApiError(BAD_REQUEST, "不支持的操作");
        }
        return new JsonObject();
    }

    /** Makes the signed-in user an anchor: only with a verified identity. */
    private static Object becomeAnchor(StubServer.Call c) {
        JsonObject user = c.user();
        if (c.store().find("liveAnchors", "userId", text(user, "id")) != null) {
            return new JsonObject();
        }
        if (!user.has("isCertification") || !user.get("isCertification").getAsBoolean()) {
            throw new StubServer.ApiError(NO_IDENTITY, "请先完成实名认证");
        }
        JsonObject anchor = new JsonObject();
        anchor.addProperty("id", text(user, "id"));
        anchor.addProperty("userId", text(user, "id"));
        String nickname = text(user, "nickname");
        anchor.addProperty("name", nickname.isEmpty() ? text(user, "name") : nickname);
        anchor.addProperty("avatar", text(user, "avatar"));
        anchor.addProperty("intro", "");
        anchor.addProperty("likeNum", 0);
        anchor.addProperty("banned", false);
        c.store().list("liveAnchors").add(anchor);
        return new JsonObject();
    }

    private static Object redPackets(StubServer.Call c) {
        String userId = text(c.user(), "id");
        JsonObject room = roomOf(c, c.required("liveId"));
        JsonArray result = new JsonArray();
        for (JsonElement e : c.store().list("liveRedPackets")) {
            JsonObject packet = e.getAsJsonObject();
            if (text(room, "id").equals(text(packet, "liveId"))) {
                result.add(redPacketView(c.store(), packet, userId));
            }
        }
        return result;
    }

    private static JsonObject redPacketView(Store store, JsonObject packet, String userId) {
        JsonObject sender = store.find("users", "id", text(packet, "userId"));
        JsonObject view = new JsonObject();
        for (String key : new String[]{"id", "userId", "num", "amount", "sendTime"}) {
            view.add(key, packet.get(key));
        }
        view.add("userName", sender == null ? new JsonPrimitive("") : sender.get("nickname"));
        view.add("userCover", sender == null ? new JsonPrimitive("") : sender.get("avatar"));
        view.addProperty("timeToStart", Math.max(0, packet.get("sendTime").getAsLong() - now()));
        JsonObject opened = openedBy(packet, userId);
        view.addProperty("isOpened", opened != null);
        view.add("liveRedEnvelopeHandOutVo", opened);
        JsonArray tasks = new JsonArray();
        boolean all = true;
        for (JsonElement t : packet.getAsJsonArray("tasks")) {
            JsonObject task = t.getAsJsonObject().deepCopy();
            boolean done = taskDone(store, packet, task, userId);
            task.addProperty("finish", done);
            all &= done;
            tasks.add(task);
        }
        view.addProperty("isFinishAllTask", all);
        view.add("taskFinshInfos", tasks);
        return view;
    }

    /** Task 2 is following the room's anchor; other tasks (4, sharing) are done when the app reports them. */
    private static boolean taskDone(Store store, JsonObject packet, JsonObject task, String userId) {
        if ("2".equals(text(task, "optionId"))) {
            JsonObject room = store.find("liveRooms", "id", text(packet, "liveId"));
            return room != null && follows(store, userId, text(room, "anchorId"));
        }
        return task.has("doneBy") && task.getAsJsonArray("doneBy").contains(new JsonPrimitive(userId));
    }

    private static JsonObject openedBy(JsonObject packet, String userId) {
        for (JsonElement e : packet.getAsJsonArray("opened")) {
            if (userId.equals(text(e.getAsJsonObject(), "userId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject redPacket(StubServer.Call c, String id) {
        JsonObject packet = c.store().find("liveRedPackets", "id", id);
        if (packet == null) {
            throw new StubServer.ApiError(NOT_FOUND, "红包不存在");
        }
        return packet;
    }

    /** Opens a red packet: once a user, after its tasks, while shares are left; an even share of what is left. */
    private static Object openRedPacket(StubServer.Call c) {
        JsonObject user = c.user();
        String userId = text(user, "id");
        JsonObject packet = redPacket(c, c.required("redEnvelopeId"));
        JsonObject opened = openedBy(packet, userId);
        if (opened != null) {
            return opened;
        }
        if (packet.get("sendTime").getAsLong() > now()) {
            throw new StubServer.ApiError(100105, "红包还未开始");
        }
        for (JsonElement t : packet.getAsJsonArray("tasks")) {
            if (!taskDone(c.store(), packet, t.getAsJsonObject(), userId)) {
                throw new StubServer.ApiError(100105, "请先完成任务");
            }
        }
        JsonArray all = packet.getAsJsonArray("opened");
        int left = packet.get("num").getAsInt() - all.size();
        if (left <= 0) {
            throw new StubServer.ApiError(100105, "红包已抢完");
        }
        BigDecimal given = BigDecimal.ZERO;
        for (JsonElement e : all) {
            given = given.add(e.getAsJsonObject().get("amount").getAsBigDecimal());
        }
        BigDecimal rest = packet.get("amount").getAsBigDecimal().subtract(given);
        BigDecimal amount = left == 1 ? rest : rest.divide(BigDecimal.valueOf(left), 2, RoundingMode.DOWN);
        opened = new JsonObject();
        opened.addProperty("userId", userId);
        opened.add("userName", user.get("nickname"));
        opened.add("userCover", user.get("avatar"));
        opened.addProperty("amount", amount);
        opened.addProperty("reciveTime", now());
        all.add(opened);
        return opened;
    }

    private static Object finishRedTask(StubServer.Call c) {
        String userId = text(c.user(), "id");
        String relationId = c.required("optionRelationId");
        for (JsonElement e : c.store().list("liveRedPackets")) {
            for (JsonElement t : e.getAsJsonObject().getAsJsonArray("tasks")) {
                JsonObject task = t.getAsJsonObject();
                if (relationId.equals(text(task, "optionRelationId"))) {
                    if (!task.has("doneBy")) {
                        task.add("doneBy", new JsonArray());
                    }
                    if (!task.getAsJsonArray("doneBy").contains(new JsonPrimitive(userId))) {
                        task.getAsJsonArray("doneBy").add(userId);
                    }
                    return new JsonObject();
                }
            }
        }
        throw new StubServer.ApiError(NOT_FOUND, "任务不存在");
    }

    /** A reward to the anchor: an unpaid pay order (PayRoutes' market orders) for the amount, paid through the pay sheet. */
    private static Object sendGift(StubServer.Call c) {
        JsonObject user = c.user();
        JsonObject room = roomOf(c, c.required("liveId"));
        anchor(c.store(), c.required("anchorId"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(c.required("amount")).multiply(BigDecimal.valueOf(Math.max(1, c.number("giftNum", 1))));
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(BAD_REQUEST, "金额错误");
        }
        if (amount.signum() <= 0) {
            throw new StubServer.ApiError(BAD_REQUEST, "金额错误");
        }
        JsonObject order = new JsonObject();
        String id = c.store().newId("marketOrders");
        order.addProperty("id", id);
        order.add("userId", user.get("id"));
        JsonArray items = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("productCode", "liveReward:" + text(room, "id"));
        item.addProperty("amount", 1);
        items.add(item);
        order.add("items", items);
        order.addProperty("price", amount.doubleValue());
        order.addProperty("status", PayRoutes.UNPAID);
        c.store().list("marketOrders").add(order);
        JsonObject view = new JsonObject();
        view.addProperty("id", id);
        view.addProperty("orderCode", "LR" + id);
        view.add("userId", user.get("id"));
        view.add("productNumber", room.get("id"));
        view.addProperty("price", amount);
        view.addProperty("status", 0);
        view.addProperty("payStatus", 0);
        view.addProperty("description", "打赏主播" + c.text("anchorName"));
        view.addProperty("createTime", now());
        return view;
    }

    /** The anchor bans a user from the room's chat. */
    private static Object ban(StubServer.Call c) {
        JsonObject room = roomOf(c, c.required("liveId"));
        if (!text(ownAnchor(c), "id").equals(text(room, "anchorId"))) {
            throw new StubServer.ApiError(BAD_REQUEST, "无权操作");
        }
        if (!room.has("banned")) {
            room.add("banned", new JsonArray());
        }
        JsonObject banned = new JsonObject();
        banned.addProperty("ryUserId", c.required("userId"));
        room.getAsJsonArray("banned").add(banned);
        return new JsonObject();
    }

    /** A chat text with the stored sensitive words masked. */
    private static Object filter(StubServer.Call c) {
        String content = c.required("content");
        for (JsonElement word : c.store().list("sensitiveWords")) {
            content = content.replace(word.getAsString(), "*".repeat(word.getAsString().length()));
        }
        JsonObject result = new JsonObject();
        result.addProperty("result", content);
        return result;
    }

    /** LiveApplyRM: the signed-in anchor's applications. */
    private static Object applications(StubServer.Call c) {
        String userId = text(c.user(), "id");
        JsonArray result = new JsonArray();
        for (JsonElement e : c.store().list("liveAsks")) {
            JsonObject ask = e.getAsJsonObject();
            if (userId.equals(text(ask, "userId"))) {
                JsonObject view = ask.deepCopy();
                long start = ask.get("liveTimeStart").getAsLong();
                long end = ask.get("liveTimeEnd").getAsLong();
                JsonArray time = new JsonArray();
                time.add(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(start)));
                time.add(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(end)));
                view.add("time", time);
                view.addProperty("toLiveSwitch", due(c, ask));
                result.add(view);
            }
        }
        return result;
    }

    private static JsonObject application(StubServer.Call c, String askId) {
        JsonObject ask = c.store().find("liveAsks", "id", askId);
        if (ask == null || !text(ask, "userId").equals(text(c.user(), "id"))) {
            throw new StubServer.ApiError(NOT_FOUND, "申请不存在");
        }
        return ask;
    }

    /** A new or changed application to go live, waiting for review (status 0). */
    private static Object apply(StubServer.Call c) {
        ownAnchor(c);
        String name = c.required("name");
        long start = Long.parseLong(c.required("liveTimeStart").replaceAll("\\.0$", ""));
        long end = Long.parseLong(c.required("liveTimeEnd").replaceAll("\\.0$", ""));
        if (end <= start) {
            throw new StubServer.ApiError(BAD_REQUEST, "结束时间须晚于开始时间");
        }
        JsonElement genres = c.param("genreIds");
        if (genres == null || !genres.isJsonArray() || genres.getAsJsonArray().size() == 0) {
            throw new StubServer.ApiError(BAD_REQUEST, "缺少参数 genreIds");
        }
        JsonObject ask;
        if (c.text("id").isEmpty()) {
            ask = new JsonObject();
            ask.addProperty("id", c.store().newId("liveAsks"));
            ask.addProperty("userId", text(c.user(), "id"));
            c.store().list("liveAsks").add(ask);
        } else {
            ask = application(c, c.text("id"));
        }
        ask.addProperty("liveName", name);
        ask.addProperty("liveTimeStart", start);
        ask.addProperty("liveTimeEnd", end);
        ask.addProperty("liveCover", c.text("liveCover"));
        ask.addProperty("liveClient", c.number("liveClient", 0));
        ask.add("genreIds", genres);
        ask.add("tagSysVos", c.param("tagSysForms") == null ? new JsonArray() : c.param("tagSysForms"));
        ask.add("tagDiyVos", c.param("tagDiyForms") == null ? new JsonArray() : c.param("tagDiyForms"));
        ask.addProperty("status", 0);
        ask.addProperty("message", "");
        ask.addProperty("refuseId", 0);
        ask.addProperty("refuseMessage", "");
        return new JsonObject();
    }

    /** An approved application that is due: its room to be, or the room on air. */
    private static JsonObject dueApplication(StubServer.Call c) {
        JsonObject ask = application(c, c.required("liveAskId"));
        if (!due(c, ask)) {
            throw new StubServer.ApiError(BAD_REQUEST, "该申请不能开播");
        }
        return ask;
    }

    /** Approved, and its time not over, or the anchor's room that began in its time still on air. */
    private static boolean due(StubServer.Call c, JsonObject ask) {
        long start = ask.get("liveTimeStart").getAsLong();
        long end = ask.get("liveTimeEnd").getAsLong();
        if (ask.get("status").getAsInt() != 1) {
            return false;
        }
        if (now() <= end) {
            return true;
        }
        for (JsonElement e : c.store().list("liveRooms")) {
            JsonObject room = e.getAsJsonObject();
            long begin = room.get("beginTime").getAsLong();
            if (text(ask, "userId").equals(text(room, "anchorId")) && room.get("status").getAsInt() == 0 && begin >= start && begin <= end) {
                return true;
            }
        }
        return false;
    }

    private static Object showLiveInfo(StubServer.Call c) {
        JsonObject anchor = ownAnchor(c);
        JsonObject ask = dueApplication(c);
        JsonObject room = c.store().find("liveRooms", "askId", text(ask, "id"));
        if (room != null && room.get("status").getAsInt() == 0) {
            return roomView(c, room);
        }
        JsonObject view = new JsonObject();
        view.add("name", ask.get("liveName"));
        view.add("coverc", ask.get("liveCover"));
        view.add("userId", anchor.get("id"));
        view.add("userName", anchor.get("name"));
        view.add("userCover", anchor.get("avatar"));
        view.addProperty("status", 1);
        return view;
    }

    /** Opens the application's room on air (or the same room again) under the name given. */
    private static Object createLive(StubServer.Call c) {
        JsonObject anchor = ownAnchor(c);
        JsonObject ask = dueApplication(c);
        String name = c.required("name");
        JsonObject room = c.store().find("liveRooms", "askId", text(ask, "id"));
        if (room == null || room.get("status").getAsInt() != 0) {
            room = new JsonObject();
            String id = c.store().newId("liveRooms");
            room.addProperty("id", id);
            room.addProperty("askId", text(ask, "id"));
            room.addProperty("channelId", "c" + id);
            room.addProperty("chatRoomId", "cr" + id);
            room.add("anchorId", anchor.get("id"));
            room.add("cover", ask.get("liveCover"));
            room.add("genreIds", ask.get("genreIds"));
            room.addProperty("seeNum", 0);
            room.addProperty("likeNum", 0);
            room.addProperty("client", ask.get("liveClient").getAsInt());
            room.addProperty("redSwitchStatus", 0);
            room.add("jobIds", new JsonArray());
            c.store().list("liveRooms").add(room);
        }
        room.addProperty("name", name);
        room.addProperty("sharpness", c.number("sharpness", 1));
        room.addProperty("status", 0);
        room.addProperty("beginTime", now());
        return roomView(c, room);
    }

    /** Ends the anchor's room: it leaves the live list, and its replay is kept. */
    private static Object endLive(StubServer.Call c) {
        JsonObject anchor = ownAnchor(c);
        JsonObject room = roomOf(c, c.required("liveChannelId"));
        if (!text(anchor, "id").equals(text(room, "anchorId"))) {
            throw new StubServer.ApiError(BAD_REQUEST, "无权操作");
        }
        if (room.get("status").getAsInt() == 0) {
            room.addProperty("status", 1);
            JsonObject video = new JsonObject();
            video.addProperty("id", c.store().newId("liveVideos"));
            video.add("anchorId", room.get("anchorId"));
            video.add("liveId", room.get("id"));
            video.addProperty("name", text(room, "name"));
            video.add("cover", room.get("cover"));
            video.addProperty("url", "http://media.example/replay/" + text(room, "id") + ".mp4");
            video.add("seeNum", room.get("seeNum"));
            video.add("genreIds", room.get("genreIds"));
            video.add("beginTime", room.get("beginTime"));
            video.addProperty("topStatus", 0);
            video.add("jobIds", room.get("jobIds"));
            c.store().list("liveVideos").add(video);
        }
        return new JsonObject();
    }

    /**
     * The anchor's short videos that are not deleted ({data:[PostVideoRM]}), page counted from 0, or (the anchor
     * centre's own list, offset) page the index of the first video.
     */
    private static Object videoPage(StubServer.Call c, JsonObject anchor, boolean offset) {
        int page = c.number("page", 0);
        int size = c.number("size", 10);
        if (page < 0 || size <= 0) {
            throw new StubServer.ApiError(BAD_REQUEST, "分页参数错误");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.store().list("smallVideos")) {
            JsonObject video = e.getAsJsonObject();
            if (text(anchor, "id").equals(text(video, "anchorId")) && !(video.has("deleted") && video.get("deleted").getAsInt() != 0)) {
                found.add(video);
            }
        }
        // a pinned video (topStatus 1) leads
        found.sort(Comparator.comparingInt(v -> v.has("topStatus") ? -v.get("topStatus").getAsInt() : 0));
        JsonArray data = new JsonArray();
        int from = offset ? page : page * size;
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            data.add(found.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        return result;
    }
}
