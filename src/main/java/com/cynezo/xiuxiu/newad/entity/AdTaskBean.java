/*
 * Models an ad task response as a tree. Server time and number sit at the top, above a
 * ResultDataBean with a check string, request interval, shielded time and a list of ad positions;
 * each position holds levels and each level holds ad entries with SDK ids, keys and loop settings.
 * Besides plain accessors, two methods manage the four per-position counters levelIndex, adIndex,
 * workIndex and circleNum: reSettingAll zeroes them, and reSetting merges a fresh task with an
 * earlier one by list index. Both read ResultData directly, so it must be set before either is
 * called.
 */
package com.cynezo.xiuxiu.newad.entity;

import android.text.TextUtils;

import java.util.List;

public class AdTaskBean {


    /**
     * ServerNo and ResultData keep their capitalised field names, while their accessors read
     * getServerNo and getResultData.
     */
    private String serverTime;
    private String ServerNo;
    private ResultDataBean ResultData;

    /**
     * Sets all four counters to 0 on every position in adlist; a null or empty list is skipped,
     * but ResultData must be non-null. Levels and ad entries below each position are left as they
     * are, including AdBean.workIndex.
     */
    public void reSettingAll() {
        if (ResultData.getAdlist() != null && ResultData.getAdlist().size() != 0) {
            List<ResultDataBean.AdlistBean> newAdlist = ResultData.getAdlist();
            for (ResultDataBean.AdlistBean adlistBean : newAdlist) {
                adlistBean.setLevelIndex(0);
                adlistBean.setCircleNum(0);
                adlistBean.setWorkIndex(0);
                adlistBean.setAdIndex(0);
            }
        }
    }

