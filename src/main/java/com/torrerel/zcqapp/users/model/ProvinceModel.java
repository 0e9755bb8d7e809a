/*
 * Province record parsed from JSON, with its country nested as a NativeModel.
 */
package com.torrerel.zcqapp.users.model;

import org.json.JSONObject;

/**
 * 省
 */
public class ProvinceModel {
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
     * 代码
     */
    public String code;

    /**
     * 国家
     */
    public NativeModel mNativeModel;

    public ProvinceModel(){}

    public ProvinceModel(JSONObject jo) {
        parse(jo);
    }

    private void parse(JSONObject jo) {
        try {
            id = jo.optString("id");
            createTime = jo.optLong("createTime");
            modifyTime = jo.optLong("modifyTime");
            name = jo.optString("name");
            code = jo.optString("code");
            // When the country key is absent, optJSONObject gives null and NativeModel's own catch
            // absorbs the failure. mNativeModel is then still a non-null object whose fields are
            // all defaults.
            mNativeModel = new NativeModel(jo.optJSONObject("country"));
        } catch (Throwable e) {
        }
    }
}
