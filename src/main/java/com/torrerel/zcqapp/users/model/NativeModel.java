/*
 * Country record filled from one JSON object by parse, where every key is optional and a missing
 * one becomes an empty string or zero.
 */
package com.torrerel.zcqapp.users.model;

import org.json.JSONObject;

/**
 * 国家
 */
public class NativeModel {
    public String id;
    /**
     * 创建时间 long
     */
    public long createTime;
    /**
     * 修改时间 long
     */
    public long modifyTime;
    /**
     * 名称
     */
    public String name;
    /**
     * 外文名
     */
    public String englishName;
    /**
     * 代码
     */
    public String code;
    /**
     * 地区
     */
    public String continent;
    /**
     * 电话码
     */
    public String phoneCode;
    /**
     * 速拼
     */
    public String acronym;

    public String pinyin;

    public int sort;

    public NativeModel(){}

    public NativeModel(JSONObject jo) {
        parse(jo);
    }


    /**
     * The catch swallows anything thrown, so a null jo leaves every field at its Java default
     * (null strings, zero numbers) instead of failing the caller; ProvinceModel passes null here
     * when its country key is absent.
     */
    private void parse(JSONObject jo) {
        try {
            id = jo.optString("id");
            createTime = jo.optLong("createTime");
            modifyTime = jo.optLong("modifyTime");
            name = jo.optString("name");
            englishName = jo.optString("englishName");
            code = jo.optString("code");
            continent = jo.optString("continent");
            sort = jo.optInt("sort");
            phoneCode = jo.optString("phoneCode");
            acronym = jo.optString("acronym");
            pinyin = jo.optString("pinyin");
        } catch (Throwable e) {
        }
    }
}
