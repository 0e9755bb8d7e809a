/*
 * Models a published project: ids, name, description, work address and two timestamps, plus the
 * country name taken from a nested object. It is built from JSON or from a Parcel. The Parcel
 * constructor must read each field in the order writeToParcel writes it, ending with the isClick
 * byte. isClick is never set by parse and is carried only through the Parcel.
 */
package com.torrerel.zcqapp.manage.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 发布的工程 model
 */

public class PublishProjectModel implements Parcelable {
    public long id;

    public long hirerId;
    public String agentId;
    public String name;
    public String description;
    public String workAddress;
    public long createAt;
    public long modifyTime;

    public String mName;//返回了一个国家对象的name

    public static final Creator<PublishProjectModel> CREATOR = new Creator<PublishProjectModel>() {
        @Override
        public PublishProjectModel createFromParcel(Parcel in) {
            return new PublishProjectModel(in);
        }

        @Override
        public PublishProjectModel[] newArray(int size) {
            return new PublishProjectModel[size];
        }
    };

    public PublishProjectModel() {

    }

    public PublishProjectModel(JSONObject json) {
        parse(json);
    }

    /**
     * Order is id, hirerId, agentId, name, description, workAddress, createAt, modifyTime, mName,
     * isClick. Adding a field means adding it at the same position in both methods.
     */
    protected PublishProjectModel(Parcel in) {
        id = in.readLong();

        hirerId = in.readLong();
        agentId = in.readString();
        name = in.readString();
        description = in.readString();
        workAddress = in.readString();
        createAt = in.readLong();
        modifyTime = in.readLong();
        mName = in.readString();
        isClick = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);

        parcel.writeLong(hirerId);
        parcel.writeString(agentId);
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeString(workAddress);
        parcel.writeLong(createAt);
        parcel.writeLong(modifyTime);
        parcel.writeString(mName);
        parcel.writeByte(isClick ? (byte) 1 : (byte) 0);
    }

    /**
     * Missing numeric keys become 0 and missing strings become "" through the opt getters. Any
     * throwable, including one from a null jsonObject, is printed and leaves the remaining fields
     * at their defaults.
     */
    private void parse(JSONObject jsonObject) {
        try {
            id = jsonObject.optLong("id");

            hirerId = jsonObject.optLong("hirerId");
            agentId = jsonObject.optString("agentId");
            name = jsonObject.optString("name");
            description = jsonObject.optString("description");
            workAddress = jsonObject.optString("workAddress");
            createAt = jsonObject.optLong("createAt");
            modifyTime = jsonObject.optLong("modifyTime");

            // When "country" is absent or not an object, mName stays null rather than "".
            JSONObject countryObject = jsonObject.optJSONObject("country");
            if (countryObject != null) {
                mName = countryObject.optString("name");//返回了一个国家对象的name
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * UI selection state. Initialised false, never parsed, and preserved only through the Parcel
     * as its last byte.
     */
    public boolean isClick = false; //判断该item 的状态
}
