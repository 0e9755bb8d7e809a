package com.torrerel.zcqapp.seekjob.model;

/**
 * One choice of the job filter popup (sort order, salary range, education): its id and label.
 */
public class SortModel {
    private String id;
    private String name;

    public SortModel() {
    }

    public SortModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
