/*
 * Models one page of the hot feed: a total and a list of rows. Each row holds the server's text,
 * tags, images, read count and extras, plus fields that the client sets for ad rows: a type, an ad
 * type and the ad objects of two ad SDKs. The getters read these fields. Setters exist only for
 * the read count and the client-side fields.
 */
package com.cynezo.xiuxiu.bean;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cynezo.xiuxiu.newad.entity.AdTaskBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the hot feed as the server sends it ({ResultData: {total, list}}); ad rows are put in
 * the same list by the screen.
 */
public class Find {
    /**
     * The capital R matches the key "ResultData" in the server's JSON, since field names map to
     * keys.
     */
    private ResultDataBean ResultData;

    public ResultDataBean getResultData() {
        return ResultData;
    }

    public static class ResultDataBean {
        private int total;
        /**
         * Starts empty, so a bean built without a list still gives getList() something to iterate.
         */
        private List<ListBean> list = new ArrayList<>();

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String content;
            private String author;
            private String tag;
            private int show_tag;
            private int show_type;
            private String img_url;
            private List<String> imgs;
            private int read_num;
            private String extras;
            /**
             * These transient fields are set on the client, not from the server. They stay out of
             * serialization, and Gson also skips transient fields by default.
             */
            private transient int type;
            private transient String adType;
            private transient TTNativeExpressAd ad;
            private transient NativeResponse nativeResponse;
            private transient AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getAuthor() {
                return author;
            }

            public String getTag() {
                return tag;
            }

            public int getShow_tag() {
                return show_tag;
            }

            public int getShow_type() {
                return show_type;
            }

            public String getImg_url() {
                return img_url;
            }

            /**
             * Returns the i-th image URL, or null when imgs is missing or too short. For example,
             * with two images getImg2() asks for index 2; a size of 2 is not greater than 2, so it
             * returns null.
             */
            private String img(int i) {
                return imgs != null && imgs.size() > i ? imgs.get(i) : null;
            }

            public String getImg0() {
                return img(0);
            }

            public String getImg1() {
                return img(1);
            }

            public String getImg2() {
                return img(2);
            }

            public int getRead_num() {
                return read_num;
            }

            /**
             * The only setter among the server's fields, so a row's read count can be changed
             * after parsing.
             */
            public void setRead_num(int read_num) {
                this.read_num = read_num;
            }

            public String getExtras() {
                return extras;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getAdType() {
                return adType;
            }

            public void setAdType(String adType) {
                this.adType = adType;
            }

            public TTNativeExpressAd getAd() {
                return ad;
            }

            /**
             * ad and nativeResponse hold loaded ad objects of the two SDKs' types for a row that
             * shows an ad.
             */
            public void setAd(TTNativeExpressAd ad) {
                this.ad = ad;
            }

            public NativeResponse getNativeResponse() {
                return nativeResponse;
            }

            public void setNativeResponse(NativeResponse nativeResponse) {
                this.nativeResponse = nativeResponse;
            }

            public AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean getAdBean() {
                return adBean;
            }

            public void setAdBean(AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean) {
                this.adBean = adBean;
            }
        }
    }
}
