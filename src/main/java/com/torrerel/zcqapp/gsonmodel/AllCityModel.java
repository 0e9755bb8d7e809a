/*
 * Holds the province, city and county tree as three nested classes, each level an id, a name and,
 * above counties, a list of the next level. The getters return the stored lists themselves, so a
 * change made through them changes the model.
 */
package com.torrerel.zcqapp.gsonmodel;

import java.util.ArrayList;

/**
 * The whole place tree of the all-city answer: provinces, their cities and the cities' counties.
 */
public class AllCityModel {

    /**
     * Starts as an empty list rather than null, so a model that was never filled iterates as zero
     * provinces.
     */
    private ArrayList<DataBean> data = new ArrayList<>();

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * A province.
     */
    public static class DataBean {
        private long id;
        private String name;
        private ArrayList<ChildrenBeanX> children = new ArrayList<>();

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ArrayList<ChildrenBeanX> getChildren() {
            return children;
        }

        /**
         * A city.
         */
        public static class ChildrenBeanX {
            private long id;
            private String name;
            /**
             * Unlike the two lists above, this has no initial value: a city that was never filled
             * returns null from getChildren, so check before iterating.
             */
            private ArrayList<ChildrenBean> children;

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public ArrayList<ChildrenBean> getChildren() {
                return children;
            }

            /**
             * A county.
             */
            public static class ChildrenBean {
                private long id;
                private String name;

                public long getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
