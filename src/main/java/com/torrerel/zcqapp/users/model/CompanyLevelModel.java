/*
 * Holds a company's level, counts, this month's spending and four VIP price thresholds, filled
 * from a JSON object (prices under a nested dic object) or from a Parcel. getProgressLever places
 * the monthly spending on a 0 to 100 scale in three bands bounded by VIP1, VIP2 and VIP3, using
 * DateUtils arithmetic helpers, and getCompanyLevel turns the level number into an L-label.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.torrerel.zcqapp.users.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrerel.zcqapp.utils.DateUtils;

import org.json.JSONObject;

public class CompanyLevelModel implements Parcelable {

    /**
     * Divisor for the first band in getProgressLever; the other two bands use a literal 3 instead.
     */
    public static final int LEVEL_THREE = 3;
    private int level;//等级
    private String count;//短信条数
    private int available;//人才招聘数量
    private double monthCount;//本月开支
    private double VIP0;//VIP0价格
    private double VIP1;//VIP1价格
    private double VIP2;//VIP2价格
    private double VIP3;//VIP3价格
    private int everyDayCount;//一天内可以联系人数（联系方式查看数量）
    /**
     * monthCountShould and monthCountComplete are only parsed and parcelled; nothing in this class
     * computes with them.
     */
    private int monthCountShould;
    private int monthCountComplete;
    //本月招聘人数
    private int monthResumeCount;

    public CompanyLevelModel() {
    }

    /**
     * A null object makes the first read throw, which parse swallows, so every field keeps its
     * default.
     */
    public CompanyLevelModel(JSONObject jsonObject) {
        parse(jsonObject);
    }


    //获取金额
    public double getMonthCount() {
        return monthCount;
    }

    public void setMonthCount(double monthCount) {
        this.monthCount = monthCount;
    }

    public double getVIP0() {
        return VIP0;
    }

    public void setVIP0(double VIP0) {
        this.VIP0 = VIP0;
    }

    public double getVIP1() {
        return VIP1;
    }

    public void setVIP1(double VIP1) {
        this.VIP1 = VIP1;
    }

    public double getVIP2() {
        return VIP2;
    }

    public void setVIP2(double VIP2) {
        this.VIP2 = VIP2;
    }

    public double getVIP3() {
        return VIP3;
    }

    public void setVIP3(double VIP3) {
        this.VIP3 = VIP3;
    }

    /**
     * Missing ints read as 0 and a missing count as an empty string; the catch hides any failure
     * and keeps the fields set before it.
     */
    private void parse(JSONObject jsonObject) {
        try {
            setLevel(jsonObject.optInt("level"));
            setCount(jsonObject.optString("count"));
            setAvailable(jsonObject.optInt("available"));
            // The fraction is kept, so 12.5 stays 12.5. The VIP prices below behave the same way.
            setMonthCount(jsonObject.optDouble("monthCount", 0));
            setEveryDayCount(jsonObject.optInt("everyDayCount"));
            setMonthCountShould(jsonObject.optInt("monthCountShould"));
            setMonthCountComplete(jsonObject.optInt("monthCountComplete"));
            setMonthResumeCount(jsonObject.optInt("monthResumeCount"));
            // When dic is absent or not an object the four prices stay 0.0, and getProgressLever
            // then returns 100 for any positive spend and 0 for none.
            JSONObject json = jsonObject.optJSONObject("dic");
            if (json != null) {
                setVIP0(json.optDouble("VIP0", 0));
                setVIP1(json.optDouble("VIP1", 0));
                setVIP2(json.optDouble("VIP2", 0));
                setVIP3(json.optDouble("VIP3", 0));
            }
        } catch (Throwable throwable) {
        }
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public int getEveryDayCount() {
        return everyDayCount;
    }

    public void setEveryDayCount(int everyDayCount) {
        this.everyDayCount = everyDayCount;
    }

    public int getMonthCountShould() {
        return monthCountShould;
    }

    public void setMonthCountShould(int monthCountShould) {
        this.monthCountShould = monthCountShould;
    }

    public int getMonthCountComplete() {
        return monthCountComplete;
    }

    public void setMonthCountComplete(int monthCountComplete) {
        this.monthCountComplete = monthCountComplete;
    }

    public int getMonthResumeCount() {
        return monthResumeCount;
    }

    public void setMonthResumeCount(int monthResumeCount) {
        this.monthResumeCount = monthResumeCount;
    }


    /**
     * Levels 0 to 3 become L1 to L4; any other value, such as 4 or -1, keeps the L1 default.
     */
    public String getCompanyLevel() {
        String levelText = "L1";
        switch (getLevel()) {
            case 0:
                levelText = "L1";
                break;
            case 1:
                levelText = "L2";
                break;
            case 2:
                levelText = "L3";
                break;
            case 3:
                levelText = "L4";
                break;
        }
        return levelText;
    }

    // 每一档占三分之一，档内按本月开支在两档价格间的比例计算
    public int getProgressLever() {
        // progress stays 0 when spending is below VIP0.
        int progress = 0;
        if (monthCount < getVIP0()) {

        } else if (monthCount > getVIP0() && monthCount <= getVIP1()) {
            // First band: spending over VIP1, divided by 3, so it tops out near 33; 150 of a 300
            // VIP1 gives 0.5, then about 0.17, so 17, the exact figure depending on how DateUtils
            // rounds with the 2 passed last.
            progress = (int) (DateUtils.divide(DateUtils.divide(getMonthCount(), getVIP1(), 2), LEVEL_THREE, 2) * 100);
        } else if (monthCount > getVIP1() && monthCount <= getVIP2()) {

            // Second band starts at one third: the share of the way from VIP1 to VIP2, divided by
            // 3, plus 1/3; VIP1 300, VIP2 600 and spending 450 give 0.5/3 + 1/3, about 0.5, so
            // about 50 after the int cast truncates.
            progress = (int) (DateUtils.add(
                                    DateUtils.divide(
                                            DateUtils.divide(DateUtils.subtract(getMonthCount(), getVIP1()), DateUtils.subtract(getVIP2(), getVIP1()), 2)
                                            , 3, 2), DateUtils.divide(1, 3, 2)) * 100);
        } else if (monthCount > getVIP2() && monthCount <= getVIP3()) {
            // Third band adds 2/3 the same way; VIP2 600, VIP3 1000 and spending 800 give 0.5/3 +
            // 2/3, about 0.83, so 83 or 84 depending on how DateUtils rounds each step.
            progress = (int) (DateUtils.add(
                                    DateUtils.divide(
                                            DateUtils.divide(DateUtils.subtract(getMonthCount(), getVIP2()),
                                                    DateUtils.subtract(getVIP3(), getVIP2()), 2)
                                            , 3, 2),
                                    DateUtils.divide(2, 3, 2)) * 100);
        } else if (monthCount > getVIP3()) {
            // Anything above VIP3 is capped at the full 100.
            progress = 100;
        }

        return progress;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All fields are written.
        dest.writeInt(this.level);
        // Order must match the Parcel constructor exactly, since a Parcel is read back by
        // position.
        dest.writeString(this.count);
        dest.writeInt(this.available);
        dest.writeDouble(this.monthCount);
        dest.writeDouble(this.VIP0);
        dest.writeDouble(this.VIP1);
        dest.writeDouble(this.VIP2);
        dest.writeDouble(this.VIP3);
        dest.writeInt(this.everyDayCount);
        dest.writeInt(this.monthCountShould);
        dest.writeInt(this.monthCountComplete);
        dest.writeInt(this.monthResumeCount);
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled data contains no file descriptors.
        return 0;
    }

    /**
     * Reads in the same order writeToParcel writes; moving one read shifts every later value into
     * the wrong field.
     */
    protected CompanyLevelModel(Parcel in) {
        this.level = in.readInt();
        this.count = in.readString();
        this.available = in.readInt();
        this.monthCount = in.readDouble();
        this.VIP0 = in.readDouble();
        this.VIP1 = in.readDouble();
        this.VIP2 = in.readDouble();
        this.VIP3 = in.readDouble();
        this.everyDayCount = in.readInt();
        this.monthCountShould = in.readInt();
        this.monthCountComplete = in.readInt();
        this.monthResumeCount = in.readInt();
    }

    /**
     * Android rebuilds instances through this public static field named CREATOR; renaming it
     * breaks unparcelling.
     */
    public static final Creator<CompanyLevelModel> CREATOR = new Creator<CompanyLevelModel>() {
        @Override
        public CompanyLevelModel createFromParcel(Parcel source) {
            return new CompanyLevelModel(source);
        }

        @Override
        public CompanyLevelModel[] newArray(int size) {
            return new CompanyLevelModel[size];
        }
    };

    /**
     * Same mapping as the instance method, for a raw level without a model: 2 gives L3, 7 gives
     * L1.
     */
    public static String getCompanyLevel(int level) {
        String levelText = "L1";
        switch (level) {
            case 0:
                levelText = "L1";
                break;
            case 1:
                levelText = "L2";
                break;
            case 2:
                levelText = "L3";
                break;
            case 3:
                levelText = "L4";
                break;
        }
        return levelText;
    }
}
