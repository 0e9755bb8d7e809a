/*
 * Serializable data holder for one feed entry, grouping nested value objects for the short video,
 * its author, a live stream, a job posting and an ad, plus a feed type and a display flag. Each
 * nested type also implements Serializable, because Java serialization of the whole model fails at
 * runtime if any non-null field holds a non-serializable object, including the PostListModel
 * inside the job entry.
 */
package com.torrerel.zcqapp.videos.model;

import com.torrerel.zcqapp.postmanage.model.PostListModel;

import java.io.Serializable;

public class FeedVideoModel implements Serializable {
    /**
     * 小视频信息
     */
    public SmallVideoInfoVo smallVideoInfoVo;

    /**
     * 作者信息
     */
    public AuthorInfoVo authorInfoVo;

    /**
     * 直播信息
     */
    public LiveInfoVo liveInfoVo;

    /**
     * 招聘信息
     */
    public JobInfoVo jobInfoVo;

    /**
     * 广告信息
     */
    public AdInfoVo adInfoVo;

    /**
     * 当前页面显示
     */
    public boolean isEffect;

    /**
     * Feed 类型
     */
    public int type;

    /**
     * FeedVideoDetailActivity reads id, title and sourceTypeZh from this object without a null
     * check, so responses shown on that screen must carry it.
     */
    public static class SmallVideoInfoVo implements Serializable {
        /**
         * 小视频 ID
         */
        public String id;
        /**
         * 视频Url
         */
        public String url;

        /**
         * 标题
         */
        public String title;
        /**
         * 封面
         */
        public String cover;

        /**
         * 评论数
         */
        public int commentCount;
        /**
         * 点赞数
         */
        public int praiseCount;
        /**
         * 是否已赞
         */
        public boolean isPraise;
        /**
         * 转发数
         */
        public int shareCount;

        /**
         * 来源渠道
         */
        public String sourceTypeZh;
    }

    /**
     * Flags here describe the author relative to the logged-in user, so they reflect the state at
     * the time the response was built.
     */
    public static class AuthorInfoVo implements Serializable {
        /**
         * 作者 ID
         */
        public String id;

        /**
         * 频道 ChannelId
         */
        public String channelId;
        /**
         * 作者头像
         */
        public String avatar;
        /**
         * 显示名称
         */
        public String name;

        /**
         * 所属公司ID
         */
        public String companyId;

        /**
         * 当前是否直播中
         */
        public boolean isOnLive;


        /**
         * 当前登录用户是否关注此作者
         */
        public boolean isAtt;
        /**
         * 当前作者是否是主播
         */
        public boolean isAnchor;
    }

    /**
     * Three pull URLs are kept side by side so a player can choose HLS, HTTP or RTMP for the same
     * stream.
     */
    public static class LiveInfoVo implements Serializable {
        /**
         * 直播 ID
         */
        public String id;
        /**
         * 直播标题
         */
        public String name;
        /**
         * 直播封面
         */
        public String cover;
        /**
         * 频道 channelId
         */
        public String channelId;
        /**
         * 直播流播放链接
         */
        public String hlsPullUrl;
        /**
         * 实时直播 - http拉流
         */
        public String httpPullUrl;
        /**
         * 实时直播 - rtmp拉流
         */
        public String rtmpPullUrl;
    }

    /**
     * The job is wrapped one level deeper in a field named map, so callers read it as
     * jobInfoVo.map.job.
     */
    public static class JobInfoVo implements Serializable {

        public Map map;

        /**
         * This nested class named Map shadows java.util.Map inside FeedVideoModel, which is why
         * AdInfoVo spells out java.util.Map for its param field.
         */
        public static class Map implements Serializable {
            public PostListModel job;
            public boolean isApply;
        }
    }

    /**
     * param holds arbitrary ad values typed as Object, so readers must cast each entry themselves.
     */
    public static class AdInfoVo implements Serializable {
        /**
         * 广告布局类型
         */
        public int viewType;
        /**
         * 广告参数
         */
        public java.util.Map<String, Object> param;
    }
}
