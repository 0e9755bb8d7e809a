/*
 * Carries a company profile through an Android Parcel: the parent's fields go first, then the six
 * fields declared here in a fixed order, and CREATOR turns a Parcel back into this subclass.
 * writeToParcel and the Parcel constructor must change together, field for field, or every value
 * after the first mismatch is read into the wrong field.
 */
package com.torrerel.zcqapp.users.model;

import android.os.Parcel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A company's profile (company home page, job messages in chat): the list company data of
 * {@link com.torrerel.zcqapp.postmanage.model.CompanyModel} plus the description, address,
 * certificate pictures and banner pictures. Filled by Gson.
 */
public class CompanyModel extends com.torrerel.zcqapp.postmanage.model.CompanyModel implements Serializable {

    private String description;
    private String address;
    private String qualificationPath;
    private String businessLicencePath;
    private ArrayList<String> banner;
    private boolean isZiZhi;

    public CompanyModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: parent fields first through super(in), then
     * description, address, the two paths, the banner list and the flag.
     */
    protected CompanyModel(Parcel in) {
        super(in);
        description = in.readString();
        address = in.readString();
        qualificationPath = in.readString();
        businessLicencePath = in.readString();
        // A null banner list is written as null by writeStringList and comes back null here, not
        // as an empty list.
        banner = in.createStringArrayList();
        // The flag travels as an int, so only 1 reads back as true.
        isZiZhi = in.readInt() == 1;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getQualificationPath() {
        return qualificationPath;
    }

    public String getBusinessLicencePath() {
        return businessLicencePath;
    }

    public ArrayList<String> getBanner() {
        return banner;
    }

    /**
     * Whether the company holds the dispatch qualification.
     */
    public boolean getIsZiZhi() {
        return isZiZhi;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(description);
        parcel.writeString(address);
        parcel.writeString(qualificationPath);
        parcel.writeString(businessLicencePath);
        parcel.writeStringList(banner);
        parcel.writeInt(isZiZhi ? 1 : 0);
    }

    /**
     * createFromParcel calls this class's Parcel constructor, so the description, address,
     * pictures and flag are read back with the parent's fields.
     */
    public static final Creator<CompanyModel> CREATOR = new Creator<CompanyModel>() {
        @Override
        public CompanyModel createFromParcel(Parcel in) {
            return new CompanyModel(in);
        }

        @Override
        public CompanyModel[] newArray(int size) {
            return new CompanyModel[size];
        }
    };
}
