/*
 * Plain mutable pair of a text label and an image string, with no behaviour.
 */
package com.torrerel.zcqapp.mine.model;

public class MineMenuModel {

    public String text;
    public String image;

}
