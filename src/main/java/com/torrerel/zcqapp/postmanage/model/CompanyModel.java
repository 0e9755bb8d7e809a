/*
 * Company data, parsed from a JSON object or restored from a Parcel. parse fills the id, name,
 * short name, status, gold fields and tag list. Any exception during parsing is swallowed, so
 * fields set before the failure stay and the rest keep their defaults. Parceling writes the tag
 * list first and then the scalar fields, and the Parcel constructor reads them back in that same
 * order.
 */
package com.torrerel.zcqapp.postmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.torrerel.zcqapp.utils.DateUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyModel implements Parcelable {

    private String id;
    private String name;
    private String shortName;
    private int status;
    @SerializedName("tag")
    private ArrayList<TagModel> companyTagList = new ArrayList<>();
    private int goldVip;
    private String goldIconUrl;

    public CompanyModel(JSONObject json) {
        parse(json);
    }

    protected CompanyModel(Parcel in) {
        // Read order must match writeToParcel exactly; changing one without the other misreads
        // every later field.
        companyTagList = in.createTypedArrayList(TagModel.CREATOR);
        id=in.readString();
        name=in.readString();
        shortName=in.readString();
        status=in.readInt();
        goldVip = in.readInt();
        goldIconUrl= in.readString();
    }

    public CompanyModel() {
    }

    private void parse(JSONObject json) {
        try {
            setId(json.optString("id"));
            setName(json.optString("name"));
            // Uses the helper so that a JSON null yields "" instead of the text "null" that
            // org.json's optString returns for null values.
            setShortName(optString(json, "shortName"));
            setStatus(json.optInt("status"));

            setGoldIconUrl(json.optString("goldIconUrl"));
            setGoldVip(json.optInt("goldVip"));

            JSONArray jsonArray = json.optJSONArray("tag");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array element becomes one TagModel, appended in response order.
                    TagModel model = new TagModel(jsonArray.optJSONObject(i));
                    companyTagList.add(model);
                }
            }

        } catch (Throwable t) {

        }
    }

    /**
     * Returns "" both when the key is missing and when it maps to JSON null; otherwise it returns
     * the value as text.
     */
    public static String optString(JSONObject json, String key) {
        if (json.isNull(key)) {
            return "";
        } else {
            return json.optString(key, "");
        }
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

    public String getShortName() {
        // The stored value is returned through DateUtils.limitLength with 15, while writeToParcel
        // keeps the raw field.
        return DateUtils.limitLength(15,shortName);
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<TagModel> getCompanyTagList() {
        return companyTagList;
    }

    public void setCompanyTagList(ArrayList<TagModel> companyTagList) {
        this.companyTagList = companyTagList;
    }

    public int getGoldVip() {
        return goldVip;
    }
    public void setGoldVip(int goldVip) {
        this.goldVip = goldVip;
    }
    public String getGoldIconUrl() {
        return goldIconUrl;
    }
    public void setGoldIconUrl(String goldIconUrl) {
        this.goldIconUrl = goldIconUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(companyTagList);
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(shortName);
        parcel.writeInt(status);
        parcel.writeInt(goldVip);
        parcel.writeString(goldIconUrl);
    }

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
