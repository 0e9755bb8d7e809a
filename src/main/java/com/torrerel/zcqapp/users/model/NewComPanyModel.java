/*
 * Gson-mapped pair of company and user, read from the JSON keys company and user, plus gold
 * membership level and icon fields.
 */
package com.torrerel.zcqapp.users.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewComPanyModel implements Serializable {
    @SerializedName("company")
    public CompanyModel companyModel;
    @SerializedName("user")
    public NewUserModel newUserModel;

    public String goldIconUrl;
    /**
     * 金牌会员等级
     */
    public int goldVip;

    public String memberIcon;

}
