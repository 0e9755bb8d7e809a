package com.torrerel.zcqapp.manage.model;

/**
 * A job category shown as a card, which opens the post form with its id.
 */
public class CategoryJobModel {
    public long id;
    public String name;
}
