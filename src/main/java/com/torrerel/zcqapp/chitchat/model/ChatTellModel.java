/*
 * Payload of a phone-call request or result message: built from the JSON content of a ChatModel
 * whose type is TYPE_TELL or TYPE_TELL_RESULT, it holds a text, a resume id and an integer status,
 * and is Parcelable so it can travel inside a ChatModel parcel.
 */
package com.torrerel.zcqapp.chitchat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrerel.zcqapp.utils.DebugConfig;

import org.json.JSONObject;

/**
 * 打电话的MODEL
 */

public class ChatTellModel implements Parcelable {
    /**
     * The status codes overlap: ALLOW and REFUSE_OK are both 1, REFUSE and TELL_ALLOW both 2, so
     * the numeric status alone does not say which of these names applies.
     */
    public static final int ALLOW = 1;
    public static final int REFUSE_OK = 1;
    public static final int REFUSE = 2;
    public static final int TELL_ALLOW = 2;
    public static final int TELL_REFUSE = 3;
    private String mResumeId;
    private String content;
    private int status;
    public static final Creator<ChatTellModel> CREATOR = new Creator<ChatTellModel>() {
        @Override
        public ChatTellModel createFromParcel(Parcel in) {
            return new ChatTellModel(in);
        }

        @Override
        public ChatTellModel[] newArray(int size) {
            return new ChatTellModel[size];
        }
    };

    public ChatTellModel() {
    }

    /**
     * The JSON key "resumeId" fills mResumeId; missing keys give empty strings or 0, and any error
     * is caught.
     */
    public ChatTellModel(JSONObject object) {
        try {
            setContent(object.optString("content"));
            setmResumeId(object.optString("resumeId"));
            setStatus(object.optInt("status"));
        } catch (Throwable e) {
            if (DebugConfig.DEBUG)
                e.printStackTrace();
        }
    }

    /**
     * Reads content, resume id and status in the order writeToParcel writes them, which differs
     * from the order the fields are declared.
     */
    protected ChatTellModel(Parcel in) {
        this.content = in.readString();
        this.mResumeId = in.readString();
        this.status = in.readInt();
    }

    public String getmResumeId() {
        return mResumeId;
    }

    public void setmResumeId(String mResumeId) {
        this.mResumeId = mResumeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.mResumeId);
        dest.writeInt(this.status);
    }
}
