package com.torrerel.zcqapp.manage.model;

/**
 * A visa type that a published job can name, from the visa type list.
 */
public class PublishVisaModel {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
