package com.torrerel.zcqapp.manage.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A category tree from the category search, parsed from JSON. Each node keeps the searched words so
 * that the list can highlight them. isSelected is client state only.
 */
public class NewCategoryModel {
    public ArrayList<ChildrenBeanX> children = new ArrayList<>();

    public NewCategoryModel(JSONObject object, String words) {
        if (object == null) {
            return;
        }
        JSONArray array = object.optJSONArray("children");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                children.add(new ChildrenBeanX(array.optJSONObject(i), words));
            }
        }
    }

    public static class ChildrenBeanX {
        public ArrayList<ChildrenBean> children = new ArrayList<>();

        public ChildrenBeanX(JSONObject object, String words) {
            if (object == null) {
                return;
            }
            JSONArray array = object.optJSONArray("children");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    children.add(new ChildrenBean(array.optJSONObject(i), words));
                }
            }
        }

        public static class ChildrenBean {
            private int id;
            public String name;
            public String words;
            public boolean isSelected;

            public ChildrenBean(JSONObject object, String words) {
                this.words = words;
                if (object == null) {
                    return;
                }
                id = object.optInt("id");
                name = object.optString("name");
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            /**
             * The name as shown: markup the search may put around matches is removed, null gives "".
             */
            public String getNameStr(String name) {
                return name == null ? "" : name.replaceAll("<[^>]*>", "");
            }
        }
    }
}
