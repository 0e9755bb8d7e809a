package com.torrerel.zcqapp.main.model;

import com.torrerel.zcqapp.communal.model.PostTagModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A post as the business side hands it on when one is picked for a chat: its id, name, salary
 * range, address, publish time, number and tags.
 */
public class WorkModel implements Serializable {
    private String id;
    private String name;
    private int minSalary;
    private int maxSalary;
    private String address;
    private long publishTime;
    private String number;
    private ArrayList<PostTagModel> tags = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMinSalary(int minSalary) {
        this.minSalary = minSalary;
    }

    public void setMaxSalary(int maxSalary) {
        this.maxSalary = maxSalary;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTags(ArrayList<PostTagModel> tags) {
        this.tags = tags;
    }
}
