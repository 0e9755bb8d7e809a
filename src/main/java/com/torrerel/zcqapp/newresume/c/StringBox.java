/*
 * Mutable holder for one String whose text can be reassigned later.
 */
package com.torrerel.zcqapp.newresume.c;

public class StringBox {
    public String text;
    public StringBox(String text){
        this.text = text;
    }
}
