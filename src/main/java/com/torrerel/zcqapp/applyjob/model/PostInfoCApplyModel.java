/*
 * Carries one job application record between Android components. It is built from a JSON object,
 * written to a Parcel by writeToParcel, and rebuilt on the other side through CREATOR and the
 * Parcel constructor. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, so adding or moving a field means changing both methods together.
 */
package com.torrerel.zcqapp.applyjob.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrerel.zcqapp.utils.DebugConfig;
import com.torrerel.zcqapp.users.image.StringUtils2;
import com.torrerel.zcqapp.utils.DateUtils;

import org.json.JSONObject;

public class PostInfoCApplyModel implements Parcelable {

    public String id;
    public int status;
    public String userId;
    public String resumeId;//简历id
    public String jobId;
    public String jobUserId;
    public String companyId;
    public String guwenId;
    public boolean guaranteed;//是否开启保证金
    public int depositStatus;//保证金状态
    public String paymentOrderId;//支付订单id
    public int applyArchiveId;//投递到档案的id
    public int businessType;
    public String toCApplyId;
    public int jobApplyType;//职位投递类型

    public PostInfoCApplyModel(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * Most string fields go through DateUtils.optString, but toCApplyId uses JSONObject.optString
     * directly, which gives an empty string for an absent key. Int fields default to 0 and
     * guaranteed to false. Any throw is caught: fields assigned before it keep their values and
     * the rest stay at their defaults.
     */
    private void parse(JSONObject jsonObject) {
        try {
            id = DateUtils.optString(jsonObject, "id");
            status = jsonObject.optInt("status");
            userId = DateUtils.optString(jsonObject, "userId");
            resumeId = DateUtils.optString(jsonObject, "resumeId");
            jobId = DateUtils.optString(jsonObject, "jobId");
            jobUserId = DateUtils.optString(jsonObject, "jobUserId");
            companyId = DateUtils.optString(jsonObject, "companyId");
            guwenId = DateUtils.optString(jsonObject, "guwenId");
            guaranteed = jsonObject.optBoolean("guaranteed");
            depositStatus = jsonObject.optInt("depositStatus");
            paymentOrderId = DateUtils.optString(jsonObject, "paymentOrderId");
            applyArchiveId = jsonObject.optInt("applyArchiveId");
            businessType = jsonObject.optInt("businessType");
            toCApplyId = jsonObject.optString("toCApplyId");
            jobApplyType = jsonObject.optInt("jobApplyType");
        } catch (Throwable throwable) {
            if (DebugConfig.DEBUG)
                throwable.printStackTrace();
        }
    }

    /**
     * Must mirror writeToParcel field for field and type for type. A mismatch, such as reading an
     * int where a string was written, shifts every later read.
     */
    protected PostInfoCApplyModel(Parcel in) {
        id = in.readString();
        status = in.readInt();
        userId = in.readString();
        resumeId = in.readString();
        jobId = in.readString();
        jobUserId = in.readString();
        companyId = in.readString();
        guwenId = in.readString();
        // Booleans travel as one byte: true is written as 1, and any non-zero byte reads back as
        // true.
        guaranteed = in.readByte() != 0;
        depositStatus = in.readInt();
        paymentOrderId = in.readString();
        applyArchiveId = in.readInt();
        businessType = in.readInt();
        toCApplyId = in.readString();
        jobApplyType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(status);
        dest.writeString(userId);
        dest.writeString(resumeId);
        dest.writeString(jobId);
        dest.writeString(jobUserId);
        dest.writeString(companyId);
        dest.writeString(guwenId);
        dest.writeByte((byte) (guaranteed ? 1 : 0));
        dest.writeInt(depositStatus);
        dest.writeString(paymentOrderId);
        dest.writeInt(applyArchiveId);
        dest.writeInt(businessType);
        dest.writeString(toCApplyId);
        dest.writeInt(jobApplyType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract so the framework can rebuild single instances and
     * allocate typed arrays.
     */
    public static final Creator<PostInfoCApplyModel> CREATOR = new Creator<PostInfoCApplyModel>() {
        @Override
        public PostInfoCApplyModel createFromParcel(Parcel in) {
            return new PostInfoCApplyModel(in);
        }

        @Override
        public PostInfoCApplyModel[] newArray(int size) {
            return new PostInfoCApplyModel[size];
        }
    };
}
