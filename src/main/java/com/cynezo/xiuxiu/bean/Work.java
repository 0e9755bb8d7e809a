/*
 * Holds one work's data as public fields with plain getters and setters, plus a single
 * completeness check. Every accessor reads or writes its field directly, with no validation or
 * derived state, so calling a setter and writing the public field have the same effect. The only
 * logic is isEmpty, which tests whether cover, title and author are all present. Some fields, such
 * as hot_point, is_share, work_rank and the share_ fields, have no accessors and are reached only
 * through the field itself.
 */
package com.cynezo.xiuxiu.bean;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.cynezo.xiuxiu.newad.entity.AdFeedBean;

public class Work {
    /**
     * Fixed identifier string that nothing in this class reads, so changing it affects only code
     * that refers to Work.CLASS_NAME.
     */
    public static final String CLASS_NAME = "work";
    public int wid;
    public int wtype;
    /**
     * Starts as the empty string rather than null, so a freshly built Work still counts as empty
     * in isEmpty until a non-empty title is set; the other String fields start as null.
     */
    public String title ="";
    public String tag;
    public String author;
    public int totalChapter;
    public int  isfinish;
    public String description;
    public String cover;
    public int updatetime;
    public int totalWord;
    public int deleteflag;
    public int updateflag;
    public int lasttime;
    public int lastChapterOrder;
    public int lastChapterId;
    public int lastChapterPosition;
    /**
     * Stored as a double, but setScore accepts only an int, so a fractional score has to be
     * written to this public field directly.
     */
    public double score;
    public int recId;
    public String platform;
    public LatestChapter latestChapter;
    public String sortTitle;
    public int uv;
    public int pv;
    public int totalFans;
    public int totalShare;
    public int hot_point;
    public int  is_share;
    public String share_url;
    public String share_cover;
    public String share_title;
    public String share_description;
    /**
     * Kept apart from the int discount field below: setDiscount(boolean) writes this flag and
     * setDiscount(int) writes the number, so the argument type picks which field changes.
     */
    public boolean isDiscount;
    public int work_rank;
    /**
     * Both ad fields are plain references with no link to the book fields, and nothing here clears
     * one when the other or any book field is set.
     */
    public AdFeedBean mFeedBean;
    public TTFeedAd ttFeedAd;
    public int discount;
    public int discount_start_time;
    public int discount_end_time;
    public boolean isMonth;
    public int month_start_time;
    public int month_end_time;

    /**
     * True when any of cover, title or author is null or empty, since TextUtils.isEmpty treats
     * null and "" alike. Example: title "A", author "B" and cover null gives true, while three
     * non-empty strings give false. No other field is checked.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(cover) || TextUtils.isEmpty(title) || TextUtils.isEmpty(author);
    }
    /**
     * Returns the stored flag only and does not compare discount_start_time or discount_end_time
     * against any clock.
     */
    public boolean isDiscount() {
        return isDiscount;
    }

    public void setDiscount(boolean discount) {
        isDiscount = discount;
    }

    public AdFeedBean getmFeedBean() {
        return mFeedBean;
    }

    public void setmFeedBean(AdFeedBean mFeedBean) {
        this.mFeedBean = mFeedBean;
    }

    public TTFeedAd getTtFeedAd() {
        return ttFeedAd;
    }

    public void setTtFeedAd(TTFeedAd ttFeedAd) {
        this.ttFeedAd = ttFeedAd;
    }

    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public int getWtype() {
        return wtype;
    }

    public void setWtype(int wtype) {
        this.wtype = wtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getTotalChapter() {
        return totalChapter;
    }

    public void setTotalChapter(int totalChapter) {
        this.totalChapter = totalChapter;
    }

    public int getIsfinish() {
        return isfinish;
    }

    public void setIsfinish(int isfinish) {
        this.isfinish = isfinish;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(int updatetime) {
        this.updatetime = updatetime;
    }

    public int getTotalWord() {
        return totalWord;
    }

    public void setTotalWord(int totalWord) {
        this.totalWord = totalWord;
    }

    public int getUpdateflag() {
        return updateflag;
    }

    public void setUpdateflag(int updateflag) {
        this.updateflag = updateflag;
    }

    public int getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(int deleteflag) {
        this.deleteflag = deleteflag;
    }

    public int getLasttime() {
        return lasttime;
    }

    public void setLasttime(int lasttime) {
        this.lasttime = lasttime;
    }

    public int getLastChapterOrder() {
        return lastChapterOrder;
    }

    public void setLastChapterOrder(int lastChapterOrder) {
        this.lastChapterOrder = lastChapterOrder;
    }

    public int getLastChapterId() {
        return lastChapterId;
    }

    public void setLastChapterId(int lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    public int getLastChapterPosition() {
        return lastChapterPosition;
    }

    public void setLastChapterPosition(int lastChapterPosition) {
        this.lastChapterPosition = lastChapterPosition;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public double getScore() {
        return score;
    }

    /**
     * The int argument is widened to double on assignment, so setScore(8) stores 8.0.
     */
    public void setScore(int score) {
        this.score = score;
    }

    public int getRecId() {
        return recId;
    }

    public void setRecId(int recId) {
        this.recId = recId;
    }

    public LatestChapter getLatestChapter() {
        return latestChapter;
    }

    public void setLatestChapter(LatestChapter latestChapter) {
        this.latestChapter = latestChapter;
    }

    public String getSortTitle() {
        return sortTitle;
    }

    public void setSortTitle(String sortTitle) {
        this.sortTitle = sortTitle;
    }

    public int getUv() {
        return uv;
    }

    public void setUv(int uv) {
        this.uv = uv;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getTotalFans() {
        return totalFans;
    }

    public void setTotalFans(int totalFans) {
        this.totalFans = totalFans;
    }

    public int getTotalShare() {
        return totalShare;
    }

    public void setTotalShare(int totalShare) {
        this.totalShare = totalShare;
    }

    public int getDiscount() {
        return discount;
    }

    /**
     * Writes the int discount and leaves the isDiscount flag untouched; setDiscount(true) would
     * set the flag instead.
     */
    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getDiscount_start_time() {
        return discount_start_time;
    }

    public void setDiscount_start_time(int discount_start_time) {
        this.discount_start_time = discount_start_time;
    }

    public int getDiscount_end_time() {
        return discount_end_time;
    }

    public void setDiscount_end_time(int discount_end_time) {
        this.discount_end_time = discount_end_time;
    }

    /**
     * Like isDiscount(), reports the stored flag without looking at month_start_time or
     * month_end_time.
     */
    public boolean isMonth() {
        return isMonth;
    }

    /**
     * The parameter is named month, but it writes the isMonth flag and neither of the month time
     * fields.
     */
    public void setMonth(boolean month) {
        isMonth = month;
    }

    public int getMonth_start_time() {
        return month_start_time;
    }

    public void setMonth_start_time(int month_start_time) {
        this.month_start_time = month_start_time;
    }

    public int getMonth_end_time() {
        return month_end_time;
    }

    /**
     * Start and end values have independent setters, and nothing here requires the end to come
     * after the start.
     */
    public void setMonth_end_time(int month_end_time) {
        this.month_end_time = month_end_time;
    }

}
