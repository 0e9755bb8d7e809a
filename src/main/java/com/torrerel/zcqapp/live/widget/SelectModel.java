package com.torrerel.zcqapp.live.widget;

import java.io.Serializable;

/**
 * One selectable entry (live genre, live or video tag): id and shown name. A user-defined tag has
 * an empty id.
 */
public class SelectModel implements Serializable {
    public String id;
    public String name;

    public SelectModel() {
    }

    public SelectModel(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
