/*
 * Mutable holder for one int, which is zero when built without an argument.
 */
package com.torrerel.zcqapp.newresume.c;

public class IntBox {
    public int value;
    public IntBox(){

    }
    public IntBox(int v){
        value = v;
    }
}
