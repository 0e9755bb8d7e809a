/*
 * Holds one chat message decoded from a JSON object and decides, from its integer type, what its
 * content string means. parse reads ids, timestamps and the sender, then hands the raw content to
 * setContentModel, which keeps it as text or turns it into a job-with-company, H5 or phone
 * payload, so type must be set before that call. The model is Parcelable, and the Parcel
 * constructor reads fields in exactly the order writeToParcel writes them. getPicSize sizes image
 * messages from a size embedded in the URL or from a local file's header, and equality rests on id
 * alone.
 */
package com.torrerel.zcqapp.chitchat.model;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.WindowManager;

import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.main.model2.WorkModel;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.CompanyModel;
import com.torrerel.zcqapp.utils.DebugConfig;
import com.torrerel.zcqapp.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description 聊天MODEL
 * </p>
 */
public class ChatModel implements Parcelable {

    //0--接收 1:文本 2:图片 3：h5 5:工作 6:求职 7:电话 8:电话结果返回
    public static final int TYPE_REPLACE = -1;
    /**
     * Neither this code nor TYPE_REPLACE (-1) has a branch in setContentModel, so such messages
     * get the fixed upgrade notice as their content.
     */
    public static final int TYPE_RECEIVED = 0;//接受
    public static final int TYPE_TEXT = 1;//文本
    /**
     * Image messages keep content as a URL or file path; getPicPath tests for this value with the
     * literal 2.
     */
    public static final int TYPE_PIC = 2;//图片
    public static final int TYPE_H5 = 3;//H5
    private static final int PIC_WIDTH = 240;
    public static final int TYPE_JOB = 5;//工作
    public static final int TYPE_RESUME = 6;//求职
    public static final int TYPE_TELL = 7;//电话
    public static final int TYPE_TELL_RESULT = 8;//接听电话结果
    /**
     * System messages are kept as plain text by setContentModel, the same as TYPE_TEXT and
     * TYPE_PIC.
     */
    public static final int TYPE_SYSTEM = 1001;//系统消息

    /**
     * Android calls this to rebuild a message from a Parcel through the protected constructor, and
     * to allocate arrays for parcelled lists.
     */
    public static final Creator<ChatModel> CREATOR = new Creator<ChatModel>() {
        @Override
        public ChatModel createFromParcel(Parcel in) {
            return new ChatModel(in);
        }

        @Override
        public ChatModel[] newArray(int size) {
            return new ChatModel[size];
        }
    };
    /**
     * 是否显示等待
     */
    public boolean isLoagin = true;
    /**
     * Travels through the parcel as a single byte next to isLoagin; defaults to true.
     */
    public boolean isupLoad = true;

    /**
     * The only field equals and hashCode look at, so two messages with the same id count as the
     * same message even when every other field differs.
     */
    private long id;
    private int msgId;
    private long sessionId;
    private int type;
    private String content;
    private FromBean from;
    private long createAt;
    /**
     * Filled only for TYPE_JOB messages, from the "job" object inside the content JSON.
     */
    private WorkModel workModel;
    /**
     * Set only when job content has a "company" object that parses to a model with a non-empty id;
     * otherwise left as it was.
     */
    private CompanyModel companyModel;
    /**
     * Filled only for TYPE_H5 messages.
     */
    private ChatH5Moedel chatH5Moedel;
    /**
     * Filled for both TYPE_TELL and TYPE_TELL_RESULT messages.
     */
    private ChatTellModel chatTellModel;
    //当前消息ID
    private long localMessageId;
    //最终消息ID
    private long finalMessageId;

    public ChatModel() {
    }

    /**
     * Must read fields in the same order and widths that writeToParcel writes them; booleans
     * arrive as a byte where any nonzero value means true. Each nested model is read with its own
     * class loader so Android can find its CREATOR.
     */
    protected ChatModel(Parcel in) {
        this.isLoagin = in.readByte() != 0;
        this.isupLoad = in.readByte() != 0;
        this.id = in.readLong();
        this.msgId = in.readInt();
        this.sessionId = in.readLong();
        this.type = in.readInt();
        this.content = in.readString();
        this.from = in.readParcelable(FromBean.class.getClassLoader());
        this.createAt = in.readLong();
        this.workModel = in.readParcelable(WorkModel.class.getClassLoader());
        this.companyModel = in.readParcelable(CompanyModel.class.getClassLoader());
        this.chatH5Moedel = in.readParcelable(ChatH5Moedel.class.getClassLoader());
        this.chatTellModel = in.readParcelable(ChatTellModel.class.getClassLoader());
        this.localMessageId = in.readLong();
        this.finalMessageId = in.readLong();
    }


