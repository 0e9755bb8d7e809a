package com.torrerel.zcqapp.users.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An operating position on a home page: its type picks the layout, advertEntityList holds the
 * entries.
 */
public class AdvertisementModel {

    private long id;
    private String name;
    private int type;
    private int position;
    public ArrayList<AdverEntityModel> advertEntityList = new ArrayList<>();

    public AdvertisementModel() {
    }

    /**
     * pageName names the page the position was loaded for; the model keeps nothing of it.
     */
    public AdvertisementModel(JSONObject json, String pageName) {
        id = json.optLong("id");
        name = json.optString("name");
        type = json.optInt("type");
        position = json.optInt("position");
        JSONArray array = json.optJSONArray("advertEntityList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    AdverEntityModel entity = new AdverEntityModel(item);
                    entity.position = advertEntityList.size();
                    advertEntityList.add(entity);
                }
            }
        }
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }
}
