/*
 * A tag node with id, name, level and parent id, plus a checked flag for selection state in the
 * UI. parse fills only the four scalar fields.
 */
package com.torrerel.zcqapp.users.model;

import java.util.List;

import org.json.JSONObject;

public class WorkTagModel {
    public long id;
    public String name;
    public int level;
    public long parent;
    public Object children;
    public Object exta;
    public List<Dicts> dicts;

    /**
     * parse never touches this flag, so it stays false until a caller sets it.
     */
    public boolean checked = false;

    public WorkTagModel() {
    }

    public WorkTagModel(JSONObject obj) {
        parse(obj);
    }

    /**
     * children, exta and dicts stay null after parsing. Absent keys give 0 for numbers and "" for
     * name.
     */
    public void parse(JSONObject obj) {
        try {
            id = obj.optLong("id");
            name = obj.optString("name");
            level = obj.optInt("level");
            parent = obj.optLong("parent");
        } catch (Throwable e) {
        }
    }

    /**
     * A plain holder for dictionary entries; nothing shown here fills it.
     */
    public static class Dicts {
        public int id;
        public String name;
        public int level;
        public int parent;
        public int status;
        public List<?> children;
    }
}