    //广告列表有更新时使用，缓存的数据checkCode不变，复制原缓存循环的位置和次数
    public void reSetting(AdTaskBean oldBean) {
        // When the new list is null or empty nothing is merged, not even the three task-level
        // fields below.
        if (ResultData.getAdlist() != null && ResultData.getAdlist().size() != 0) {
            // shielded_time, request_interval and check are taken from the old task, replacing
            // whatever this task was given.
            getResultData().setShielded_time(oldBean.getResultData().getShielded_time());
            getResultData().setRequest_interval(oldBean.getResultData().getRequest_interval());
            getResultData().setCheck(oldBean.getResultData().getCheck());
            List<ResultDataBean.AdlistBean> newAdlist = ResultData.getAdlist();
            // Positions are matched by their index, not by pos_id. Example: a new list of 3 and an
            // old list of 2 means indices 0 and 1 get old entries placed in them, while index 2
            // keeps the new entry with its own counters.
            for (int i = 0; i < newAdlist.size(); i++) {
                // Read again on each pass; a null old list leaves every new entry in place.
                List<ResultDataBean.AdlistBean> oldAdlist = oldBean.getResultData().getAdlist();
                if (oldAdlist != null && oldAdlist.size() > i) {
                    ResultDataBean.AdlistBean oldAdlistBean = oldAdlist.get(i);
                    ResultDataBean.AdlistBean newAdlistBean = newAdlist.get(i);
                    // TextUtils.equals counts two null check values as equal, so entries without a
                    // check take this first branch.
                    if (TextUtils.equals(oldAdlistBean.getCheck(), newAdlistBean.getCheck())) {
                        // The old entry gets the new entry's counter values and then takes the new
                        // entry's slot. As a result pos_id, check and data1 at this index come
                        // from the old entry while the counters come from the new one. The object
                        // is changed in place and is now referenced by both tasks' lists.
                        oldAdlistBean.setAdIndex(newAdlistBean.getAdIndex());
                        oldAdlistBean.setCircleNum(newAdlistBean.getCircleNum());
                        oldAdlistBean.setLevelIndex(newAdlistBean.getLevelIndex());
                        oldAdlistBean.setWorkIndex(newAdlistBean.getWorkIndex());
                        getResultData().getAdlist().set(i, oldAdlistBean);
                    } else {
                        // The check values differ: the old entry still goes into the slot, but
                        // with all four counters set back to 0.
                        oldAdlistBean.setAdIndex(0);
                        oldAdlistBean.setCircleNum(0);
                        oldAdlistBean.setLevelIndex(0);
                        oldAdlistBean.setWorkIndex(0);
                        getResultData().getAdlist().set(i, oldAdlistBean);
                    }
                }
            }
        }
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getServerNo() {
        return ServerNo;
    }

    public void setServerNo(String ServerNo) {
        this.ServerNo = ServerNo;
    }

    public ResultDataBean getResultData() {
        return ResultData;
    }

    public void setResultData(ResultDataBean ResultData) {
        this.ResultData = ResultData;
    }

    public static class ResultDataBean {

        /**
         * Task-level check string; reSetting copies it from the old task and never compares it,
         * unlike the per-position check used in the loop.
         */
        private String check;
        /**
         * Held as a String, while shielded_time is an int; reSetting copies both from the old
         * task.
         */
        private String request_interval;
        private int shielded_time;
        private List<AdlistBean> adlist;

        public int getShielded_time() {
            return shielded_time;
        }

        public void setShielded_time(int shielded_time) {
            this.shielded_time = shielded_time;
        }

        public String getCheck() {
            return check;
        }

        public void setCheck(String check) {
            this.check = check;
        }

        public String getRequest_interval() {
            return request_interval;
        }

        public void setRequest_interval(String request_interval) {
            this.request_interval = request_interval;
        }

        public List<AdlistBean> getAdlist() {
            return adlist;
        }

        public void setAdlist(List<AdlistBean> adlist) {
            this.adlist = adlist;
        }

        public static class AdlistBean {
            private String pos_id;
            /**
             * The four counters below are written together by both reset methods, which leave
             * pos_id, check and data1 untouched.
             */
            private int levelIndex;
            private int adIndex;
            private int workIndex;
            private int circleNum;
            /**
             * Per-position check value; reSetting compares old and new entries by it to decide
             * between carrying counters over and zeroing them.
             */
            private String check;
            /**
             * Levels of this position; neither reset method reads or changes them.
             */
            private List<LevelBean> data1;

            public String getCheck() {
                return check;
            }

            public void setCheck(String check) {
                this.check = check;
            }

            public int getCircleNum() {
                return circleNum;
            }

            public void setCircleNum(int circleNum) {
                this.circleNum = circleNum;
            }

            public int getWorkIndex() {
                return workIndex;
            }

            public void setWorkIndex(int workIndex) {
                this.workIndex = workIndex;
            }

            public int getAdIndex() {
                return adIndex;
            }

            public void setAdIndex(int adIndex) {
                this.adIndex = adIndex;
            }

            public int getLevelIndex() {
                return levelIndex;
            }

            public void setLevelIndex(int levelIndex) {
                this.levelIndex = levelIndex;
            }

            public String getPos_id() {
                return pos_id;
            }

            public void setPos_id(String pos_id) {
                this.pos_id = pos_id;
            }

            public List<LevelBean> getData1() {
                return data1;
            }

            public void setData1(List<LevelBean> data1) {
                this.data1 = data1;
            }

            /**
             * One level within a position: a location id, an int circle_number and that level's
             * ads in data2.
             */
            public static class LevelBean {

                private String location_id;
                private int circle_number;
                private List<AdBean> data2;

                public int getCircle_number() {
                    return circle_number;
                }

                public void setCircle_number(int circle_number) {
                    this.circle_number = circle_number;
                }

                public String getLocation_id() {
                    return location_id;
                }

                public void setLocation_id(String location_id) {
                    this.location_id = location_id;
                }

                public List<AdBean> getData2() {
                    return data2;
                }

                public void setData2(List<AdBean> data2) {
                    this.data2 = data2;
                }

                /**
                 * One ad entry. game_link is exposed through getGameLink and setGameLink, while
                 * the other fields keep their underscore names in their accessors.
                 */
                public static class AdBean {

                    private int loop_time;
                    private String sdk_id;
                    private String advertise_pt;
                    private String game_link;
                    private String game_title;
                    private String game_desc;
                    private String gdt_app_id;//广点通，游戏app id
                    private String sdk_key;
                    private String id;
                    private String loop_type;
                    private String location_id;
                    private int show_num;
                    private int workIndex;   //用于判断是第几个广告位
                    private int isclose;
                    private int other;

                    private String sdk_type;
                    private String game_img;

                    public String getGame_desc() {
                        return game_desc;
                    }

                    public void setGame_desc(String game_desc) {
                        this.game_desc = game_desc;
                    }

                    public String getGame_title() {
                        return game_title;
                    }

                    public void setGame_title(String game_title) {
                        this.game_title = game_title;
                    }

                    public String getGdt_app_id() {
                        return gdt_app_id;
                    }

                    public void setGdt_app_id(String gdt_app_id) {
                        this.gdt_app_id = gdt_app_id;
                    }

                    public String getGameLink() {
                        return game_link;
                    }

                    public void setGameLink(String game_link) {
                        this.game_link = game_link;
                    }

                    public int getWorkIndex() {
                        return workIndex;
                    }

                    public void setWorkIndex(int workIndex) {
                        this.workIndex = workIndex;
                    }

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getLocation_id() {
                        return location_id;
                    }

                    public void setLocation_id(String location_id) {
                        this.location_id = location_id;
                    }

                    public String getAdvertise_pt() {
                        return advertise_pt;
                    }

                    public void setAdvertise_pt(String advertise_pt) {
                        this.advertise_pt = advertise_pt;
                    }

                    public String getSdk_id() {
                        return sdk_id;
                    }

                    public void setSdk_id(String sdk_id) {
                        this.sdk_id = sdk_id;
                    }

                    public int getShow_num() {
                        return show_num;
                    }

                    public void setShow_num(int show_num) {
                        this.show_num = show_num;
                    }

                    public int getIsclose() {
                        return isclose;
                    }

                    public void setIsclose(int isclose) {
                        this.isclose = isclose;
                    }

                    public String getLoop_type() {
                        return loop_type;
                    }

                    public void setLoop_type(String loop_type) {
                        this.loop_type = loop_type;
                    }

                    public int getLoop_time() {
                        return loop_time;
                    }

                    public void setLoop_time(int loop_time) {
                        this.loop_time = loop_time;
                    }

                    public int getOther() {
                        return other;
                    }

                    public void setOther(int other) {
                        this.other = other;
                    }

                    public String getSdk_key() {
                        return sdk_key;
                    }

                    public void setSdk_key(String sdk_key) {
                        this.sdk_key = sdk_key;
                    }

                    public String getSdk_type() {
                        return sdk_type;
                    }

                    public void setSdk_type(String sdk_type) {
                        this.sdk_type = sdk_type;
                    }

                    public String getGame_img() {
                        return game_img;
                    }

                    public void setGame_img(String game_img) {
                        this.game_img = game_img;
                    }
                }
            }
        }
    }
}
