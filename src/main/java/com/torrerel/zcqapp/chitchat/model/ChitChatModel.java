/*
 * Holds one chat session row, built either from a server JSON object or from a Parcel, and written
 * back to a Parcel field by field. The JSON constructor reads the flat fields first. It then wraps
 * the nested "sessionConf" object in a SessionConfBean and copies that bean's top and quiet values
 * onto mTop and mQuiet, so both places hold the same flags right after parsing. Two entries are
 * equal when their ids match, whatever their other fields hold. The Parcel write order and the
 * Parcel constructor's read order must stay identical, including the nested bean written last.
 */
package com.torrerel.zcqapp.chitchat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.torrerel.zcqapp.utils.DebugConfig;

import org.json.JSONObject;

public class ChitChatModel implements Parcelable {
    public static final int TYPE_ONESELF = 1;
    public static final int TYPE_HERD = 2;
    public static final int TYPE_CUSTOMER = 3;
    /**
     * this.id is still 0 when this initializer runs, so indexId starts at 0 and does not follow
     * later setId calls; only setIndexId and the Parcel constructor change it.
     */
    private long indexId = this.id;
    private long id;
    private int type;
    private long createAt;//标示创建时间
    private int unreadCount;//未读数
    private String friendId;
    private String nick;
    private String avatar;
    private String oldContent;
    //是否置顶
    public static final int TOP_TYPE = 1;
    public static final int TOP_NO_TYPE = 2;
    /**
     * Copied from sessionConf during JSON parsing; later calls to setmTop do not update
     * sessionConf, and changes to sessionConf do not update this field.
     */
    private int mTop;
    //是否免打扰
    public static final int QUITE_TYPE = 1;
    public static final int QUITE_NO_TYPE = 2;
    private int mQuiet;
    private SessionConfBean sessionConf;

    public ChitChatModel() {
    }

    public ChitChatModel(JSONObject object) {
        super();
        perse(object);
    }

    /**
     * Missing keys fall back to the optXxx defaults, 0 for numbers and an empty string for text;
     * oldContent and indexId are never read from JSON. Any throw stops parsing at that step, keeps
     * the fields already set, and is printed only when DebugConfig.DEBUG is on.
     */
    private void perse(JSONObject object) {
        try {
            setId(object.optLong("id"));
            setUnreadCount(object.optInt("unreadCount"));
            setType(object.optInt("type"));
            setCreateAt(object.optLong("createAt"));
            setFriendId(object.optString("friendId"));
            setNick(object.optString("nick"));
            setAvatar(object.optString("avatar"));
            // When "sessionConf" is absent, optJSONObject gives null and the bean's parse throws
            // on it and swallows the error. The bean then keeps 0 and null fields, so mTop and
            // mQuiet end up 0; the default of 2 applies only when the object exists but lacks the
            // key.
            JSONObject sessionConfJson = object.optJSONObject("sessionConf");
            SessionConfBean sessionConfBean = new SessionConfBean(sessionConfJson);
            setSessionConf(sessionConfBean);
            setmTop(sessionConfBean.getTop());
            setmQuiet(sessionConfBean.getQuiet());
        } catch (Throwable e) {
            if (DebugConfig.DEBUG)
                e.printStackTrace();
        }
    }

    public long getIndexId() {
        return indexId;
    }

    public void setIndexId(long indexId) {
        this.indexId = indexId;
    }

