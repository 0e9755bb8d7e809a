package com.torrerel.zcqapp.resume.model;

import com.torrerel.zcqapp.postmanage.model.TagModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A group of résumé tags that the résumé lists filter by: {name, tags: [{id, name}]}.
 */
public class ResumeTagList {
    private final ArrayList<TagModel> tags = new ArrayList<>();

    public ResumeTagList(JSONObject object) {
        JSONArray array = object == null ? null : object.optJSONArray("tags");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                tags.add(new TagModel(array.optJSONObject(i)));
            }
        }
    }

    public ArrayList<TagModel> getTags() {
        return tags;
    }
}
