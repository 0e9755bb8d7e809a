/*
 * Holds a company's profile fields and a set of document paths, filled either from a JSON object
 * or from a Parcel, and flattened back into a Parcel so it can pass between Android components.
 * The JSON constructor hands off to parseJson. parseJson reads text through optStringOrEmpty, the
 * flag through optBoolean and the two ids through optLong, so a missing key never throws.
 * parseJson visits the keys in a different sequence from the parcel code; only the Parcel
 * constructor and writeToParcel have to agree with each other.
 */
package com.torrerel.zcqapp.users.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrerel.zcqapp.utils.DebugConfig;

import org.json.JSONObject;

public class AuthCompanyDetailInfoModel implements Parcelable {
    private String name;
    private String shortName;
    private String address;
    private String telephone;
    private boolean qualification;
    private String qualificationPath;
    private String businessLicencePath;
    private long countryId;
    private long areaId;
    private String countryName;
    private String areaName;
    private String idCardFrontPath;
    private String idCardBackPath;
    private String sailorSendQualificationPath;
    private String foreignProjectContractQualificationPath;
    private String avatar;
    private String email;
    private String userName;
    private String extraInfoOne;
    private String extraInfoTwo;
    private String extraInfoThree;

    /**
     * Leaves every string null, the flag false and both ids 0, whereas the JSON path turns absent
     * text into empty strings.
     */
    public AuthCompanyDetailInfoModel() {}

    /**
     * A null obj makes the first lookup inside parseJson throw; that is caught there, so the
     * object then looks like one from the no-arg constructor.
     */
    public AuthCompanyDetailInfoModel(JSONObject obj) {
        parseJson(obj);
    }

