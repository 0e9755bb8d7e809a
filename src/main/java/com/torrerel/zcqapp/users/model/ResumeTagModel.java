/*
 * Holds a first-level tag and its second-level children, each level with an id, a name and its own
 * selection flag.
 */
package com.torrerel.zcqapp.users.model;

import java.util.ArrayList;

/**
 * A two-level tag (e.g. a language and its levels). isSelected is screen state only.
 */
public class ResumeTagModel {

    private long id;
    private String name;
    /**
     * Starts as an empty list, and getChildren hands out this same list, so callers read and add
     * to it in place.
     */
    private ArrayList<ChildrenBeanX> children = new ArrayList<>();
    public boolean isSelected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ChildrenBeanX> getChildren() {
        return children;
    }

    /**
     * A second-level tag.
     */
    public static class ChildrenBeanX {
        private long id;
        private String name;
        public boolean isSelected;

        /**
         * The only constructor, with no setters, so a child's id and name are fixed once made;
         * isSelected starts false.
         */
        public ChildrenBeanX(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
