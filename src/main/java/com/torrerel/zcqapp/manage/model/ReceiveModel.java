/*
 * Models one job application or order record: status codes, payment state, deposit, contract data
 * and the nested job and applicant. It is built from JSON through parse or from a Parcel. Equality
 * and hashing use only id. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. Nested WorkModel and ApplymentUserModel are written with
 * writeParcelable and read back with their own class loaders.
 */
package com.torrerel.zcqapp.manage.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torrerel.zcqapp.main.model2.WorkModel;

import org.json.JSONObject;

/**
 * 收藏model
 */

public class ReceiveModel implements Parcelable {

    /**
     * Payment state codes. Their numbering differs from the numbering described on
     * paymentOrderStatus, so compare with care.
     */
    public final static int NO_PAY = 0;//未支付
    public final static int PAY_FAIL = 1;//支付失败
    public final static int PAYED = 2;//已支付
    public final static int REFUNDED = 3;//已退款
    public final static int REFUNDED_FAIL = 4;//退款失败
    public final static int WAIT_B_REFUND = 5;//C已申请退款,等商家同意


    public String id;
    public long createTime; //创建订单时间
    public int status;      //1未处理（企业商家未处理）2已接受 3已取消 4待支付 5.discard 6.已完成 7.未接受自动取消 8.企业商家主动取消 9.平台超强制取消 10.已退款,11正在通知承接人   等待传送轰炸 12 岗位已发布
    public String statusStr;

    public String jobApplyType; //jobApplyType ：1、想申请，2，收藏

    public String remarks;

    public int paymentOrderStatus; //（1.未支付,2.已支付,3.已退款, 4.退款失败,5C已提出退款)
    public String paymentOrderStatusStr;

    public double deposit; //保证金金额
    public String paymentOrderId;

    public WorkModel workModel;

    public String seekerResumeId; //简历id

    public ApplymentUserModel applymentUserModel; //申请人信息 ,isOwn： 是否是自己 用户id 用户名  用户性别 年龄

    public boolean hasPay; //是否已经打款 true 可以点击 支付保证金 ，false 点击 安心雇佣

    public boolean canRefund; //是否允许退款，true 表示可以退款

    public boolean canUrge; //是否允许催单，true 表示可以催单

    //点击安心雇佣需要传入下面的参数
    public String protocol; //协议 0 表示着 日结，1表示着协议用工。
    public String fixedCost; // 订单确认付款金额
    public long contractId; //合同订单id


    /**
     * Both constants equal 0, so a status compared against either matches both.
     */
    public final static int STATUES_ORDER = 0;
    public final static int STATUES_ACCEPT = 0;

    public final static int STATUES_C_CHU = 11; //C确认待支付
    public final static int STATUES_POST_JOB = 12;//B发布职位

    //不显示
    public final static int STATUES_CANCEL = 15;

    /**
     * STATUES_OK and STATUES_CANCEL_JOB1 are both 17 and cannot be told apart by value.
     */
    public final static int STATUES_OK = 17;
    public final static int STATUES_CANCEL_JOB1 = 17;
    public final static int STATUES_CANCEL_JOB = 18;

    public final static int STATUES_B_CREATE = 19;//正在匹配B
    public final static int STATUES_C_ACCEPT = 20; //匹配C


    //C待开工
    public final static int STATUES_C_TRANSFERRED = 22;
    public final static int STATUES_C_TRAN_FINISH = 23;


    public final static int STATUES_B_CHU = 21; //B正在通知批量信息;
    public static final Creator<ReceiveModel> CREATOR = new Creator<ReceiveModel>() {
        @Override
        public ReceiveModel createFromParcel(Parcel in) {
            return new ReceiveModel(in);
        }

        @Override
        public ReceiveModel[] newArray(int size) {
            return new ReceiveModel[size];
        }
    };

    public ReceiveModel() {

    }

    public ReceiveModel(JSONObject json) {
        parse(json);
    }

