/*
 * Holds one media entry's content link, cover link, integer tag and source id, filled either from
 * a JSON object through parse or from a Parcel, and written back to a Parcel field by field. The
 * show-tips flag lives only in memory: parse ignores it and the Parcel methods skip it, so a copy
 * rebuilt from a Parcel always has it false.
 */
package com.torrerel.zcqapp.main.model2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MediaCoversModel implements Parcelable {
    private String contentUrl;
    private String coverUrl;

    /**
     * 标记 视频类型
     */
    private int tag;

    /**
     * 源id
     */
    private String sourceId;

    /**
     * 是否显示提示语，不参与解析和序列化
     */
    private boolean isShowTips;

    public MediaCoversModel() {
    }

    public MediaCoversModel(JSONObject object) {
        parse(object);
    }

    public boolean isShowTips() {
        return isShowTips;
    }

    public void setShowTips(boolean showTips) {
        isShowTips = showTips;
    }

    /**
     * Missing keys give empty strings and a tag of 0. A null argument throws inside the try and is
     * swallowed, leaving every field as it was, so a non-object array element passed in from
     * PostInfoModel becomes an entry with null strings and tag 0.
     */
    public void parse(JSONObject jsonObject) {

        try {
            setContentUrl(jsonObject.optString("contentUrl"));
            setCoverUrl(jsonObject.optString("coverUrl"));
            setTag(jsonObject.optInt("tag"));
            setSourceId(jsonObject.optString("sourceId"));

        } catch (Throwable e) {
        }
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor exactly, since
        // Parcel values carry no names.
        dest.writeString(this.contentUrl);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.tag);
        dest.writeString(this.sourceId);
    }

    public MediaCoversModel(Parcel in) {
        this.contentUrl = in.readString();
        this.coverUrl = in.readString();
        this.tag = in.readInt();
        this.sourceId = in.readString();
    }

    public static final Creator<MediaCoversModel> CREATOR = new Creator<MediaCoversModel>() {
        @Override
        public MediaCoversModel createFromParcel(Parcel source) {
            return new MediaCoversModel(source);
        }

        @Override
        public MediaCoversModel[] newArray(int size) {
            return new MediaCoversModel[size];
        }
    };
}
