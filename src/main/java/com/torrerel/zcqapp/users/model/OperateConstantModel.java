/*
 * Picks out, from a JSON object keyed by device identifier, the block for the current device and
 * turns its config array into OperateTagModel entries. Parsing happens only in the JSON
 * constructors. The Parcel path carries version, description and deviceFamily but not configList,
 * so an instance rebuilt from a Parcel has an empty list.
 */
package com.torrerel.zcqapp.users.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.utils.DensityUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperateConstantModel implements Parcelable {

    /**
     * 版本
     */
    private String version;

    /**
     * 描述
     */
    private String description;
    /**
     * 机子标识
     */
    private String deviceFamily;

    /**
     * Filled only by parse, in config-array order; it starts empty, so a device with no block
     * leaves it empty.
     */
    public ArrayList<OperateTagModel> configList = new ArrayList<>();


    public OperateConstantModel() {
    }

    /**
     * Converts a Gson tree to org.json through its text form; text the JSONObject constructor
     * rejects makes it throw to the caller.
     */
    public OperateConstantModel(JsonObject jsonObject) throws Exception {
        JSONObject jo = new JSONObject(jsonObject.toString());
        parse(jo);
    }

    public OperateConstantModel(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * The top-level key is whatever DensityUtils.getManufacturer returns. If no block exists for
     * it, or the block has no config array, parse stops early and the remaining fields stay null
     * and the list stays empty. version is never read here.
     */
    private void parse(JSONObject jo) {
        // 按当前设备标识取对应配置
        String deviceKey = DensityUtils.getManufacturer();
        JSONObject configData = jo.optJSONObject(deviceKey);
        if (configData == null) {
            return;
        }
        setDescription(configData.optString("description"));
        setDeviceFamily(configData.optString("deviceFamily"));
        JSONArray configArray = configData.optJSONArray("config");
        if (configArray == null) {
            return;
        }
        for (int i = 0; i < configArray.length(); i++) {
            JSONObject configObject = null;
            try {
                // getJSONObject throws when an element is not an object; the catch skips only that
                // element and the loop goes on with the next.
                configObject = configArray.getJSONObject(i);
                OperateTagModel tagModel = new OperateTagModel(configObject);
                configList.add(tagModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDeviceFamily() {
        return deviceFamily;
    }

    public void setDeviceFamily(String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }

    /**
     * Must read in the same order writeToParcel writes: version, description, deviceFamily.
     */
    protected OperateConstantModel(Parcel in) {
        version = in.readString();
        description = in.readString();
        deviceFamily = in.readString();
    }

    public static final Creator<OperateConstantModel> CREATOR = new Creator<OperateConstantModel>() {

        public OperateConstantModel createFromParcel(Parcel source) {
            return new OperateConstantModel(source);
        }

        public OperateConstantModel[] newArray(int size) {
            return new OperateConstantModel[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(description);
        dest.writeString(deviceFamily);

    }

    public int describeContents() {
        return 0;
    }
}
