/*
 * A three-level job category tree. The first two levels each carry an id, a name, a children list
 * and the server's selected flag. The third level, ChildrenBean, has no children and a parent
 * value instead.
 */
package com.torrerel.zcqapp.manage.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Job category tree from /us/v1/tools/jobCategory: first level, ChildrenBeanX second level and
 * ChildrenBean third level. selected is the server's flag (non-zero when the entry is chosen);
 * isSelected is client state only.
 */
public class CategoryModel implements Serializable {
    private int id;
    private String name;
    /**
     * Starts as an empty list, so getChildren is not null on a new instance and callers can walk
     * the tree without a check.
     */
    private ArrayList<ChildrenBeanX> children = new ArrayList<>();
    private int selected;
    /**
     * Public and writable; nothing here keeps it in step with selected, so the two can differ.
     */
    public boolean isSelected;

    public int getId() {
        return id;
    }

    public int getSelected() {
        return selected;
    }

    public String getName() {
        return name;
    }

    public ArrayList<ChildrenBeanX> getChildren() {
        return children;
    }

    /**
     * The second level has the same shape as the top level, with ChildrenBean entries below it.
     */
    public static class ChildrenBeanX implements Serializable {
        private int id;
        private String name;
        private ArrayList<ChildrenBean> children = new ArrayList<>();
        private int selected;
        public boolean isSelected;

        public int getId() {
            return id;
        }

        public int getSelected() {
            return selected;
        }

        public String getName() {
            return name;
        }

        public ArrayList<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * The third level is a leaf and the only level with setters, so its entries can be built
         * by hand as well as read.
         */
        public static class ChildrenBean implements Serializable {
            private int id;
            private String name;
            private int parent;
            public boolean isSelected;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getParent() {
                return parent;
            }

            public void setParent(int parent) {
                this.parent = parent;
            }
        }
    }
}