    /**
     * Every error while parsing is caught inside parse, so a bad or null object yields a partly
     * filled message rather than an exception.
     */
    public ChatModel(JSONObject object) {
        parse(object);
    }

    public long getLocalMessageId() {
        return localMessageId;
    }

    public void setLocalMessageId(long localMessageId) {
        this.localMessageId = localMessageId;
    }

    public long getFinalMessageId() {
        return finalMessageId;
    }

    public void setFinalMessageId(long finalMessageId) {
        this.finalMessageId = finalMessageId;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    /**
     * optLong, optInt and optString give 0 or an empty string for missing keys, so absent fields
     * become zero instead of failing. type is set here before setContentModel runs at the end,
     * because that method branches on it.
     */
    private void parse(JSONObject object) {
        try {
            setId(object.optLong("id"));
            setSessionId(object.optLong("sessionId"));
            setType(object.optInt("type"));
            setCreateAt(object.optLong("createAt"));
            setFinalMessageId(object.optLong("finalMessageId"));
            setLocalMessageId(object.optLong("localMessageId"));
            JSONObject fromJson = object.optJSONObject("from");
            // Without a from object the sender stays null, and IsUser then returns false.
            if (fromJson != null) {
                setFrom(new FromBean(fromJson));
            }
            // The raw content is stored first and then handed back to setContentModel, which keeps
            // it for every known type and only replaces it with the upgrade notice for unknown
            // types, while filling the matching payload model.
            setContent(object.optString("content"));
            setContentModel(getContent());
        } catch (Throwable e) {
            if (DebugConfig.DEBUG)
                e.printStackTrace();
        }


    }

    /**
     * 设置content属性并且，传的object是啥，就设置成啥内容
     */
    public void setContentModel(String content) {
        // Text, image and system messages keep the string as given. For job, H5 and phone types
        // the string must be JSON; if it is not, the exception is caught and the payload stays
        // unset while content is left as it was, since these branches never overwrite it.
        if (getType() == TYPE_TEXT || getType() == TYPE_PIC || getType() == TYPE_SYSTEM) {
            setContent(content);
        } else if (getType() == TYPE_JOB) {
            try {

                // Job content is an object holding a "job" object and an optional "company"
                // object.
                JSONObject jsonObject = new JSONObject(content);
                JSONObject object = jsonObject.optJSONObject("job");
                WorkModel model = new WorkModel(object);
                JSONObject company = jsonObject.optJSONObject("company");
                if (company != null) {
                    CompanyModel parsedCompany = GsonUtils.parseJsonWithGson(company.toString(), CompanyModel.class);
                    // The company is kept only when Gson yields a model with a non-empty id, so an
                    // empty or id-less company object leaves companyModel unchanged.
                    if (parsedCompany != null && !TextUtils.isEmpty(parsedCompany.getId())) {
                        setCompanyModel(parsedCompany);
                    }
                }
                // Set after the company step, so an exception anywhere earlier in this block
                // leaves workModel unset.
                setWorkModel(model);
            } catch (Throwable e) {
                if (DebugConfig.DEBUG)
                    e.printStackTrace();
            }
        } else if (getType() == TYPE_H5) {
            try {
                // On a JSONException the H5 model stays unset, and content keeps the raw JSON
                // text.
                JSONObject object = new JSONObject(content);
                setChatH5Moedel(new ChatH5Moedel(object));
            } catch (JSONException e) {
                if (DebugConfig.DEBUG)
                    e.printStackTrace();
            }
        } else if (getType() == TYPE_TELL_RESULT || getType() == TYPE_TELL) {
            // Phone requests and phone results share one payload class and are told apart by the
            // message type.
            try {
                JSONObject object = new JSONObject(content);
                setChatTellModel(new ChatTellModel(object));
            } catch (JSONException e) {
                if (DebugConfig.DEBUG)
                    e.printStackTrace();
            }
        } else
            setContent("此内容因为当前版本过低无法显示，请您升级到最新版本查看");
    }

    public ChatH5Moedel getChatH5Moedel() {
        return chatH5Moedel;
    }

    public void setChatH5Moedel(ChatH5Moedel chatH5Moedel) {
        this.chatH5Moedel = chatH5Moedel;
    }

    public ChatTellModel getChatTellModel() {
        return chatTellModel;
    }

    public void setChatTellModel(ChatTellModel chatTellModel) {
        this.chatTellModel = chatTellModel;
    }

    public WorkModel getWorkModel() {
        return workModel;
    }

    public void setWorkModel(WorkModel workModel) {
        this.workModel = workModel;
    }

    public CompanyModel getCompanyModel() {
        return companyModel;
    }

    public void setCompanyModel(CompanyModel companyModel) {
        this.companyModel = companyModel;
    }

    @Override
    public boolean equals(Object o) {
        // Compares id alone; since parse stores 0 when id is missing, any two messages without an
        // id are equal.
        if (o instanceof ChatModel) {
            ChatModel model = (ChatModel) o;
            return model.id == id;
        } else {
            return false;
        }

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by xoring its high and low halves, so equal ids give
        // equal hashes as equals requires; id 5 hashes to 5, and id 2^32 + 1 hashes to 0.
        return (int) (id ^ (id >>> 32));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public FromBean getFrom() {
        return from;
    }

    public void setFrom(FromBean from) {
        this.from = from;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    /**
     * True only when the logged-in user's id and the sender's id are both non-empty and equal; a
     * null sender or an empty id on either side gives false.
     */
    public boolean IsUser() {
        String currentUserId = UserManager.getInstance().getUserId();
        boolean result = false;
        if (from != null) {
            String senderId = from.getId();
            if (!TextUtils.isEmpty(currentUserId) && !TextUtils.isEmpty(senderId)) {
                result = currentUserId.equals(senderId);
            }
        }
        return result;
    }

    /**
     * Sender details nested in a message, parsed from the "from" object and parcelled inside
     * ChatModel.
     */
    public static class FromBean implements Parcelable {

        public static final Creator<FromBean> CREATOR = new Creator<FromBean>() {
            @Override
            public FromBean createFromParcel(Parcel in) {
                return new FromBean(in);
            }

            @Override
            public FromBean[] newArray(int size) {
                return new FromBean[size];
            }
        };

        private String id;
        private String nick;
        private String avatar;
        private int type;
        private int status;
        private String companyId;

        public FromBean() {
        }

        /**
         * Missing keys become empty strings or 0, since the opt methods do not throw on them.
         */
        public FromBean(JSONObject object) {
            try {
                setId(object.optString("id"));
                setNick(object.optString("nick"));
                setType(object.optInt("type"));
                setAvatar(object.optString("avatar"));
                setStatus(object.optInt("status"));
                setCompanyId(object.optString("companyId"));
            } catch (Throwable e) {
                if (DebugConfig.DEBUG)
                    e.printStackTrace();
            }

        }

        /**
         * Reads the same six fields in the same order writeToParcel writes them.
         */
        protected FromBean(Parcel in) {
            this.id = in.readString();
            this.nick = in.readString();
            this.avatar = in.readString();
            this.type = in.readInt();
            this.status = in.readInt();
            this.companyId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.nick);
            dest.writeString(this.avatar);
            dest.writeInt(this.type);
            dest.writeInt(this.status);
            dest.writeString(this.companyId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        @Override
        public String toString() {
            return "FromBean{" +
                    "id='" + id + '\'' +
                    ", nick='" + nick + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", type=" + type +
                    ", status=" + status +
                    ", companyId='" + companyId + '\'' +
                    '}';
        }
    }

    //检测是否是图片地址
    public boolean getPicPath() {
        // True for a type-2 image message whose content contains both a '?' and an 'x' anywhere,
        // taken as a network URL carrying a size such as "a.jpg?640x480". Because the 'x' may sit
        // anywhere, getPicSize still guards its parse and falls back to defaults.
        return 2 == getType() && !TextUtils.isEmpty(getContent()) && getContent().contains("?") && getContent().contains("x");
    }

    public String getContentpath() {
        return getContent();
    }

    /**
     * Returns true when the content is non-empty, the negation of TextUtils.isEmpty.
     */
    public boolean getContentiSEmpty() {
        return !TextUtils.isEmpty(getContentpath());
    }

    /**
     * 此方法：用来返回显示聊天的图片所适配的宽高：图片宽高上限：240
     */
    public int[] getPicSize() {
        // These defaults are returned unchanged when the message is neither a sized image URL nor
        // a message whose isLoagin is false.
        int display_width = 150;
        int display_height = 120;
        int viewWith;
        int viewHight;
        int maxWith = 240;
        if (getPicPath()) {//说明是网络返回的图片,所以此时的 显示比例也要变了
            String path = getContentpath();
            // Takes the text between the first and second '?'. Missing or non-numeric sizes
            // return the defaults.
            try {
                String wh = path.split("\\?")[1];
                String[] whs = wh.split("x");
                // For "a.jpg?640x480" the part after '?' is "640x480", which splits into 640 and
                // 480.
                viewWith = Integer.parseInt(whs[0]);
                viewHight = Integer.parseInt(whs[1]);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                return new int[]{display_width, display_height};
            }
            // Screen width in pixels; half of it, capped at maxWith (240), becomes the longer
            // displayed side.
            display_width = ((WindowManager) ZcqApplication.instance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            // Wide images fix the width and scale the height: 640x480 on a 1080-pixel screen gives
            // width min(240, 540) = 240 and height 480*240/640 = 180. Otherwise the height is
            // capped and the width scaled, so 480x640 gives 180x240. Integer division truncates.
            if (viewWith > viewHight) {
                //说明图片是宽 > 高 宽大于高 显示宽度240
                display_width = Math.min(maxWith, display_width / 2);
                display_height = viewHight * display_width / viewWith;
            } else {
                //说明宽度小于高度 显示高240
                display_height = Math.min(maxWith, display_width / 2);
                display_width = display_height * viewWith / viewHight;
            }
        } else if (!isLoagin) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the image header, so outWidth and outHeight are filled without
            // allocating the bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(getContent(), options);
            int width = options.outWidth;
            int height = options.outHeight;
            // A zero width or height is replaced by the 120x180 fallback, which, being taller than
            // wide, takes the second branch below.
            if (width == 0) width = 120;
            if (height == 0) height = 180;
            viewWith = width;
            viewHight = height;
            display_width = ((WindowManager) ZcqApplication.instance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            if (viewWith > viewHight) {//说明图片是宽 > 高 宽大于高 显示宽度240
                display_width = Math.min(maxWith, display_width / 2);
                display_height = viewHight * display_width / viewWith;
            } else {//说明宽度小于高度 显示高240
                display_height = Math.min(maxWith, display_width / 2);
                display_width = display_height * viewWith / viewHight;
            }
        }
        // Returned as {width, height} in pixels.
        return new int[]{display_width, display_height};
    }

    @Override
    public String toString() {
        return "ChatModel{" +
                "isLoagin=" + isLoagin +
                ", isupLoad=" + isupLoad +
                ", id=" + id +
                ", msgId=" + msgId +
                ", sessionId=" + sessionId +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", from=" + from +
                ", createAt=" + createAt +
                ", workModel=" + workModel +
                ", companyModel=" + companyModel +
                ", chatH5Moedel=" + chatH5Moedel +
                ", localMessageId=" + localMessageId +
                ", finalMessageId=" + finalMessageId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order and widths here must stay in step with the Parcel constructor; a new field
        // has to be added at the same position in both.
        dest.writeByte(this.isLoagin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isupLoad ? (byte) 1 : (byte) 0);
        dest.writeLong(this.id);
        dest.writeInt(this.msgId);
        dest.writeLong(this.sessionId);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        // Null nested models are written as a null entry and read back as null.
        dest.writeParcelable(this.from, flags);
        dest.writeLong(this.createAt);
        dest.writeParcelable(this.workModel, flags);
        dest.writeParcelable(this.companyModel, flags);
        dest.writeParcelable(this.chatH5Moedel, flags);
        dest.writeParcelable(this.chatTellModel, flags);
        dest.writeLong(this.localMessageId);
        dest.writeLong(this.finalMessageId);
    }
}
