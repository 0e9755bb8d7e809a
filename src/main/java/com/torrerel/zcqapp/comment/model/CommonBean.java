package com.torrerel.zcqapp.comment.model;

import java.util.List;

/**
 * One page of a list answer: its records and the total count.
 */
public class CommonBean<T> {
    private List<T> records;
    private int total;

    public List<T> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }
}
