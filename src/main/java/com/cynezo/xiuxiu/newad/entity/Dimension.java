/*
 * Plain holder of five float values with getters and setters. Nothing checks that left is at most
 * right or top at most bottom; all five start at 0.
 */
package com.cynezo.xiuxiu.newad.entity;

/**
 * Where an ad picture sits on a reader page, in pixels.
 */
public class Dimension {
    private float left, right, top, bottom, topMargin;

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public float getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(float topMargin) {
        this.topMargin = topMargin;
    }
}
