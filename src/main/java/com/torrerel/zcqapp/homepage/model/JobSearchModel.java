/*
 * Carries a job search's filter values in plain fields so they can be written to a Parcel. One
 * constructor copies them out of a SearchRealmModel. writeToParcel and the protected Parcel
 * constructor serialize the twelve fields in one fixed order, and CREATOR is what Android uses to
 * rebuild instances from a parcel.
 */
package com.torrerel.zcqapp.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrerel.zcqapp.homepage.realmodel.SearchRealmModel;

/**
 * 工作搜索 model
 */

public class JobSearchModel implements Parcelable {

    public JobSearchModel() {
    }

    /**
     * Copies every field except the record's id and mUserId, which this class lacks; a null
     * argument throws NullPointerException at the first getter.
     */
    public JobSearchModel(SearchRealmModel searchRealmModel) {
        this.setSalary(searchRealmModel.getSalary());
        this.setSalaryName(searchRealmModel.getSalaryName());
        this.setCountryId(searchRealmModel.getCountryId());
        this.setCountryName(searchRealmModel.getCountryName());
        this.setCompanyLocationId(searchRealmModel.getCompanyLocationId());
        this.setProvinceName(searchRealmModel.getProvinceName());
        this.setWords(searchRealmModel.getWords());
        this.setPostId(searchRealmModel.getPostId());
        this.setPostName(searchRealmModel.getPostName());
        this.setmTime(searchRealmModel.getmTime());
        this.setBusinessLineId(searchRealmModel.getBusinessLineId());
        this.setCount(searchRealmModel.getCount());
    }

    /**
     * salary and salaryName are public while the rest are private, so callers may bypass the
     * setters for these two.
     */
    public int salary;
    public String salaryName;
    private String countryId;
    private String countryName;
    private String companyLocationId;
    private String provinceName;
    private String words;
    private String postId;
    private String postName;
    private long mTime;
    private int businessLineId;
    private int count;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and types written here (int, nine strings, long, two ints) must match the
        // reads in the Parcel constructor exactly; inserting a field in only one place shifts
        // every later read onto the wrong bytes.
        dest.writeInt(this.salary);
        dest.writeString(this.salaryName);
        dest.writeString(this.countryId);
        dest.writeString(this.countryName);
        dest.writeString(this.companyLocationId);
        dest.writeString(this.provinceName);
        dest.writeString(this.words);
        dest.writeString(this.postId);
        dest.writeString(this.postName);
        dest.writeLong(this.mTime);
        dest.writeInt(this.businessLineId);
        dest.writeInt(this.count);
    }

    public static final Parcelable.Creator<JobSearchModel> CREATOR = new Parcelable.Creator<JobSearchModel>() {
        @Override
        public JobSearchModel createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads back what writeToParcel wrote.
            return new JobSearchModel(source);
        }

        @Override
        public JobSearchModel[] newArray(int size) {
            // Returns an array of the given size filled with nulls.
            return new JobSearchModel[size];
        }
    };

    protected JobSearchModel(Parcel in) {
        // Reads in writeToParcel's order; a string written as null comes back as null.
        this.salary = in.readInt();
        this.salaryName = in.readString();
        this.countryId = in.readString();
        this.countryName = in.readString();
        this.companyLocationId = in.readString();
        this.provinceName = in.readString();
        this.words = in.readString();
        this.postId = in.readString();
        this.postName = in.readString();
        this.mTime = in.readLong();
        this.businessLineId = in.readInt();
        this.count = in.readInt();
    }

    /**
     * The getters and setters below read and write the fields directly with no validation.
     */
    public int getSalary() {
        return salary;
    }

    public void setSalary(int salary) {
        this.salary = salary;
    }

    public String getSalaryName() {
        return salaryName;
    }

    public void setSalaryName(String salaryName) {
        this.salaryName = salaryName;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCompanyLocationId() {
        return companyLocationId;
    }

    public void setCompanyLocationId(String companyLocationId) {
        this.companyLocationId = companyLocationId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    /**
     * The getmTime and setmTime names match SearchRealmModel's accessors, which the copying
     * constructor calls.
     */
    public long getmTime() {
        return mTime;
    }

    public void setmTime(long mTime) {
        this.mTime = mTime;
    }

    public int getBusinessLineId() {
        return businessLineId;
    }

    public void setBusinessLineId(int businessLineId) {
        this.businessLineId = businessLineId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