    /**
     * Maps both an absent key and an explicit JSON null to an empty string, because isNull is true
     * in either case. Any other value comes back in its string form, so a number 12 yields "12".
     * The null fallback given to optString is therefore not reached, since isNull has already
     * ruled out the cases that would use it.
     */
    public static String optStringOrEmpty(JSONObject json, String key) {
        return json.isNull(key) ? "" : json.optString(key, null);
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * The setters run in sequence inside one try, so a Throwable part way through leaves every
     * later field at its previous value, which is null for a fresh object. The error is swallowed
     * and printed only when DebugConfig.debug is true.
     */
    private void parseJson(JSONObject obj) {
        try {
            setName(optStringOrEmpty(obj, "name"));
            setShortName(optStringOrEmpty(obj, "shortName"));
            setAddress(optStringOrEmpty(obj, "address"));
            setTelephone(optStringOrEmpty(obj, "telephone"));
            // optBoolean yields false when the key is absent or its value cannot be read as a
            // boolean.
            setQualification(obj.optBoolean("qualification"));
            setExtraInfoOne(optStringOrEmpty(obj, "extraInfoOne"));
            setExtraInfoTwo(optStringOrEmpty(obj, "extraInfoTwo"));
            setExtraInfoThree(optStringOrEmpty(obj, "extraInfoThree"));
            setQualificationPath(optStringOrEmpty(obj, "qualificationPath"));
            setBusinessLicencePath(optStringOrEmpty(obj, "businessLicencePath"));
            // optLong yields 0 when the key is absent or not numeric, so a stored 0 cannot be told
            // apart from a missing id.
            setCountryId(obj.optLong("countryId"));
            setAreaId(obj.optLong("areaId"));
            setCountryName(optStringOrEmpty(obj, "countryName"));
            setAreaName(optStringOrEmpty(obj, "areaName"));
            setIdCardFrontPath(optStringOrEmpty(obj, "idCardFrontPath"));
            setIdCardBackPath(optStringOrEmpty(obj, "idCardBackPath"));
            setSailorSendQualificationPath(optStringOrEmpty(obj, "sailorSendQualificationPath"));
            setForeignProjectContractQualificationPath(optStringOrEmpty(obj, "foreignProjectContractQualificationPath"));
            setAvatar(optStringOrEmpty(obj, "avatar"));
            setEmail(optStringOrEmpty(obj, "email"));
            setUserName(optStringOrEmpty(obj, "userName"));
        } catch (Throwable e) {
            if (DebugConfig.debug) {
                e.printStackTrace();
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getExtraInfoOne() {
        return extraInfoOne;
    }

    public void setExtraInfoOne(String extraInfoOne) {
        this.extraInfoOne = extraInfoOne;
    }

    public String getExtraInfoTwo() {
        return extraInfoTwo;
    }

    public void setExtraInfoTwo(String extraInfoTwo) {
        this.extraInfoTwo = extraInfoTwo;
    }

    public String getExtraInfoThree() {
        return extraInfoThree;
    }

    public void setExtraInfoThree(String extraInfoThree) {
        this.extraInfoThree = extraInfoThree;
    }

    public boolean isQualification() {
        return qualification;
    }

    public void setQualification(boolean qualification) {
        this.qualification = qualification;
    }

    public String getQualificationPath() {
        return qualificationPath;
    }

    public void setQualificationPath(String qualificationPath) {
        this.qualificationPath = qualificationPath;
    }

    public String getBusinessLicencePath() {
        return businessLicencePath;
    }

    public void setBusinessLicencePath(String businessLicencePath) {
        this.businessLicencePath = businessLicencePath;
    }

    public long getCountryId() {
        return countryId;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getIdCardFrontPath() {
        return idCardFrontPath;
    }

    public void setIdCardFrontPath(String idCardFrontPath) {
        this.idCardFrontPath = idCardFrontPath;
    }

    public String getIdCardBackPath() {
        return idCardBackPath;
    }

    public void setIdCardBackPath(String idCardBackPath) {
        this.idCardBackPath = idCardBackPath;
    }

    public String getSailorSendQualificationPath() {
        return sailorSendQualificationPath;
    }

    public void setSailorSendQualificationPath(String sailorSendQualificationPath) {
        this.sailorSendQualificationPath = sailorSendQualificationPath;
    }

    public String getForeignProjectContractQualificationPath() {
        return foreignProjectContractQualificationPath;
    }

    public void setForeignProjectContractQualificationPath(String foreignProjectContractQualificationPath) {
        this.foreignProjectContractQualificationPath = foreignProjectContractQualificationPath;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    // --------------------Parcelable impl---------------------------
    protected AuthCompanyDetailInfoModel(Parcel in) {
        // The read order must match writeToParcel field for field: twenty-one values with the
        // boolean as a byte and two longs. Reordering, adding or removing a field on one side only
        // shifts every later value.
        name = in.readString();
        shortName = in.readString();
        address = in.readString();
        telephone = in.readString();
        // Any non-zero byte reads back as true; writeToParcel only ever writes 1 or 0.
        qualification = in.readByte() != 0;
        qualificationPath = in.readString();
        businessLicencePath = in.readString();
        countryId = in.readLong();
        areaId = in.readLong();
        countryName = in.readString();
        areaName = in.readString();
        idCardFrontPath = in.readString();
        idCardBackPath = in.readString();
        sailorSendQualificationPath = in.readString();
        foreignProjectContractQualificationPath = in.readString();
        avatar = in.readString();
        email = in.readString();
        userName = in.readString();
        extraInfoOne = in.readString();
        extraInfoTwo = in.readString();
        extraInfoThree = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel,
     * so it must stay public, static and keep exactly this name.
     */
    public static final Creator<AuthCompanyDetailInfoModel> CREATOR = new Creator<AuthCompanyDetailInfoModel>() {
        @Override
        public AuthCompanyDetailInfoModel createFromParcel(Parcel in) {
            return new AuthCompanyDetailInfoModel(in);
        }

        @Override
        public AuthCompanyDetailInfoModel[] newArray(int size) {
            // Allocates an array whose slots all start as null; callers fill them.
            return new AuthCompanyDetailInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 reports that the flattened form holds no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns null for it, so fields that were never
        // set come back as null rather than as empty strings.
        dest.writeString(name);
        dest.writeString(shortName);
        dest.writeString(address);
        dest.writeString(telephone);
        // The boolean goes out as a single byte, 1 for true and 0 for false, because the Parcel
        // constructor reads it back with readByte.
        dest.writeByte((byte) (qualification ? 1 : 0));
        dest.writeString(qualificationPath);
        dest.writeString(businessLicencePath);
        dest.writeLong(countryId);
        dest.writeLong(areaId);
        dest.writeString(countryName);
        dest.writeString(areaName);
        dest.writeString(idCardFrontPath);
        dest.writeString(idCardBackPath);
        dest.writeString(sailorSendQualificationPath);
        dest.writeString(foreignProjectContractQualificationPath);
        dest.writeString(avatar);
        dest.writeString(email);
        dest.writeString(userName);
        // The three extra-info strings are written last here, although parseJson reads them right
        // after qualification; the JSON key order has no bearing on the parcel layout.
        dest.writeString(extraInfoOne);
        dest.writeString(extraInfoTwo);
        dest.writeString(extraInfoThree);
    }
}