    /**
     * Field order must match writeToParcel exactly. For example, the three flags come back as
     * hasPay, canRefund, canUrge. Nested models need their class loader for readParcelable.
     */
    protected ReceiveModel(Parcel in) {
        id = in.readString();
        createTime = in.readLong();
        status = in.readInt();
        statusStr = in.readString();
        jobApplyType = in.readString();
        remarks = in.readString();
        paymentOrderStatus = in.readInt();
        paymentOrderStatusStr = in.readString();
        deposit = in.readDouble();
        paymentOrderId = in.readString();
        workModel = in.readParcelable(WorkModel.class.getClassLoader());
        seekerResumeId = in.readString();
        applymentUserModel = in.readParcelable(ApplymentUserModel.class.getClassLoader());
        protocol = in.readString();
        fixedCost = in.readString();
        contractId = in.readLong();
        hasPay = in.readByte() != 0;
        canRefund = in.readByte() != 0;
        canUrge = in.readByte() != 0;

    }

    /**
     * Returns "" for a missing key or an explicit JSON null.
     */
    public static String optString(JSONObject jsonObject, String key) {
        if (jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.optString(key, "");
    }

    /**
     * Two records are equal when their ids match as strings. Two records with null ids also count
     * as equal, which lets list lookups and removals work by id alone.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ReceiveModel) {
            ReceiveModel model = (ReceiveModel) o;
            return TextUtils.equals(model.id, this.id);
        }
        return false;
    }

    /**
     * Kept consistent with equals: a null id hashes to 0, like any other null-id record.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }


    /**
     * Any throwable aborts the rest silently, leaving later fields at their defaults. deposit
     * falls back to 0 when absent.
     */
    private void parse(JSONObject jsonObject) {
        try {
            id = jsonObject.optString("id");
            createTime = jsonObject.optLong("createTime");
            status = jsonObject.optInt("status");
            statusStr = optString(jsonObject, "statusStr");
            jobApplyType = optString(jsonObject, "jobApplyType");
            remarks = optString(jsonObject, "remarks");


            paymentOrderStatus = jsonObject.optInt("paymentOrderStatus");
            paymentOrderStatusStr = optString(jsonObject, "paymentOrderStatusStr");

            deposit = jsonObject.optDouble("deposit", 0);
            paymentOrderId = optString(jsonObject, "paymentOrderId");

            // Both nested models are always constructed, even when the key is missing and
            // optJSONObject passes null. For the applicant this yields an object whose fields stay
            // null.
            workModel = new WorkModel(jsonObject.optJSONObject("seekerJobVo"));
            seekerResumeId = jsonObject.optString("seekerResumeId");
            applymentUserModel = new ApplymentUserModel(jsonObject.optJSONObject("applymentUser"));

            protocol = jsonObject.optString("protocol");
            fixedCost = jsonObject.optString("fixedCost");
            contractId = jsonObject.optLong("contractId");

            canRefund = jsonObject.optBoolean("canRefund");
            hasPay = jsonObject.optBoolean("hasPay");
            canUrge = jsonObject.optBoolean("canUrge");
        } catch (Throwable e) {
        }
    }

    /**
     * 返回 岁数
     * @return 年
     */
    public String getAge() {
        if(applymentUserModel!=null
                && !TextUtils.isEmpty(applymentUserModel.userAge)){
            return applymentUserModel.userAge+" 岁";
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeLong(createTime);
        parcel.writeInt(status);
        parcel.writeString(statusStr);
        parcel.writeString(jobApplyType);
        parcel.writeString(remarks);
        parcel.writeInt(paymentOrderStatus);
        parcel.writeString(paymentOrderStatusStr);
        parcel.writeDouble(deposit);
        parcel.writeString(paymentOrderId);
        parcel.writeParcelable(workModel, i);
        parcel.writeString(seekerResumeId);
        parcel.writeParcelable(applymentUserModel, i);
        parcel.writeString(protocol);
        parcel.writeString(fixedCost);
        parcel.writeLong(contractId);
        parcel.writeByte(hasPay ? (byte) 1 : (byte) 0);
        parcel.writeByte(canRefund ? (byte) 1 : (byte) 0);
        parcel.writeByte(canUrge ? (byte) 1 : (byte) 0);
    }


}
