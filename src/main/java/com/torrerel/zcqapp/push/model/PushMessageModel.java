/*
 * Holds one push notification's data, fills it from the raw JSON extra string, and carries it
 * between Android components as a Parcelable. setExeartMessage keeps the raw string and reads the
 * common keys into fields. It then branches on the message type. Ranking notices and chat messages
 * send app broadcasts through the given Context, and chat messages also update counters in
 * AppPreferences. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.torrerel.zcqapp.push.model;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.ranking.model.RankingModel;
import com.torrerel.zcqapp.utils.LogUtils2;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class PushMessageModel implements Parcelable {

    /**
     * 消息Id
     */
    public String msgID;

    public String typeValues;

    /**
     * 消息类型
     */
    public String mt;

    /**
     * 消息备注
     */
    public String title;

    public String ExearmsgID;

    /***
     * 原生保存推送信息
     */
    public String extra;

    /**
     * 自定义消息Id
     */
    public int msgId;

    public int userType;

    /***
     * 消息版本
     */
    public String mv;

    public String alert;

    /***
     * 抽奖消息的系统解析结果实体
     */
    public RankingModel mRankingModel;

    public int applyStatus; // 合同离线消息内容标识

    public String ig; //平台代付标识

    public boolean isIGaranteed()
    {
        // True only when ig is exactly "1"; a null or empty ig gives false, as when a parse never
        // reached that key.
        return StringUtils.equals("1", ig);
    }

    /***
     * 取出消息内容，为空时抛出异常
     */
    public void setExeartMessage(Context context, String extra) {
        // TextUtils.isEmpty covers both null and "", so either throws before any field is changed.
        if (TextUtils.isEmpty(extra)) throw new IllegalArgumentException("this JSONObject is null,You must set up");
        // Stored before parsing, so the raw text is kept even when it is not valid JSON.
        this.extra = extra;
        // Any failure from here on, such as bad JSON or a null Context on a broadcast branch, is
        // caught and dropped, and the fields assigned so far stay in place.
        try {
            JSONObject json = new JSONObject(extra);
            LogUtils2.log("PushMessageModel", "====" + json);
            mt = json.optString("_mt");
            // Prefers "_mt" and falls back to "mt"; optString gives "" for a missing key, so mt is
            // not null when the switch below runs.
            if (TextUtils.isEmpty(mt)) mt = json.optString("mt");
            mv = json.optString("mv");
            ExearmsgID = json.optString("_mid");
            applyStatus = json.optInt("applyStatus");
            // A missing ig becomes "", which isIGaranteed reads as false; a missing applyStatus
            // has already become 0.
            ig = json.optString("ig", "");

            switch (mt) {
                case "reported":
                    //抽奖公告
                    RankingModel rankingModel;
                    // The nested "extra" value is itself a JSON string, parsed by Gson into a
                    // RankingModel that takes mv as its id; the broadcast only goes out when
                    // parsing returned a model.
                    rankingModel = GsonUtils.parseJsonWithGson(json.optString("extra"), RankingModel.class);
                    if (rankingModel != null) rankingModel.setId(mv);
                    if (mt.equals("reported") && rankingModel != null) {
                        Intent intents = new Intent();
                        intents.setAction("com.torrerel.zcqapp.PUSH_MSGCOUNT_REFRSH_UI_ACTION");
                        intents.putExtra("RANKING_MODEL", rankingModel);
                        context.sendBroadcast(intents);
                    }
                    break;
                // The three contract-related types also read userType; for any other type userType
                // keeps its earlier value, which is 0 on a new instance.
                case "signedContract":
                case "payCost":
                case "dunning":
                    //合同 ，待代付，代催款
                    userType = json.optInt("userType");
                    break;
                // Chat message: raises the stored unread count by one (2 becomes 3, or 1 when the
                // key is absent), saves the JSON title and the current time, then broadcasts with
                // CHAT_TYPE so listeners can refresh; the title field of this object is not set
                // here.
                case "xzs_msg":
                    //聊天消息
                    long n = AppPreferences.getInstance().getLong("KEY_CHAT_NUM_VALUES", 0);
                    AppPreferences.getInstance().putLong("KEY_CHAT_NUM_VALUES", n + 1);
                    AppPreferences.getInstance().putString("KEY_CHAT_CONTENT_VALUES", json.optString("title"));
                    AppPreferences.getInstance().putLong("KEY_CHAT_TIME_VALUES", System.currentTimeMillis());
                    Intent intents = new Intent();
                    intents.setAction("com.torrerel.zcqapp.BUNDLE_SYNUM_ACTION_TYPE");
                    intents.putExtra("CHAT_TYPE", "xzs_msg");
                    context.sendBroadcast(intents);
                    break;
            }
        } catch (Throwable e) {

        }
    }

    public PushMessageModel() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field
     * means changing both methods the same way.
     */
    protected PushMessageModel(Parcel in) {
        alert = in.readString();
        title = in.readString();
        msgId = in.readInt();
        msgID = in.readString();
        typeValues = in.readString();
        mt = in.readString();
        mv = in.readString();
        ExearmsgID = in.readString();
        // Needs RankingModel's class loader to rebuild the nested Parcelable; a null model is
        // written and read back as null.
        mRankingModel = in.readParcelable(RankingModel.class.getClassLoader());
        userType = in.readInt();
        ig = in.readString();
        extra = in.readString();
        applyStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alert);
        dest.writeString(title);
        dest.writeInt(msgId);
        dest.writeString(msgID);
        dest.writeString(typeValues);
        dest.writeString(mt);
        dest.writeString(mv);
        dest.writeString(ExearmsgID);
        dest.writeParcelable(mRankingModel, flags);
        dest.writeInt(userType);
        dest.writeString(ig);
        dest.writeString(extra);
        dest.writeInt(applyStatus);
    }


    public static final Creator<PushMessageModel> CREATOR = new Creator<PushMessageModel>() {
        @Override
        public PushMessageModel createFromParcel(Parcel in) {
            return new PushMessageModel(in);
        }

        @Override
        public PushMessageModel[] newArray(int size) {
            return new PushMessageModel[size];
        }
    };
}
