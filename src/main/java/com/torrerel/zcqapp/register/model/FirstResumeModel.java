/*
 * Holds the profile data gathered for a first-time or returning user and carries it between
 * Android components as a Parcel. writeToParcel and the protected Parcel constructor handle the
 * same fields in the same order, so a written instance reads back field for field. CREATOR is the
 * entry point the platform uses to rebuild instances, including arrays of them. The constants are
 * plain flags that other code can compare against.
 */
package com.torrerel.zcqapp.register.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrerel.zcqapp.users.model.PostTagModel;

import java.util.ArrayList;

public class FirstResumeModel implements Parcelable {

    //老用户补全资料
    public static final int OLD_USER_TYPE = 0x2;

    //新用户首次测试页面专用,用于决定调用哪个接口
    public static final int CHOOSE_TYPE = 10;


    /**
     * Starts at 0 unless set; the other numeric fields keep Java's zero default and the strings
     * stay null until assigned.
     */
    public int gender = 0;
    public String year;
    public int educate;
    public long residenceId;
    public String residenceAddress;
    public long presentId;
    public String presentAddress;
    public String name;

    public String resumeId;

    /**
     * 是否有出国意向
     */
    public int goabroadOption;

    public ArrayList<PostTagModel> postList = new ArrayList<>();


    public FirstResumeModel() {
    }


    /**
     * Reads must follow exactly the write order in writeToParcel; moving or adding one field on
     * only one side shifts every later value.
     */
    protected FirstResumeModel(Parcel in) {
        gender = in.readInt();
        year = in.readString();
        educate = in.readInt();
        residenceId = in.readLong();
        residenceAddress = in.readString();
        presentId = in.readLong();
        presentAddress = in.readString();
        name = in.readString();
        resumeId = in.readString();
        goabroadOption = in.readInt();
        // Replaces the list created at declaration, so if a null list was written, a null list
        // comes back.
        postList = in.createTypedArrayList(PostTagModel.CREATOR);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire contract shared with the Parcel constructor.
        dest.writeInt(this.gender);
        dest.writeString(this.year);
        dest.writeInt(this.educate);
        dest.writeLong(this.residenceId);
        dest.writeString(this.residenceAddress);
        dest.writeLong(this.presentId);
        dest.writeString(this.presentAddress);
        dest.writeString(this.name);
        dest.writeString(this.resumeId);
        dest.writeInt(this.goabroadOption);
        dest.writeTypedList(postList);
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android's Parcel reflection looks up this static field by name to recreate instances, so it
     * must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<FirstResumeModel> CREATOR = new Parcelable.Creator<FirstResumeModel>() {
        @Override
        public FirstResumeModel createFromParcel(Parcel source) {
            return new FirstResumeModel(source);
        }

        @Override
        public FirstResumeModel[] newArray(int size) {
            return new FirstResumeModel[size];
        }
    };
}
