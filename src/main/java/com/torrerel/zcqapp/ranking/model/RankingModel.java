/*
 * Holds one success case and moves it between components as a Parcelable. The no-arg constructor
 * leaves the fields to be filled later by setters. writeToParcel flattens every field, and the
 * Parcel constructor, reached through CREATOR, rebuilds them. A Parcel keeps no field names, so
 * both must visit the fields in the same order and with the same types, and a new field must go in
 * at the same place in both.
 */
package com.torrerel.zcqapp.ranking.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * A ranking announcement (push "reported"): parsed from the push's extra JSON, its id taken from
 * the push, and handed on in a broadcast. As a success case of the ranking: the interviewee (name,
 * mobile, residence), the job and its work address, salary, service price, deposit and its refund
 * time, the story and its photos, the company and the adviser, the visa, and whether the case is
 * complete (perfect 1) or still to complete (perfect 2) and its status.
 */
public class RankingModel implements Parcelable {
    private String id;
    private String name;
    private String mobile;
    private String residenceAddress;
    private String workAddress;
    private String jobName;
    private String salary;
    private String price;
    private String deposit;
    private String depositTime;
    private String description;
    private int perfect;
    private int status;
    /**
     * createTime is kept as a long, apart from the text date in time that setTime splits.
     */
    private long createTime;
    private String time;
    private String province;
    private String companyName;
    private String userName;
    private String visaNumber;
    private String visaDateTime;
    /**
     * Starts as an empty list so that getPhotos gives a list, not null, before any Parcel is read.
     */
    private ArrayList<String> photos = new ArrayList<>();

    public RankingModel() {
    }

    protected RankingModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        mobile = in.readString();
        residenceAddress = in.readString();
        workAddress = in.readString();
        jobName = in.readString();
        salary = in.readString();
        price = in.readString();
        deposit = in.readString();
        depositTime = in.readString();
        description = in.readString();
        // The two ints and the long sit between strings exactly where writeToParcel put them;
        // reading a string here instead would shift every field after it.
        perfect = in.readInt();
        status = in.readInt();
        createTime = in.readLong();
        time = in.readString();
        province = in.readString();
        companyName = in.readString();
        userName = in.readString();
        visaNumber = in.readString();
        visaDateTime = in.readString();
        // Read last because writeToParcel writes the photo list last.
        photos = in.createStringArrayList();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getResidenceAddress() {
        return residenceAddress;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public String getJobName() {
        return jobName;
    }

    public String getSalary() {
        return salary;
    }

    public String getPrice() {
        return price;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getDepositTime() {
        return depositTime;
    }

    public String getDescription() {
        return description;
    }

    public int getPerfect() {
        return perfect;
    }

    public int getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getProvince() {
        return province;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getUserName() {
        return userName;
    }

    public String getVisaNumber() {
        return visaNumber;
    }

    public String getVisaDateTime() {
        return visaDateTime;
    }

    /**
     * Returns the list held by this model, so a caller that adds or removes photos changes this
     * model.
     */
    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public void setDepositTime(String depositTime) {
        this.depositTime = depositTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPerfect(int perfect) {
        this.perfect = perfect;
    }

    /**
     * The case's date (time, "yyyy-MM-dd") as year, month and day; empty when there is none.
     */
    public String[] setTime() {
        // Splits on every "-", so a time of the form "yyyy-MM-dd" gives three parts. A null or
        // empty time gives a zero-length array, so callers check the length before indexing.
        return TextUtils.isEmpty(time) ? new String[0] : time.split("-");
    }

    public static final Creator<RankingModel> CREATOR = new Creator<RankingModel>() {
        @Override
        public RankingModel createFromParcel(Parcel in) {
            return new RankingModel(in);
        }

        @Override
        public RankingModel[] newArray(int size) {
            return new RankingModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because nothing written here holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor: id first, then the strings up to
        // description, the two ints, the long, the other strings, and the photo list last.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(residenceAddress);
        dest.writeString(workAddress);
        dest.writeString(jobName);
        dest.writeString(salary);
        dest.writeString(price);
        dest.writeString(deposit);
        dest.writeString(depositTime);
        dest.writeString(description);
        dest.writeInt(perfect);
        dest.writeInt(status);
        dest.writeLong(createTime);
        dest.writeString(time);
        dest.writeString(province);
        dest.writeString(companyName);
        dest.writeString(userName);
        dest.writeString(visaNumber);
        dest.writeString(visaDateTime);
        dest.writeStringList(photos);
    }
}
