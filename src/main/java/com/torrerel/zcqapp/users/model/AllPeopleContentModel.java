/*
 * Plain holder of four public strings with no parsing or behaviour of its own.
 */
package com.torrerel.zcqapp.users.model;

public class AllPeopleContentModel {

    public String title;
    public String desc;
    public String icon;
    public String url;

}
