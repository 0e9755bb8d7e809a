/*
 * Plain data row for a filter list: an id, a display name and an optional sortLetters key used for
 * grouping rows and finding them by letter.
 */
package com.torrerel.zcqapp.seekjob.model;

public class FilterModel {
    public String id;
    public String name;
    public String sortLetters;

    public FilterModel() {
    }

    public FilterModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public FilterModel(String id, String name, String sortLetters) {
        this.id = id;
        this.name = name;
        this.sortLetters = sortLetters;
    }

}
