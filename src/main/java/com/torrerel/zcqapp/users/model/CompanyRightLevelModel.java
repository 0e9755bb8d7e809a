/*
 * Holds a company's entitlement counts and its level as ints, filled from a JSON object, from a
 * Parcel or through the setters. getProgressLever maps level onto a 0 to 3 step, and getAvailable
 * subtracts viewed resumes from the total, both computed on demand. The static getCompanyLevel
 * turns a level number into an L-label using the CompanyLevelType constants. Parcelling writes and
 * reads all fifteen fields in one fixed order.
 */
package com.torrerel.zcqapp.users.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

//公司权益类
public class CompanyRightLevelModel implements Parcelable {


    private int publishJob;//招聘职位数量
    private int totalSms;//短信数量
    private int returnRate;//返现率
    private int level;//等级
    private int publishArticle;//文章数
    private int totalPush;//推送
    private int orderFraction;//积分顺序
    private int totalJob;//全部职位
    private int refundNumber;//可退款职位
    private int totalResume;//人才招聘下载人数
    private int number;//渠道数量
    private int publishPush;//推送职位数量
    private int orderScale;//订单比例
    private int totalArticle;//全部文章
    private int browseResume;//简历查看数量限制

    public CompanyRightLevelModel() {
    }

    /**
     * Everything is read in parse; a null object is caught there, leaving all counts at 0.
     */
    public CompanyRightLevelModel(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * Every key goes through a setter, and the setters only assign, so parsing and direct setting
     * give the same state.
     */
    private void parse(JSONObject jsonObject) {
        try {
            setPublishJob(jsonObject.optInt("publishJob"));
            setTotalSms(jsonObject.optInt("totalSms"));
            // Like the other reads, optInt gives 0 when returnRate is missing or not numeric, and
            // the later fields are still read.
            setReturnRate(jsonObject.optInt("returnRate"));
            setLevel(jsonObject.optInt("level"));
            setPublishArticle(jsonObject.optInt("publishArticle"));
            setTotalPush(jsonObject.optInt("totalPush"));
            setOrderFraction(jsonObject.optInt("orderFraction"));
            setTotalJob(jsonObject.optInt("totalJob"));
            setRefundNumber(jsonObject.optInt("refundNumber"));
            setTotalResume(jsonObject.optInt("totalResume"));
            setNumber(jsonObject.optInt("number"));
            setPublishPush(jsonObject.optInt("publishPush"));
            setBrowseResume(jsonObject.optInt("browseResume"));
            setOrderScale(jsonObject.optInt("orderScale"));
            setTotalArticle(jsonObject.optInt("totalArticle"));
        } catch (Throwable throwable) {
            // The trace is printed and the exception is not rethrown; fields set before the
            // failure keep their values and the rest stay 0.
            throwable.printStackTrace();
        }
    }
    //--------------------------------剩余数计算方法------------------------------

    public int getProgressLever() {
        // Levels 2, 3 and 4 step down to 1, 2 and 3; levels 0 and 1 and any unknown value give 0,
        // so level 0 and level 1 draw the same step.
        switch (level) {
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            default:
                return 0;
        }
    }


    /**
     * A zero or negative totalResume gives 0; otherwise the result is totalResume minus
     * browseResume, so 50 and 12 give 38.
     */
    public int getAvailable() {
        if (getTotalResume() == 0) return 0;
        else if (getTotalResume() > 0) {
            return getTotalResume() - getBrowseResume();
        }
        return 0;
    }


    //--------------------------------剩余数计算方法------------------------------

    public int getPublishJob() {
        return publishJob;
    }

    public void setPublishJob(int publishJob) {
        this.publishJob = publishJob;
    }

    public int getTotalSms() {
        return totalSms;
    }

    public void setTotalSms(int totalSms) {
        this.totalSms = totalSms;
    }

    public int getReturnRate() {
        return returnRate;
    }

    public void setReturnRate(int returnRate) {
        this.returnRate = returnRate;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPublishArticle() {
        return publishArticle;
    }

    public void setPublishArticle(int publishArticle) {
        this.publishArticle = publishArticle;
    }

    public int getTotalPush() {
        return totalPush;
    }

    public void setTotalPush(int totalPush) {
        this.totalPush = totalPush;
    }

    public int getOrderFraction() {
        return orderFraction;
    }

    public void setOrderFraction(int orderFraction) {
        this.orderFraction = orderFraction;
    }

    public int getTotalJob() {
        return totalJob;
    }

    public void setTotalJob(int totalJob) {
        this.totalJob = totalJob;
    }

    public int getRefundNumber() {
        return refundNumber;
    }

    public void setRefundNumber(int refundNumber) {
        this.refundNumber = refundNumber;
    }

    public int getTotalResume() {
        return totalResume;
    }

    public void setTotalResume(int totalResume) {
        this.totalResume = totalResume;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getPublishPush() {
        return publishPush;
    }

    public void setPublishPush(int publishPush) {
        this.publishPush = publishPush;
    }


    public int getBrowseResume() {
        return browseResume;
    }

    public void setBrowseResume(int browseResume) {
        this.browseResume = browseResume;
    }

    public int getOrderScale() {
        return orderScale;
    }

    public void setOrderScale(int orderScale) {
        this.orderScale = orderScale;
    }

    public int getTotalArticle() {
        return totalArticle;
    }

    public void setTotalArticle(int totalArticle) {
        this.totalArticle = totalArticle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must mirror the Parcel constructor field for field, since values are read back by
        // position, not by name.
        dest.writeInt(this.publishJob);
        dest.writeInt(this.totalSms);
        dest.writeInt(this.returnRate);
        dest.writeInt(this.level);
        dest.writeInt(this.publishArticle);
        dest.writeInt(this.totalPush);
        dest.writeInt(this.orderFraction);
        dest.writeInt(this.totalJob);
        dest.writeInt(this.refundNumber);
        dest.writeInt(this.totalResume);
        dest.writeInt(this.number);
        dest.writeInt(this.publishPush);
        dest.writeInt(this.browseResume);
        dest.writeInt(this.orderScale);
        dest.writeInt(this.totalArticle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in writeToParcel's order; because every field is an int, swapping two reads would swap
     * their values with no error.
     */
    protected CompanyRightLevelModel(Parcel in) {
        this.publishJob = in.readInt();
        this.totalSms = in.readInt();
        this.returnRate = in.readInt();
        this.level = in.readInt();
        this.publishArticle = in.readInt();
        this.totalPush = in.readInt();
        this.orderFraction = in.readInt();
        this.totalJob = in.readInt();
        this.refundNumber = in.readInt();
        this.totalResume = in.readInt();
        this.number = in.readInt();
        this.publishPush = in.readInt();
        this.browseResume = in.readInt();
        this.orderScale = in.readInt();
        this.totalArticle = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel.
     */
    public static final Creator<CompanyRightLevelModel> CREATOR = new Creator<CompanyRightLevelModel>() {
        @Override
        public CompanyRightLevelModel createFromParcel(Parcel source) {
            return new CompanyRightLevelModel(source);
        }

        @Override
        public CompanyRightLevelModel[] newArray(int size) {
            return new CompanyRightLevelModel[size];
        }
    };

    /**
     * Maps 0 and 1 to L1, 2 to L2, 3 to L3 and 4 to L4, and any other value to L1;
     * CompanyLevelModel.getCompanyLevel maps 1 to L2 instead, so the two are not interchangeable
     * for the same number.
     */
    public static String getCompanyLevel(int level) {
        String levelText = CompanyLevelType.NEW_LEVEL_NAME_ONE;
        switch (level) {
            case CompanyLevelType.ZERO_LEVEL:
                levelText = CompanyLevelType.NEW_LEVEL_NAME_ONE;
                break;
            case CompanyLevelType.FIRST_LEVEL:
                levelText = CompanyLevelType.NEW_LEVEL_NAME_ONE;
                break;
            case CompanyLevelType.SECOND_LEVEL:
                levelText = CompanyLevelType.NEW_LEVEL_NAME_TWO;
                break;
            case CompanyLevelType.THIRD_LEVEL:
                levelText = CompanyLevelType.NEW_LEVEL_NAME_THREE;
                break;
            case CompanyLevelType.FOUR_LEVEL:
                levelText = CompanyLevelType.NEW_LEVEL_NAME_FOUR;
                break;
        }
        return levelText;
    }
}
