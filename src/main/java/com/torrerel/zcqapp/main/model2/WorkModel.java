/*
 * Carries a job between screens and into chats, as a Parcelable or as a Serializable. Fields come
 * from the JSON constructor, from setters, or from the Parcel constructor, which reads in the
 * order writeToParcel writes. The systemTag list drives isZiZhi. systemTagLIst is kept apart from
 * it: it is transient and not written to the Parcel, so parceling or serializing the object drops
 * it.
 */
package com.torrerel.zcqapp.main.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrerel.zcqapp.communal.model.PostTagModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.model.TagModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The job a chat is about: what its job card shows (name, place, salary range, system tags) and
 * who published it. Built from a job detail answer, or from JSON.
 */
public class WorkModel implements Parcelable, Serializable {

    private String id;
    private String name;
    private String workAddress;
    private String userId;
    private String userName;
    private int salary;
    private int salaryHigh;
    private String deposit;
    private String listPrice;
    private long modifyTime;
    private String companyShortName;
    private String recommend;
    /**
     * Starts as an empty list, so isZiZhi can loop over it after the no-arg or JSON constructor.
     */
    private ArrayList<PostTagModel> systemTag = new ArrayList<>();
    /**
     * Platform tags set by the job detail screen (e.g. the qualification tag).
     */
    private transient ArrayList<TagModel> systemTagLIst;

    public WorkModel() {
    }

    /**
     * Missing keys give "" or 0; a null json leaves every field unset.
     */
    public WorkModel(JSONObject json) {
        if (json == null) return;
        id = json.optString("id");
        name = json.optString("name");
        workAddress = json.optString("workAddress");
        userId = json.optString("userId");
        userName = json.optString("userName");
        salary = json.optInt("salary");
        salaryHigh = json.optInt("salaryHigh");
        deposit = json.optString("deposit");
        listPrice = json.optString("listPrice");
        modifyTime = json.optLong("modifyTime");
        companyShortName = json.optString("companyShortName");
        recommend = json.optString("recommend");
        // A missing or non-array systemTag leaves the list empty. Entries that are not objects are
        // skipped, and only the id and name of each tag are kept.
        JSONArray tags = json.optJSONArray("systemTag");
        if (tags != null) {
            for (int i = 0; i < tags.length(); i++) {
                JSONObject tag = tags.optJSONObject(i);
                if (tag != null) {
                    PostTagModel model = new PostTagModel();
                    model.id = tag.optLong("id");
                    model.name = tag.optString("name");
                    systemTag.add(model);
                }
            }
        }
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. A new field must go in at the
     * same place in both methods, or every later value shifts.
     */
    protected WorkModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        workAddress = in.readString();
        userId = in.readString();
        userName = in.readString();
        salary = in.readInt();
        salaryHigh = in.readInt();
        deposit = in.readString();
        listPrice = in.readString();
        modifyTime = in.readLong();
        companyShortName = in.readString();
        recommend = in.readString();
        // The tags are rebuilt with PostTagModel's CREATOR, which must read back what
        // writeTypedList wrote.
        systemTag = in.createTypedArrayList(PostTagModel.CREATOR);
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

    public void setName(String name) {
        this.name = name;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSalary() {
        return salary;
    }

    public void setSalary(int salary) {
        this.salary = salary;
    }

    public int getSalaryHigh() {
        return salaryHigh;
    }

    public void setSalaryHigh(int salaryHigh) {
        this.salaryHigh = salaryHigh;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public void setListPrice(String listPrice) {
        this.listPrice = listPrice;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getListPrice() {
        return listPrice;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getCompanyShortName() {
        return companyShortName;
    }

    public String getRecommend() {
        return recommend;
    }

    /**
     * Whether the job carries the platform's qualification tag.
     */
    public boolean isZiZhi() {
        for (PostTagModel tag : systemTag) {
            // Only systemTag is checked, not systemTagLIst, and a job with no tags gives false.
            if (tag.id == PostListModel.ZI_ZHI) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<PostTagModel> getSystemTag() {
        return systemTag;
    }

    /**
     * Kept only on this instance: the field is transient and left out of writeToParcel, so copies
     * made by parceling or serialization lose it.
     */
    public void setSystemTagLIst(ArrayList<TagModel> systemTagLIst) {
        this.systemTagLIst = systemTagLIst;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the Parcel format and must match the Parcel constructor step for step.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(workAddress);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeInt(salary);
        dest.writeInt(salaryHigh);
        dest.writeString(deposit);
        dest.writeString(listPrice);
        dest.writeLong(modifyTime);
        dest.writeString(companyShortName);
        dest.writeString(recommend);
        dest.writeTypedList(systemTag);
    }

    public static final Creator<WorkModel> CREATOR = new Creator<WorkModel>() {
        @Override
        public WorkModel createFromParcel(Parcel in) {
            return new WorkModel(in);
        }

        @Override
        public WorkModel[] newArray(int size) {
            return new WorkModel[size];
        }
    };
}