    @Override
    public boolean equals(Object o) {
        // Only ids are compared, so two entries for the same session with different unread counts
        // or nicks count as equal, for example in list contains or remove calls.
        return (o instanceof ChitChatModel && ((ChitChatModel) o).getId() == this.id);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does, which keeps it
        // consistent with equals; for example, id 0x100000002 gives 1 XOR 2 = 3.
        return (int) (id ^ (id >>> 32));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOldContent() {
        return oldContent;
    }

    public void setOldContent(String oldContent) {
        this.oldContent = oldContent;
    }

    public int getmTop() {
        return mTop;
    }

    public void setmTop(int mTop) {
        this.mTop = mTop;
    }

    public int getmQuiet() {
        return mQuiet;
    }

    public void setmQuiet(int mQuiet) {
        this.mQuiet = mQuiet;
    }

    public SessionConfBean getSessionConf() {
        return sessionConf;
    }

    public void setSessionConf(SessionConfBean sessionConf) {
        this.sessionConf = sessionConf;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is written before indexId; the Parcel constructor must read them in this same order
        // or the two values swap.
        dest.writeLong(this.id);
        dest.writeLong(this.indexId);
        dest.writeInt(this.type);
        dest.writeLong(this.createAt);
        dest.writeInt(this.unreadCount);
        dest.writeString(this.friendId);
        dest.writeString(this.nick);
        dest.writeString(this.avatar);
        dest.writeString(this.oldContent);
        dest.writeInt(this.mTop);
        dest.writeInt(this.mQuiet);
        // A null sessionConf is written as a null marker and read back as null.
        dest.writeParcelable(this.sessionConf, flags);
    }

    //用来构造对象的
    public static final Creator<ChitChatModel> CREATOR = new Creator<ChitChatModel>() {
        @Override
        public ChitChatModel createFromParcel(Parcel in) {
            return new ChitChatModel(in);
        }

        @Override
        public ChitChatModel[] newArray(int size) {
            return new ChitChatModel[size];
        }
    };

    //把读取到的数据变成对象存到app中的数据结构中去
    protected ChitChatModel(Parcel in) {
        this.id = in.readLong();
        this.indexId = in.readLong();
        this.type = in.readInt();
        this.createAt = in.readLong();
        this.unreadCount = in.readInt();
        this.friendId = in.readString();
        this.nick = in.readString();
        this.avatar = in.readString();
        this.oldContent = in.readString();
        this.mTop = in.readInt();
        this.mQuiet = in.readInt();
        // Passes the bean's class loader so that the nested CREATOR can be found when reading.
        this.sessionConf = in.readParcelable(SessionConfBean.class.getClassLoader());
    }

    /**
     * Per-session settings nested in a ChitChatModel. It parses its own JSON object and parcels
     * its five fields in a fixed order.
     */
    public static class SessionConfBean implements Parcelable {

        /**
         * Lets Gson fill idX from the JSON key "id"; the JSON constructor reads that same key by
         * hand.
         */
        @SerializedName("id")
        private String idX;
        private long sessionId;
        private String uid;
        private int quiet;
        private int top;

        public SessionConfBean() {

        }

        public SessionConfBean(JSONObject json) {
            parse(json);
        }

        private void parse(JSONObject json) {
            // A null json throws on the first call and is caught here, leaving every field at its
            // Java default.
            try {
                setIdX(json.optString("id"));
                setSessionId(json.optLong("sessionId"));
                setUid(json.optString("uid"));
                // Missing quiet or top keys default to 2, the same value CustomMigration writes
                // into existing rows.
                setQuiet(json.optInt("quiet", QUITE_NO_TYPE));//1是居然 不接受消息  2 接收消息
                setTop(json.optInt("top", TOP_NO_TYPE));//1是止顶  2不止顶
            } catch (Throwable e) {
                if (DebugConfig.DEBUG)
                    e.printStackTrace();
            }
        }

        public String getIdX() {
            return idX;
        }

        public void setIdX(String idX) {
            this.idX = idX;
        }

        public long getSessionId() {
            return sessionId;
        }

        public void setSessionId(long sessionId) {
            this.sessionId = sessionId;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getQuiet() {
            return quiet;
        }

        public void setQuiet(int quiet) {
            this.quiet = quiet;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must match the reads in the Parcel constructor below.
            dest.writeString(this.idX);
            dest.writeLong(this.sessionId);
            dest.writeString(this.uid);
            dest.writeInt(this.quiet);
            dest.writeInt(this.top);
        }

        //用来构造对象的
        public static final Creator<SessionConfBean> CREATOR = new Creator<SessionConfBean>() {
            @Override
            public SessionConfBean createFromParcel(Parcel in) {
                return new SessionConfBean(in);
            }

            @Override
            public SessionConfBean[] newArray(int size) {
                return new SessionConfBean[size];
            }
        };

        //把读取到的数据变成对象存到app中的数据结构中去
        protected SessionConfBean(Parcel in) {
            this.idX = in.readString();
            this.sessionId = in.readLong();
            this.uid = in.readString();
            this.quiet = in.readInt();
            this.top = in.readInt();
        }
    }
}
