/*
 * Holds one page of the live list as plain serializable objects. The feed screen puts these items
 * into an Intent as a serializable ArrayList and reads them back, so this class and its nested
 * item type both need to stay Serializable.
 */
package com.torrerel.zcqapp.live.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the live list (/live/live/page). Each item is a live room (type 0, played by
 * liveChannelId) or a replay (type 1, played by id).
 */
public class LivePortletListRM implements Serializable {
    /**
     * Starts as an empty list. The feed's load-more code still checks for null as well as empty
     * before it reads the items.
     */
    public List<LiveListRM> data = new ArrayList<>();

    /**
     * One row of the list. Every field is read-only from outside, because only getters are shown.
     */
    public static class LiveListRM implements Serializable {
        private String id;
        private String name;
        private int type;
        private String liveChannelId;
        private String cover;
        private String anchorName;
        private String anchorAvatar;
        private int seeNum;
        private boolean isHaveRed;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getLiveChannelId() {
            return liveChannelId;
        }

        public String getCover() {
            return cover;
        }

        public String getAnchorName() {
            return anchorName;
        }

        public String getAnchorAvatar() {
            return anchorAvatar;
        }

        public int getSeeNum() {
            return seeNum;
        }

        public boolean isIsHaveRed() {
            return isHaveRed;
        }
    }
}
