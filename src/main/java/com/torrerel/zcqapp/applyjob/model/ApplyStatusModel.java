package com.torrerel.zcqapp.applyjob.model;

/**
 * One status of the received-applications filter: its value, its title and whether it is picked.
 */
public class ApplyStatusModel {
    private int id;
    private String title;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
