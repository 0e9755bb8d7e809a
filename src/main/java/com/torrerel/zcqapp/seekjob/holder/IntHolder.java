/*
 * Boxes one mutable int in a public field that holders can read and update.
 */
package com.torrerel.zcqapp.seekjob.holder;

/**
 * 用于传递int值
 */
public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
